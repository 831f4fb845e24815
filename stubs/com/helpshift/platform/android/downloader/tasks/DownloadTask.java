// Stand-in for the support SDK's downloader (a download run on the downloader's pool), which no
// registry serves: a GET of the URL over HttpURLConnection, with the signed headers when the
// download is secure, its bytes written to a new file in the task's directory (or, with none, kept
// as text), progress told in percent, and the file's path (or the text) handed on at the end; any
// failure (a status that is not 2xx, no connection, no signature) removes the part written and
// ends it unsuccessful.
package com.helpshift.platform.android.downloader.tasks;

import android.content.Context;

import com.helpshift.platform.android.downloader.contracts.AuthHeaderSigner;
import com.helpshift.platform.android.downloader.contracts.DownloadRequestInfo;
import com.helpshift.platform.android.downloader.contracts.IntValueListener;
import com.helpshift.platform.android.downloader.contracts.ValueListener;
import com.helpshift.platform.android.downloader.storage.DownloadStorageHelper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

public abstract class DownloadTask implements Runnable {
    final Context context;
    final DownloadRequestInfo request;
    final DownloadStorageHelper storageHelper;
    final AuthHeaderSigner signer;
    final IntValueListener progressListener;
    final ValueListener completionListener;

    DownloadTask(Context context, DownloadRequestInfo request, DownloadStorageHelper storageHelper,
                 AuthHeaderSigner signer, IntValueListener progressListener, ValueListener completionListener) {
        this.context = context;
        this.request = request;
        this.storageHelper = storageHelper;
        this.signer = signer;
        this.progressListener = progressListener;
        this.completionListener = completionListener;
    }

    /** The directory the file goes to; null keeps the download in memory. */
    abstract File directory();

    @Override
    public void run() {
        HttpURLConnection connection = null;
        File file = null;
        try {
            connection = (HttpURLConnection) new URL(request.url).openConnection();
            Map<String, String> headers = new HashMap<>();
            if (request.isSecure) {
                headers = signer.signHeaders(headers);
            }
            for (Map.Entry<String, String> header : headers.entrySet()) {
                connection.setRequestProperty(header.getKey(), header.getValue());
            }
            int status = connection.getResponseCode();
            if (status < 200 || status >= 300) {
                throw new IOException("Download answered " + status);
            }
            File directory = directory();
            OutputStream out;
            if (directory == null) {
                out = new ByteArrayOutputStream();
            } else {
                directory.mkdirs();
                file = storageHelper.newFile(directory);
                out = new FileOutputStream(file);
            }
            long total = connection.getContentLengthLong();
            try (InputStream in = connection.getInputStream(); OutputStream target = out) {
                byte[] buffer = new byte[8192];
                long received = 0;
                int reported = -1;
                for (int read; (read = in.read(buffer)) != -1; ) {
                    target.write(buffer, 0, read);
                    received += read;
                    int progress = total > 0 ? (int) (received * 100 / total) : 0;
                    if (progress != reported) {
                        reported = progress;
                        progressListener.onProgress(request.url, progress);
                    }
                }
            }
            Object result = file != null ? file.getAbsolutePath()
                    : new String(((ByteArrayOutputStream) out).toByteArray(), StandardCharsets.UTF_8);
            completionListener.onComplete(true, request.url, result);
        } catch (Exception e) {
            if (file != null) {
                file.delete();
            }
            completionListener.onComplete(false, request.url, null);
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
