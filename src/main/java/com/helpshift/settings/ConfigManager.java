/*
 * Singleton that builds a settings store and a sync state over the same shared key-value storage
 * taken from StorageProvider.
 */
package com.helpshift.settings;

import com.helpshift.common.storage.KeyValueStore;
import com.helpshift.storage.StorageProvider;
import com.helpshift.util.Core;

public class ConfigManager {
    public final SettingsStore dataStore;
    public final SyncState cache;
    
    ConfigManager() {
        KeyValueStore store = StorageProvider.getInstance().storage;
        dataStore = new SettingsStore(store);
        cache = new SyncState(store, Core.getPlatform());
    }

    /**
     * INSTANCE is created on first access to Holder, and the JVM runs that class initialization
     * only once even with concurrent callers.
     */
    public static final class Holder {
        public static final ConfigManager INSTANCE = new ConfigManager();
    }
}
