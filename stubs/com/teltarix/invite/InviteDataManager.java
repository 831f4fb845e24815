// Stand-in for the partner SDK's core, which no registry serves (its sign-in service, see KGSession).
// Keeps the install referrer in the SDK's preferences.
package com.teltarix.invite;

import android.content.Context;

public class InviteDataManager {
    static final String PREFS = "kakao_game_sdk_invite";

    public static void saveReferrer(Context context, String referrer) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString("referrer", referrer).apply();
    }

}
