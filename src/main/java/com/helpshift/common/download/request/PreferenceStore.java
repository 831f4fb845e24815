/*
 * Declares a string key-value preference store. It covers keyed and namespaced writes, reads with
 * and without a default, prefix lookup into a map, key listing, removal, clearing, and one unkeyed
 * float value.
 */
package com.helpshift.common.download.request;

import java.util.Map;
import java.util.Set;

public interface PreferenceStore {

	void remove(String key);

	void delete(String key);

	void putFloat(float value);

	float getFloat();

	void putString(String key, String value);

	void putNamespacedString(String namespace, String key, String value);

	String getString(String key);

	Set<String> getKeys();

	void putValue(String key, String value);

	String getStringWithDefault(String key, String defaultValue);

	Map<String, String> getMap(String prefix);

	void clear();
}
