// Stand-in for the support SDK's core (the current user's conversation controller), which no
// registry serves: whether the session is open, the user it is for, the events queued while it is,
// the user's drafts (text, name, email, screenshot) and the conversation the new-conversation form
// creates on the help-desk server, which becomes the active one.
package com.helpshift.conversation.inbox;

import com.helpshift.HelpshiftCore;
import com.helpshift.common.exception.RootAPIException;
import com.helpshift.common.util.DateFormatter;
import com.helpshift.conversation.flow.model.Conversation;
import com.helpshift.conversation.message.MessageState;
import com.helpshift.conversation.message.OutboundMessage;
import com.helpshift.conversation.model.Cursor2;
import com.helpshift.conversation.model.DraftMessage;
import com.helpshift.user.UserProfile;
import com.helpshift.util.IdPair;

import org.json.JSONObject;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ConversationController {
    public final EventQueue eventQueue = new EventQueue();
    public volatile UserProfile profile;
    public volatile boolean sessionActive;

    public volatile HelpshiftCore core;
    public volatile User user = new User(null);
    public final UserDataStore userDataStore = new UserDataStore();
    public final SearchManager searchManager = new SearchManager();
    public final Store store = new Store();
    public volatile boolean isCreatingConversation;
    public volatile WeakReference<ConversationControllerListener> listenerRef;
    public volatile int displayMode;
    public volatile boolean persistPending;
    volatile String draftMessage;
    volatile Conversation activeConversation;

    public void startSession() {
        sessionActive = true;
        eventQueue.setEnabled(true);
    }

    public void endSession() {
        sessionActive = false;
    }

    public void setProfile(UserProfile profile) {
        this.profile = profile;
        user = new User(profile);
    }

    /** The message the form starts with when no draft was typed (none unless one was handed in). */
    public String getDraftMessage() {
        return draftMessage;
    }

    public void saveDraft(String text, int state) {
        userDataStore.drafts.put(user.localId, new DraftMessage(text, state, System.nanoTime()));
    }

    public Conversation getActiveConversation() {
        return activeConversation;
    }

    /** The user a conversation is for; the anonymous user before a profile is known. */
    public static class User {
        public final Long localId;
        public final String name;
        public final String email;

        User(UserProfile profile) {
            localId = profile == null || profile.id == null ? 0L : profile.id;
            name = profile == null ? null : profile.name;
            email = profile == null ? null : profile.email;
        }
    }

    /** Each user's drafts, kept while the app runs. */
    public static class UserDataStore {
        final Map<Long, DraftMessage> drafts = new HashMap<>();
        final Map<Long, String> names = new HashMap<>();
        final Map<Long, String> emails = new HashMap<>();
        final Map<Long, Cursor2> attachments = new HashMap<>();
        final List<Conversation> conversations = new ArrayList<>();

        public synchronized DraftMessage getDraft(long userId) {
            return drafts.get(userId);
        }

        public synchronized String getName(long userId) {
            return names.get(userId);
        }

        public synchronized String getEmail(long userId) {
            return emails.get(userId);
        }

        public synchronized Cursor2 getImageAttachment(long userId) {
            return attachments.get(userId);
        }

        public synchronized void setImageAttachment(long userId, Cursor2 attachment) {
            attachments.put(userId, attachment);
        }
    }

    /** The FAQ search the form offers before creating: no FAQs are stored on the device, so none match. */
    public static class SearchManager {
        public void prepare() {
        }

        public ArrayList search(String query) {
            return new ArrayList();
        }
    }

    public interface ConversationControllerListener {
        void onContactUsCompleted(long conversationId);

        void onApiError(Exception error);
    }

    /** What the form submits. */
    public class ConversationDraft {
        public final String message;
        public final String name;
        public final String email;
        public final Cursor2 attachment;
        public final ConversationDraft request = this;

        public ConversationDraft(String message, String name, String email, Cursor2 attachment) {
            this.message = message;
            this.name = name;
            this.email = email;
            this.attachment = attachment;
        }
    }

    /**
     * Creates the conversation on the server with the user's name and email and the metadata,
     * tags and breadcrumbs the core keeps, then uploads the draft's screenshot to it; the listener
     * hears of it (or of the failure) either way.
     */
    public class Store {
        public void createConversation(ConversationDraft draft) {
            isCreatingConversation = true;
            ConversationControllerListener listener;
            try {
                JSONObject answer = core.createIssue(draft.message, draft.name, draft.email);
                IdPair<String, Long> now = DateFormatter.getCurrentTime(core.getPlatform());
                OutboundMessage first = new OutboundMessage(draft.message, now.first, now.second, "mobile");
                first.state = MessageState.SENT;
                Conversation conversation = new Conversation(answer.optString("id"), first);
                synchronized (userDataStore) {
                    conversation.localId = (long) (userDataStore.conversations.size() + 1);
                    userDataStore.conversations.add(conversation);
                    userDataStore.names.put(user.localId, draft.name);
                    userDataStore.emails.put(user.localId, draft.email);
                }
                if (draft.attachment != null && draft.attachment.cursor != null) {
                    core.uploadScreenshot(conversation.serverId, draft.attachment.cursor, draft.attachment.key);
                    userDataStore.setImageAttachment(user.localId, null);
                }
                activeConversation = conversation;
                saveDraft("", 0);
                isCreatingConversation = false;
                listener = listenerRef == null ? null : listenerRef.get();
                if (listener != null) {
                    listener.onContactUsCompleted(conversation.localId);
                }
            } catch (RootAPIException e) {
                isCreatingConversation = false;
                listener = listenerRef == null ? null : listenerRef.get();
                if (listener != null) {
                    listener.onApiError(e);
                }
            }
        }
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
