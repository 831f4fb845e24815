/*
 * Exercises partner SDK entry points that need no signed-in player. Each setUp signs out of
 * KGSession and the KakaoTalkApp account store, launches the game and starts the SDK through
 * KakaoTest.start. Results come back as KGResult values, either returned directly or handed to a
 * callback that stores them in an AtomicReference, which TestGame.await polls. Fragments and
 * activities are driven through Robolectric's shadows, with TestGame.idle called before their
 * views are inspected.
 */
package com.sellerex.titan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.kakao.auth.KakaoTalkApp;
import com.teltarix.KGResult;
import com.teltarix.KGSession;
import com.teltarix.broker.InterfaceBrokerHandler;
import com.teltarix.config.ConfigLoader;
import com.teltarix.config.Configuration;
import com.teltarix.promotion.share.ScreenShotDialogFragment;
import com.teltarix.push.AppBadgeManager;
import com.teltarix.web.WebActivity;
import com.teltarix.web.WebDialog;
import com.teltarix.web.WebDialogFragment;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * The partner SDK's entry points beside the bridge: its interface brokers, configuration, web
 * pages, screenshot share, install referrer and app badge.
 */
@RunWith(RobolectricTestRunner.class)
public class KakaoMiscTest {
    private Activity game;

    @Before
    public void setUp() throws Exception {
        // Both sessions are static, so signing out keeps a login from an earlier test out of this
        // one.
        KGSession.signOut();
        KakaoTalkApp.signOut();
        game = TestGame.launch().get();
        KakaoTest.start();
    }

    @Test
    public void brokersAnswerByUriAndRefuseUnknownUrisAndBadParameters() {
        // A broker is addressed by a URI naming a class and a method; a null parameter map is
        // accepted for calls that take none.
        KGResult<?> version = InterfaceBrokerHandler.request(game, "Zinny://Core.getSdkVersion", null);
        assertTrue(version.isSuccess());
        assertTrue(((Map<?, ?>) version.getContent()).containsKey("sdkVersion"));
        // Without a login, isAuthorized answers a map with result false rather than an error code.
        assertEquals(Collections.singletonMap("result", false),
                InterfaceBrokerHandler.request(game, "Zinny://Session.isAuthorized", null).getContent());

        // An unknown method answers 4000, as does a login with an unknown idpCode, whose
        // description names that code; a parameter of the wrong type, a string where a map is
        // expected, answers 4001.
        assertEquals(4000, InterfaceBrokerHandler.request(game, "Zinny://Core.noSuchCall", null).getCode());
        KGResult<?> badIdp = InterfaceBrokerHandler.request(game, "Zinny://SessionForCustomUI.login",
                Collections.singletonMap("idpCode", "nobody"));
        assertEquals(4000, badIdp.getCode());
        assertEquals("invalid idp code: nobody", badIdp.getDescription());
        assertEquals(4001, InterfaceBrokerHandler.request(game, "Zinny://Core.setConfiguration",
                Collections.singletonMap("configuration", "not a map")).getCode());
        // Through the broker, setPhase is refused here with 4000.
        assertEquals(4000, InterfaceBrokerHandler.request(game, "Zinny://TeltaRixShop.setPhase", null).getCode());
    }

    @Test
    public void configurationLoadsItsRequiredKeysAndRefusesAnEmptyOne() {
        // The description is passed to assertTrue so that a failed load shows its reason.
        KGResult<Configuration> loaded = ConfigLoader.loadConfiguration(game);
        assertTrue(loaded.getDescription(), loaded.isSuccess());
        assertEquals("100000", loaded.getContent().get("appId"));
        assertEquals("googlePlay", loaded.getContent().get("market"));

        // A market kept on the device overrides the asset's; an empty one is refused.
        game.getSharedPreferences("kakao_game_sdk_local_config", Context.MODE_PRIVATE).edit().putString("market", "").commit();
        KGResult<Configuration> refused = ConfigLoader.loadConfiguration(game);
        assertEquals(4000, refused.getCode());
        // The refusal lists all four required keys, not only the empty one.
        assertTrue(refused.getDescription(), refused.getDescription().contains("[appId, appSecret, appVersion, market]"));
    }

