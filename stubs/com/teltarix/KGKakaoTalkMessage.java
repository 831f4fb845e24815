// Stand-in for the partner SDK's core, which no registry serves: its sign-in service is not rebuilt.
// Messages can't be sent without the partner's servers.
package com.teltarix;

import java.util.Map;

public class KGKakaoTalkMessage {
    public static void sendNewGameMessage(KGKakaoProfile receiver, String templateId, Map<String, String> params, KGResultCallback<Boolean> callback) {
        callback.onResult(KGResult.getResult(KGResult.NOT_AVAILABLE, "The partner service is not available."));
    }
}
