/*
 * Exposes three Kakao Story operations (checking whether the player has a story account, posting a
 * templated story, posting a photo story) as blocking methods that return a KGResult, plus
 * callback-based wrappers and interface broker routes built on them. Each blocking method first
 * requires an authorized session and a Kakao IdP, then starts an SDK request and parks the calling
 * thread on a MutexLock until an SDK callback stores a result and unlocks it. A finally block
 * times every call, passes the result through KakaoUtil.convertResultCode and records it with
 * KGResultUtil. The callback wrappers run the blocking methods through AsyncTaskManager, and
 * initialize must run before the broker routes can be reached.
 */
package com.teltarix;

import android.app.Activity;
import android.os.AsyncTask;

import com.kakao.game.GameAPI;
import com.kakao.kakaostory.callback.StoryResponseCallback;
import com.kakao.kakaostory.response.model.MyStoryInfo;
import com.kakao.network.ErrorResult;
import com.kakao.network.callback.ResponseCallback;
import com.teltarix.broker.InterfaceBrokerHandler;
import com.teltarix.core.CoreManager;
import com.teltarix.core.KGResultUtil;
import com.teltarix.core.UiThreadManager;
import com.teltarix.kakao.KakaoUtil;
import com.teltarix.log.FirebaseEvent;
import com.teltarix.manager.AsyncTaskManager;
import com.teltarix.util.MutexLock;
import com.teltarix.util.Stopwatch;

import java.util.LinkedHashMap;
import java.util.Map;

public class KGKakaoStory {

    /**
     * Used as the Firebase event category for every event sent from this class, while TAG below is
     * only the Logger tag.
     */
    private static final String CLASS_NAME_KEY = "KGKakaoStory";
    private static final String TAG = "KGKakaoStory";

    /**
     * Package-private entry point; its only job is registering the three broker routes.
     */
    static void initialize() {
        initInterfaceBroker();
    }

    /**
     * All members are static, so instances are never needed.
     */
    private KGKakaoStory() {
    }

    /**
     * Request whether the user is signed up kakao story.
     *
     * @param resultCallback the result callback
     */
    public static void isKakaoStoryUser(final KGResultCallback<Boolean> resultCallback) {
        // The blocking isKakaoStoryUser runs in doInBackground, so the wait on its MutexLock
        // happens off the thread that called this method.
        AsyncTaskManager.execute(new AsyncTask<Object, Integer, KGResult<Boolean>>() {

            @Override
            protected void onPreExecute() {
            }

            @Override
            protected KGResult<Boolean> doInBackground(Object... objects) {
                return isKakaoStoryUser();
            }

            @Override
            protected final void onPostExecute(final KGResult<Boolean> result) {
                // The Firebase event is sent only when a callback was supplied, so calls with a
                // null callback leave no event.
                if (resultCallback != null) {
                    resultCallback.onResult(result);
                    FirebaseEvent.sendEvent(CLASS_NAME_KEY, "isKakaoStoryUser", result);
                }
            }
        });
    }

    /**
     * Register user's KakaoStory.
     *
     * @param templateId     A template id of the KakaoStory post.
     * @param executeParams  The content passed with the template.
     * @param resultCallback A result callback.
     */
    public static void postStory(final String templateId, final String executeParams, final KGResultCallback<Boolean> resultCallback) {
        // Same pattern as isKakaoStoryUser: the blocking postStory runs in doInBackground and its
        // result reaches the callback in onPostExecute.
        AsyncTaskManager.execute(new AsyncTask<Object, Integer, KGResult<Boolean>>() {

            @Override
            protected void onPreExecute() {
            }

            @Override
            protected KGResult<Boolean> doInBackground(Object... objects) {
                return postStory(templateId, executeParams);
            }

            @Override
            protected final void onPostExecute(final KGResult<Boolean> result) {
                if (resultCallback != null) {
                    resultCallback.onResult(result);
                    FirebaseEvent.sendEvent(CLASS_NAME_KEY, "postStory", result);
                }
            }
        });
    }

    /**
     * Register user's KakaoStory using device-provided photos.
     *
     * @param imagePath      Device local photo path.
     * @param content        A post contents.
     * @param resultCallback A result callback.
     */
    public static void postCustomStory(final String imagePath, final String content,
                                       final KGResultCallback<Void> resultCallback) {
        // The result type is Void, so a successful post reaches the callback with no content.
        AsyncTaskManager.execute(new AsyncTask<Object, Integer, KGResult<Void>>() {

            @Override
            protected void onPreExecute() {
            }

            @Override
            protected KGResult<Void> doInBackground(Object... objects) {
                return postCustomStory(imagePath, content);
            }

            @Override
            protected final void onPostExecute(final KGResult<Void> result) {
                if (resultCallback != null) {
                    resultCallback.onResult(result);
                    FirebaseEvent.sendEvent(CLASS_NAME_KEY, "postCustomStory", result);
                }
            }
        });
    }

