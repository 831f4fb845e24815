/*
 * Replaces GraphRequest's static createConnection under Robolectric with a plain connection that
 * sets only the user agent and language headers, never switching on chunked streaming, so the
 * JVM's client sends GET requests.
 */
package com.sellerex.titan;

import com.facebook.GraphRequest;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Locale;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * The Facebook SDK's connection as Android's HTTP client makes it, on the JVM: the SDK sets
 * chunked streaming on every connection, which Android's client ignores for a request without a
 * body but the JVM's takes as a body to write, so that its GET requests fail before they are sent.
 */
@Implements(value = GraphRequest.class, isInAndroidSdk = false)
public class ShadowGraphRequest {
    @Implementation
    protected static HttpURLConnection createConnection(URL url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        // The user agent carries the SDK's version from FacebookSdk.
        connection.setRequestProperty("User-Agent", "FBAndroidSDK." + com.facebook.FacebookSdk.getSdkVersion());
        connection.setRequestProperty("Accept-Language", Locale.getDefault().toString());
        return connection;
    }
}
