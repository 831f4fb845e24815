/*
 * Tests the game's web view bridge under Robolectric against a local HTTP server that serves one
 * small page. The single test drives the bridge in order: init, load, show, eval, the page events
 * its client reports to the engine, back, HTML loading, alpha, a sliding hide, then close. After
 * each group of bridge calls the test runs TestGame.idle before checking the web view and the
 * engine's record of calls, because the checks depend on that work having run.
 */
package com.sellerex.titan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.webkit.WebViewClient;

import com.sun.net.httpserver.HttpServer;

import engine.Engine;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class TitanWebViewTest {
    private HttpServer server;
    private String pageUrl;

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system pick a free port, and a backlog of 0 takes the default. pageUrl
        // is built from the port actually bound.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/news", exchange -> {
            byte[] body = "<html><body>News</body></html>".getBytes(StandardCharsets.UTF_8);
            // The declared length must match the bytes written. Closing the exchange ends the
            // response.
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        pageUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/news";
    }

    @After
    public void stopServer() {
        // A delay of 0 stops the server at once, without waiting for open exchanges.
        server.stop(0);
    }

    @Test
    public void webViewLoadsShowsMovesEvaluatesAndReportsPageEvents() throws Exception {
        TestGame.launch();
        TitanWebView titan = new TitanWebView();
        // Any nonzero value serves here; the test's last check is that close resets it to 0.
        titan.setObjPtr(42);
        titan.init(true);
        // Idle runs the pending main-looper work before the web view's settings and visibility are
        // read.
        TestGame.idle();
        ShadowWebView web = shadowOf(titan.webView);
        assertFalse(titan.webView.getSettings().getMediaPlaybackRequiresUserGesture());
        assertFalse(titan.isVisible());

        titan.loadURL(pageUrl);
        titan.show(10, 20, 300, 400);
        titan.eval("refresh()");
        TestGame.idle();
        // eval goes out as a javascript: URL. It is the last load, so it replaces pageUrl as what
        // getLastLoadedUrl reports.
        assertEquals("javascript:refresh()", web.getLastLoadedUrl());
        assertTrue(titan.isVisible());
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) titan.webView.getLayoutParams();
        // show(10, 20, 300, 400) maps in order to left margin, top margin, width and height.
        assertEquals(Arrays.asList(10, 20, 300, 400), Arrays.asList(params.leftMargin, params.topMargin, params.width, params.height));

        // Robolectric has no web engine: its part, telling the client of the page's progress, is played here.
        WebViewClient client = web.getWebViewClient();
        // Set on the shadow first, so the later canGoBack call on the bridge reads true.
        web.setCanGoBack(true);
        client.onPageStarted(titan.webView, pageUrl, null);
        client.onPageFinished(titan.webView, pageUrl);
        // False means the web view goes on loading the page itself, while the engine is still told
        // of the request.
        assertFalse(client.shouldOverrideUrlLoading(titan.webView, pageUrl + "?page=2"));
        // -2 is passed as the error code, but only the failing URL shows in the engine's call
        // record.
        client.onReceivedError(titan.webView, -2, "unreachable", "http://127.0.0.1:1/");
        TestGame.idle();
        // The override is asked at once; the page events reach the engine on the game's view.
        assertEquals(Arrays.asList("shouldOverrideUrlLoading[" + pageUrl + "?page=2]", "onPageStarted[" + pageUrl + "]",
                "onPageFinished[" + pageUrl + "]", "onReceivedError[http://127.0.0.1:1/]"), Engine.calls());
        assertTrue(titan.canGoBack());

        titan.goBack();
        titan.loadHTML("<p>Hi</p>");
        titan.setAlpha(0.5f);
        TestGame.idle();
        assertEquals("<p>Hi</p>", web.getLastLoadData().data);
        assertEquals(1, web.getGoBackInvocations());
        assertEquals(0.5f, titan.webView.getAlpha(), 0f);

        titan.moveView(0, 0, 0, 500, 1, 0, 0.25f, true);
        TestGame.idle();
        // Robolectric draws no frames, so the slide's end is told to its listener here.
        Animation slide = titan.webView.getAnimation();
        // mListener is a private field of Animation, read by reflection to reach the listener that
        // the slide was given.
        Field listener = Animation.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((Animation.AnimationListener) listener.get(slide)).onAnimationEnd(slide);
        TestGame.idle();
        assertEquals(View.GONE, titan.webView.getVisibility());
        assertTrue(Engine.hasReceived("hideNative"));

        titan.close();
        TestGame.idle();
        // After close, the last URL is about:blank and the object pointer is back to 0.
        assertEquals("about:blank", web.getLastLoadedUrl());
        assertEquals(0, titan.getObjPtr());
    }
}
