/*
 * Wraps Kakao SDK calls that post a profile feed, post or update a badge, upload an image file and
 * add plus-friend ids, turning each HTTP reply and body status into a KGResult. Each public
 * synchronous method builds a nested request object, sends it with SingleNetworkTask, maps the
 * outcome, and in a finally block records the call name, result and duration through KGResultUtil.
 * The callback overloads run that same synchronous method inside an AsyncTask and pass its result
 * to the callback. initialize registers broker handlers under URI strings, so the same operations
 * can be reached through InterfaceBrokerHandler with named parameters. The nested response classes
 * read status_code and feed_id from the JSON body.
 */
package com.teltarix.kakao;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.kakao.auth.SingleNetworkTask;
import com.kakao.auth.network.AuthorizedApiRequest;
import com.kakao.network.ApiRequest;
import com.kakao.network.multipart.FilePart;
import com.kakao.network.multipart.Part;
import com.kakao.network.response.ApiResponseStatusError;
import com.kakao.network.response.JSONObjectResponse;
import com.kakao.network.response.ResponseBody;
import com.kakao.network.response.ResponseData;
import com.teltarix.KGResult;
import com.teltarix.KGResultCallback;
import com.teltarix.Logger;
import com.teltarix.broker.InterfaceBrokerHandler;
import com.teltarix.core.KGResultUtil;
import com.teltarix.manager.AsyncTaskManager;
import com.teltarix.util.Stopwatch;
import org.json.simple.JSONObject;
import org.json.simple.JSONValue;

