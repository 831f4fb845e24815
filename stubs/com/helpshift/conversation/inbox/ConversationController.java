// Stand-in for the support SDK's core (the current user's conversation controller), which no
// registry serves; the conversation screens are not in the build, so it keeps only whether the
// session is open, the user it is for and the events queued while it is.
package com.helpshift.conversation.inbox;

import com.helpshift.user.UserProfile;

import java.util.ArrayList;
import java.util.List;

public class ConversationController {
    public final EventQueue eventQueue = new EventQueue();
    public volatile UserProfile profile;
    public volatile boolean sessionActive;

    public void startSession() {
        sessionActive = true;
        eventQueue.setEnabled(true);
    }

    public void endSession() {
        sessionActive = false;
    }

    public static class EventQueue {
        final List<Runnable> events = new ArrayList<>();
        boolean enabled;

        public synchronized void setEnabled(boolean enabled) {
            this.enabled = enabled;
        }

        public synchronized void add(Runnable event) {
            if (enabled) {
                events.add(event);
            }
        }

        public synchronized void clear() {
            events.clear();
        }
    }
}
