// Stand-in for the Kakao SDK, which no registry serves; its servers are answered in memory by
// com.kakao.network.KakaoServer, so nothing leaves the device.
// The game API: the network service, and the KakaoStory calls (is a story user, post a story, post
// a photo story).
package com.kakao.game;

import com.kakao.auth.network.AuthorizedApiRequest;
import com.kakao.kakaostory.callback.StoryResponseCallback;
import com.kakao.kakaostory.response.model.MyStoryInfo;
import com.kakao.network.NetworkService;
import com.kakao.network.callback.ResponseCallback;
import com.kakao.network.response.ResponseBody;
import com.kakao.network.response.ResponseStringConverter;
import com.kakao.network.tasks.KakaoResultTask;
import com.kakao.network.tasks.KakaoTaskQueue;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.HashMap;
import java.util.Map;

public class GameAPI {
    private static final GameAPI instance = new GameAPI();
    private final NetworkService networkService = new NetworkService();

    public static GameAPI getInstance() {
        return instance;
    }

    public NetworkService getNetworkService() {
        return networkService;
    }

    static class StoryRequest extends AuthorizedApiRequest {
        private final String path;
        private final Map<String, String> params = new HashMap<>();

        StoryRequest(String path) {
            this.path = path;
        }

        @Override
        public String getMethod() {
            return "POST";
        }

        @Override
        public String getUrl() {
            return createBaseURL("kapi.kakao.com", path);
        }

        @Override
        public Map<String, String> getParams() {
            return params;
        }
    }

    public static void requestIsStoryUser(final StoryResponseCallback<Boolean> callback) {
        KakaoTaskQueue.getInstance().addTask(new KakaoResultTask<Boolean>(callback) {
            @Override
            public Boolean call() {
                return getInstance().networkService.request(new StoryRequest("v1/story/isstoryuser"), new ResponseStringConverter<Boolean>() {
                    @Override
                    public Boolean convert(String body) {
                        return new ResponseBody(body).optBoolean("is_story_user", false);
                    }
                });
            }
        });
    }

    public void postStory(ResponseCallback<Boolean> callback, final String templateId, final String executeParams) {
        KakaoTaskQueue.getInstance().addTask(new KakaoResultTask<Boolean>(callback) {
            @Override
            public Boolean call() {
                StoryRequest request = new StoryRequest("v1/story/post");
                request.params.put("template_id", templateId);
                request.params.put("execute_params", executeParams);
                return networkService.request(request, new ResponseStringConverter<Boolean>() {
                    @Override
                    public Boolean convert(String body) {
                        return new ResponseBody(body).optBoolean("result", false);
                    }
                });
            }
        });
    }

    public static void requestPostPhotoStory(StoryResponseCallback<MyStoryInfo> callback, final String filePath, final String content) {
        KakaoTaskQueue.getInstance().addTask(new KakaoResultTask<MyStoryInfo>(callback) {
            @Override
            public MyStoryInfo call() throws Exception {
                if (filePath == null || !new File(filePath).isFile()) {
                    throw new FileNotFoundException(String.valueOf(filePath));
                }
                StoryRequest request = new StoryRequest("v1/story/post/photo");
                // Only the file's local path goes into the request and no image bytes are sent,
                // unlike the Kakao SDK, whose photo story must hand the image itself to the Kakao
                // server.
                request.params.put("image", filePath);
                request.params.put("content", content);
                return getInstance().networkService.request(request, new ResponseStringConverter<MyStoryInfo>() {
                    @Override
                    public MyStoryInfo convert(String body) {
                        return new MyStoryInfo(new ResponseBody(body));
                    }
                });
            }
        });
    }
}
