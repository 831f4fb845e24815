package com.helpshift.util;

import android.content.Context;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import java.io.IOException;

public class ContentUriUtils {
    public static boolean isContentUri(String path) {

        if (path == null || path.length() == 0) {
            return false;
        }

        // This is only a case-sensitive prefix check; the rest of the string is not parsed.
        return path.startsWith("content://");
    }

    // Checks whether the content URI can be opened for reading.
    public static boolean canOpenContentUri(Context context, String uriString) {

        if (!ContentUriUtils.isContentUri(uriString)) {
            return false;
        }

        boolean readable = false;
        ParcelFileDescriptor pfd = null;

        try {

            Uri uri = Uri.parse(uriString);
            pfd = context.getContentResolver().openFileDescriptor(uri, "r");

            if (pfd != null) {
                readable = true;
            }
        } catch (Exception e) {
            // pass
        } finally {
            // Runs whether or not opening succeeded; closeQuietly accepts a null descriptor, and
            // any exception from parsing or opening leaves the result false.
            closeQuietly(pfd);
        }

        return readable;
    }

    public static void closeQuietly(ParcelFileDescriptor pfd) {
        try {
            if (pfd != null) {
                pfd.close();
            }
        } catch (IOException e) {
            // pass
        }
    }
}
