/*
 * Implements the ID SDK's delegate interface with native methods, so every callback and query the
 * SDK makes is answered in native code. The Java methods below post runnables to GameApp's UI
 * thread and return before the work runs. init stores the instance in the static field that
 * getInstance returns, and close clears it, each before posting its runnable. objPtr is a long
 * that is only stored and returned here.
 */
package com.sellerex.titan;

import com.sellerex.id.IdAccount;
import com.sellerex.id.IdConfiguration;
import com.sellerex.id.IdFriend;
import com.sellerex.id.IdIngameFriend;
import com.sellerex.id.IdPendingLogin;
import com.sellerex.id.IdPendingRegistration;
import com.sellerex.id.SupercellIdDelegate;

public class SupercellId implements SupercellIdDelegate {
    private static SupercellId instance;

    /**
     * Starts at 0 and changes only through setObjPtr.
     */
    long objPtr = 0L;

    @Override
    public native void avatarImageData(byte[] bytes, int h, int dim, int w, String id);

    @Override
    public native void bindAccount(String linkCode, String locale, String userInfoMsg, String cancelMsg, boolean cancelButtonVisible);

    @Override
    public native void clearPendingLogin();

    @Override
    public native void clearPendingRegistration();

    @Override
    public native void forgetAccount(String userId, String linkCode);

    @Override
    public native void friends(IdFriend[] friendsList);

    @Override
    public native void friendsChanged(IdFriend[] friendsList);

    @Override
    public native void friendsFailed();

    @Override
    public native IdAccount[] getAccounts();

    @Override
    public native IdConfiguration getConfig();

    @Override
    public native IdAccount getCurrentAccount();

    @Override
    public native IdIngameFriend[] getIngameFriends();

    @Override
    public native IdPendingLogin getPendingLogin();

    @Override
    public native IdPendingRegistration getPendingRegistration();

    @Override
    public native boolean isSelfHelpPortalAvailable();

    @Override
    public native boolean isTutorialComplete();

    public native boolean isWindowOpen();

    @Override
    public native void loadAccount(String identityToken, String userId, String linkCode, boolean newAccount);

    @Override
    public native void logOut();

    @Override
    public native void openSelfHelpPortal();

    @Override
    public native void setNotificationBadge(int count);

    @Override
    public native void setPendingLoginWithEmail(String email, boolean missingTutorialAccount);

    @Override
    public native void setPendingLoginWithPhone(String prefix, boolean suffix);

    @Override
    public native void setPendingRegistrationWithEmail(String email, boolean phoneNumber);

    @Override
    public native void setPendingRegistrationWithPhone(String prefix);

    @Override
    public native void setTutorialComplete();

    @Override
    public native void windowDidDismiss();

    /**
     * The static field is set before the setup runnable is posted, so getInstance returns this
     * object at once even though setup runs later on the UI thread. GameApp.getInstance must be
     * non-null here, as in the other posting methods.
     */
    public void init(boolean debug) {
        this.instance = this;
        GameApp gameApp = GameApp.getInstance();
        gameApp.runOnUiThread(new SetupRunnable(this, gameApp, this));
    }

    /**
     * Like the methods after it, this posts to the UI thread and does not wait, so callers cannot
     * assume the work has finished on return.
     */
    public void preload() {
        GameApp.getInstance().runOnUiThread(new PreloadRunnable(this));
    }

    public void requestFriends() {
        GameApp.getInstance().runOnUiThread(new FriendsRequestRunnable(this));
    }

    public void openWindow(String languagePrefix, String languageCode) {
        GameApp gameApp = GameApp.getInstance();

        gameApp.runOnUiThread(new PresentRunnable(this, languagePrefix, gameApp, languageCode));
    }

    public void closeWindow() {
        GameApp.getInstance().runOnUiThread(new CloseWindowsRunnable(this));
    }

    public void accountBound(final String id) {
        GameApp.getInstance().runOnUiThread(new AccountBoundRunnable(this, id));
    }

    public void accountAlreadyBound() {
        GameApp.getInstance().runOnUiThread(new AccountAlreadyBoundRunnable(this));
    }

    public void accountBindingFailed() {
        GameApp.getInstance().runOnUiThread(new AccountBindingFailedRunnable(this));
    }

    public void close() {
        // The static field is cleared before the reset runnable is posted, so getInstance returns
        // null while the reset is still pending.
        this.instance = null;
        GameApp.getInstance().runOnUiThread(new SupercellIdResetRunnable(this));
    }

    public String getVersionString() {
        // Unlike the other methods, this calls the SDK directly on the caller's thread.
        return com.sellerex.id.SupercellId.INSTANCE.getVersionString();
    }

    public void requestImageDataForAvatarString(String avatar) {
        GameApp.getInstance().runOnUiThread(new AvatarImageRunnable(this, avatar));
    }

    public void handleNotification(String data) {
        GameApp gameApp = GameApp.getInstance();
        gameApp.runOnUiThread(new NotificationRunnable(this, data, gameApp));
    }

    public void setNotificationsAllowed(boolean allow) {
        GameApp gameApp = GameApp.getInstance();
        gameApp.runOnUiThread(new NotificationsAllowedRunnable(this, allow, gameApp));
    }

    public long getObjPtr() {
        return objPtr;
    }

    public void setObjPtr(long objPtr) {
        this.objPtr = objPtr;
    }

    /**
     * Null before init and after close.
     */
    public static SupercellId getInstance() {
        return instance;
    }
}
