/*
 * Creates and binds the divider rows that separate conversations in a message list. The closed
 * label shows only when the divider message's lastRejected flag is set. The spoken description is
 * filled in only when that flag is clear.
 */
package com.helpshift.support.listeners.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.helpshift.R;
import com.helpshift.conversation.message.ConversationDividerMessage;
import com.helpshift.conversation.message.ConversationMessage;

public class ConversationDividerAdapter extends BaseMessageAdapter {

    public ConversationDividerAdapter(Context context) {
        super(context);
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        // Inflates with the parent's context rather than the adapter's stored one.
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.hs__msg_system_divider_layout, parent, false);
        return new ConversationDividerViewHolder(view);
    }

    @Override
    public final void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, ConversationMessage message) {
        ConversationDividerViewHolder holder = (ConversationDividerViewHolder) viewHolder;
        ConversationDividerMessage dividerMessage = (ConversationDividerMessage) message;

        // When lastRejected is true this stays the empty string, so the divider's description is
        // cleared. Otherwise the closed label is taken out of layout with GONE.
        String voiceOver = "";
        // show or hide closed view
        if (dividerMessage.lastRejected) {
            holder.closedView.setVisibility(View.VISIBLE);
        } else {
            holder.closedView.setVisibility(View.GONE);
            voiceOver = context.getString(R.string.hs__conversations_divider_voice_over);
        }
        holder.dividerView.setContentDescription(voiceOver);
    }

    /**
     * Public inner class; its fields are private but still read directly by the enclosing adapter.
     */
    public class ConversationDividerViewHolder extends RecyclerView.ViewHolder {
        private View dividerView;
        private TextView closedView;

        public ConversationDividerViewHolder(View itemView) {
            super(itemView);
            dividerView = itemView.findViewById(R.id.conversations_divider);
            closedView = (TextView) itemView.findViewById(R.id.conversation_closed_view);
        }
    }
}
