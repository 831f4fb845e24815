// Stand-in for the support SDK's screens (the row that shows while the agent types), which no
// registry serves: it keeps the context its row is made in.
package com.helpshift.support.conversationform.adapters;

import android.content.Context;

public class AgentTypingAdapter {
    public final Context context;

    public AgentTypingAdapter(Context context) {
        this.context = context;
    }
}
