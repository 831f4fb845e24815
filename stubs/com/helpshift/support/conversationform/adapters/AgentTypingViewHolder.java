// Stand-in for the support SDK's screens (the holder of the agent-typing row), which no registry
// serves.
package com.helpshift.support.conversationform.adapters;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public class AgentTypingViewHolder extends RecyclerView.ViewHolder {
    final AgentTypingAdapter adapter;

    public AgentTypingViewHolder(AgentTypingAdapter adapter, View view) {
        super(view);
        this.adapter = adapter;
    }
}
