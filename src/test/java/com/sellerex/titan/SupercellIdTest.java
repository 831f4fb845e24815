/*
 * Tests the bridge class SupercellId that the engine calls into, checking both the account SDK's
 * singleton and the engine-side records in ShadowSupercellId and Engine. setUp resets the shared
 * AccountServer and the shadow, registers the account me and makes it the shadow's current and
 * only saved account, so every test starts signed in. startBridge launches the game and runs init
 * as the engine does, and each test then calls a bridge method. The tests cover setup, preloading
 * configuration and texts, friends and their changes, friend errors, avatar images, and the
 * notification flag, version, accounts and cache clearing.
 */
package com.sellerex.titan;

import static com.sellerex.titan.TestGame.await;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import app.async.SessionController;

import com.sellerex.id.IdAccount;
import com.sellerex.id.IdFriend;

import engine.Engine;
import engine.ShadowSupercellId;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Base64;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.AccountServer;

/** The account SDK's jobs, started through the bridge as the engine starts them. */
@RunWith(RobolectricTestRunner.class)
public class SupercellIdTest {
    private AccountServer server;
    private AccountServer.Account me;
    /**
     * A field, so the maintenance listener stays reachable for as long as the test instance lives.
     */
    private com.sellerex.id.SupercellId.MaintenanceModeListener listener;

    @Before
    public void setUp() throws Exception {
        server = AccountServer.shared();
        // The server and the shadow's statics outlive a test, so both are cleared before the
        // account is added.
        server.reset();
        ShadowSupercellId.reset();
        me = server.addAccount("me@example.com", null, "Me");
        // player-1 is a player id and no error is set, so this is a working current login.
        ShadowSupercellId.currentAccount = new IdAccount(me.scid, me.email, null, "player-1", me.token, null);
        ShadowSupercellId.accounts = new IdAccount[] {ShadowSupercellId.currentAccount};
    }

    /** The engine starts the game, creates the bridge and initialises it. */
    private SupercellId startBridge() throws Exception {
        TestGame.launch();
        SupercellId bridge = new SupercellId();
        // init(false) is the engine's call; idling lets the SDK finish setting up on the main
        // looper before the test goes on.
        bridge.init(false);
        TestGame.idle();
        return bridge;
    }

    /**
     * The SDK's singleton; its internal members are reached from Java under the names ending in
     * $supercellId_release.
     */
    private static com.sellerex.id.SupercellId sdk() {
        return com.sellerex.id.SupercellId.INSTANCE;
    }

    @Test
    public void setUpMakesTheBridgeTheDelegateAndBuildsServicesFromItsConfiguration() throws Exception {
        SupercellId bridge = startBridge();

        assertSame(bridge, SupercellId.getInstance());
        assertSame(bridge, sdk().getDelegate$supercellId_release());
        assertTrue(sdk().isInitialized$supercellId_release());
        SessionController services = sdk().getSharedServices$supercellId_release();
        // The services are built from the configuration the bridge supplies, so their API URL is
        // the test server's.
        assertEquals(server.apiUrl(), services.getConfig().getApiUrl());
    }

    @Test
    public void preloadStoresTheRemoteConfigurationAndAssetsAndLoadsTheTexts() throws Exception {
        // Set on the server before the bridge starts, so preload fetches them.
        server.assets().conf.put("maintenance", true);
        server.assets().setText("account_friends_tab", "Pals");
        SupercellId bridge = startBridge();
        boolean[] maintenance = new boolean[1];
        // The SDK holds its listeners weakly, as a window does: the test keeps this one.
        listener = enabled -> maintenance[0] = enabled;
        sdk().addMaintenanceModeListener$supercellId_release(listener);

        bridge.preload();
        Context context = RuntimeEnvironment.getApplication();
        // Preload is done once the configuration is saved under storedConfiguration in
        // MyPreferences and the server's maintenance flag has reached the listener.
        await(() -> context.getSharedPreferences("MyPreferences", Context.MODE_PRIVATE)
                .getString("storedConfiguration", null) != null && maintenance[0]);
        SessionController services = sdk().getSharedServices$supercellId_release();
        await(() -> "Pals".equals(services.atlasLoader.getLocalizedString("account_friends_tab")));
        // The APK's texts stay the fallback; every listed asset is stored with the server's checksum.
        assertEquals("Account friends tab", services.atlasLoader.getLocalizedFallback("account_friends_tab"));
        assertTrue(services.atlasLoader.getLocalizations().fileFor("en").isFile());
        // Once preload has stored every asset, none is listed as mismatched.
        await(() -> services.atlasLoader.getMismatchedAssets().isEmpty());
    }

