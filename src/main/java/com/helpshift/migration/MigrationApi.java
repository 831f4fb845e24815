/*
 * Contract for reading a string value by key and sending a list of name-value events.
 */
package com.helpshift.migration;

import com.helpshift.common.download.request.NameValuePair;

import java.util.List;

public interface MigrationApi {
    String getValueFor(String key);
    void sendEvents(List<NameValuePair> events);
}
