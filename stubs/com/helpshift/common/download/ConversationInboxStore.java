// Stand-in for the support SDK's core (what the user's conversation inbox keeps per user: the
// unsent text of an archived conversation, offered as the next one's reply), which no registry
// serves.
package com.helpshift.common.download;

import java.util.HashMap;
import java.util.Map;

public class ConversationInboxStore {
    final Map<Long, String> archivalPrefillText = new HashMap<>();

    public synchronized void saveArchivalPrefillText(Long userId, String text) {
        archivalPrefillText.put(userId, text);
    }

    public synchronized String getArchivalPrefillText(Long userId) {
        return archivalPrefillText.get(userId);
    }
}
