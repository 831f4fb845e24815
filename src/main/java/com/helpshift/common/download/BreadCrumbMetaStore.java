/*
 * Persists two values in a key-value store: a list of key-value pairs under a breadcrumb key and a
 * string-to-serializable map under a custom metadata key. Each getter returns null when nothing is
 * stored, otherwise it casts the stored object back without checking element types.
 */
package com.helpshift.common.download;

import com.helpshift.common.storage.KeyValueStore;
import com.helpshift.q.api.MetadataStore;
import com.helpshift.q.model.KeyValuePair;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

public class BreadCrumbMetaStore implements MetadataStore {

    private KeyValueStore storage;

    public BreadCrumbMetaStore(KeyValueStore storage) {
        this.storage = storage;
    }

    @SuppressWarnings("unchecked")
    @Override
    public final ArrayList<KeyValuePair> getItems() {
        Object storedItems = storage.get("key_bread_crumb_storage");
        if(storedItems != null) {
            // Only the ArrayList class is checked at run time; element types are not, because of
            // generic erasure.
            return (ArrayList<KeyValuePair>) storedItems;
        }
        return null;
    }

    @Override
    public final void setItems(ArrayList<KeyValuePair> items) {
        storage.set("key_bread_crumb_storage", items);
    }

    @Override
    public final void setMetadata(HashMap<String, Serializable> metadata) {
        storage.set("key_custom_meta_storage", metadata);
    }

    @SuppressWarnings("unchecked")
    @Override
    public final HashMap<String, Serializable> getMetadata() {
        Object storedMetadata = storage.get("key_custom_meta_storage");
        if (storedMetadata != null) {
            return (HashMap<String, Serializable>) storedMetadata;
        }
        return null;
    }
}
