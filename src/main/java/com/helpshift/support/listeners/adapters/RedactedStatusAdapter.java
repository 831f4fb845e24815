/*
 * Creates and binds a status row saying that messages in a conversation were redacted. It picks a
 * singular string or a string carrying the count, based on the message's count.
 */
package com.helpshift.support.listeners.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.helpshift.R;
import com.helpshift.conversation.message.ConversationMessage;
import com.helpshift.conversation.message.RedactedMessage;

public class RedactedStatusAdapter extends BaseMessageAdapter {

    public RedactedStatusAdapter(Context context) {
        super(context);
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.hs__msg_system_conversation_redacted_layout, parent, false);
        return new RedactedStatusViewHolder(view);
    }

    @Override
    public final void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, ConversationMessage message) {
        RedactedStatusViewHolder holder = (RedactedStatusViewHolder) viewHolder;
        RedactedMessage redactedVisibleMsg = (RedactedMessage) message;
        int numberOfRedactedMessage = redactedVisibleMsg.count;
        // A count above 1, e.g. 3, uses the multiple-message string with 3 filled in; 1, 0 and
        // negative counts all use the single-message string.
        String message_text = numberOfRedactedMessage > 1
                ? context.getString(R.string.hs__conversation_redacted_status_multiple, numberOfRedactedMessage)
                : context.getString(R.string.hs__conversation_redacted_status);
        holder.redactedView.setText(message_text);
    }

    /**
     * Public inner class; the adapter reads its private redactedView directly.
     */
    public class RedactedStatusViewHolder extends RecyclerView.ViewHolder {
        private TextView redactedView;

        public RedactedStatusViewHolder(View itemView) {
            super(itemView);
            redactedView = (TextView) itemView.findViewById(R.id.conversation_redacted_view);
        }
    }
}
