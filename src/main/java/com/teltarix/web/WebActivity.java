/*
 * Shows a web page in a WebDialog over a full-screen, translucent activity, using the URL and
 * optional post bytes from the launching intent and the callback last stored in
 * LastCallbackRegister. showPost checks its inputs, reporting failures through the callback, then
 * builds and shows the dialog on the UI thread with a dismiss listener bound to this activity.
 * onActivityResult handles an image-pick result on a background task: it resolves the picked URI
 * to a file path, decodes it, re-encodes it as JPEG and Base64, and wraps it in a javascript: call
 * string. The remaining helpers turn URIs into paths, files or Base64 text.
 */
package com.teltarix.web;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Base64;
import android.view.WindowManager;

import com.teltarix.KGResult;
import com.teltarix.KGResultCallback;
import com.teltarix.Logger;
import com.teltarix.core.KGResultUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

public class WebActivity extends Activity {
    private static final String TAG = "WebActivity";
    /**
     * Only results carrying this request code are handled in onActivityResult; all other codes are
     * ignored.
     */
    private static final int PICK_IMAGE_REQ_CODE = 999;

    /**
     * Assigned on the UI thread inside showPost, so it holds the dialog most recently shown by
     * this activity.
     */
    WebDialog webDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // The colour is ARGB with alpha 0x88, about 53% opaque, so the screen underneath stays
        // partly visible around the dialog.
        getWindow().setBackgroundDrawable(new ColorDrawable(0x88111111));

        Intent intent = getIntent();
        // The extra may be absent, in which case null post data goes straight to WebDialog.
        byte[] point = intent.getByteArrayExtra("postDataMap");
        String url = intent.getStringExtra("url");
        // The callback comes from a shared register rather than the intent, because a callback
        // object cannot travel as an Intent extra.
        showPost(this, url, point, true, LastCallbackRegister.getInstance().getLastCallback());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled pick, a different request code or a missing data intent all skip the work.
        if (requestCode == PICK_IMAGE_REQ_CODE && resultCode == RESULT_OK && data != null) {
            Uri imagePathUri = data.getData();

            AsyncTask<Uri, Void, String> task = new AsyncTask<Uri, Void, String>() {
                @Override
                protected void onPostExecute(String result) {

                }
                @Override
                protected String doInBackground(Uri... imagePathUri) {
                    String mimeType = getMimeType(imagePathUri[0]);
                    Bitmap bm = BitmapFactory.decodeFile(getPath(imagePathUri[0]));
                    if (bm == null) {
                        return null;
                    }

                    ByteArrayOutputStream baos = new ByteArrayOutputStream();
                    // The output is always JPEG at the highest quality (100), whatever format the
                    // source had.
                    bm.compress(Bitmap.CompressFormat.JPEG, 100, baos);
                    byte[] b = baos.toByteArray();
                    String imageEncoded = Base64.encodeToString(b, Base64.DEFAULT);
                    // Single quotes delimit the two arguments, and the Base64 alphabet contains no
                    // quote characters. A null MIME type is concatenated as the text null.
                    return "javascript:updateImage('"+ mimeType + "', '" + imageEncoded + "');";
                }
            };

            task.execute(imagePathUri);
        }
    }


    /**
     * Reads the DATA column of the first row when the resolver returns a cursor. Otherwise it
     * falls back to the URI's own path. A null URI yields null, which decodeFile then receives.
     */
    public String getPath(Uri uri) {
        if (uri == null) {
            return null;
        }

        String[] projection = { MediaStore.Images.Media.DATA };
        Cursor cursor = getContentResolver().query(uri, projection, null, null, null);
        if (cursor != null) {
            int columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
            cursor.moveToFirst();
            return cursor.getString(columnIndex);
        }
        return uri.getPath();
    }

    /**
     * Returns whatever the resolver reports, which can be null when the provider gives no type.
     */
    public String getMimeType(Uri uri) {
        return getContentResolver().getType(uri);
    }

    /**
     * Content URIs are resolved through the DATA column, and any other scheme uses the URI path
     * directly. When the query returns no row, the result is a File built from an empty path.
     */
    private  File uriToFile(Uri uri) {
        String filePath = "";
        String[] filePathColumn = { MediaStore.Images.Media.DATA };
        if (uri.getScheme().equalsIgnoreCase("content")) {
            Cursor imgCursor = getContentResolver().query(uri, filePathColumn, null, null, null);

            if (imgCursor.moveToFirst()) {
                filePath = imgCursor.getString(imgCursor.getColumnIndex(MediaStore.Images.Media.DATA));
            }
        }else{
            filePath = uri.getPath();
        }
        return new File(filePath);
    }


    /**
     * Reads the whole file into memory in 1 KB chunks and encodes it with flags 0, the same as
     * Base64.DEFAULT. Because encodePhoto is set only after a full read, an IOException yields an
     * empty string.
     */
    public String fileToString(File file) {
        String encodePhoto = "";
        try {

            FileInputStream fis = new FileInputStream(file);
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int len;
            while ((len = fis.read(buffer)) != -1) {
                baos.write(buffer, 0, len);
            }
            byte[] bytes = baos.toByteArray();
            encodePhoto = new String(Base64.encodeToString(bytes, 0));
            fis.close();
            baos.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return encodePhoto;
    }

    public void closeActivity() {
        finish();
    }

    /**
     * A null activity or URL is reported as code 4000 without creating a dialog. An exception
     * while building or showing the dialog is reported as 4001. No success result is sent from
     * here.
     */
    public void showPost(final Activity activity, final String url, final byte[] postData, final boolean hideTopbar, final KGResultCallback<String> callback) {
        Logger.d(TAG, "showPost: " + url);
        if (activity == null) {
            Logger.e(TAG, "activity is null");
            KGResultUtil.callbackOnUiThread(KGResult.getResult(4000, "activity is null"), callback);
            return;
        }

        if (url == null) {
            Logger.e(TAG, "webUrl is null");
            KGResultUtil.callbackOnUiThread(KGResult.getResult(4000, "webUrl is null"), callback);
            return;
        }

        // Dialogs must be created and shown on the UI thread; runOnUiThread runs the block at once
        // when already on it.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    webDialog = new WebDialog(activity, url, postData);

                    if (hideTopbar) {
                        webDialog.hideTopbar();
                    }

                    // The listener receives this WebActivity, not the activity argument, so
                    // dismissal is tied to this screen.
                    webDialog.setOnDismissListener(new WebActivityDismissListener(WebActivity.this));
                    webDialog.show();
                } catch (Exception e) {
                    Logger.e(TAG, e.toString(), e);
                    KGResultUtil.callbackOnUiThread(KGResult.getResult(4001, e.toString()), callback);
                }
            }
        });
    }
}
