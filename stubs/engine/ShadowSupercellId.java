// Stand-in for the native game engine's side of the account SDK bridge (com.sellerex.titan.SupercellId):
// Robolectric routes the bridge's native methods here. What the engine hands the SDK (its
// configuration, which points at the account server stand-in, the accounts, the current account,
// the pending login and registration) is kept here for the run to set; what the SDK hands the
// engine is recorded in Engine.
package engine;

import com.sellerex.id.IdAccount;
import com.sellerex.id.IdConfiguration;
import com.sellerex.id.IdFriend;
import com.sellerex.id.IdIngameFriend;
import com.sellerex.id.IdPendingLogin;
import com.sellerex.id.IdPendingRegistration;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import server.AccountServer;

@Implements(className = "com.sellerex.titan.SupercellId", isInAndroidSdk = false)
public class ShadowSupercellId {
    /** The game's configuration; null hands over one that points at the shared server stand-in. */
    public static IdConfiguration config;
    public static IdAccount currentAccount;
    public static IdAccount[] accounts = new IdAccount[0];
    public static IdIngameFriend[] ingameFriends = new IdIngameFriend[0];
    public static boolean tutorialComplete;
    /** The login and registration waiting for their code, as the SDK last set them. */
    public static IdPendingLogin pendingLogin;
    public static IdPendingRegistration pendingRegistration;
    /** The bind token and scid last handed over with bindAccount, for the game's server to redeem. */
    public static String bindToken;
    public static String bindScid;
    /** The friend lists handed to the engine, last one last. */
    public static final List<IdFriend[]> friendLists = new ArrayList<>();
    /** The last avatar image handed to the engine, and its size. */
    public static byte[] avatarImage;
    public static int avatarWidth;
    public static int avatarHeight;

    /** Forgets what was set and what the SDK handed over. */
    public static void reset() {
        config = null;
        currentAccount = null;
        accounts = new IdAccount[0];
        ingameFriends = new IdIngameFriend[0];
        tutorialComplete = false;
        pendingLogin = null;
        pendingRegistration = null;
        bindToken = null;
        bindScid = null;
        friendLists.clear();
        avatarImage = null;
        avatarWidth = 0;
        avatarHeight = 0;
    }

    /** The configuration a game hands over, with the server stand-in's addresses. */
    public static IdConfiguration serverConfig() {
        try {
            AccountServer server = AccountServer.shared();
            return new IdConfiguration(server.apiUrl(), server.socialApiUrl(), server.assetsUrl(), "UA-0000000-0",
                    "", "", "en", "brawlstars", "prod", null, false, true, "");
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    @Implementation
    protected IdConfiguration getConfig() {
        return config != null ? config : serverConfig();
    }

    @Implementation
    protected IdAccount getCurrentAccount() {
        return currentAccount;
    }

    @Implementation
    protected IdAccount[] getAccounts() {
        return accounts;
    }

    @Implementation
    protected IdIngameFriend[] getIngameFriends() {
        return ingameFriends;
    }

    @Implementation
    protected IdPendingLogin getPendingLogin() {
        return pendingLogin;
    }

    @Implementation
    protected IdPendingRegistration getPendingRegistration() {
        return pendingRegistration;
    }

    @Implementation
    protected boolean isTutorialComplete() {
        return tutorialComplete;
    }

    @Implementation
    protected boolean isSelfHelpPortalAvailable() {
        return false;
    }

    @Implementation
    protected boolean isWindowOpen() {
        return false;
    }

    @Implementation
    protected void friends(IdFriend[] friendsList) {
        friendLists.add(friendsList);
        Engine.received("friends", friendsList.length);
    }

    @Implementation
    protected void friendsChanged(IdFriend[] friendsList) {
        friendLists.add(friendsList);
        Engine.received("friendsChanged", friendsList.length);
    }

    @Implementation
    protected void friendsFailed() {
        Engine.received("friendsFailed");
    }

    @Implementation
    protected void avatarImageData(byte[] bytes, int width, int height, int timestamp, String id) {
        avatarImage = bytes;
        avatarWidth = width;
        avatarHeight = height;
        Engine.received("avatarImageData", width, height, id);
    }

    @Implementation
    protected void bindAccount(String token, String scidToken, String email, String phone, boolean upgraded) {
        bindToken = token;
        bindScid = scidToken;
        Engine.received("bindAccount", email, phone, upgraded);
    }

    @Implementation
    protected void loadAccount(String email, String phone, String scidToken, boolean unlinked) {
        Engine.received("loadAccount", email, phone, unlinked);
    }

    @Implementation
    protected void forgetAccount(String supercellId, String upgradingToken) {
        Engine.received("forgetAccount", supercellId, upgradingToken);
    }

    @Implementation
    protected void logOut() {
        Engine.received("logOut");
    }

    @Implementation
    protected void openSelfHelpPortal() {
        Engine.received("openSelfHelpPortal");
    }

    @Implementation
    protected void setNotificationBadge(int count) {
        Engine.received("setNotificationBadge", count);
    }

    @Implementation
    protected void setTutorialComplete() {
        tutorialComplete = true;
        Engine.received("setTutorialComplete");
    }

    @Implementation
    protected void setPendingLoginWithEmail(String email, boolean rememberMe) {
        pendingLogin = IdPendingLogin.initWithEmail(email, rememberMe);
        Engine.received("setPendingLoginWithEmail", email, rememberMe);
    }

    @Implementation
    protected void setPendingLoginWithPhone(String phone, boolean rememberMe) {
        pendingLogin = IdPendingLogin.initWithPhone(phone, rememberMe);
        Engine.received("setPendingLoginWithPhone", phone, rememberMe);
    }

    @Implementation
    protected void clearPendingLogin() {
        pendingLogin = null;
        Engine.received("clearPendingLogin");
    }

    @Implementation
    protected void setPendingRegistrationWithEmail(String email, boolean marketing) {
        pendingRegistration = IdPendingRegistration.initWithEmail(email, marketing);
        Engine.received("setPendingRegistrationWithEmail", email, marketing);
    }

    @Implementation
    protected void setPendingRegistrationWithPhone(String phone) {
        pendingRegistration = IdPendingRegistration.initWithPhone(phone);
        Engine.received("setPendingRegistrationWithPhone", phone);
    }

    @Implementation
    protected void clearPendingRegistration() {
        pendingRegistration = null;
        Engine.received("clearPendingRegistration");
    }

    @Implementation
    protected void windowDidDismiss() {
        Engine.received("windowDidDismiss");
    }
}
