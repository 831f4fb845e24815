// Stand-in for the Kakao SDK, which no registry serves; its servers are answered in memory by
// com.kakao.network.KakaoServer, so nothing leaves the device.
// The Kakao SDK's log: to the platform log.
package com.kakao.util.helper.log;

import android.util.Log;

public class Logger {
    public static void d(String msg) {
        Log.d("KakaoSDK", String.valueOf(msg));
    }
}
