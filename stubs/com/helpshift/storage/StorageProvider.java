// Stand-in for the support SDK's core (the one key-value store the settings read), which no
// registry serves: the platform's store.
package com.helpshift.storage;

import com.helpshift.common.storage.KeyValueStore;
import com.helpshift.util.Core;

public class StorageProvider {
    public final KeyValueStore storage;

    StorageProvider(KeyValueStore storage) {
        this.storage = storage;
    }

    public static StorageProvider getInstance() {
        return new StorageProvider(Core.getPlatform().getKeyValueStore());
    }
}
