// Stand-in for the Kakao SDK, which no registry serves; its servers are answered in memory by
// com.kakao.network.KakaoServer, so nothing leaves the device.
// The answer to a KakaoStory request, with the cases of a player who has no story, is not signed up
// or whose session closed; a failure is one of these by its error code.
package com.kakao.kakaostory.callback;

import com.kakao.network.ErrorResult;
import com.kakao.network.callback.ResponseCallback;

public abstract class StoryResponseCallback<T> extends ResponseCallback<T> {
    public abstract void onNotKakaoStoryUser();

    public abstract void onNotSignedUp();

    public abstract void onSessionClosed(ErrorResult errorResult);

    @Override
    public void onFailure(ErrorResult errorResult) {
        if (errorResult.getErrorCode() == -601) {
            onNotKakaoStoryUser();
        } else if (errorResult.getErrorCode() == -101) {
            onNotSignedUp();
        } else {
            onSessionClosed(errorResult);
        }
    }
}
