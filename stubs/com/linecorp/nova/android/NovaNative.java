// Stand-in for the LINE game interop library's NovaNative, which no registry serves. It keeps the
// activity that the game hands it, and hands the engine (its natives, stubs/engine) the result of
// the LINE login (LineLoginProxy, request 10001) that reaches the game's activity.
package com.linecorp.nova.android;

import android.app.Activity;
import android.content.Intent;

import com.linecorp.linesdk.LineCredential;
import com.linecorp.linesdk.auth.LineLoginApi;
import com.linecorp.linesdk.auth.LineLoginResult;

public final class NovaNative {
    /** LineLoginProxy's request code. */
    private static final int LINE_LOGIN_REQUEST = 10001;

    private static Activity activity;

    private NovaNative() {
    }

    public static void setActivity(Activity gameActivity) {
        activity = gameActivity;
    }

    public static Activity getActivity() {
        return activity;
    }

    public static void onPause() {
    }

    public static void onResume() {
    }

    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != LINE_LOGIN_REQUEST) {
            return;
        }
        LineLoginResult result = LineLoginApi.getLoginResultFromIntent(data);
        LineCredential credential = result.getLineCredential();
        onLineLoginResult(result.getResponseCode().name(), credential == null ? "" : credential.getAccessToken().getTokenString());
    }

    private static native void onLineLoginResult(String responseCode, String accessToken);
}
