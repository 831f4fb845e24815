/*
 * Checks the pure rules the account SDK's jobs rely on: splitting the friend list, flattening the
 * remote configuration, parsing avatar strings and turning errors into text keys. The parser and
 * avatar tests need no SDK. Flattening needs the configured game name and the error test needs
 * loaded strings, so both first build the SDK with setUpSdk.
 */
package com.sellerex.titan;

import static com.sellerex.titan.TestGame.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;

import app.account.api.ApiException;
import app.account.api.ErrorCodeException;
import app.account.api.FriendsParserFunction;
import app.async.Avatar;
import app.async.ConfigKey;
import app.async.NormalizedError;
import app.identity.model.IdFriends;

import engine.ShadowSupercellId;

import kotlin.TuplesKt;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The rules the account SDK's jobs rest on. */
@RunWith(RobolectricTestRunner.class)
public class AccountSdkRulesTest {
    private static com.sellerex.id.SupercellId sdk() {
        return com.sellerex.id.SupercellId.INSTANCE;
    }

    /** The SDK as the engine sets it up, with its services built. */
    private static void setUpSdk() throws Exception {
        ShadowSupercellId.reset();
        TestGame.launch();
        new SupercellId().init(false);
        TestGame.idle();
        sdk().updateSharedServices$supercellId_release();
    }

    /**
     * Builds a friend entry with scid, name "N"+scid, and a relationship carrying the given status
     * and a fixed millisecond timestamp.
     */
    private static JSONObject friend(String scid, String status) throws Exception {
        return new JSONObject().put("scid", scid).put("name", "N" + scid)
                .put("relationship", new JSONObject().put("status", status).put("timestamp", 1_600_000_000_000L));
    }

    /**
     * Statuses match regardless of case, so "request_sent" counts as sent. STRANGER entries and
     * non-object entries are dropped, and friends keep their input order: 1, then 5.
     */
    @Test
    public void friendListIsSplitIntoFriendsSentAndReceivedInOrder() throws Exception {
        JSONArray list = new JSONArray().put(friend("1", "FRIEND")).put(friend("2", "request_sent"))
                .put(friend("3", "REQUEST_RECEIVED")).put(friend("4", "STRANGER")).put("not an object")
                .put(friend("5", "FRIEND"));
        IdFriends friends = (IdFriends) new FriendsParserFunction(IdFriends.Companion).invoke(list);

        assertEquals(2, friends.friends.size());
        assertEquals("1", friends.friends.get(0).scid);
        assertEquals("5", friends.friends.get(1).scid);
        assertEquals("2", friends.sentInvites.get(0).scid);
        assertEquals(1, friends.sentInvites.size());
        assertEquals("3", friends.receivedInvites.get(0).scid);
        assertEquals(1, friends.receivedInvites.size());

        // A request or friendship without its timestamp is rejected, and so is an entry without scid.
        JSONArray untimed = new JSONArray().put(new JSONObject().put("scid", "6")
                .put("relationship", new JSONObject().put("status", "FRIEND")));
        // A FRIEND relationship without a timestamp throws JSONException instead of being skipped.
        assertThrows(org.json.JSONException.class, () -> new FriendsParserFunction(IdFriends.Companion).invoke(untimed));
        JSONArray noScid = new JSONArray().put(new JSONObject().put("name", "x"));
        assertThrows(org.json.JSONException.class, () -> new FriendsParserFunction(IdFriends.Companion).invoke(noScid));
    }

    /**
     * Flattening gives the "Android" block and this game's block precedence over top-level keys.
     * maintenance false becomes true, and friendsCacheTime 1000 becomes 2000. "portraits" yields
     * its inner "names", another game's keys are dropped, and no block name survives as a key.
     */
    @Test
    public void remoteConfigurationIsFlattenedWithDeeperValuesWinning() throws Exception {
        setUpSdk();
        String game = sdk().getSharedServices$supercellId_release().config.getGame();
        JSONObject conf = new JSONObject()
                .put("maintenance", false)
                .put("friendsCacheTime", 1000)
                .put("Android", new JSONObject().put("maintenance", true))
                .put(game, new JSONObject().put("friendsCacheTime", 2000))
                .put("portraits", new JSONObject().put("names", new JSONArray().put("a").put("b")))
                .put("otherGame", new JSONObject().put("smsLogin", true));

        JSONObject flat = ConfigKey.companion.flatten(conf);

        assertTrue(flat.getBoolean("maintenance"));
        assertEquals(2000, flat.getInt("friendsCacheTime"));
        assertEquals(2, flat.getJSONArray("names").length());
        assertFalse(flat.has("smsLogin"));
        assertFalse(flat.has("Android"));
        assertFalse(flat.has("portraits"));
    }

    /**
     * The first field must be 0 and all four fields must be present; otherwise the shared default
     * avatar comes back. A colour that Color.parseColor cannot read throws
     * IllegalArgumentException instead.
     */
    @Test
    public void avatarStringsParseIntoNameAndGradientOrTheDefault() {
        Avatar avatar = Avatar.FACTORY.parse("0,portrait_3,#112233,#445566");
        assertEquals("portrait_3", avatar.name);
        assertEquals(Color.parseColor("#112233"), avatar.background.startColor);
        assertEquals(Color.parseColor("#445566"), avatar.background.endColor);

        assertSame(Avatar.DEFAULT_AVATAR, Avatar.FACTORY.parse("1,portrait_3,#112233,#445566"));
        assertSame(Avatar.DEFAULT_AVATAR, Avatar.FACTORY.parse("0,portrait_3,#112233"));
        assertSame(Avatar.DEFAULT_AVATAR, Avatar.FACTORY.parse(""));
        assertThrows(IllegalArgumentException.class, () -> Avatar.FACTORY.parse("0,portrait_3,#zz,#445566"));
    }

    @Test
    public void errorsAreNormalisedToTheirTextsOrTheGenericOnes() throws Exception {
        setUpSdk();
        // Waits for the localized strings to load, since normalising looks keys up in them.
        await(() -> sdk().getSharedServices$supercellId_release().atlasLoader.getLocalizedString("api_error_invalid_pin_heading") != null);
        NormalizedError.ErrorFactory errors = NormalizedError.FACTORY;

        // A known API error code maps to its heading, description and button keys, with no extra
        // pair.
        assertEquals(new NormalizedError("api_error_invalid_pin_heading", "api_error_invalid_pin_description",
                "api_error_invalid_pin_btn", null), errors.fromException(new ApiException("invalid_pin")));
        NormalizedError generic = new NormalizedError("api_error_generic_heading", "api_error_generic_description",
                "api_error_generic_btn", null);
        assertEquals(generic, errors.fromKey("no_text_for_this"));
        assertEquals(generic, errors.fromKey("  "));
        assertEquals(generic, errors.fromException(new IllegalStateException("boom")));
        // An HTTP status error maps to the server texts plus the pair ("error_code", "503")
        // carrying the status.
        assertEquals(new NormalizedError("api_error_server_heading", "api_error_server_description",
                "api_error_server_btn", TuplesKt.to("error_code", "503")), errors.fromException(new ErrorCodeException("HTTP 503", 503)));
    }
}
