/*
 * Runs one HTTP GET or POST on whatever thread calls run(), records a status, response code and
 * body, then sends itself to a Handler so the receiver can read the results. The caller must call
 * prepareGet or preparePost before run; without either, run ends FAILED. For a GET with a
 * non-empty file path, the body is streamed into a temporary file in the app cache directory,
 * optionally checked against an expected SHA-1 hex string, then renamed or copied to that path. A
 * POST sends form-encoded bytes with an X-timestamp header and keeps the reply in memory.
 */
package com.sellerex.titan;

import android.os.Handler;
import android.os.Message;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class NativeHTTPConnection implements Runnable {

    /**
     * Lifecycle seen through getStatus: IDLE after construction, ACTIVE while run executes, then
     * OK or FAILED just before the Handler message is sent.
     */
    public enum Status {

        UNDEFINED(-1), IDLE(0), ACTIVE(1), OK(2), FAILED(3);
        private final int code;

        Status(final int code) {
            this.code = code;
        }

        public final int getCode() {
            return this.code;
        }
    }

    public enum Method {

        GET,
        POST
    }
    private final Handler handler;
    private Method requestMethod;
    private String url = "";
    private byte[] postData;
    private String timestamp = "";
    private int responseCode;
    private byte[] receivedData;
    /**
     * An empty string turns off hash checking for file downloads.
     */
    private final String expectedSha1;
    /**
     * An empty path makes a GET keep the body in receivedData instead of writing a file.
     */
    private final String filePath;
    public int attempts;
    private Status status = Status.IDLE;

    public NativeHTTPConnection(Handler handler, String sha1, String filePath) {
        this.handler = handler;
        this.expectedSha1 = sha1;
        this.filePath = filePath;
    }

    public NativeHTTPConnection() {
        // new Handler() binds to the calling thread's Looper, so this constructor must run on a
        // thread that has one. The empty hash and path make a GET return its body in memory
        // without a check.
        this(new Handler(), "", "");
    }

    public void prepareGet(String url, String timestamp) {
        this.requestMethod = Method.GET;
        this.url = url;
        // Clears any body left from an earlier preparePost on the same object.
        this.postData = null;
        this.timestamp = timestamp;
    }

    public void preparePost(String url, byte[] postData, String timestamp) {
        this.requestMethod = Method.POST;
        this.url = url;
        this.postData = postData;
        this.timestamp = timestamp;
    }

    public Status getStatus() {
        return this.status;
    }

    public Method getMethod() {
        return this.requestMethod;
    }

    public byte[] getReceivedData() {
        return this.receivedData;
    }

    public String getExpectedSha1() {
        return expectedSha1;
    }

    /**
     * Returns null after reporting the error if SHA-1 is unavailable; performGet then skips
     * verification instead of failing.
     */
    private static MessageDigest createSha1Digest() {
        MessageDigest sha1;
        try {
            sha1 = MessageDigest.getInstance("SHA-1");
        } catch (NoSuchAlgorithmException e) {
            GameApp.debuggerException(e);
            sha1 = null;
        }
        return sha1;
    }

    /**
     * postData must not be null, since its length sets a fixed-length body. HttpURLConnection
     * throws IOException from getInputStream for error statuses such as 404, so the true returned
     * here means a readable reply, and run turns the exception into FAILED.
     */
    private boolean performPost() throws IOException {
        HttpURLConnection conn = createConnectionForPost(url);
        try {
            conn.setRequestProperty("X-timestamp", timestamp);
            conn.setFixedLengthStreamingMode(postData.length);
            BufferedOutputStream os = new BufferedOutputStream(conn.getOutputStream());
            os.write(postData);
            os.close();
            InputStream bin = new BufferedInputStream(conn.getInputStream());
            this.receivedData = readAll(bin);
            bin.close();
            this.responseCode = conn.getResponseCode();
        } finally {
            conn.disconnect();
        }
        return true;
    }

    /**
     * Only the connect timeout is set to 15 seconds. Connection: close asks the server not to keep
     * the socket alive after this single request.
     */
    private static HttpURLConnection openConnection(String urlString) throws IOException {
        URL url = new URL(urlString);
        HttpURLConnection conn = (HttpURLConnection) url.openConnection();
        conn.setConnectTimeout(15000);
        conn.setRequestProperty("charset", "utf-8");
        conn.setRequestProperty("Connection", "close");
        return conn;
    }

    public static HttpURLConnection createConnectionForPost(String urlString) throws IOException {
        HttpURLConnection conn = openConnection(urlString);
        conn.setDoOutput(true);
        conn.setDoInput(true);
        conn.setRequestMethod("POST");
        conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        return conn;
    }

    /**
     * Copies in 1 KB chunks until read returns 0 or -1. On any exception the partly written
     * destination is deleted and false is returned.
     */
    private static boolean copyFile(File sourceFile, File destFile) {
        boolean ok;
        try {
            FileInputStream in = new FileInputStream(sourceFile);
            FileOutputStream out = new FileOutputStream(destFile);
            byte[] buf = new byte[1024];
            for (int i;;) {
                i = in.read(buf);
                if (i > 0) {
                    out.write(buf, 0, i);
                } else {
                    break;
                }
            }
            in.close();
            out.close();
            ok = true;
        } catch (Exception e) {
            destFile.delete();
            ok = false;
        }
        return ok;
    }

    private boolean performGet() throws IOException {
        boolean ok = true;
        HttpURLConnection conn = openConnection(url);
        try {
            conn.setRequestMethod("GET");
            conn.setDoInput(true);
            InputStream is = new BufferedInputStream(conn.getInputStream());
            // Reading the code before the body means it is recorded even if the download later
            // fails.
            this.responseCode = conn.getResponseCode();
            if (filePath.isEmpty()) {
                receivedData = readAll(is);
            } else {
                boolean download = true;
                MessageDigest sha1;
                if (!expectedSha1.isEmpty()) {
                    sha1 = createSha1Digest();
                } else {
                    sha1 = null;
                }
                // Writing to a temporary file first means a failed or mismatched download never
                // replaces the file at filePath.
                File tmpOutFile = File.createTempFile("download", ".tmp", GameApp.getInstance().getCacheDir());
                FileOutputStream fout = null;
                try {
                    fout = new FileOutputStream(tmpOutFile);
                    byte[] buffer = new byte[1024];
                    while (true) {
                        int len = is.read(buffer, 0, buffer.length);
                        if (len == -1) {
                            break;
                        }
                        fout.write(buffer, 0, len);
                        if (sha1 != null) {
                            sha1.update(buffer, 0, len);
                        }
                    }
                } finally {
                    if (fout != null) {
                        fout.close();
                    }
                }
                // The digest is 20 bytes and becomes 40 hex characters. Masking with 255 turns a
                // byte of -1 into "ff" rather than a sign-extended value. The comparison ignores
                // case, so uppercase expected hashes also match. A mismatch clears download, so ok
                // becomes false and the temporary file is deleted. An exception here is only
                // reported and leaves download true.
                if (!(expectedSha1.isEmpty() || sha1 == null)) {
                    try {
                        byte[] digest = sha1.digest();
                        if (digest != null) {
                            StringBuilder sb = new StringBuilder(40);
                            byte[] digestBytes = digest;
                            int length = digestBytes.length;
                            for (int index = 0; index < length; index++) {
                                sb.append(String.format("%02x", digestBytes[index] & 255));
                            }
                            if (!sb.toString().equalsIgnoreCase(expectedSha1)) {
                                download = false;
                            }
                        }
                    } catch (Exception e) {
                        GameApp.debuggerException(e);
                    }
                }
                // the temporary file is kept only when it was moved into place
                boolean deleteTmp = true;
                if (download) {
                    File outFile = new File(filePath);
                    // renameTo can fail, for example across file systems. The copy fallback then
                    // writes outFile, and the temporary file is deleted afterwards.
                    if (!tmpOutFile.renameTo(outFile)) {
                        if (!copyFile(tmpOutFile, outFile)) {
                            ok = false;
                        }
                    } else {
                        deleteTmp = false;
                    }
                } else {
                    ok = false;
                }
                if (deleteTmp) {
                    tmpOutFile.delete();
                }
            }
        } finally {
            conn.disconnect();
        }
        return ok;
    }

    @Override
    public void run() {
        // Failures in GET are reported through GameApp.debuggerException, while POST IOExceptions
        // are dropped silently. Both paths end FAILED.
        status = Status.ACTIVE;
        boolean ok = false;
        if (this.requestMethod == Method.GET) {
            try {
                ok = performGet();
            } catch (IOException e) {
                GameApp.debuggerException(e);
                ok = false;
            }
            if (ok) {
                status = Status.OK;
            } else {
                status = Status.FAILED;
            }
        } else if (this.requestMethod == Method.POST) {
            try {
                ok = performPost();
            } catch (IOException e) {
                ok = false;
            }
            if (ok) {
                status = Status.OK;
            } else {
                status = Status.FAILED;
            }
        } else {
            status = Status.FAILED;
        }
        // The message is sent on success and failure alike. Its obj is this connection, so the
        // receiving thread reads status, code and data from it.
        Message message = new Message();
        message.obj = this;
        this.handler.sendMessage(message);
    }

    /**
     * Reads until end of stream and returns every byte; an empty stream gives a zero-length array.
     */
    private static byte[] readAll(InputStream is) throws IOException {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        while (true) {
            int len = is.read(buffer, 0, buffer.length);
            if (len == -1) {
                return output.toByteArray();
            }
            output.write(buffer, 0, len);
        }
    }

    /**
     * Stays 0 when the request failed before the code was read.
     */
    public int getResponseCode() {
        return this.responseCode;
    }
}
