package com.helpshift.common.download;

import android.os.Build;

import com.helpshift.common.CommonUtils;
import com.helpshift.common.config.network.ApiConfig;
import com.helpshift.common.download.request.BodyRequest;
import com.helpshift.common.download.request.HttpExecutor;
import com.helpshift.common.download.request.HttpMethod;
import com.helpshift.common.download.request.HttpRequest;
import com.helpshift.common.download.request.HttpResponse;
import com.helpshift.common.download.request.NameValuePair;
import com.helpshift.common.download.request.PostRequest;
import com.helpshift.common.download.request.PutRequest;
import com.helpshift.common.exception.ErrorCode;
import com.helpshift.common.exception.RootAPIException;
import com.helpshift.util.TlsSocketFactory;
import com.helpshift.util.IoUtils;
import com.helpshift.util.HSLogger;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.SocketException;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.zip.GZIPInputStream;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLHandshakeException;
import javax.net.ssl.SSLPeerUnverifiedException;
import javax.net.ssl.SSLSocketFactory;

/**
 * Holds no fields, so each call builds its own connection and streams; the only shared input is
 * the static ApiConfig.scheme.
 */
public class HttpTransport implements HttpExecutor {

    @Override
    public final HttpResponse execute(HttpRequest request) {
        if(request instanceof BodyRequest) {
            return upload((BodyRequest) request);
        }
        else {
            return doRequest(request);
        }
    }