import java.io.File;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class KakaoTalkAPI {
    private static final String TAG = "KakaoTalkAPI {";

    /**
     * uploadKageImage places its imageType string, such as one of these, into the image_type query
     * parameter of the upload URL.
     */
    public static final String IMAGE_TYPE_MAGAZINE1 = "MAGAZINE1";
    public static final String IMAGE_TYPE_MAGAZINE2 = "MAGAZINE2";
    public static final String IMAGE_TYPE_MAGAZINE3 = "MAGAZINE3";
    public static final String IMAGE_TYPE_MAGAZINE4 = "MAGAZINE4";

    /**
     * Only registers the broker handlers, and the context argument is not read. The broker URIs
     * below are registered only here.
     */
    static void initialize(Context context) {
        initInterfaceBroker();
    }

    /**
     * Runs the synchronous postFeed in doInBackground and hands its result to the callback in
     * onPostExecute, which Android runs on the main thread. With a null callback the call is still
     * sent, timed and recorded, but its result is dropped.
     */
    public static void postFeed(final String feedId, final String title, final String description,
                                  final String imageUrl, final Map<String, String> execParams, final String webUrl, final Map<String, String> extras, final KGResultCallback<String> callback) {
        AsyncTaskManager.execute(new AsyncTask<Object, Integer, KGResult<String>>() {
            @Override
            protected void onPreExecute() {
            }

            @Override
            protected final KGResult<String> doInBackground(Object... args) {
                return postFeed(feedId, title, description, imageUrl, execParams, webUrl, extras);
            }

            @Override
            protected final void onPostExecute(KGResult<String> result) {
                if (callback != null) {
                    callback.onResult(result);
                }
            }
        });
    }

    /**
     * Blocks until the network call returns. On success the content is the feed_id from the reply,
     * which is an empty string when absent. An HTTP or status_code failure from requestFeed is
     * passed on as is. Any exception, including one from building the request or parsing the body,
     * becomes code 4001 with the exception text.
     */
    public static KGResult<String> postFeed(String feedId, String title, String description, String imageUrl, Map<String, String> execParams, String webUrl, Map<String, String> extras) {
        Logger.i(TAG, "postFeed: " + feedId + " : " + title + " : " + description + " : "+ imageUrl + " : " + execParams + " : " + webUrl + " : " + extras);

        Stopwatch stopwatch = Stopwatch.start("KakaoTalkAPI.postFeed");
        // result starts null and must be set before every return, because the finally block
        // records whatever it holds, including on the early failure return.
        KGResult<String> result = null;
        try {
            KakaoTalkFeedRequest request = new KakaoTalkFeedRequest(feedId, title, description, imageUrl, execParams, webUrl, extras);

            KGResult<String> response = requestFeed(request);
            if (!response.isSuccess()) {
                // Returning from inside try still runs finally, so the failure is recorded before
                // it reaches the caller.
                result = KGResult.getResult(response);
                return result;
            }
            result = KGResult.getSuccessResult(response.getContent());
        } catch (Exception e) {
            Logger.e(TAG, e.toString(), e);
            result = KGResult.getResult(4001, e.toString());
        } finally {
            stopwatch.stop();
            KGResultUtil.writeClientApiCall(stopwatch.getName(), result, stopwatch.getDurationMs());
        }

        return result;
    }

    /**
     * Same background-task pattern as the postFeed overload. The callback gets a KGResult<Void>,
     * which carries only success or the failure code and message.
     */
    public static void postBadge(final String badgeId,  final String title, final String subTitle,
                                final Map<String,String> badgeImages, final Map<String,String> execParams, final String webUrl, final Map<String,String> extras, final KGResultCallback<Void> callback) {
        AsyncTaskManager.execute(new AsyncTask<Object, Integer, KGResult<Void>>() {
            @Override
            protected void onPreExecute() {
            }

            @Override
            protected final KGResult<Void> doInBackground(Object... args) {
                return postBadge(badgeId, title, subTitle, badgeImages, execParams, webUrl, extras);
            }

            @Override
            protected final void onPostExecute(KGResult<Void> result) {
                if (callback != null) {
                    callback.onResult(result);
                }
            }
        });
    }

    /**
     * Builds the form parameters and posts them to the badge endpoint through requestBadge.
     * Success carries no content, so the caller learns only that the server answered HTTP 200 with
     * status_code 0 or 1.
     */
    public static KGResult<Void> postBadge(String badgeId, String title, String subTitle, Map<String, String> badgeImages, Map<String, String> execParams, String webUrl, Map<String, String> extras) {
        Logger.i(TAG, "postBadge: " + title + " : " + subTitle + " : " + badgeImages + " : " + execParams + " : " + webUrl + " : " + extras);

        Stopwatch stopwatch = Stopwatch.start("KakaoTalkAPI.postBadge");
        KGResult<Void> result = null;
        try {
            KakaoTalkBadgeRequest request = new KakaoTalkBadgeRequest(badgeId, title, subTitle, badgeImages, execParams, webUrl, extras);

            KGResult<Void> response = requestBadge(request);
            if (!response.isSuccess()) {
                result = KGResult.getResult(response);
                return result;
            }
            result = KGResult.getSuccessResult();
        } catch (Exception e) {
            Logger.e(TAG, e.toString(), e);
            result = KGResult.getResult(4001, e.toString());
        } finally {
            stopwatch.stop();
            KGResultUtil.writeClientApiCall(stopwatch.getName(), result, stopwatch.getDurationMs());
        }

        return result;
    }

    /**
     * Background-task wrapper for the update variant, the same in shape as the postBadge overload.
     */
    public static void updateBadge(final String badgeId,  final String title, final String subTitle,
                                 final Map<String,String> badgeImages, final Map<String,String> execParams, final String webUrl, final Map<String,String> extras, final KGResultCallback<Void> callback) {
        AsyncTaskManager.execute(new AsyncTask<Object, Integer, KGResult<Void>>() {
            @Override
            protected void onPreExecute() {
            }

            @Override
            protected final KGResult<Void> doInBackground(Object... args) {
                return updateBadge(badgeId, title, subTitle, badgeImages, execParams, webUrl, extras);
            }

            @Override
            protected final void onPostExecute(KGResult<Void> result) {
                if (callback != null) {
                    callback.onResult(result);
                }
            }
        });
    }

    /**
     * Differs from postBadge only in the request class. KakaoTalkBadgeUpdateRequest keeps the same
     * parameters and overrides only the URL, and because it subclasses KakaoTalkBadgeRequest it
     * goes through the same requestBadge and status_code check.
     */
    public static KGResult<Void> updateBadge(String badgeId, String title, String subTitle, Map<String, String> badgeImages, Map<String, String> execParams, String webUrl, Map<String, String> extras) {
        Logger.i(TAG, "updateBadge " + title + " : " + subTitle + " : " + badgeImages + " : " + execParams + " : " + webUrl + " : " + extras);

        Stopwatch stopwatch = Stopwatch.start("KakaoTalkAPI.updateBadge");
        KGResult<Void> result = null;
        try {
            KakaoTalkBadgeUpdateRequest request = new KakaoTalkBadgeUpdateRequest(badgeId, title, subTitle, badgeImages, execParams, webUrl, extras);

            KGResult<Void> response = requestBadge(request);
            if (!response.isSuccess()) {
                result = KGResult.getResult(response);
                return result;
            }
            result = KGResult.getSuccessResult();
        } catch (Exception e) {
            Logger.e(TAG, e.toString(), e);
            result = KGResult.getResult(4001, e.toString());
        } finally {
            stopwatch.stop();
            KGResultUtil.writeClientApiCall(stopwatch.getName(), result, stopwatch.getDurationMs());
        }

        return result;
    }

    /**
     * Wraps the synchronous upload in a background task. On success the callback's content is the
     * URL string taken from the server's images object.
     */
    public static void uploadKageImage(final String imageType, final File imageFile, final KGResultCallback<String> callback) {
        AsyncTaskManager.execute(new AsyncTask<Object, Integer, KGResult<String>>() {
            @Override
            protected void onPreExecute() {
            }

            @Override
            protected final KGResult<String> doInBackground(Object... args) {
                return uploadKageImage(imageType, imageFile);
            }

            @Override
            protected final void onPostExecute(KGResult<String> result) {
                if (callback != null) {
                    callback.onResult(result);
                }
            }
        });
    }

    /**
     * Inputs are checked before any network work. An empty or null imageType, or a file that is
     * null or not on disk, gives code 4000 and nothing is sent. Otherwise the file is posted as
     * multipart, and a 200 reply is searched for its images object.
     */
    public static KGResult<String> uploadKageImage(String imageType, File imageFile) {
        Logger.i(TAG, "uploadKageImage " + imageType + " : " + imageFile);

        Stopwatch stopwatch = Stopwatch.start("KakaoTalkAPI.uploadKageImage");
        KGResult<String> result = null;
        try {
            if (TextUtils.isEmpty(imageType)) {
                result = KGResult.getResult(KGResult.getResult(4000, "imageType is null"));
            }  else if (imageFile == null || !imageFile.exists()) {
                result = KGResult.getResult(KGResult.getResult(4000, "imageFile is not exist: " + imageFile));
            } else {
                KageImageUploadRequest request = new KageImageUploadRequest(imageType, imageFile);

                // Unlike the feed and badge calls, the reply is not wrapped in a
                // JSONObjectResponse, so there is no status_code check. Only the HTTP code and the
                // images key decide the outcome.
                ResponseData responseData = new SingleNetworkTask().requestApi(request);

                Logger.i(TAG, "KageImageUploadRequest: " + responseData.getStringData());
                if (responseData.getHttpStatusCode() != HttpURLConnection.HTTP_OK) { // fail
                    result = KGResult.getResult(responseData.getHttpStatusCode(), "kakao http response error: " + responseData.getStringData());
                } else {
                    // A body that is not a JSON object makes the cast or the containsKey lookup
                    // below throw, and the catch turns that into 4001.
                    JSONObject jsonObject = (JSONObject) JSONValue.parse(responseData.getStringData());

                    if (jsonObject.containsKey("images")) {
                        Map<String, String> imageMap = (Map<String, String>) jsonObject.get("images");
                        Logger.i(TAG, "images: " + imageMap);

                        // The values are copied into a list only to take the first one. JSONObject
                        // in json-simple is a HashMap, so with several entries the first follows
                        // hash order, not the order in the body. Example: {"images":{"a":"u1"}}
                        // yields u1.
                        List<String> values = new ArrayList<>(imageMap.values());

                        // An images object with no entries is treated like a missing one: code
                        // 2003 with the raw body as the message.
                        if (values.isEmpty()) {
                            result = KGResult.getResult(2003, responseData.getStringData());
                        } else {
                            result = KGResult.getSuccessResult(values.get(0));
                        }
                    } else {
                        result = KGResult.getResult(2003, responseData.getStringData());
                    }
                }
            }

        } catch (Exception e) {
            Logger.e(TAG, e.toString(), e);
            result = KGResult.getResult(4001, e.toString());
        } finally {
            stopwatch.stop();
            KGResultUtil.writeClientApiCall(stopwatch.getName(), result, stopwatch.getDurationMs());
        }

        return result;
    }

    /**
     * Sends the whole id list in one request and counts any HTTP 200 as success without reading
     * the body. Unlike the other calls it has no callback overload or broker URI here, and it does
     * not log its arguments.
     */
    public static KGResult<Void> requestAddPlusFriends(List<String> plusFriendIds) {
        Stopwatch stopwatch = Stopwatch.start("KakaoTalkAPI.requestAddPlusFriends");
        KGResult<Void> result = null;
        try {
            AddPlusFriendsRequest request = new AddPlusFriendsRequest(plusFriendIds);

            ResponseData responseData = new SingleNetworkTask().requestApi(request);

            Logger.i(TAG, "AddPlusFriendsRequest: " + responseData.getStringData());
            if (responseData.getHttpStatusCode() != HttpURLConnection.HTTP_OK) { // fail
                result = KGResult.getResult(responseData.getHttpStatusCode(), "kakao http response error: " + responseData.getStringData());
            } else {
                result = KGResult.getSuccessResult();
            }

        } catch (Exception e) {
            Logger.e(TAG, e.toString(), e);
            result = KGResult.getResult(4001, e.toString());
        } finally {
            stopwatch.stop();
            KGResultUtil.writeClientApiCall(stopwatch.getName(), result, stopwatch.getDurationMs());
        }

        return result;
    }

    /**
     * Returns HTTP and status failures as results instead of throwing. SDK and parsing exceptions
     * propagate to the catch in postFeed. The HTTP check comes first, so a non-200 body is never
     * parsed as a feed reply.
     */
    private static KGResult<String> requestFeed(KakaoTalkFeedRequest request) throws Exception {
        Logger.i(TAG, "requestFeed: " + request);

        ResponseData responseData = new SingleNetworkTask().requestApi(request);

        Logger.i(TAG, "result: " + responseData.getStringData());
        if (responseData.getHttpStatusCode() != HttpURLConnection.HTTP_OK) { // fail
            return KGResult.getResult(responseData.getHttpStatusCode(), "kakao http response error: " + responseData.getStringData());
        }

        KakaoTalkFeedResponse response = new KakaoTalkFeedResponse(responseData);

        int requestStatusCode = response.getRequestStatusCode();
        // Both 0 and 1 count as success. Any other value, including the 2003 that
        // getRequestStatusCode substitutes when the field is missing, becomes the result code,
        // with the raw body as the message. Example: status_code -10 gives a failure result with
        // code -10.
        if (requestStatusCode != 0 && requestStatusCode != 1) {
            return KGResult.getResult(response.getRequestStatusCode(), responseData.getStringData());
        }
        // The feed id may be an empty string if the body lacks feed_id, and the result is still a
        // success.
        return KGResult.getSuccessResult(response.getFeedId());
    }

    /**
     * Serves both badge post and update requests with the same checks as requestFeed. Success
     * carries no content, because KakaoTalkBadgeResponse reads only status_code.
     */
    private static KGResult<Void> requestBadge(KakaoTalkBadgeRequest request) throws Exception {
        Logger.i(TAG, "requestBadge: " + request);

        ResponseData responseData = new SingleNetworkTask().requestApi(request);

        Logger.i(TAG, "result: " + responseData.getStringData());
        if (responseData.getHttpStatusCode() != HttpURLConnection.HTTP_OK) { // fail
            return KGResult.getResult(responseData.getHttpStatusCode(), "kakao http response error: " + responseData.getStringData());
        }

        KakaoTalkBadgeResponse response = new KakaoTalkBadgeResponse(responseData);

        int requestStatusCode = response.getRequestStatusCode();
        if (requestStatusCode != 0 && requestStatusCode != 1) {
            return KGResult.getResult(response.getRequestStatusCode(), responseData.getStringData());
        }
        return KGResult.getSuccessResult();
    }

    /**
     * Each registration maps a URI string to a handler. The handler reads named parameters from
     * the InterfaceRequest, calls the synchronous API method on the caller's thread and reshapes
     * the result. None of the four handlers uses the Activity argument.
     */
    private static void initInterfaceBroker() {
        InterfaceBrokerHandler.registerInterfaceBroker("Zinny://KakaoTalkAPI.postFeed", new InterfaceBrokerHandler.InterfaceBroker() {
            @Override
            public KGResult<?> request(Activity activity, InterfaceBrokerHandler.InterfaceRequest interfaceRequest) {
                String feedId = interfaceRequest.getParameter("feedId");
                String title = interfaceRequest.getParameter("title");
                String description = interfaceRequest.getParameter("description");
                String imageUrl = interfaceRequest.getParameter("imageUrl");
                Map<String, String> execParams = interfaceRequest.getParameter("execParams");
                String webUrl = interfaceRequest.getParameter("webUrl");
                Map<String, String> extras = interfaceRequest.getParameter("extras");

                // postFeed turns its own exceptions into a 4001 result, so a failure arrives here
                // as a result and is passed on. The feed id is returned under the key feedId in an
                // insertion-ordered map.
                KGResult result = postFeed(feedId, title, description, imageUrl, execParams, webUrl, extras);
                if (!result.isSuccess()) {
                    return KGResult.getResult(result);
                }

                Map<String, Object> contents = new LinkedHashMap<>();
                contents.put("feedId", result.getContent());
                return KGResult.getSuccessResult(contents);
            }
        });

        InterfaceBrokerHandler.registerInterfaceBroker("Zinny://KakaoTalkAPI.postBadge", new InterfaceBrokerHandler.InterfaceBroker() {
            @Override
            public KGResult<?> request(Activity activity, InterfaceBrokerHandler.InterfaceRequest interfaceRequest) {
                // Catches anything thrown while reading parameters or calling postBadge and
                // reports it as 4001.
                try {
                    String badgeId = interfaceRequest.getParameter("badgeId");
                    String title = interfaceRequest.getParameter("title");
                    String subTitle = interfaceRequest.getParameter("subTitle");
                    Map<String, String> badgeImages = interfaceRequest.getParameter("badgeImages");
                    Map<String, String> execParams = interfaceRequest.getParameter("execParams");
                    String webUrl = interfaceRequest.getParameter("webUrl");
                    Map<String, String> extras = interfaceRequest.getParameter("extras");

                    KGResult result = postBadge(badgeId, title, subTitle, badgeImages, execParams, webUrl, extras);
                    if (!result.isSuccess()) {
                        return KGResult.getResult(result);
                    }

                    return KGResult.getSuccessResult();
                } catch (Exception e) {
                    Logger.e(TAG, e.toString(), e);
                    return KGResult.getResult(4001, e.toString());
                }
            }
        });

        InterfaceBrokerHandler.registerInterfaceBroker("Zinny://KakaoTalkAPI.updateBadge", new InterfaceBrokerHandler.InterfaceBroker() {
            @Override
            public KGResult<?> request(Activity activity, InterfaceBrokerHandler.InterfaceRequest interfaceRequest) {
                // Same shape as the postBadge handler, but routed to updateBadge so that the
                // update endpoint is used.
                try {
                    String badgeId = interfaceRequest.getParameter("badgeId");
                    String title = interfaceRequest.getParameter("title");
                    String subTitle = interfaceRequest.getParameter("subTitle");
                    Map<String, String> badgeImages = interfaceRequest.getParameter("badgeImages");
                    Map<String, String> execParams = interfaceRequest.getParameter("execParams");
                    String webUrl = interfaceRequest.getParameter("webUrl");
                    Map<String, String> extras = interfaceRequest.getParameter("extras");

                    KGResult result = updateBadge(badgeId, title, subTitle, badgeImages, execParams, webUrl, extras);
                    if (!result.isSuccess()) {
                        return KGResult.getResult(result);
                    }

                    return KGResult.getSuccessResult();
                } catch (Exception e) {
                    Logger.e(TAG, e.toString(), e);
                    return KGResult.getResult(4001, e.toString());
                }
            }
        });

        InterfaceBrokerHandler.registerInterfaceBroker("Zinny://KakaoTalkAPI.uploadKageImage", new InterfaceBrokerHandler.InterfaceBroker() {
            @Override
            public KGResult<?> request(Activity activity, InterfaceBrokerHandler.InterfaceRequest interfaceRequest) {
                // Takes a file path string rather than a File and checks both strings with code
                // 9999 before touching the file system. The URL is returned under the key
                // imageUrl.
                try {
                    String imageType = interfaceRequest.getParameter("imageType");
                    String imagePath = interfaceRequest.getParameter("imagePath");

                    if (TextUtils.isEmpty(imageType)) {
                        return KGResult.getResult(9999, "imageType is null: " + imagePath);
                    }

                    Logger.i(TAG, "imagePath: " + imagePath);
                    if (TextUtils.isEmpty(imagePath)) {
                        return KGResult.getResult(9999, "imagePath is null: " + imagePath);
                    }

                    File file = new File(imagePath);

                    Logger.i(TAG, "file: " + file);
                    KGResult<String> result = uploadKageImage(imageType, file);
                    // Success is judged by the content alone. Any result without a non-empty URL,
                    // whatever its own code, is reported as 9999 with a fixed message, so the
                    // upload's failure code and message are not passed on.
                    String imageUrl = result.getContent();
                    if (TextUtils.isEmpty(imageUrl)) {
                        return KGResult.getResult(9999, "image url is null");
                    }

                    Map<String, String> contents = new LinkedHashMap<>();
                    contents.put("imageUrl", imageUrl);

                    return KGResult.getSuccessResult(contents);
                } catch (Exception e) {
                    Logger.e(TAG, e.toString(), e);
                    return KGResult.getResult(4001, e.toString());
                }
            }
        });
    }

    /**
     * Authorized POST to the profile feed endpoint on kapi.kakao.com. getParams hands out the same
     * map the constructor filled.
     */
    static class KakaoTalkFeedRequest extends AuthorizedApiRequest {
        private final Map<String, String> params = new HashMap<>();

        @Override
        public String getUrl() {
            return createBaseURL("kapi.kakao.com", "v1/api/talk/profile/post/feed");
        }

        @Override
        public String getMethod() {
            return "POST";
        }

        @Override
        public Map<String, String> getParams() {
            return params;
        }

        /**
         * feed_id, title, description and image are always put as keys, even when their values are
         * null. exec_params, web_url and extras are added only when non-null, and the two maps
         * become JSON strings. Example: execParams {"k":"v"} is sent as the text {"k":"v"}.
         */
        public KakaoTalkFeedRequest(String feedId, String title, String description, String imageUrl, Map<String, String> execParams, String webUrl, Map<String, String> extras) throws Exception {
            params.put("feed_id", feedId);
            params.put("title", title);
            params.put("description", description);
            params.put("image", imageUrl);

            if (execParams != null) {
                params.put("exec_params", JSONValue.toJSONString(execParams));
            }
            if (webUrl != null) {
                params.put("web_url", webUrl);
            }
            if (extras != null) {
                params.put("extras", JSONValue.toJSONString(extras));
            }
        }

        /**
         * Used by the log line in requestFeed to show the method, URL and parameters.
         */
        @Override
        public String toString() {
            return "KakaoTalkFeedRequest [getMethod()=" + getMethod() + ", getUrl()=" + getUrl() + ", getParams()="
                    + getParams() + "]";
        }
    }

    /**
     * Wraps a 200 reply. The superclass constructor parses the body and may throw, which becomes
     * 4001 in the catch of the public method.
     */
    static class KakaoTalkFeedResponse extends JSONObjectResponse {
        protected KakaoTalkFeedResponse(ResponseData response) throws ResponseBody.ResponseBodyException, ApiResponseStatusError {
            super(response);
        }

        /**
         * Returns 2003 when status_code cannot be read, so a reply without it fails the 0-or-1
         * check in requestFeed.
         */
        int getRequestStatusCode() {
            try {
                return getBody().getInt("status_code");
            } catch (ResponseBody.ResponseBodyException e) {
                return 2003;
            }
        }

        /**
         * An absent feed_id yields an empty string rather than an exception.
         */
        String getFeedId() {
            try {
                return getBody().getString("feed_id");
            } catch (ResponseBody.ResponseBodyException e) {
                return "";
            }
        }
    }

    /**
     * Authorized POST to the badge endpoint. Its subclass reuses the same parameters for updates,
     * which is why requestBadge accepts this type.
     */
    static class KakaoTalkBadgeRequest extends AuthorizedApiRequest {
        private final Map<String, String> params = new HashMap<>();

        /**
         * sub_title is left out when null or empty. badge_images is always serialized, unlike the
         * optional exec_params and extras. Example: badgeImages {"x":"u"} is sent as the text
         * {"x":"u"} under badge_images.
         */
        public KakaoTalkBadgeRequest(String badgeId, String title, String subTitle, Map<String, String> badgeImages, Map<String, String> execParams, String webUrl, Map<String, String> extras) throws Exception {
            params.put("badge_id", badgeId);
            params.put("title", title);
            if (!TextUtils.isEmpty(subTitle)) {
                params.put("sub_title", subTitle);
            }
            params.put("badge_images", JSONValue.toJSONString(badgeImages));
            if (execParams != null) {
                params.put("exec_params", JSONValue.toJSONString(execParams));
            }
            if (webUrl != null) {
                params.put("web_url", webUrl);
            }
            if (extras != null) {
                params.put("extras", JSONValue.toJSONString(extras));
            }
        }

        @Override
        public String getUrl() {
            return createBaseURL("kapi.kakao.com", "v1/api/talk/profile/post/badge");
        }

        @Override
        public String getMethod() {
            return "POST";
        }

        @Override
        public Map<String, String> getParams() {
            return params;
        }

        @Override
        public String toString() {
            return "KakaoTalkBadgeRequest [getMethod()=" + getMethod() + ", getUrl()=" + getUrl() + ", getParams()="
                    + getParams() + "]";
        }
    }

    /**
     * Sends the same parameters to the update endpoint. Only getUrl is overridden; the method,
     * params and toString are inherited.
     */
    static class KakaoTalkBadgeUpdateRequest extends KakaoTalkBadgeRequest {
        public KakaoTalkBadgeUpdateRequest(String badgeId, String title, String subTitle, Map<String, String> badgeImages, Map<String, String> execParams, String webUrl, Map<String, String> extras) throws Exception {
            super(badgeId, title, subTitle, badgeImages, execParams, webUrl, extras);
        }

        @Override
        public String getUrl() {
            return createBaseURL("kapi.kakao.com", "v1/api/talk/profile/update/badge");
        }
    }

    /**
     * Reads only status_code, with the same 2003 fallback as the feed response.
     */
    static class KakaoTalkBadgeResponse extends JSONObjectResponse {
        protected KakaoTalkBadgeResponse(ResponseData response) throws ResponseBody.ResponseBodyException, ApiResponseStatusError {
            super(response);
        }

        int getRequestStatusCode() {
            try {
                return getBody().getInt("status_code");
            } catch (ResponseBody.ResponseBodyException e) {
                return 2003;
            }
        }
    }

    /**
     * Extends ApiRequest rather than AuthorizedApiRequest and builds the full URL itself instead
     * of calling createBaseURL. The body is a single multipart part named file, and the form
     * params map stays empty.
     */
    static class KageImageUploadRequest extends ApiRequest {
        private final Map<String, String> params = new HashMap<>();
        private final List<Part> partList = new ArrayList<>();
        private final String imageType;

        public KageImageUploadRequest(String imageType, File imageFile) {
            partList.add(new FilePart("file", imageFile));
            this.imageType = imageType;
        }

        @Override
        public String getUrl() {
            // imageType is appended as given, with no URL encoding.
            return "https://game-api.kakao.com/playgame/v2/kage/upload?image_type=" + imageType;
        }

        @Override
        public String getMethod() {
            return "POST";
        }

        @Override
        public Map<String, String> getHeaders() {
            // Adds the Content-Type entry to the map the superclass returns and passes that map
            // on.
            Map<String, String> headers = super.getHeaders();
            headers.put("Content-Type", "form-data");
            return headers;
        }

        @Override
        public Map<String, String> getParams() {
            return params;
        }

        @Override
        public List<Part> getMultiPartList() {
            return partList;
        }
    }

    static class AddPlusFriendsRequest extends AuthorizedApiRequest {
        private final Map<String, String> params = new HashMap<>();

        @Override
        public String getUrl() {
            return createBaseURL("kapi.kakao.com", "v1/api/talk/friends/add");
        }

        @Override
        public String getMethod() {
            return "POST";
        }

        @Override
        public Map<String, String> getParams() {
            return params;
        }

        /**
         * The whole list goes into plus_friend_ids as one JSON array string. Example: ids a and b
         * are sent as ["a","b"].
         */
        public AddPlusFriendsRequest(List<String> plusFriendIds) {
            params.put("plus_friend_ids", JSONValue.toJSONString(plusFriendIds));
        }

        @Override
        public String toString() {
            return "KakaoTalkFeedRequest [getMethod()=" + getMethod() + ", getUrl()=" + getUrl() + ", getParams()="
                    + getParams() + "]";
        }
    }

}
