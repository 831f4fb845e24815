/*
 * Callback interface through which the ID code reaches the host game. It binds, loads, logs out
 * and forgets accounts; records and clears pending login or registration by token; and supplies
 * configuration, accounts and friends. It also receives avatar images and friend-list results.
 */
package com.sellerex.id;

public interface SupercellIdDelegate {
    void bindAccount(String nonce, String env, String locale, String appTitle, boolean safeAreaTopEnabled);

    void loadAccount(String account, String nonce, String env, boolean safeAreaTopEnabled);

    void logOut();

    void forgetAccount(String uid, String env);

    void setNotificationBadge(int count);

    void setPendingLoginWithEmail(String scToken, boolean isConnect);

    void setPendingLoginWithPhone(String scToken, boolean isConnect);

    void setPendingRegistrationWithEmail(String scToken, boolean safeAreaTopEnabled);

    void setPendingRegistrationWithPhone(String scToken);

    void clearPendingLogin();

    void clearPendingRegistration();

    IdAccount getCurrentAccount();

    IdAccount[] getAccounts();

    IdPendingLogin getPendingLogin();

    IdPendingRegistration getPendingRegistration();

    /**
     * CreateRootPresenterFactory substitutes IdConfiguration.NONE when this returns null.
     */
    IdConfiguration getConfig();

    void windowDidDismiss();

    boolean isSelfHelpPortalAvailable();

    void openSelfHelpPortal();

    IdIngameFriend[] getIngameFriends();

    boolean isTutorialComplete();

    void setTutorialComplete();

    /**
     * AvatarImageCallback calls this with the account id captured when that callback was created.
     */
    void avatarImageData(byte[] imageData, int width, int height, int timestamp, String accountId);

    void friends(IdFriend[] friends);

    void friendsChanged(IdFriend[] friends);

    /**
     * FriendsFailedOnTokenMatch calls this only when the failing request's token still matches the
     * current account's token.
     */
    void friendsFailed();
}