    /**
     * Returns an HttpResponse for every status code, with body and first-value headers; only I/O
     * and security failures reach the catch blocks and are rethrown as RootAPIException.
     */
    private HttpResponse doRequest(HttpRequest request) {
        HttpURLConnection connection = null; // Its required for it to be declared at the scope of the function and not inside
        OutputStream os = null;
        InputStream is = null;
        try {
            // The connection type follows the configured ApiConfig.scheme rather than the protocol
            // written in request.url.
            if("https://".equals(ApiConfig.scheme)) {
                HttpsURLConnection httpsUrlConnection = (HttpsURLConnection) (new URL(request.url).openConnection());
                enableTls(httpsUrlConnection);
                connection = httpsUrlConnection;
            } else {
                connection = (HttpURLConnection) new URL(request.url).openConnection();
            }

            connection.setRequestMethod(request.method.name());
            // Only the connect timeout is set on this path, while upload sets both the connect and
            // the read timeout.
            connection.setConnectTimeout(request.timeoutMillis);

            for (NameValuePair headerNvPair : request.params) {
                connection.setRequestProperty(headerNvPair.name, headerNvPair.value);
            }
            // The cast follows the method, so a PUT must arrive as a PutRequest and a POST as a
            // PostRequest, or a ClassCastException escapes because no catch block handles it.
            if (request.method == HttpMethod.POST || request.method == HttpMethod.PUT) {
                String data;
                if(request.method == HttpMethod.PUT)
                    data = ((PutRequest)request).body;
                else
                    data = ((PostRequest)request).body;
                
                // setDoOutput has to be called before getOutputStream; closing the writer also
                // closes os, so the body is fully sent before the response code is requested.
                connection.setDoOutput(true);
                os = connection.getOutputStream();
                BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(os, "UTF-8"));
                writer.write(data);
                writer.flush();
                writer.close();
                os.flush();
            }

            // getResponseCode sends the request if that has not happened yet and blocks until the
            // status line arrives.
            int status = connection.getResponseCode();
            ArrayList<NameValuePair> headerValList = new ArrayList<NameValuePair>();
            // Only the first value of each header is kept, so two Set-Cookie values yield one
            // pair; the status line entry, whose key is null, is dropped by the isEmpty check.
            Map<String, List<String>> headers = connection.getHeaderFields();
            for (String headerKey : headers.keySet()) {
                if (!CommonUtils.isEmpty(headerKey)) {
                    headerValList.add(new NameValuePair(headerKey, headers.get(headerKey).get(0)));
                }
            }

            // For a 2xx status the body comes from getInputStream; it is unzipped only when the
            // first Content-Encoding value equals "gzip" exactly, with the same case.
            if (status >= 200 && status < 300) {
                InputStream responseStream = new BufferedInputStream(connection.getInputStream());
                List<String> contentEncoding = headers.get("Content-Encoding");
                if (contentEncoding != null && contentEncoding.size() > 0 && contentEncoding.get(0).equals("gzip")) {
                    responseStream = new GZIPInputStream(responseStream);
                }
                String response = readStream(responseStream);
                responseStream.close();
                return new HttpResponse(status, response, headerValList);
            } else {
                // For any other status the body comes from getErrorStream, which can be null, in
                // which case readStream returns a null body.
                HSLogger.debug("Helpshift_HTTPTrnsport", "Api : " + request.url + " \t Status : " + status + "\t Thread : " + Thread.currentThread().getName());
                is = connection.getErrorStream();
                String response = readStream(is);
                return new HttpResponse(status, response, headerValList);
            }
        } catch (UnknownHostException e) {
            ErrorCode errorCode = ErrorCode.UNKNOWN_HOST; errorCode.url = request.url;
            throw RootAPIException.wrap(e, errorCode, "Network error");
        } catch (SocketException e) {
            ErrorCode errorCode = ErrorCode.NO_CONNECTION; errorCode.url = request.url;
            throw RootAPIException.wrap(e, errorCode, "Network error");
        } catch (SecurityException e) {
            ErrorCode errorCode = ErrorCode.NO_CONNECTION; errorCode.url = request.url;
            throw RootAPIException.wrap(e, errorCode, "Network error");
        } catch (SSLPeerUnverifiedException e) {
            ErrorCode errorCode = ErrorCode.SSL_PEER_UNVERIFIED; errorCode.url = request.url;
            throw RootAPIException.wrap(e, errorCode, "Network error");
        } catch (SSLHandshakeException e) {
            ErrorCode errorCode = ErrorCode.SSL_HANDSHAKE; errorCode.url = request.url;
            throw RootAPIException.wrap(e, errorCode, "Network error");
        } catch (IOException e) {
            ErrorCode errorCode = ErrorCode.GENERIC; errorCode.url = request.url;
            throw RootAPIException.wrap(e, errorCode, "Network error");
        } finally {
            // Closing and disconnecting happen here so they run on both the return path and the
            // throw path; anything thrown during TLS cleanup or disconnect is only logged, so it
            // never replaces the response or the exception already on its way out.
            IoUtils.closeQuietly(is);
            IoUtils.closeQuietly(os);
            try {
                if (connection instanceof HttpsURLConnection) {
                    HttpsURLConnection httpsConnection = (HttpsURLConnection) connection;
                    disableTls(httpsConnection);
                }
                if(connection != null) {
                    connection.disconnect();
                }
            } catch (Exception e) {
                HSLogger.error("Helpshift_HTTPTrnsport", "Error in finally closing resources", e);
            }
        }
    }

    /**
     * A null stream gives a null result; readLine strips line endings, so a body of "a\nb" comes
     * back as "ab", and closing the reader also closes the stream passed in.
     */
    private static String readStream(InputStream is) throws IOException {
        if (is == null) {
            return null;
        }
        // No charset is given, so the platform default charset decodes the bytes.
        InputStreamReader isr = new InputStreamReader(is);
        BufferedReader reader = new BufferedReader(isr);
        StringBuilder sb = new StringBuilder();
        String line;
        while ((line = reader.readLine()) != null) {
            sb.append(line);
        }
        isr.close();
        return sb.toString();
    }

    /**
     * On API 16 to 19 inclusive, wraps the connection's current factory in a TlsSocketFactory
     * built with the list ["TLSv1.2"] and a second list, and installs it; on any other API level
     * the connection is left unchanged.
     */
    private static void enableTls(HttpsURLConnection connection) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN && Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
            List<String> tlsVersions = new ArrayList<String>();
            tlsVersions.add("TLSv1.2");
            List<String> cipherSuites = new ArrayList<String>();
            cipherSuites.add("SSLv3");

            SSLSocketFactory base = connection.getSSLSocketFactory();
            TlsSocketFactory socketFactory =  new TlsSocketFactory(base, tlsVersions, cipherSuites);
            connection.setSSLSocketFactory(socketFactory);
        }
    }

    /**
     * Uses the same API range as enableTls and calls cleanup only when the installed factory is a
     * TlsSocketFactory, so it does nothing for connections that enableTls left alone.
     */
    private static void disableTls(HttpsURLConnection connection) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN && Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT && connection != null) {
            SSLSocketFactory socketFactory = connection.getSSLSocketFactory();
            if(socketFactory instanceof TlsSocketFactory) {
                TlsSocketFactory tlsSocketFactory = (TlsSocketFactory) socketFactory;
                tlsSocketFactory.cleanup();
            }
        }
    }

    /**
     * Streams request.formData as multipart form data, with the text fields first and then the
     * screenshot file; unlike doRequest it never returns headers and returns a null body for any
     * status outside 2xx.
     */
    private HttpResponse upload(BodyRequest request) {

        HttpURLConnection connection = null; // Its required for it to be declared at the scope of the function and not inside
        DataOutputStream outputStream = null;
        InputStream inputStream = null;
        InputStream responseStream = null;
        // The boundary is fixed and no Content-Type header is set here, so the multipart boundary
        // in request.params has to match "*****" for the server to split the parts.
        String twoHyphens = "--";
        String boundary = "*****";
        String lineEnd = "\r\n";
        int bytesRead, bytesAvailable, bufferSize;

        final int BUFFER_SIZE = 1024 * 1024;

        try {
            URL url = new URL(request.url);
            if("https://".equals(ApiConfig.scheme)) {
                HttpsURLConnection httpsUrlConnection = (HttpsURLConnection) url.openConnection();
                enableTls(httpsUrlConnection);
                connection = httpsUrlConnection;
            } else {
                connection = (HttpURLConnection) url.openConnection();
            }

            // Allow Inputs & Outputs
            connection.setDoInput(true);
            connection.setDoOutput(true);
            connection.setUseCaches(false);

            connection.setRequestMethod(request.method.name());
            connection.setConnectTimeout(request.timeoutMillis);
            connection.setReadTimeout(request.timeoutMillis);

            for (NameValuePair headerNvPair : request.params) {
                connection.setRequestProperty(headerNvPair.name, headerNvPair.value);
            }

            // write attachment name/value to the outputstream.
            outputStream = new DataOutputStream(connection.getOutputStream());
            // The opening boundary is written once, and each text part ends with its own boundary
            // line, so the next part, and finally the file part, starts right after it.
            outputStream.writeBytes(twoHyphens + boundary + lineEnd);
            Map<String, String> formData = request.formData;
            for (Map.Entry<String, String> entry : formData.entrySet()) {
                final String key = entry.getKey();
                boolean isFile = false;
                // These two keys describe the file part rather than text fields; with {title:"x",
                // screenshot:"/a.png"} only title becomes a text part.
                if ("screenshot".equals(key) || "originalFileName".equals(key)) {
                    isFile = true;
                }
                if (!isFile) {
                    final String value = entry.getValue();
                    outputStream.writeBytes("Content-Disposition: form-data; name=\"" + key + "\"; " + lineEnd);
                    outputStream.writeBytes("Content-Type: text/plain;charset=UTF-8" + lineEnd);
                    // Content-Length counts UTF-8 bytes rather than characters, so "é" gives a
                    // length of 2.
                    final byte[] valueBytes = value.getBytes("UTF-8");
                    outputStream.writeBytes("Content-Length: " + valueBytes.length + lineEnd);
                    outputStream.writeBytes(lineEnd);
                    outputStream.write(valueBytes);
                    outputStream.writeBytes(lineEnd);
                    outputStream.writeBytes(twoHyphens + boundary + lineEnd);
                }
            }

            // A screenshot entry is required: if it is absent, new File(null) throws a
            // NullPointerException, which the Exception clause wraps as GENERIC.
            final String screenshotPath = formData.get("screenshot");
            final File screenshotFile = new File(screenshotPath);
            // Without originalFileName the file's own name is used, so "/data/x/shot.png" is sent
            // as "shot.png".
            String screenshotFileName = formData.get("originalFileName");
            if (screenshotFileName == null) {
                screenshotFileName = screenshotFile.getName();
            }
            inputStream = new FileInputStream(screenshotFile);

            outputStream.writeBytes("Content-Disposition: form-data; name=\"screenshot\"; filename=\"" + screenshotFileName + "\"" + lineEnd);
            outputStream.writeBytes("Content-Type: " + request.contentType + lineEnd);
            outputStream.writeBytes("Content-Length: " + screenshotFile.length() + lineEnd);
            outputStream.writeBytes(lineEnd);

            // create a buffer of maximum size
            bytesAvailable = inputStream.available();

            // Each chunk is sized from available() and capped at 1 MiB, so when available()
            // reports the bytes left, a 2.5 MiB file is read as 1 MiB, 1 MiB and 0.5 MiB.
            bufferSize = Math.min(bytesAvailable, BUFFER_SIZE);
            byte[] buffer = new byte[bufferSize];

            // read file and write it into form...
            bytesRead = inputStream.read(buffer, 0, bufferSize);

            // The loop ends when read returns 0 or -1; once available() reports 0, bufferSize is 0
            // and a read of zero length returns 0.
            while (bytesRead > 0) {
                outputStream.write(buffer, 0, bufferSize);
                bytesAvailable = inputStream.available();
                bufferSize = Math.min(bytesAvailable, BUFFER_SIZE);
                bytesRead = inputStream.read(buffer, 0, bufferSize);
            }

            // send multipart form data necesssary after file data...
            outputStream.writeBytes(lineEnd);
            // The closing boundary carries the trailing "--" that marks the end of the multipart
            // body.
            outputStream.writeBytes(twoHyphens + boundary + twoHyphens + lineEnd);
            // flush streams
            outputStream.flush();

            // Response code from the server
            int status = connection.getResponseCode();
            // Only a 2xx status leads to reading the body; response headers are not collected on
            // either branch.
            if (status >= 200 && status < 300) {
                responseStream = connection.getInputStream();
                String response = null;
                if (responseStream != null) {
                    response = readStream(responseStream);
                }
                return new HttpResponse(status, response, null);
            } else {
                return new HttpResponse(status, null, null);
            }
        } catch (UnknownHostException e) {
            ErrorCode errorCode = ErrorCode.UNKNOWN_HOST; errorCode.url = request.url;
            throw RootAPIException.wrap(e, errorCode, "Upload error");
        } catch (SocketException e) {
            ErrorCode errorCode = ErrorCode.NO_CONNECTION; errorCode.url = request.url;
            throw RootAPIException.wrap(e, errorCode, "Upload error");
        } catch (SecurityException e) {
            ErrorCode errorCode = ErrorCode.NO_CONNECTION; errorCode.url = request.url;
            throw RootAPIException.wrap(e, errorCode, "Upload error");
        } catch (SSLPeerUnverifiedException e) {
            ErrorCode errorCode = ErrorCode.SSL_PEER_UNVERIFIED; errorCode.url = request.url;
            throw RootAPIException.wrap(e, errorCode, "Upload error");
        } catch (SSLHandshakeException e) {
            ErrorCode errorCode = ErrorCode.SSL_HANDSHAKE; errorCode.url = request.url;
            throw RootAPIException.wrap(e, errorCode, "Upload error");
        } catch (Exception e) {
            ErrorCode errorCode = ErrorCode.GENERIC; errorCode.url = request.url;
            throw RootAPIException.wrap(e, errorCode, "Upload error");
        } finally {
            // All three streams are closed whether the method returns or throws, and a failing
            // disconnect is only logged.
            IoUtils.closeQuietly(inputStream);
            IoUtils.closeQuietly(outputStream);
            IoUtils.closeQuietly(responseStream);
            if (connection != null) {
                try {
                    connection.disconnect();
                } catch (Exception e) {
                    HSLogger.error("Helpshift_HTTPTrnsport", "Error in finally closing resources", e);
                }
            }
        }
    }
}