    /**
     * Blocks the calling thread until the SDK reports back.
     */
    static KGResult<Boolean> isKakaoStoryUser() {
        // The stopwatch name is the API name that writeClientApiCall records along with the
        // duration.
        Stopwatch stopwatch = Stopwatch.start("KGKakaoStroy.isKakaoStoryUser");

        KGResult<Boolean> kgResult = null;
        try {

            // Authorization is checked before the IdP, so an unauthorized session gets code 3002
            // whatever its IdP; these early returns still pass through the finally block and are
            // timed and recorded.
            if (CoreManager.getInstance().isAuthorized() == false) {
                kgResult = KGResult.getResult(3002);
                return kgResult;
            } else {
                if (KGLocalPlayer.getCurrentPlayer().getIdpProfile().getIdpCode() != KGIdpProfile.KGIdpCode.Kakao) {
                    kgResult = KGResult.getResult(5001, "IDP is not Kakao: " + KGLocalPlayer.getCurrentPlayer().getIdpProfile().getIdpCode());
                    return kgResult;
                }
            }

            // The lock is created before the request starts so every callback below can capture it
            // and hand its result back to this thread.
            final MutexLock lock = MutexLock.createLock();

            // The SDK request is started from the UI thread through UiThreadManager, while this
            // thread goes on to wait at lock.lock().
            UiThreadManager.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Each of the four outcomes stores exactly one KGResult and unlocks: the SDK
                    // response on success, a success of false for a non-story user, code 3002 when
                    // not signed up, and the SDK error code and message when the session closes.
                    GameAPI.requestIsStoryUser(new StoryResponseCallback<Boolean>() {
                        @Override
                        public void onSuccess(Boolean response) {
                            KGResult<Boolean> kgResult = KGResult.getSuccessResult(response);
                            lock.setContent(kgResult);
                            lock.unlock();
                        }

                        @Override
                        public void onNotKakaoStoryUser() {
                            KGResult<Boolean> kgResult = KGResult.getSuccessResult(false);
                            lock.setContent(kgResult);
                            lock.unlock();
                        }

                        @Override
                        public void onNotSignedUp() {
                            KGResult<Boolean> kgResult = KGResult.getResult(3002, "onNotSignedUp");
                            lock.setContent(kgResult);
                            lock.unlock();
                        }

                        @Override
                        public void onSessionClosed(ErrorResult errorResult) {
                            KGResult<Boolean> kgResult = KGResult.getResult(errorResult.getErrorCode(), errorResult.getErrorMessage());
                            lock.setContent(kgResult);
                            lock.unlock();
                        }
                    });
                }
            });

            // Waits until one of the callbacks above has called unlock, so the content read next
            // is already set.
            lock.lock();
            // The callbacks always store a KGResult<Boolean>, which is what this unchecked cast
            // assumes.
            kgResult = (KGResult<Boolean>) lock.getContent();

            if (kgResult.isSuccess() == false) {
                // Failures are copied into a new result rather than returned as the callback's
                // object.
                kgResult = KGResult.getResult(kgResult);
            } else {
                boolean content = kgResult.getContent();
                kgResult = KGResult.getSuccessResult(content);
            }
        } catch (Exception e) {
            // Any exception, including one thrown while reading the current player's IdP, becomes
            // code 4001 carrying the exception text.
            Logger.e(TAG, e.toString(), e);
            kgResult = KGResult.getResult(4001, e.toString());
        } finally {
            stopwatch.stop();
            // The return value is not used here, so any conversion must act on kgResult itself;
            // because return hands back that same object, in-place changes made in finally still
            // reach the caller, even on the early-return paths.
            KakaoUtil.convertResultCode(kgResult);
            KGResultUtil.writeClientApiCall(stopwatch.getName(), kgResult, stopwatch.getDurationMs());
        }
        return kgResult;
    }

    /**
     * Unlike isKakaoStoryUser, the SDK call is started directly on the calling thread, and the
     * SDK's ResponseCallback gives only two outcomes, success and failure.
     */
    static KGResult<Boolean> postStory(final String templateId, final String executeParams) {
        Stopwatch stopwatch = Stopwatch.start("KGKakaoStroy.postStory");

        KGResult<Boolean> kgResult = null;
        try {
            if (CoreManager.getInstance().isAuthorized() == false) {
                kgResult = KGResult.getResult(3002);
                return kgResult;
            } else {
                if (KGLocalPlayer.getCurrentPlayer().getIdpProfile().getIdpCode() != KGIdpProfile.KGIdpCode.Kakao) {
                    kgResult = KGResult.getResult(5001, "IDP is not Kakao: " + KGLocalPlayer.getCurrentPlayer().getIdpProfile().getIdpCode());
                    return kgResult;
                }
            }

            final MutexLock lock = MutexLock.createLock();
            // templateId and executeParams pass unchanged to the SDK, after the callback argument.
            GameAPI.getInstance().postStory(new ResponseCallback<Boolean>() {
                @Override
                public void onSuccess(Boolean result) {
                    KGResult<Boolean> kgResult = KGResult.getSuccessResult(result);
                    lock.setContent(kgResult);
                    lock.unlock();
                }

                @Override
                public void onFailure(ErrorResult errorResult) {
                    KGResult<Boolean> kgResult = KGResult.getResult(errorResult.getErrorCode(), errorResult.getErrorMessage());
                    lock.setContent(kgResult);
                    lock.unlock();
                }
            }, templateId, executeParams);

            lock.lock();
            kgResult = (KGResult<Boolean>) lock.getContent();

            if (kgResult.isSuccess() == false) {
                kgResult = KGResult.getResult(kgResult);
            } else {
                // The content stays a boxed Boolean, so whatever the SDK returned is passed on
                // without unboxing.
                Boolean content = kgResult.getContent();
                kgResult = KGResult.getSuccessResult(content);
            }
        } catch (Exception e) {
            Logger.e(TAG, e.toString(), e);
            kgResult = KGResult.getResult(4001, e.toString());
        } finally {
            stopwatch.stop();
            KakaoUtil.convertResultCode(kgResult);
            KGResultUtil.writeClientApiCall(stopwatch.getName(), kgResult, stopwatch.getDurationMs());
        }

        return kgResult;
    }

    /**
     * Maps five SDK outcomes onto one KGResult<Void>; the posted story's details are dropped, so
     * callers only learn success or failure.
     */
    static KGResult<Void> postCustomStory(final String filePath, final String content) {
        Stopwatch stopwatch = Stopwatch.start("KGKakaoStroy.postCustomStory");

        KGResult<Void> kgResult = null;
        try {
            if (CoreManager.getInstance().isAuthorized() == false) {
                kgResult = KGResult.getResult(3002);
                return kgResult;
            } else {
                if (KGLocalPlayer.getCurrentPlayer().getIdpProfile().getIdpCode() != KGIdpProfile.KGIdpCode.Kakao) {
                    kgResult = KGResult.getResult(5001, "IDP is not Kakao: " + KGLocalPlayer.getCurrentPlayer().getIdpProfile().getIdpCode());
                    return kgResult;
                }
            }

            final MutexLock lock = MutexLock.createLock();
            GameAPI.requestPostPhotoStory(new StoryResponseCallback<MyStoryInfo>() {
                @Override
                public void onSuccess(MyStoryInfo result) {
                    KGResult<MyStoryInfo> kgResult = KGResult.getSuccessResult(result);
                    lock.setContent(kgResult);
                    lock.unlock();
                }

                @Override
                public void onNotKakaoStoryUser() {
                    // Not being a story user is a failure (code 4002) here, whereas
                    // isKakaoStoryUser reports it as a success of false.
                    KGResult<MyStoryInfo> kgResult = KGResult.getResult(4002, "onNotKakaoStoryUser");
                    lock.setContent(kgResult);
                    lock.unlock();
                }

                @Override
                public void onNotSignedUp() {
                    KGResult<MyStoryInfo> kgResult = KGResult.getResult(3002, "onNotSignedUp");
                    lock.setContent(kgResult);
                    lock.unlock();
                }

                @Override
                public void onSessionClosed(ErrorResult errorResult) {
                    // A closed session maps to code 3002 with the error's string form, instead of
                    // passing the SDK error code through as isKakaoStoryUser does.
                    KGResult<MyStoryInfo> kgResult = KGResult.getResult(3002, "onSessionClosed: " + errorResult);
                    lock.setContent(kgResult);
                    lock.unlock();
                }

                @Override
                public void onFailure(ErrorResult errorResult) {
                    KGResult<MyStoryInfo> kgResult = KGResult.getResult(errorResult.getErrorCode(), errorResult.getErrorMessage());
                    lock.setContent(kgResult);
                    lock.unlock();
                }
            }, filePath, content);

            lock.lock();
            // The stored result carries MyStoryInfo, so it gets its own variable rather than
            // reusing kgResult, whose type is KGResult<Void>.
            KGResult<MyStoryInfo> storyResult = (KGResult<MyStoryInfo>) lock.getContent();

            if (storyResult.isSuccess() == false) {
                kgResult = KGResult.getResult(storyResult);
            } else {
                // The story info is read but discarded, and an empty success result takes its
                // place.
                storyResult.getContent();
                kgResult = KGResult.getSuccessResult();
            }
        } catch (Exception e) {
            Logger.e(TAG, e.toString(), e);
            kgResult = KGResult.getResult(4001, e.toString());
        } finally {
            stopwatch.stop();
            KakaoUtil.convertResultCode(kgResult);
            KGResultUtil.writeClientApiCall(stopwatch.getName(), kgResult, stopwatch.getDurationMs());
        }

        return kgResult;
    }


    /**
     * Registers three routes under a fixed URI; each route calls the blocking method on the thread
     * that delivers the request, sends a Firebase event whether or not the call succeeded, and
     * copies failures into a new result.
     */
    private static void initInterfaceBroker() {

        // On success this route answers with a one-entry map whose "isKakaoStoryUser" key holds
        // the Boolean from the SDK.
        InterfaceBrokerHandler.registerInterfaceBroker("Zinny://KakaoStory.isKakaoStoryUser", new InterfaceBrokerHandler.InterfaceBroker() {
            @Override
            public KGResult<?> request(Activity activity, InterfaceBrokerHandler.InterfaceRequest request) {
                KGResult<Boolean> kgResult = isKakaoStoryUser();
                FirebaseEvent.sendEvent(CLASS_NAME_KEY, "isKakaoStoryUser", kgResult);

                if (kgResult.isSuccess() == false) {
                    return KGResult.getResult(kgResult);
                } else {
                    Boolean isKakaoStoryUser = kgResult.getContent();

                    Map<String, Object> paramsMap = new LinkedHashMap<>();
                    paramsMap.put("isKakaoStoryUser", isKakaoStoryUser);
                    return KGResult.getSuccessResult(paramsMap);
                }
            }
        });


        // The request's "content" parameter is passed as executeParams, and the posted result is
        // returned under the "result" key.
        InterfaceBrokerHandler.registerInterfaceBroker("Zinny://KakaoStory.postStory", new InterfaceBrokerHandler.InterfaceBroker() {
            @Override
            public KGResult<?> request(Activity activity, InterfaceBrokerHandler.InterfaceRequest request) {
                // Both parameters are cast to String, so a value of another type would throw
                // ClassCastException here, outside the try in postStory.
                String templateId = (String) request.getParameter("templateId");
                String content = (String) request.getParameter("content");

                KGResult<Boolean> kgResult = postStory(templateId, content);
                FirebaseEvent.sendEvent(CLASS_NAME_KEY, "postStory", kgResult);

                if (kgResult.isSuccess() == false) {
                    return KGResult.getResult(kgResult);
                } else {
                    Boolean result = kgResult.getContent();
                    Map<String, Object> paramsMap = new LinkedHashMap<>();
                    paramsMap.put("result", result);
                    return KGResult.getSuccessResult(paramsMap);
                }
            }
        });

        InterfaceBrokerHandler.registerInterfaceBroker("Zinny://KakaoStory.postCustomStory", new InterfaceBrokerHandler.InterfaceBroker() {
            @Override
            public KGResult<?> request(Activity activity, InterfaceBrokerHandler.InterfaceRequest request) {
                // The "image" parameter is passed as the device file path of the photo.
                String image = (String) request.getParameter("image");
                String content = (String) request.getParameter("content");

                KGResult<Void> kgResult = postCustomStory(image, content);
                FirebaseEvent.sendEvent(CLASS_NAME_KEY, "postCustomStory", kgResult);

                if (kgResult.isSuccess() == false) {
                    return KGResult.getResult(kgResult);
                } else {
                    // Success is rebuilt as a fresh empty result, so the caller gets no content
                    // for a photo post.
                    kgResult = KGResult.getSuccessResult();
                }
                return kgResult;
            }
        });
    }
}