    @Test
    public void requestFriendsHandsTheEngineTheFriendListAndLaterChanges() throws Exception {
        AccountServer.Account pal = server.addAccount("pal@example.com", null, "Pal");
        AccountServer.Account newPal = server.addAccount("new@example.com", null, "New");
        server.addFriends(me, pal);
        // An incoming request from a stranger and an outgoing one to newPal: neither is a
        // friendship yet, so the first list holds only Pal.
        server.addRequest(server.addAccount(null, null, "Stranger"), me);
        server.addRequest(me, newPal);
        SupercellId bridge = startBridge();

        bridge.requestFriends();
        await(() -> Engine.hasReceived("friends"));
        // friendLists records every list handed to the engine; index 0 is the one from
        // requestFriends.
        IdFriend[] friends = ShadowSupercellId.friendLists.get(0);
        assertEquals(1, friends.length);
        assertEquals(pal.scid, friends[0].getSupercellId());
        assertEquals("Pal", friends[0].getName());

        // The engine hands over the push that the new friend accepted the request.
        JSONObject payload = new JSONObject().put("type", "friend_request_accepted")
                .put("data", new JSONObject().put("scid", newPal.scid).put("name", "New").put("avatarImage", ""));
        // The payload is wrapped as the payload field, UTF-8 encoded and URL-safe base64 without
        // padding, and placed as the middle part of a three-part dotted token.
        String body = Base64.getUrlEncoder().withoutPadding().encodeToString(new JSONObject()
                .put("payload", payload).toString().getBytes(StandardCharsets.UTF_8));
        // Notifications are allowed before the push is handled.
        bridge.setNotificationsAllowed(true);
        bridge.handleNotification("e30." + body + ".sig");
        await(() -> Engine.hasReceived("friendsChanged"));
        // The last recorded list is the changed one: Pal, then the new friend, in that order.
        IdFriend[] changed = ShadowSupercellId.friendLists.get(ShadowSupercellId.friendLists.size() - 1);
        assertEquals(Arrays.asList(pal.scid, newPal.scid),
                Arrays.asList(changed[0].getSupercellId(), changed[1].getSupercellId()));
    }

    @Test
    public void requestFriendsFailsOnAServerErrorAndWithoutAnAccount() throws Exception {
        // An id and token the server doesn't know, so the friends request gets a server error.
        ShadowSupercellId.currentAccount = new IdAccount("0-unknown", null, null, null, "not-a-token", null);
        SupercellId bridge = startBridge();
        bridge.requestFriends();
        await(() -> Engine.hasReceived("friendsFailed"));

        // Clearing the engine's record makes the second await wait for a new friendsFailed rather
        // than the first one.
        Engine.reset();
        ShadowSupercellId.currentAccount = null;
        bridge.requestFriends();
        await(() -> Engine.hasReceived("friendsFailed"));
        // Neither failure hands the engine a list.
        assertTrue(ShadowSupercellId.friendLists.isEmpty());
    }

    @Test
    public void avatarImageIsCroppedFromTheAtlasAndAnUnknownNameGivesTheUnknownUser() throws Exception {
        SupercellId bridge = startBridge();
        bridge.preload();
        // Waiting for the name list in the remote configuration makes sure preload has finished
        // before avatars are requested.
        await(() -> sdk().getRemoteConfiguration$supercellId_release().getStringList(app.async.ConfigKey.NAMES) != null);

        // Only the portrait part differs between the two requests, so it alone decides between an
        // atlas cell and the unknown user.
        bridge.requestImageDataForAvatarString("0,portrait_2,#3366CC,#99CCFF");
        await(() -> ShadowSupercellId.avatarImage != null);
        // The engine gets the pixels (four bytes each) of one 90-pixel cell of the atlas.
        assertEquals(90 * 90 * 4, ShadowSupercellId.avatarImage.length);
        assertEquals(90, ShadowSupercellId.avatarHeight);
        // Cleared so the second await waits for the next image and can't pass on this one.
        ShadowSupercellId.avatarImage = null;

        bridge.requestImageDataForAvatarString("0,no_such_portrait,#3366CC,#99CCFF");
        await(() -> ShadowSupercellId.avatarImage != null);
        // unknown_user.png is served 32 pixels square.
        assertEquals(32 * 32 * 4, ShadowSupercellId.avatarImage.length);
        assertEquals(32, ShadowSupercellId.avatarHeight);
    }

    @Test
    public void notificationsAllowedCachesVersionAndAccountsFollowTheEngine() throws Exception {
        SupercellId bridge = startBridge();

        bridge.setNotificationsAllowed(true);
        TestGame.idle();
        // Both values are checked, so the bridge must pass false on as well as true.
        assertTrue(sdk().getNotificationsAllowed());
        bridge.setNotificationsAllowed(false);
        TestGame.idle();
        assertFalse(sdk().getNotificationsAllowed());

        assertEquals("3285-A", bridge.getVersionString());
        // The SDK's accounts are the engine shadow's, element by element.
        assertArrayEquals(ShadowSupercellId.accounts, sdk().getAccounts());

        Object friends = sdk().getSharedServices$supercellId_release().friends;
        // clearCaches must put a new friends object in place, so the old reference is compared by
        // identity.
        sdk().clearCaches();
        TestGame.idle();
        assertNotSame(friends, sdk().getSharedServices$supercellId_release().friends);
    }
}
