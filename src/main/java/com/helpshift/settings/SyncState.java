/*
 * Loads cached entity tags from shared storage and, at construction, copies the device id and
 * synced user id from that storage into the platform's key-value store when they are present.
 * removeEtag edits the in-memory map and writes it back; getSdkTheme reads a stored theme value.
 */
package com.helpshift.settings;

import com.helpshift.common.download.Platform;
import com.helpshift.common.storage.KeyValueStore;

import java.util.HashMap;

public class SyncState {
    private KeyValueStore storage;
    private KeyValueStore kvStore;
    private HashMap<String, String> etags;

    protected SyncState(KeyValueStore storage, Platform platform) {
        this.storage = storage;
        this.kvStore = platform.getKeyValueStore();
        // A missing etags entry becomes an empty map, so removeEtag can query it without a null
        // check.
        this.etags = (HashMap<String, String>) (this.storage.get("etags"));
        
        if (this.etags == null) {
            this.etags = new HashMap<>();
        }

        String deviceId = (String) this.storage.get("hs-device-id");
        if (deviceId != null) {
            this.kvStore.set("hs-device-id", deviceId);
        }

        String userId = (String) this.storage.get("hs-synced-user-id");
        if (userId != null) {
            this.kvStore.set("hs-synced-user-id", userId);
        }
    }

    
    public final void removeEtag(String key) {
        if (this.etags.containsKey(key)) {
            this.etags.remove(key);
            // The whole map is written back after each removal; a key that is not present causes
            // no write.
            this.storage.set("etags", this.etags);
        }
    }

    
    public final Integer getSdkTheme() {
        return (Integer) this.storage.get("sdk-theme");
    }
}
