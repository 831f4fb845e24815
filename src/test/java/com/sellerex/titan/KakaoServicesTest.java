/*
 * Exercises the partner SDK's story, profile-home and in-game reach calls for a signed-in player.
 * setUp clears both static sessions, launches the game, signs the ann account in on the
 * KakaoTalkApp side and runs KakaoTest.startAndLogin. Each call answers through a callback that
 * stores its result in an AtomicReference, and the local await fetches it. Pages the SDK opens are
 * taken from the game's started activities and built with Robolectric to inspect their WebView.
 */
package com.sellerex.titan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import com.kakao.auth.KakaoTalkApp;
import com.kakao.reach.ingame.ui.PlusFriendActivity;
import com.teltarix.KGIngameStatus;
import com.teltarix.KGKakaoInReachGameService;
import com.teltarix.KGKakaoStory;
import com.teltarix.KGKakaoTalkProfileHome;
import com.teltarix.KGResult;
import com.teltarix.KGSession;
import com.teltarix.kakao.KakaoTalkAPI;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * The partner SDK's Kakao services for a signed-in player: KakaoStory, the Talk profile home and
 * in-game reach, against the Kakao servers' stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class KakaoServicesTest {
    private Activity game;
    /**
     * The account object stays live after sign-in: changing its fields changes what later calls
     * answer.
     */
    private KakaoTalkApp.Account ann;

    @Before
    public void setUp() throws Exception {
        KGSession.signOut();
        KakaoTalkApp.signOut();
        game = TestGame.launch().get();
        ann = KakaoTalkApp.signIn("1001", "Ann", null);
        KakaoTest.startAndLogin();
    }

    /**
     * Polls until the callback has stored an answer and returns it; a reused reference must be
     * cleared first, or the old answer returns at once.
     */
    private static <T> KGResult<T> await(AtomicReference<KGResult<T>> answer) throws InterruptedException {
        TestGame.await(() -> answer.get() != null);
        return answer.get();
    }

    /**
     * A small temporary file with a .png suffix, used as the image for the custom story and the
     * feed upload.
     */
    private File image() throws Exception {
        File file = File.createTempFile("story", ".png");
        Files.write(file.toPath(), new byte[]{1, 2, 3});
        return file;
    }

    @Test
    public void storyUserPostsAStoryAndACustomStory() throws Exception {
        AtomicReference<KGResult<Boolean>> isUser = new AtomicReference<>();
        KGKakaoStory.isKakaoStoryUser(isUser::set);
        // For a player who is not a story user, the check answers false and posting a story is
        // refused.
        assertFalse(await(isUser).getContent());
        AtomicReference<KGResult<Boolean>> refused = new AtomicReference<>();
        KGKakaoStory.postStory("template-1", "{\"level\":\"3\"}", refused::set);
        assertFalse(await(refused).isSuccess());

        // Turning storyUser on flips both answers.
        ann.storyUser = true;
        // Cleared so that the await waits for the new answer.
        isUser.set(null);
        KGKakaoStory.isKakaoStoryUser(isUser::set);
        assertTrue(await(isUser).getContent());
        AtomicReference<KGResult<Boolean>> posted = new AtomicReference<>();
        KGKakaoStory.postStory("template-1", "{\"level\":\"3\"}", posted::set);
        assertTrue(await(posted).isSuccess());
        AtomicReference<KGResult<Void>> custom = new AtomicReference<>();
        KGKakaoStory.postCustomStory(image().getPath(), "my base", custom::set);
        assertTrue(await(custom).isSuccess());
    }

    @Test
    public void profileHomeFeedImageBadgesAndPlusFriends() throws Exception {
        Map<String, String> params = Collections.singletonMap("stage", "2");
        AtomicReference<KGResult<String>> feed = new AtomicReference<>();
        KGKakaoTalkProfileHome.postFeed("feed-1", "Won", "Stage 2", "https://127.0.0.1/feed.png", params, null, null, feed::set);
        // The feed's answer carries back its first argument, feed-1.
        assertEquals("feed-1", await(feed).getContent());

        AtomicReference<KGResult<String>> upload = new AtomicReference<>();
        KGKakaoTalkProfileHome.uploadFeedImage(KGKakaoTalkProfileHome.IMAGE_TYPE_MAGAZINE1, image(), upload::set);
        // The returned URL embeds the image type's name, MAGAZINE1.
        assertTrue(await(upload).getContent().startsWith("https://127.0.0.1/kage/MAGAZINE1/"));

        AtomicReference<KGResult<Void>> unknown = new AtomicReference<>();
        // Updating a badge before it was posted answers 404; after postBadge the same id updates,
        // here with an empty third argument.
        KGKakaoTalkProfileHome.updateBadge("badge-1", "Champion", null, params, null, null, null, unknown::set);
        assertEquals(404, await(unknown).getCode());
        AtomicReference<KGResult<Void>> badge = new AtomicReference<>();
        KGKakaoTalkProfileHome.postBadge("badge-1", "Champion", null, params, null, null, null, badge::set);
        assertTrue(await(badge).isSuccess());
        AtomicReference<KGResult<Void>> updated = new AtomicReference<>();
        KGKakaoTalkProfileHome.updateBadge("badge-1", "Champion II", "", params, null, null, null, updated::set);
        assertTrue(await(updated).isSuccess());

        // Adding plus friends answers synchronously with a KGResult.
        assertTrue(KakaoTalkAPI.requestAddPlusFriends(Arrays.asList("plus-1", "plus-2")).isSuccess());
    }

    private Intent nextPage() throws InterruptedException {
        // peek waits without consuming, then get takes the intent, which must target
        // PlusFriendActivity.
        TestGame.await(() -> shadowOf(game).peekNextStartedActivity() != null);
        Intent page = shadowOf(game).getNextStartedActivity();
        assertEquals(PlusFriendActivity.class.getName(), page.getComponent().getClassName());
        return page;
    }

    @Test
    public void ingameStatusPagesAndNewBadge() throws Exception {
        // Thread-safe because answers may come from another thread; keeping every answer lets the
        // end of the test check that only one status answer ever came.
        List<KGResult<KGIngameStatus>> statuses = new CopyOnWriteArrayList<>();
        KGKakaoInReachGameService.requestIngameStatus(statuses::add);
        TestGame.await(() -> !statuses.isEmpty());
        // The status content is a map whose withGame entry holds the new-badge flag and the home
        // URL.
        Map<String, Object> withGame = (Map<String, Object>) statuses.get(0).getContent().getObject().get("withGame");
        assertEquals(true, withGame.get("showNewBadge"));

        AtomicReference<KGResult<Integer>> plusFriend = new AtomicReference<>();
        KGKakaoInReachGameService.showPlusFriendView(plusFriend::set);
        assertTrue(await(plusFriend).isSuccess());
        ActivityController<PlusFriendActivity> page = Robolectric.buildActivity(PlusFriendActivity.class, nextPage()).setup();
        WebView web = page.get().findViewById(com.kakao.game.sdk.R.id.kakao_reach_ingame_webview);
        assertEquals("https://127.0.0.1/ingame/plusfriend", shadowOf(web).getLastLoadedUrl());
        // The test plays the page's close link through its WebViewClient, and the activity
        // finishes at once.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "kakaoreach://ingame/event?onClick=close");
        assertTrue(page.get().isFinishing());

        AtomicReference<KGResult<Integer>> home = new AtomicReference<>();
        KGKakaoInReachGameService.showIngameWebView(home::set);
        assertTrue(await(home).isSuccess());
        // The in-game web view opens the same activity, with the status's homeUrl as its url
        // extra.
        assertEquals((String) withGame.get("homeUrl"), nextPage().getStringExtra("url"));
        AtomicReference<KGResult<Boolean>> newBadge = new AtomicReference<>();
        KGKakaoInReachGameService.isEnableNewBadge(newBadge::set);
        // Once the home page has been opened, the new badge reads false although the first status
        // said to show it.
        assertFalse(await(newBadge).getContent());
        assertEquals(1, statuses.size());
    }
}
