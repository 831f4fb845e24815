package com.teltarix;

import android.os.AsyncTask;

import com.teltarix.kakao.KakaoTalkAPI;
import com.teltarix.manager.AsyncTaskManager;

import java.io.File;
import java.util.Map;

/**
 * The TeltaRix KakaoTalkProfileHome.
 */
public class KGKakaoTalkProfileHome {

    private static final String TAG = "KGKakaoTalkProfileHome";
    /** Badge icon image type. */
    public static final String IMAGE_TYPE_BADGE_ICON = "BADGE_ICON";
    /** Magazine image type 1. */
    public static final String IMAGE_TYPE_MAGAZINE1 = "MAGAZINE1";
    /** Magazine image type 2. */
    public static final String IMAGE_TYPE_MAGAZINE2 = "MAGAZINE2";
    /** Magazine image type 3. */
    public static final String IMAGE_TYPE_MAGAZINE3 = "MAGAZINE3";
    /** Magazine image type 4. */
    public static final String IMAGE_TYPE_MAGAZINE4 = "MAGAZINE4";

    /**
     * Posts a feed to the KakaoTalkProfileHome tab.
     *
     * @param feedId       The feed template ID.
     * @param title        The feed message of the template.
     * @param description  The description message of the template.
     * @param linkImageUrl The image URL.
     * @param execParamMap The execParam values.
     * @param movePageUrl  The page URL.
     * @param extraMap     The extras values.
     * @param callback     KGResultCallback<String>
     */
    public static void postFeed(final String feedId, final String title, final String description,
                                final String linkImageUrl, final Map<String, String> execParamMap,
                                final String movePageUrl, final Map<String, String> extraMap,
                                final KGResultCallback<String> callback) {

        // Each call builds a new task, because an AsyncTask instance can be executed only once.
        // The blocking KakaoTalkAPI call runs off the calling thread, and the result arrives later
        // through the callback.
        final AsyncTask<Object, Integer, KGResult<String>> postFeedTask = new AsyncTask<Object, Integer, KGResult<String>>() {
            @Override
            protected void onPreExecute() {
            }

            @Override
            protected final KGResult<String> doInBackground(Object... params) {
                // The parameters are captured as finals when postFeed is called, so later changes
                // to the caller's variables are not seen. The maps are held by reference, so
                // changing them before the task runs changes what is posted.
                return KakaoTalkAPI.postFeed(feedId, title, description, linkImageUrl, execParamMap, movePageUrl, extraMap);
            }

            @Override
            protected final void onPostExecute(KGResult<String> result) {
                // The callback is optional. When it is null the feed is still posted, and the
                // result is dropped.
                if (callback != null) {
                    callback.onResult(result);
                }
            }
        };
        // postFeed returns as soon as the task is handed to AsyncTaskManager. The caller learns
        // the outcome only through the callback.
        AsyncTaskManager.execute(postFeedTask);
    }

    /**
     * Upload an image to display on Kage Feed.
     * @param type Kage feed Type Image (IMAGE_TYPE_BADGE_ICON, IMAGE_TYPE_MAGAZINE1, IMAGE_TYPE_MAGAZINE2, IMAGE_TYPE_MAGAZINE3, IMAGE_TYPE_MAGAZINE4).
     * @param imageFile file
     * @param callback KGResultCallback<String>
     */
    public static void uploadFeedImage(final String type, final File imageFile,
                                   final KGResultCallback<String> callback) {

        // The upload task follows the same pattern as postFeed, with a fresh task per call and the
        // callback invoked from onPostExecute.
        final AsyncTask<Object, Integer, KGResult<String>> uploadImageTask = new AsyncTask<Object, Integer, KGResult<String>>() {
            @Override
            protected void onPreExecute() {
            }

            @Override
            protected final KGResult<String> doInBackground(Object... params) {
                // type is passed through unchecked. Only the IMAGE_TYPE_* values listed in the
                // Javadoc are documented for it.
                return KakaoTalkAPI.uploadKageImage(type, imageFile);
            }

            @Override
            protected final void onPostExecute(KGResult<String> result) {
                // With a null callback the upload still happens, but its result cannot be
                // retrieved.
                if (callback != null) {
                    callback.onResult(result);
                }
            }
        };
        AsyncTaskManager.execute(uploadImageTask);
    }

    /**
     * Posts a badge to the KakaoTalkProfileHome tab.
     *
     * @param badgeId      The badge template ID.
     * @param title        The title of the badge.
     * @param subTitle     The sub title of the badge.
     * @param badgeImages  The badge images.
     * @param execParamMap The execParam values.
     * @param movePageUrl  The page URL.
     * @param extraMap     The extras values.
     * @param callback     KGResultCallback<Void>
     */
    public static void postBadge(final String badgeId, final String title, final String subTitle,
                                final Map<String, String> badgeImages, final Map<String, String> execParamMap,
                                final String movePageUrl, final Map<String, String> extraMap,
                                final KGResultCallback<Void> callback) {

        // postBadge yields a KGResult<Void>, so the caller gets success or failure from the result
        // and no payload.
        final AsyncTask<Object, Integer, KGResult<Void>> postBadgeTask = new AsyncTask<Object, Integer, KGResult<Void>>() {
            @Override
            protected void onPreExecute() {
            }

            @Override
            protected final KGResult<Void> doInBackground(Object... params) {
                // badgeImages, execParamMap and extraMap are read when the background task runs,
                // not when postBadge is called.
                return KakaoTalkAPI.postBadge(badgeId, title, subTitle, badgeImages, execParamMap, movePageUrl, extraMap);
            }

            @Override
            protected final void onPostExecute(KGResult<Void> result) {
                // A null callback is skipped, and the badge post still runs.
                if (callback != null) {
                    callback.onResult(result);
                }
            }
        };
        AsyncTaskManager.execute(postBadgeTask);
    }

    /**
     * Update a badge on the KakaoTalkProfileHome tab.
     *
     * @param badgeId      The badge template ID.
     * @param title        The title of the badge.
     * @param subTitle     The sub title of the badge.
     * @param badgeImages  The badge images.
     * @param execParamMap The execParam values.
     * @param movePageUrl  The page URL.
     * @param extraMap     The extras values.
     * @param callback     KGResultCallback<Void>
     */
    public static void updateBadge(final String badgeId, final String title, final String subTitle,
                                final Map<String, String> badgeImages, final Map<String, String> execParamMap,
                                final String movePageUrl, final Map<String, String> extraMap,
                                final KGResultCallback<Void> callback) {

        final AsyncTask<Object, Integer, KGResult<Void>> updateBadgeTask = new AsyncTask<Object, Integer, KGResult<Void>>() {
            @Override
            protected void onPreExecute() {
            }

            @Override
            protected final KGResult<Void> doInBackground(Object... params) {
                // updateBadge takes the same arguments as postBadge but calls
                // KakaoTalkAPI.updateBadge.
                return KakaoTalkAPI.updateBadge(badgeId,title,subTitle,badgeImages,execParamMap,movePageUrl,extraMap);
            }

            @Override
            protected final void onPostExecute(KGResult<Void> result) {
                // A null callback only skips delivery, and the update request is still sent.
                if (callback != null) {
                    callback.onResult(result);
                }
            }
        };
        AsyncTaskManager.execute(updateBadgeTask);
    }



}
