/*
 * Coordinates the user session: it ends and restarts the conversation session around user changes,
 * saves profiles, and carries out logout. logout runs its steps in a fixed order: close the
 * conversation session, clear the user store, reopen the session, broadcast the logout, then clear
 * the session data.
 */
package com.helpshift.user;

import com.helpshift.HelpshiftCore;
import com.helpshift.common.domain.Domain;
import com.helpshift.common.domain.network.ApiConfig;
import com.helpshift.common.download.Platform;
import com.helpshift.conversation.inbox.ConversationController;
import com.helpshift.logger.model.LogParam;
import com.helpshift.util.HSLogger;

public class UserSessionManager {
    public HelpshiftCore core;
    public Domain data;
    private Platform storage;

    public UserSessionManager(final HelpshiftCore core, final Domain data, final Platform storage) {
        this.core = core;
        this.data = data;
        this.storage = storage;
    }

    /**
     * Clearing the event queue after endSession drops whatever the queue still holds when the
     * session ends.
     */
    public void closeSession() {
        final ConversationController controller = data.conversations.getController();
        controller.endSession();
        controller.eventQueue.clear();
    }

    /**
     * When the login state is already COMPLETED, the event queue is disabled and the login step is
     * skipped; otherwise loginState.execute() runs it.
     */
    public void openSession() {
        final ConversationController controller = data.conversations.getController();
        controller.startSession();
        final LoginState loginState = core.getUserStore().getLoginState();
        if (ProcessStatus.COMPLETED == loginState.getStatus()) {
            controller.eventQueue.setEnabled(false);
            return;
        }
        loginState.execute();
    }

    /**
     * userProfile.id must be non-null, since longValue() is called on it once the store accepts
     * the save; when the save fails, nothing else is touched and false is returned.
     */
    public boolean saveProfile(final UserProfile userProfile) {
        final boolean saved = core.getUserStore().save(userProfile);
        if (saved) {
            storage.getUserDb().deleteProfile(userProfile.id.longValue());
            data.conversations.updateProfile(userProfile);
        }

        return saved;
    }

    /**
     * Returns false with a warning while core reports a login, and returns true without any change
     * when the current profile is anonymous.
     */
    public final boolean logout() {
        if (core.isLoggedIn()) {
            HSLogger.warn("Helpshift_ULoginM", "Logout should be called before starting a Helpshift session", (Throwable) null, (LogParam[]) null);
            return false;
        }
        final UserStore userStore = core.getUserStore();
        final UserProfile currentProfile = userStore.getCurrentProfile();
        if (null != currentProfile && currentProfile.anonymous) {
            // Ignore requests for anonymous users
            return true;
        }

        closeSession();
        userStore.clear();
        openSession();
        broadcastLogout();
        data.session.clear();

        return true;
    }

    public void broadcastLogout() {
        storage.getBroadcaster().send(ApiConfig.LOGOUT);
    }
}
