// Stand-in for the support SDK's core (the settings kept in its key-value store), which no
// registry serves.
package com.helpshift.settings;

import com.helpshift.common.storage.KeyValueStore;

public class SettingsStore {
    public final KeyValueStore store;

    public SettingsStore(KeyValueStore store) {
        this.store = store;
    }
}
