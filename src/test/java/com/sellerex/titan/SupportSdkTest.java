/*
 * Robolectric tests drive the support SDK through HelpshiftTitan's static entry points, as the
 * game engine calls them, and check the results against what HelpDeskServer recorded: devices,
 * users, issues, messages, analytics events and push tokens. Each test gets a freshly launched
 * GameApp and a reset shared server, and most begin with startSupport. Work crosses two threads.
 * Shell calls post to the main looper, which TestGame.idle runs, and the SDK queues work on
 * Domain.serial, which drain waits for, so tests alternate the two before asserting. The
 * background and foreground helpers call the lifecycle observer directly to trigger syncs,
 * configuration fetches, event flushes and retries.
 */
package com.sellerex.titan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;

import com.google.firebase.messaging.RemoteMessage;
import android.support.design.widget.TextInputLayout;
import android.widget.EditText;
import android.widget.TextView;

import com.helpshift.common.domain.Domain;
import com.helpshift.conversation.flow.model.Conversation;
import com.helpshift.support.activities.ParentActivity;
import com.helpshift.migration.MigrationStatus;
import com.helpshift.support.SupportApi;
import com.helpshift.user.UserProfile;
import com.helpshift.userdb.profile.ProfileDatabaseHelper;
import com.helpshift.util.Core;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.HelpDeskServer;