    @Test
    public void webPagesLoadAndCloseWithTheirDeepLink() throws Exception {
        AtomicReference<KGResult<String>> closed = new AtomicReference<>();
        // The close callback stores its KGResult, whose content is the URL that closed the page.
        WebDialogFragment fragment = WebDialogFragment.newInstance("http://127.0.0.1/notice", null, closed::set);
        game.getFragmentManager().beginTransaction().add(fragment, "web").commit();
        TestGame.idle();
        WebView web = ((WebDialog) fragment.getDialog()).getWebView();
        assertEquals("http://127.0.0.1/notice", shadowOf(web).getLastLoadedUrl());
        // The test calls the WebViewClient itself, since no page really loads; a non-http deep
        // link closes the fragment and reaches the callback.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "game://reward?id=7");
        TestGame.await(() -> closed.get() != null);
        assertEquals("game://reward?id=7", closed.get().getContent());

        Intent page = new Intent(game, WebActivity.class).putExtra("url", "http://127.0.0.1/event");
        // setup() takes the activity through create, start and resume, after which it shows a
        // WebDialog loading its url extra.
        ActivityController<WebActivity> activity = Robolectric.buildActivity(WebActivity.class, page).setup();
        TestGame.idle();
        WebDialog dialog = (WebDialog) ShadowDialog.getLatestDialog();
        assertEquals("http://127.0.0.1/event", shadowOf(dialog.getWebView()).getLastLoadedUrl());
        dialog.dismiss();
        TestGame.idle();
        // Dismissing the dialog finishes the activity that hosts it.
        assertTrue(activity.get().isFinishing());
    }

    @Test
    public void screenshotIsSharedToOtherApps() throws Exception {
        AtomicReference<KGResult<Void>> shared = new AtomicReference<>();
        game.getFragmentManager().beginTransaction()
                .add(ScreenShotDialogFragment.newInstance(game, false, true, false, shared::set), "screenshot").commit();
        TestGame.idle();
        // Takes the first child of the dialog's content frame; performClick on its second child
        // returns true only if a listener handled the click.
        ViewGroup content = (ViewGroup) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
        assertTrue(content.getChildAt(1).performClick());
        TestGame.await(() -> shared.get() != null);
        assertTrue(shared.get().isSuccess());
        // The share starts a chooser whose EXTRA_INTENT is the actual send intent, carrying a PNG.
        Intent chooser = shadowOf(game).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("image/png", send.getType());
    }

    @Test
    public void installReferrerIsKeptAndTheAppBadgeIsSet() {
        Application app = RuntimeEnvironment.getApplication();
        // setPackage limits the broadcast to the app's own receivers; the SDK keeps the referrer
        // extra in its invite preferences.
        app.sendBroadcast(new Intent("com.android.vending.INSTALL_REFERRER").setPackage(app.getPackageName())
                .putExtra("referrer", "utm_source=friend"));
        TestGame.idle();
        assertEquals("utm_source=friend",
                app.getSharedPreferences("kakao_game_sdk_invite", Context.MODE_PRIVATE).getString("referrer", null));

        AppBadgeManager.setAppBadge(app, 3);
        List<Intent> broadcasts = shadowOf(app).getBroadcastIntents();
        // Starts from the last broadcast, then takes the last BADGE_COUNT_UPDATE, so broadcasts
        // sent before or after it do not matter; with none at all, the action check fails.
        Intent badge = broadcasts.get(broadcasts.size() - 1);
        for (Intent intent : broadcasts) {
            if ("android.intent.action.BADGE_COUNT_UPDATE".equals(intent.getAction())) {
                badge = intent;
            }
        }
        assertEquals("android.intent.action.BADGE_COUNT_UPDATE", badge.getAction());
        assertEquals(3, badge.getIntExtra("badge_count", 0));
        // The badge names the class of the launched game activity.
        assertEquals(game.getClass().getName(), badge.getStringExtra("badge_count_class_name"));
        // None of these calls signs a player in.
        assertFalse(KGSession.isLoggedIn());
    }
}
