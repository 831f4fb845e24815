/*
 * Tests NativeHTTPConnection against a real HttpServer on the loopback interface. The server logs
 * each request as method, URI, X-timestamp header and body. It answers 404 for /missing, echoes
 * POST bodies prefixed with "got ", and returns CONTENT for everything else. A connection is
 * prepared first, then run as a Runnable on a worker thread, then read for its status, code and
 * data. That is the order the engine uses, and the helper keeps it. The download constructor adds
 * a Handler, an expected SHA-1 and a target path, and keeps the file only when the hash matches.
 */
package com.sellerex.titan;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NativeHTTPConnectionTest {
    private static final byte[] CONTENT = "level data".getBytes(StandardCharsets.UTF_8);
    private HttpServer server;
    private String base;
    /**
     * Filled by the server's handler thread. The handler adds the entry before responding, so it
     * is present once the client has its answer.
     */
    private final List<String> received = new ArrayList<>();

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system pick a free port, and a backlog of 0 leaves the system default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            byte[] request = exchange.getRequestBody().readAllBytes();
            received.add(exchange.getRequestMethod() + " " + exchange.getRequestURI() + " "
                    + exchange.getRequestHeaders().getFirst("X-timestamp") + " " + new String(request, StandardCharsets.UTF_8));
            // Any other path gets 200.
            boolean missing = exchange.getRequestURI().getPath().equals("/missing");
            byte[] body = exchange.getRequestMethod().equals("POST") ? ("got " + new String(request, StandardCharsets.UTF_8)).getBytes(StandardCharsets.UTF_8) : CONTENT;
            // The exact body length is sent, so the response needs no chunking.
            exchange.sendResponseHeaders(missing ? 404 : 200, body.length);
            exchange.getResponseBody().write(body);
            // Closing the exchange finishes the response.
            exchange.close();
        });
        server.start();
        // The base URL is built from the port actually bound.
        base = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void stopServer() {
        // Stops at once, without waiting for open exchanges.
        server.stop(0);
    }

    // The engine makes the connection on its thread and runs it on a worker, then reads the result.
    private static NativeHTTPConnection runOnWorker(NativeHTTPConnection connection) throws Exception {
        // join() makes the connection's results readable here once run() has returned.
        Thread worker = new Thread(connection);
        worker.start();
        worker.join();
        return connection;
    }

    private static String sha1(byte[] data) throws Exception {
        StringBuilder hex = new StringBuilder();
        // b & 255 turns the signed byte into 0 to 255 before formatting, so -1 becomes FF. The
        // result is 40 uppercase hex characters.
        for (byte b : MessageDigest.getInstance("SHA-1").digest(data)) {
            hex.append(String.format("%02X", b & 255));
        }
        return hex.toString();
    }

    @Test
    public void getAndPostHandTheEngineStatusCodeAndBody() throws Exception {
        TestGame.launch();
        NativeHTTPConnection get = new NativeHTTPConnection();
        // The second argument is sent as the X-timestamp header, as the recorded POST line shows.
        get.prepareGet(base + "/config?v=1", "1700000000");
        runOnWorker(get);
        assertEquals(NativeHTTPConnection.Status.OK, get.getStatus());
        assertEquals(200, get.getResponseCode());
        assertArrayEquals(CONTENT, get.getReceivedData());

        NativeHTTPConnection post = new NativeHTTPConnection();
        post.preparePost(base + "/score", "points=7".getBytes(StandardCharsets.UTF_8), "1700000001");
        runOnWorker(post);
        assertEquals(NativeHTTPConnection.Status.OK, post.getStatus());
        assertEquals(200, post.getResponseCode());
        assertEquals("got points=7", new String(post.getReceivedData(), StandardCharsets.UTF_8));
        // Index 1, because the GET request was logged first.
        assertEquals("POST /score 1700000001 points=7", received.get(1));
    }

    @Test
    public void errorStatusesAndUnpreparedRequestsFail() throws Exception {
        TestGame.launch();
        NativeHTTPConnection missing = new NativeHTTPConnection();
        // The server does answer, but a 404 still ends as FAILED.
        missing.prepareGet(base + "/missing", "1");
        assertEquals(NativeHTTPConnection.Status.FAILED, runOnWorker(missing).getStatus());

        NativeHTTPConnection refused = new NativeHTTPConnection();
        // Nothing is expected to listen on port 1, so the connection is refused and the request
        // ends as FAILED.
        refused.preparePost("http://127.0.0.1:1/score", new byte[] {1}, "1");
        assertEquals(NativeHTTPConnection.Status.FAILED, runOnWorker(refused).getStatus());

        // A connection that was never prepared fails when run.
        assertEquals(NativeHTTPConnection.Status.FAILED, runOnWorker(new NativeHTTPConnection()).getStatus());
    }

    @Test
    public void downloadToAFileKeepsItOnlyWhenItsSha1Matches() throws Exception {
        GameApp game = (GameApp) TestGame.launch().get();
        File good = new File(game.getFilesDir(), "good.bin");
        // The Handler is created on the test thread's looper. The expected hash is that of
        // CONTENT, which matches what the server sends.
        NativeHTTPConnection download = new NativeHTTPConnection(new android.os.Handler(), sha1(CONTENT), good.getPath());
        download.prepareGet(base + "/level", "1");
        assertEquals(NativeHTTPConnection.Status.OK, runOnWorker(download).getStatus());
        assertArrayEquals(CONTENT, Files.readAllBytes(good.toPath()));

        File bad = new File(game.getFilesDir(), "bad.bin");
        // The expected hash is of other data, so the download must fail.
        NativeHTTPConnection corrupt = new NativeHTTPConnection(new android.os.Handler(), sha1("other".getBytes(StandardCharsets.UTF_8)), bad.getPath());
        corrupt.prepareGet(base + "/level", "1");
        assertEquals(NativeHTTPConnection.Status.FAILED, runOnWorker(corrupt).getStatus());
        assertFalse(bad.exists());
        // No file is left at the target path, and nothing from the rejected download remains in
        // the cache directory.
        assertTrue(game.getCacheDir().list().length == 0);
    }
}
