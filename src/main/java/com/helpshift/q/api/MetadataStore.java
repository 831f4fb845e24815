/*
 * Interface for getting and setting a list of key-value items and a map of serializable metadata
 * values keyed by string.
 */
package com.helpshift.q.api;

import com.helpshift.q.model.KeyValuePair;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

public interface MetadataStore {
    public abstract ArrayList<KeyValuePair> getItems();

    public abstract void setItems(ArrayList<KeyValuePair> paramArrayList);

    public abstract void setMetadata(HashMap<String, Serializable> hashMap);

    public abstract HashMap<String,Serializable> getMetadata();
}
