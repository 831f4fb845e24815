// Stand-in for the LINE game interop library's NovaNative, which no registry serves: the sign-in
// service itself is not rebuilt. It keeps the activity that the game hands it and drops the rest.
package com.linecorp.nova.android;

import android.app.Activity;
import android.content.Intent;

public final class NovaNative {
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
    }
}