/** The support SDK's jobs, from the shell's bridge as the engine calls it, against the help-desk server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class SupportSdkTest {
    private GameApp game;
    private HelpDeskServer server;

    /**
     * Runs before every test: a new GameApp from TestGame.launch, plus the shared server instance.
     */
    @Before
    public void launch() throws Exception {
        game = (GameApp) TestGame.launch().get();
        server = HelpDeskServer.shared();
        // The server is one shared instance, so reset is needed to clear what earlier tests
        // recorded; without it, counts such as issues.size() or users.size() would carry over
        // between tests.
        server.reset();
    }

    /** The engine starts the support SDK with the app's key and id and the server stand-in's domain. */
    static void startSupport(GameApp game, HelpDeskServer server) throws Exception {
        // The key and app id come from the game's string resources, and the domain comes from the
        // server, so the SDK's requests land on the server the assertions read.
        HelpshiftTitan.start(game.getString(R.string.helpshift_apiKey), server.domain(),
                game.getString(R.string.helpshift_appId));
        // idle runs the main-thread posts that start() made so they can queue SDK work; the two
        // drains then wait for that work, including tasks the first round queued in turn, so
        // device and anonymous-user registration have finished before the test goes on.
        TestGame.idle();
        drain();
        drain();
    }

    /**
     * Returns the first registered device; tests here register only one. It throws
     * NoSuchElementException if none has registered yet.
     */
    private HelpDeskServer.Device device() {
        // Locks the server object, the same monitor the tests hold to delay its answers, so
        // reading the devices map does not race the SDK thread that fills it.
        synchronized (server) {
            return server.devices.values().iterator().next();
        }
    }

    /**
     * Read afresh on each call because login and logout replace the user store's current profile;
     * tests keep an earlier result only to compare its ids after a switch.
     */
    private static UserProfile currentUser() {
        return Core.getController().getUserStore().getCurrentProfile();
    }

    /**
     * The cast fails with ClassCastException if lifecycleObserver holds an object of any other
     * type.
     */
    static HelpshiftTitan$1$2 processLifecycle() {
        return (HelpshiftTitan$1$2) HelpshiftTitan.lifecycleObserver;
    }

    /** Waits for the work queued on the SDK's thread so far. */
    static void drain() throws Exception {
        // Domain.serial runs its tasks one at a time in order, so an empty task's Future completes
        // only after everything queued before it has run; idle then delivers the main-thread posts
        // those tasks made.
        Domain.serial.submit(() -> { }).get();
        TestGame.idle();
    }

    static void background() throws Exception {
        // Calling the observer directly skips moving real activities through their lifecycle;
        // drain waits for the flush and session end this queues.
        processLifecycle().onBackground();
        drain();
    }

    static void foreground() throws Exception {
        // A foreground is what sends the device sync, refetches configuration when due and retries
        // failed push tokens, event batches and migrations.
        processLifecycle().onForeground();
        drain();
    }

    @Test
    public void installRegistersTheDeviceAndItsAnonymousUserAndLaterCallsRun() throws Exception {
        startSupport(game, server);
        HelpDeskServer.Device device = device();
        // The device sync carries the app id under "platform-id".
        assertEquals(game.getString(R.string.helpshift_appId), device.fields.get("platform-id"));
        // user(null) looks up the server's user that has no identifier, the anonymous one
        // registered by install.
        HelpDeskServer.User anonymous = server.user(null);
        assertEquals(device.did, anonymous.did);
        // synced means the server has answered the profile's registration, so the local profile id
        // can be compared with the server's.
        assertTrue(currentUser().synced);
        assertEquals(anonymous.profileId, currentUser().profileId);

        // A later call runs in the installed SDK: the unread count reaches the shell's handler.
        HelpshiftTitan.requestNotificationCount();
        // The count is delivered through the main looper to the shell's handler, so idle has to
        // run before it is read.
        TestGame.idle();
        assertEquals(0, HelpshiftTitan.getNotificationCount());
    }

    @Test
    public void loginSwitchesUserKeepsNameAndEmailForTheNextRequestAndLogoutGoesBackToAnonymous() throws Exception {
        // logIn installs the SDK and logs in with a name and email, so the server already has this
        // user when the assertions run.
        logIn(game, server, "player-1");
        assertEquals("Ann", server.user("player-1").name);
        assertEquals("player-1", currentUser().identifier);

        HelpshiftTitan.setNameAndEmail("Bo", "bo@example.com");
        TestGame.idle();
        // Name and email only reach the server with a sync, which foreground triggers.
        foreground();
        assertEquals("Bo", device().fields.get("name"));
        assertEquals("bo@example.com", device().fields.get("email"));
        assertEquals("player-1", device().fields.get("uid"));
        // The next form holds them, and the conversation is filed with them.
        ParentActivity screen = showConversation(game);
        assertEquals("Bo", ((EditText) screen.findViewById(com.helpshift.R.id.hs__username)).getText().toString());
        assertEquals("bo@example.com", ((EditText) screen.findViewById(com.helpshift.R.id.hs__email)).getText().toString());
        // A null result means the description wrapper shows no error, so the form was accepted.
        assertNull(submit(screen, "Lost my gems"));
        assertEquals("Bo", server.issues.values().iterator().next().get("name"));
        assertEquals("bo@example.com", server.issues.values().iterator().next().get("email"));
        // The agent closes it and the game sets another name and email: the next one is filed with those.
        screen.finish();
        ParentActivity conversation = showConversation(game);
        // REJECTED closes the issue on the server; the client learns of it only at the next poll,
        // which foreground runs.
        server.agentSets(server.issues.keySet().iterator().next(), com.helpshift.conversation.model.ConversationStatus.REJECTED);
        foreground();
        // The new-conversation button shows only once the closed state has reached the open
        // screen.
        TestGame.await(() -> conversation.findViewById(com.helpshift.R.id.hs__new_conversation).isShown());
        HelpshiftTitan.setNameAndEmail("Cy", "cy@example.com");
        TestGame.idle();
        conversation.findViewById(com.helpshift.R.id.hs__new_conversation).performClick();
        TestGame.idle();
        assertNull(submit(conversation, "Lost my coins"));
        // Index 1 is taken as the second issue filed, so the test expects the map's values in
        // filing order.
        Map<String, String> second = new java.util.ArrayList<>(server.issues.values()).get(1);
        assertEquals("Cy cy@example.com", second.get("name") + " " + second.get("email"));
        // The support session has to end first: logout is refused while a support screen is open,
        // as the user-switch test shows.
        background();

        // logout returns true when it went ahead.
        assertTrue(SupportApi.InstanceHolder.INSTANCE.logout());
        assertTrue(currentUser().anonymous);
        assertNull(currentUser().identifier);
        // The logged-out player's profile is the one cleared user.
        assertEquals(1, Core.getController().getPlatform().getUserDb().countClearedUsers());
        // The device's anonymous user logs in again: the same one the server knows.
        drain();
        assertEquals(2, server.users.size());
        assertEquals(server.user(null).profileId, currentUser().profileId);
    }

    @Test
    public void breadcrumbsMetadataAndLanguageGoWithTheNextSyncAndTheSessionReachesTheShell() throws Exception {
        startSupport(game, server);
        HelpshiftTitan.setMetadata("level", "7");
        HelpshiftTitan.setMetadataTags("vip,eu");
        // The tags set just before go into meta as an "hs-tags" array, split at the comma:
        // "vip,eu" gives ["vip","eu"].
        HelpshiftTitan.setMetadataCallback();
        HelpshiftTitan.leaveBreadcrumb("opened shop");
        HelpshiftTitan.setSDKLanguage("de");
        TestGame.idle();
        // The metadata, breadcrumbs and language set above travel with this sync's device fields.
        foreground();
        Map<String, String> sync = device().fields;
        // Breadcrumbs are sent as a JSON array string.
        assertEquals("[\"opened shop\"]", sync.get("bc"));
        JSONObject meta = new JSONObject(sync.get("meta"));
        assertEquals("7", meta.getString("level"));
        assertEquals("vip", meta.getJSONArray("hs-tags").getString(0));
        assertEquals("de", sync.get("ln"));

        // The support session: a support screen opens it, the app going to the background ends it.
        HelpshiftTitan.showConversation();
        TestGame.idle();
        // Opening a support screen starts the session that isVisible reports.
        assertTrue(HelpshiftTitan.isVisible());
        background();
        assertFalse(HelpshiftTitan.isVisible());
    }

    @Test
    public void theTokenIsRegisteredForTheUserAFailedRegistrationAgainAtTheNextForegroundAndASupportPushShowsItsNotificationAndCount() throws Exception {
        startSupport(game, server);
        // The token registered below is bound to this logged-in user, not the anonymous one.
        HelpshiftTitan.login("player-2", null, null);
        TestGame.idle();
        drain();
        // failNext makes the server fail the next call on the route the given number of times:
        // here one push-token registration.
        server.failNext("/push-token/", 1);
        HelpshiftTitan.setPushNotificationToken("token-9");
        TestGame.idle();
        drain();
        String did = device().did;
        // No token is stored for the device after the failed call.
        assertNull(server.pushTokens.get(did));
        // A failed registration is sent again at the next foreground.
        foreground();
        // The foreground resends the failed registration, this time successfully and for the same
        // user.
        assertEquals("token-9", server.pushTokens.get(did));
        assertEquals("player-2", server.pushTokenUsers.get(did));

        Map<String, String> push = new HashMap<>();
        // An "origin" of "helpshift" marks the push as the SDK's; the origin test below shows that
        // other origins are left to the shell.
        push.put("origin", "helpshift");
        push.put("alert", "An agent replied.");
        // The service is built the way the system would deliver a messaging event, so the shell's
        // routing to the SDK is part of what is tested.
        messagingService(game).onMessageReceived(new RemoteMessage("sender", push, null));
        drain();
        assertEquals(1, HelpshiftTitan.getNotificationCount());
        List<Notification> posted = shadowOf(notifications()).getAllNotifications();
        assertEquals(1, posted.size());
        assertEquals("helpshift_default_channel_id", posted.get(0).getChannelId());
        assertEquals("An agent replied.", posted.get(0).extras.getString(Notification.EXTRA_TITLE));
        // The title is the push's alert; the text carries the unread count, here 1.
        assertEquals("1 new message", posted.get(0).extras.getString(Notification.EXTRA_TEXT));

        // Opening the conversation clears the count the shell hears, and the notification.
        HelpshiftTitan.showConversation();
        TestGame.idle();
        // After the conversation is opened, the shell asks for the count again and hears 0, and
        // the posted notification is gone.
        HelpshiftTitan.requestNotificationCount();
        TestGame.idle();
        assertEquals(0, HelpshiftTitan.getNotificationCount());
        assertTrue(shadowOf(notifications()).getAllNotifications().isEmpty());
    }

    @Test
    public void foregroundFetchesTheConfigurationAndSyncs() throws Exception {
        startSupport(game, server);
        // The configuration the server answers with; the SDK's app settings should take
        // fetchInterval from it.
        server.config.put("fetchInterval", 3600);
        foreground();
        assertEquals(3600, Core.getController().getConfigProvider().getAppSettings().getFetchInterval());
        // A positive last fetch time shows that the fetch was recorded, which is what the interval
        // is measured from.
        assertTrue(Core.getController().getConfigProvider().getAppSettings().getLastFetchTime() > 0);

        // Within the fetch interval the configuration is not fetched again.
        int configs = count("/config/");
        int syncs = count("/devices/");
        foreground();
        // Each foreground syncs the device, while the second one is inside the interval and skips
        // the configuration.
        assertEquals(syncs + 1, count("/devices/"));
        assertEquals(configs, count("/config/"));
    }

    @Test
    public void analyticsEventsGoAsOneBatchAndAFailedBatchIsSentAgain() throws Exception {
        startSupport(game, server);
        // Each support screen shown records a SUPPORT_LAUNCH event; the FAQ screen's event has
        // mode "faqs".
        HelpshiftTitan.showFAQ();
        HelpshiftTitan.showConversation();
        TestGame.idle();
        // Going to the background flushes both events together, so one batch holds the two events.
        background();
        assertEquals(1, server.eventBatches.size());
        assertEquals(2, server.events.size());
        assertEquals("SUPPORT_LAUNCH", server.events.get(0).getString("t"));
        assertEquals("faqs", server.events.get(0).getJSONObject("d").getString("mode"));

        server.failNext("/events/", 1);
        HelpshiftTitan.showSingleFAQ("faq-1");
        TestGame.idle();
        background();
        // Two calls to /events/: the first batch and the failed one. The failed batch is kept in
        // the analytics store instead of being dropped.
        assertEquals(2, count("/events/"));
        assertEquals(2, server.events.size());
        assertEquals(1, Core.getController().getPlatform().getAnalyticsStore().getStoredEvents().size());

        // The foreground resends the stored batch: its single FAQ event, with mode "faq", becomes
        // the third event, and the store empties.
        foreground();
        assertEquals(3, server.events.size());
        assertEquals("faq", server.events.get(2).getJSONObject("d").getString("mode"));
        assertTrue(Core.getController().getPlatform().getAnalyticsStore().getStoredEvents().isEmpty());
    }

    @Test
    public void aLegacyProfileIsMigratedWhenItsUserLogsIn() throws Exception {
        // The profile sits in the old profile database; the server maps its legacy id to this
        // identifier, so it can migrate it.
        legacyProfile("player-3", "legacy-3");
        server.legacyProfiles.put("legacy-3", "player-3");
        startSupport(game, server);
        HelpshiftTitan.login("player-3", null, null);
        // Migration runs off the test thread, so await polls until the server has recorded it.
        TestGame.await(() -> server.migrated.containsKey("legacy-3"));
        assertEquals("player-3", server.migrated.get("legacy-3"));
        // The local migration record is removed once the migration succeeds.
        TestGame.await(() -> Core.getController().getPlatform().getUserDb().getMigration("player-3") == null);
    }

    @Test
    public void aUserSwitchKeepsEachUsersProfileAndRegistersTheTokenForTheNewUser() throws Exception {
        startSupport(game, server);
        // A token set before any login is re-registered for each user that logs in afterwards.
        HelpshiftTitan.setPushNotificationToken("token-1");
        HelpshiftTitan.login("player-a", "Ann", null);
        TestGame.idle();
        drain();
        UserProfile a = currentUser();
        assertEquals(server.user("player-a").profileId, a.profileId);
        String did = device().did;
        assertEquals("player-a", server.pushTokenUsers.get(did));

        // Switching user re-registers the device's token for the new user.
        HelpshiftTitan.loginWithIdentifier("player-b");
        TestGame.idle();
        drain();
        assertEquals("player-b", currentUser().identifier);
        assertEquals("player-b", server.pushTokenUsers.get(did));

        // Back to the first user: its stored profile, not a new one, and the same server user.
        HelpshiftTitan.loginWithIdentifier("player-a");
        TestGame.idle();
        drain();
        // The same local id, stored name and server profile id show that the first user's stored
        // profile was reused; the three server users are the anonymous one and the two players.
        assertEquals(a.id, currentUser().id);
        assertEquals("Ann", currentUser().name);
        assertEquals(a.profileId, currentUser().profileId);
        assertEquals(3, server.users.size());

        // While a support session is open the user can't log out.
        HelpshiftTitan.showConversation();
        TestGame.idle();
        // With a support screen open, logout returns false and the current user stays.
        assertFalse(SupportApi.InstanceHolder.INSTANCE.logout());
        assertEquals("player-a", currentUser().identifier);
    }

    @Test
    public void onlyPushesWhoseOriginIsTheSdkReachIt() throws Exception {
        startSupport(game, server);
        Map<String, String> other = new HashMap<>();
        other.put("origin", "news");
        // A push with a notification payload and an origin other than the SDK's is left to the
        // shell.
        messagingService(game).onMessageReceived(new RemoteMessage("sender", other,
                new RemoteMessage.Notification("Season starts", "New brawlers are here.", null, null)));
        TestGame.idle();
        // The shell shows it on its own; the SDK counts nothing.
        List<Notification> posted = shadowOf(notifications()).getAllNotifications();
        assertEquals(1, posted.size());
        // The shell posts it on a channel that is not the SDK's.
        assertFalse("helpshift_default_channel_id".equals(posted.get(0).getChannelId()));
        HelpshiftTitan.requestNotificationCount();
        TestGame.idle();
        assertEquals(0, HelpshiftTitan.getNotificationCount());

        // Handed to the SDK directly, a push of another origin is still not the SDK's.
        SupportApi.InstanceHolder.INSTANCE.handlePush(game, new Intent().putExtra("alert", "hi"));
        assertEquals(1, shadowOf(notifications()).getAllNotifications().size());
    }

    @Test
    public void storedBatchesWaitWhileRetriesFailAndGoOutTogetherLater() throws Exception {
        startSupport(game, server);
        // Two failures cover both flushes below, so each batch is stored: two stored batches.
        server.failNext("/events/", 2);
        HelpshiftTitan.showFAQ();
        TestGame.idle();
        background();
        HelpshiftTitan.showFAQSection("section-1");
        TestGame.idle();
        background();
        assertEquals(2, Core.getController().getPlatform().getAnalyticsStore().getStoredEvents().size());

        // The first retry fails: both batches stay for the next foreground.
        server.failNext("/events/", 1);
        foreground();
        assertEquals(2, Core.getController().getPlatform().getAnalyticsStore().getStoredEvents().size());
        // The next foreground sends both; the server then holds the two events, one from each
        // screen shown.
        foreground();
        assertTrue(Core.getController().getPlatform().getAnalyticsStore().getStoredEvents().isEmpty());
        assertEquals(2, server.events.size());
    }

    @Test
    public void aMigrationTheServerCantFindEndsAndAFailedOneIsTriedAgainAtTheNextForeground() throws Exception {
        // legacy-4 has no server mapping, while legacy-5 does.
        legacyProfile("player-4", "legacy-4");
        legacyProfile("player-5", "legacy-5");
        server.legacyProfiles.put("legacy-5", "player-5");
        startSupport(game, server);

        HelpshiftTitan.loginWithIdentifier("player-4");
        TestGame.idle();
        // The server cannot find legacy-4, so the migration ends: its record is removed and
        // nothing is migrated.
        TestGame.await(() -> Core.getController().getPlatform().getUserDb().getMigration("player-4") == null);
        assertTrue(server.migrated.isEmpty());

        server.failNext("/migrate-profile/", 1);
        HelpshiftTitan.loginWithIdentifier("player-5");
        TestGame.idle();
        // One failed call leaves player-5's migration marked FAILED.
        TestGame.await(() -> Core.getController().getPlatform().getUserDb().getMigration("player-5").status
                == MigrationStatus.FAILED);
        // The failure is reported once the migration's task ends; a foreground after that retries it.
        for (int i = 0; i < 50 && !server.migrated.containsKey("legacy-5"); i++) {
            foreground();
            Thread.sleep(20);
        }
        assertEquals("player-5", server.migrated.get("legacy-5"));
        TestGame.await(() -> Core.getController().getPlatform().getUserDb().getMigration("player-5") == null);
    }

    /** A profile that the SDK's previous version kept in its own database. */
    private void legacyProfile(String identifier, String profileId) {
        // The row goes into the "profiles" table of the database that ProfileDatabaseHelper opens,
        // using the column names that helper's table has.
        SQLiteDatabase db = ProfileDatabaseHelper.getInstance(game.getApplication()).getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("IDENTIFIER", identifier);
        values.put("profile_id", profileId);
        values.put("did", "legacy-device");
        db.insert("profiles", null, values);
    }

    private int count(String route) {
        synchronized (server) {
            // The server's call log is read under the server's monitor, like device(); each exact
            // match of the route adds one.
            int n = 0;
            for (String call : server.calls) {
                n += call.equals(route) ? 1 : 0;
            }
            return n;
        }
    }

    static PushMessageService messagingService(GameApp game) throws Exception {
        // The intent carries the messaging event action, limited to the game's package, as the
        // system would send it.
        Intent event = new Intent("com.google.firebase.MESSAGING_EVENT").setPackage(game.getPackageName());
        // create() runs the service's onCreate, so the returned service is ready for
        // onMessageReceived.
        return org.robolectric.Robolectric.buildService(PushMessageService.class, event).create().get();
    }

    private NotificationManager notifications() {
        return (NotificationManager) game.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /** The engine starts the SDK and the player logs in as Ann. */
    static void logIn(GameApp game, HelpDeskServer server, String uid) throws Exception {
        startSupport(game, server);
        // The name and email given here are the ones the first test expects on the server user and
        // in the form.
        HelpshiftTitan.login(uid, "Ann", "ann@example.com");
        TestGame.idle();
        drain();
    }

    /** The shell's "show conversation", and the screen it starts. */
    static ParentActivity showConversation(GameApp game) throws Exception {
        HelpshiftTitan.showConversation();
        TestGame.idle();
        // The drain before building the screen lets the SDK finish the work the call queued; the
        // drain after it lets the screen's own startup work finish.
        drain();
        ParentActivity screen = supportScreen(game);
        drain();
        return screen;
    }

    /** The conversation the current user's controller holds open. */
    static Conversation active() {
        // Read from the current user's domain, so it follows login switches.
        return Core.getController().getDomain().conversations.getController().getActiveConversation();
    }

    /** The support screen the shell's "show conversation" started. */
    static ParentActivity supportScreen(GameApp game) {
        // getNextStartedActivity consumes the intent the shell started, so each showConversation
        // call can be paired with its own screen.
        Intent started = shadowOf(game).getNextStartedActivity();
        assertEquals(ParentActivity.class.getName(), started.getComponent().getClassName());
        // setup() runs the activity through create, start, resume and becoming visible.
        return Robolectric.buildActivity(ParentActivity.class, started).setup().get();
    }

    /** Types the description and taps send, then waits for the form's answer. */
    static String submit(ParentActivity screen, String description) throws Exception {
        ((EditText) screen.findViewById(com.helpshift.R.id.hs__conversationDetail)).setText(description);
        // Text changes queue work on the SDK thread, so drain runs before the tap.
        drain();
        screen.findViewById(com.helpshift.R.id.hs__start_new_conversation).performClick();
        // Two drains: the send queues work whose results queue more.
        drain();
        drain();
        TextInputLayout layout = screen.findViewById(com.helpshift.R.id.hs__conversationDetailWrapper);
        // Null means either no error or no wrapper; the wrapper is gone when the screen has moved
        // on from the form to the conversation.
        return layout == null || layout.getError() == null ? null : layout.getError().toString();
    }

    @Test
    public void showConversationOpensTheFormWhichChecksTheDescriptionThenCreatesTheConversationAndShowsIt() throws Exception {
        startSupport(game, server);
        // A minimum length of 10: "Lost gems" has 9 characters and is refused, while "Lost my
        // gems" has 12 and passes.
        server.config.put("minimumConversationDescriptionLength", 10);
        // With this setting the form is replaced by the new conversation once it is filed.
        server.config.put("gotoConversationAfterContactUs", true);
        HelpshiftTitan.login("player-6", "Ann", "ann@example.com");
        HelpshiftTitan.setMetadata("level", "7");
        HelpshiftTitan.setMetadataTags("vip,eu");
        HelpshiftTitan.setMetadataCallback();
        TestGame.idle();
        foreground();
        HelpshiftTitan.leaveBreadcrumb("opened shop");
        TestGame.idle();

        ParentActivity screen = showConversation(game);
        // An empty description, a description of only punctuation and spaces, and one that is too
        // short each show their own error text and file nothing.
        assertEquals(screen.getString(com.helpshift.R.string.hs__conversation_detail_error), submit(screen, ""));
        assertEquals(screen.getString(com.helpshift.R.string.hs__invalid_description_error), submit(screen, "?! ..."));
        assertEquals(screen.getString(com.helpshift.R.string.hs__description_invalid_length_error), submit(screen, "Lost gems"));
        assertTrue(server.issues.isEmpty());

        assertNull(submit(screen, "Lost my gems"));
        assertEquals(1, server.issues.size());
        Map<String, String> issue = server.issues.values().iterator().next();
        assertEquals("Lost my gems", issue.get("message-text"));
        assertEquals("Ann", issue.get("name"));
        assertEquals("ann@example.com", issue.get("email"));
        assertEquals("player-6", issue.get("uid"));
        // The metadata, tags and breadcrumbs set before filing go with the issue; the tags keep
        // their order, so "eu" is at index 1.
        assertEquals("7", new JSONObject(issue.get("meta")).getString("level"));
        assertEquals("eu", new JSONObject(issue.get("meta")).getJSONArray("hs-tags").getString(1));
        assertEquals("[\"opened shop\"]", issue.get("bc"));
        // The filed text is shown as the user's message row in the conversation.
        assertTrue(SupportMessageRowsTest.row(screen, com.helpshift.R.id.user_message_text, "Lost my gems") != null);
    }

    private static String errorOf(ParentActivity screen, int layoutId) {
        // The cast fails if the id names a view that is not a TextInputLayout; the method returns
        // null when the layout shows no error.
        CharSequence error = ((TextInputLayout) screen.findViewById(layoutId)).getError();
        return error == null ? null : error.toString();
    }

    @Test
    public void theFormAsksForNameAndEmailWhenTheSettingsDoAndRefusesABlankNameOrABadEmail() throws Exception {
        startSupport(game, server);
        // Both settings together make the form show the name and email fields.
        server.config.put("requireNameAndEmail", true);
        server.config.put("profileFormEnable", true);
        foreground();
        ParentActivity screen = showConversation(game);
        EditText name = screen.findViewById(com.helpshift.R.id.hs__username);
        EditText email = screen.findViewById(com.helpshift.R.id.hs__email);
        assertEquals(android.view.View.VISIBLE, name.getVisibility());
        assertEquals(android.view.View.VISIBLE, email.getVisibility());

        email.setText("ann@");
        // The description is valid, so its wrapper shows no error and submit returns null; the
        // errors sit on the name and email wrappers instead, and no issue is filed.
        assertNull(submit(screen, "Lost my gems"));
        assertEquals(screen.getString(com.helpshift.R.string.hs__username_blank_error),
                errorOf(screen, com.helpshift.R.id.hs__usernameWrapper));
        assertEquals(screen.getString(com.helpshift.R.string.hs__invalid_email_error),
                errorOf(screen, com.helpshift.R.id.hs__emailWrapper));
        assertTrue(server.issues.isEmpty());

        // A letter typed inside the name or the email stays where it was typed, the cursor after it.
        name.setText("An");
        email.setText("an@example.com");
        drain();
        // Inserting at index 1 must leave the cursor at 2; if the field's text were rewritten as
        // typed, the cursor would move and the letter would land elsewhere.
        name.setSelection(1);
        name.getText().insert(1, "n");
        email.setSelection(1);
        email.getText().insert(1, "n");
        drain();
        assertEquals(2, name.getSelectionStart());
        assertEquals(2, email.getSelectionStart());
        submit(screen, "Lost my gems");
        // The letters inserted in the middle appear in the filed name and email.
        Map<String, String> issue = server.issues.values().iterator().next();
        assertEquals("Ann", issue.get("name"));
        assertEquals("ann@example.com", issue.get("email"));
    }

    @Test
    public void aScreenshotAttachedToTheFormIsPreviewedAndUploadedToTheNewConversation() throws Exception {
        server.config.put("gotoConversationAfterContactUs", true);
        logIn(game, server, "player-7");
        ParentActivity screen = showConversation(game);

        // A 40 by 30 PNG written to the cache directory is the image the picker returns.
        java.io.File shot = new java.io.File(game.getCacheDir(), "shot.png");
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(shot)) {
            android.graphics.Bitmap.createBitmap(40, 30, android.graphics.Bitmap.Config.ARGB_8888)
                    .compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        }
        screen.findViewById(com.helpshift.R.id.hs__attach_screenshot).performClick();
        // The attach button starts a GET_CONTENT request for a result; feeding the file's URI back
        // stands for the user picking it.
        Intent pick = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        shadowOf(screen).receiveResult(pick, android.app.Activity.RESULT_OK,
                new Intent().setData(android.net.Uri.fromFile(shot)));
        drain();
        assertEquals(android.view.View.VISIBLE, screen.findViewById(com.helpshift.R.id.screenshot_view_container).getVisibility());
        assertEquals("shot.png", ((TextView) screen.findViewById(com.helpshift.R.id.attachment_file_name)).getText().toString());
        // Its remove button says what it does, and the description field what goes in it.
        assertEquals(screen.getString(com.helpshift.R.string.hs__screenshot_remove),
                screen.findViewById(com.helpshift.R.id.hs__screenshot_remove_button).getContentDescription().toString());
        assertEquals(screen.getString(com.helpshift.R.string.hs__conversation_detail_hint),
                ((TextInputLayout) screen.findViewById(com.helpshift.R.id.hs__conversationDetailWrapper)).getHint().toString());
        // The size shows in kilobytes with one decimal, in the US locale: a 2048-byte file gives
        // "2.0 KB".
        assertEquals(String.format(java.util.Locale.US, "%.1f KB", shot.length() / 1024.0),
                ((TextView) screen.findViewById(com.helpshift.R.id.attachment_file_size)).getText().toString());

        // Sent while the main looper runs, as on a device, and the server's answer is held: the conversation opens.
        ((EditText) screen.findViewById(com.helpshift.R.id.hs__conversationDetail)).setText("Lost my gems, see the shot");
        drain();
        android.view.View send = screen.findViewById(com.helpshift.R.id.hs__start_new_conversation);
        // Holding the server's monitor keeps its answer back, so the click's disabled send button
        // can be observed; once the lock is released the request completes.
        synchronized (server) {
            send.performClick();
            TestGame.await(() -> !send.isEnabled());
        }
        // Wait until the conversation's message list is showing and the server has the uploaded
        // message.
        TestGame.await(() -> screen.findViewById(com.helpshift.R.id.hs__messagesList) != null && !server.messages.isEmpty());
        drain();
        String issueId = server.issues.keySet().iterator().next();
        Map<String, String> upload = server.messages.get(issueId).get(0);
        // The screenshot is uploaded as the issue's first message, of type "sc", with all of the
        // file's bytes.
        assertEquals("sc", upload.get("type"));
        assertEquals("shot.png", upload.get("screenshot"));
        assertEquals(shot.length(), upload.get("screenshot.data").length());

        // The screenshot is the user's image message in the conversation, and the next poll's copy of it is the same one.
        foreground();
        List<com.helpshift.conversation.message.ScreenshotMessage> shots = new java.util.ArrayList<>();
        for (Object message : active().messages) {
            if (message instanceof com.helpshift.conversation.message.ScreenshotMessage) {
                shots.add((com.helpshift.conversation.message.ScreenshotMessage) message);
            }
        }
        assertEquals(1, shots.size());
        assertEquals(upload.get("id"), shots.get(0).serverId);
        assertEquals(shot.length(), new java.io.File(shots.get(0).getFilePath()).length());
        screen.finish();
        ParentActivity conversation = showConversation(game);
        // The reopened conversation shows the screenshot as the user's image row.
        assertTrue(SupportMessageRowsTest.row(conversation, row -> row.findViewById(com.helpshift.R.id.user_attachment_imageview) != null
                && row.findViewById(com.helpshift.R.id.user_attachment_imageview).isShown()) != null);

        // The agent closes it; the next form starts empty: the sent text is no draft.
        server.agentSets(issueId, com.helpshift.conversation.model.ConversationStatus.REJECTED);
        foreground();
        TestGame.await(() -> conversation.findViewById(com.helpshift.R.id.hs__new_conversation).isShown());
        conversation.findViewById(com.helpshift.R.id.hs__new_conversation).performClick();
        TestGame.idle();
        // Once a conversation is filed, its text is no longer kept as a draft, so the new form
        // starts empty.
        assertEquals("", ((EditText) conversation.findViewById(com.helpshift.R.id.hs__conversationDetail)).getText().toString());

        // A screenshot picked by mistake is removed with its remove button: the preview goes, the
        // attach button comes back, and the form is sent without it.
        conversation.findViewById(com.helpshift.R.id.hs__attach_screenshot).performClick();
        shadowOf(conversation).receiveResult(shadowOf(conversation).getNextStartedActivityForResult().intent,
                android.app.Activity.RESULT_OK, new Intent().setData(android.net.Uri.fromFile(shot)));
        drain();
        assertEquals(android.view.View.VISIBLE, conversation.findViewById(com.helpshift.R.id.screenshot_view_container).getVisibility());
        conversation.findViewById(com.helpshift.R.id.hs__screenshot_remove_button).performClick();
        drain();
        // Removing hides the preview and brings back the attach button.
        assertEquals(android.view.View.GONE, conversation.findViewById(com.helpshift.R.id.screenshot_view_container).getVisibility());
        assertEquals(android.view.View.VISIBLE, conversation.findViewById(com.helpshift.R.id.hs__attach_screenshot).getVisibility());
        assertNull(submit(conversation, "Lost my coins too"));
        TestGame.await(() -> SupportMessageRowsTest.row(conversation, com.helpshift.R.id.user_message_text, "Lost my coins too") != null);
        drain();
        assertEquals(2, server.issues.size());
        // The second issue has no uploaded messages, so the removed screenshot was not sent.
        assertNull(server.messages.get(new java.util.ArrayList<>(server.issues.keySet()).get(1)));
    }

    @Test
    public void aFailedCreationShowsTheErrorAndKeepsTheFormAndATypedDescriptionIsKeptAsADraft() throws Exception {
        logIn(game, server, "player-8");
        ParentActivity screen = showConversation(game);
        // The next issue creation fails once.
        server.failNext("/issues/", 1);
        // While the conversation is being created its send button is off; the failure turns it on again.
        android.view.View send = screen.findViewById(com.helpshift.R.id.hs__start_new_conversation);
        ((EditText) screen.findViewById(com.helpshift.R.id.hs__conversationDetail)).setText("Lost my gems");
        drain();
        // Holding the server's monitor delays the failing answer, so the button's disabled state
        // can be seen before the failure arrives.
        synchronized (server) {
            send.performClick();
            TestGame.await(() -> !send.isEnabled());
        }
        drain();
        drain();
        // After the failure the send button is on again, no issue exists, a toast shows the error
        // code name, and the progress bar is hidden.
        assertTrue(send.isEnabled());
        assertTrue(server.issues.isEmpty());
        assertEquals("UNHANDLED_STATUS_CODE", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        assertEquals(android.view.View.GONE, screen.findViewById(com.helpshift.R.id.progress_bar).getVisibility());

        // The description typed is the user's draft: a form opened again starts with it.
        screen.finish();
        // The description typed before the failure was kept as a draft and fills the form that
        // opens again.
        ParentActivity again = showConversation(game);
        assertEquals("Lost my gems",
                ((EditText) again.findViewById(com.helpshift.R.id.hs__conversationDetail)).getText().toString());
        // The form holds the draft, so a tap alone files it, this time successfully, since the
        // failure was only for one call.
        again.findViewById(com.helpshift.R.id.hs__start_new_conversation).performClick();
        drain();
        drain();
        assertEquals("Lost my gems", server.issues.values().iterator().next().get("message-text"));
    }
}
