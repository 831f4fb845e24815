/*
 * Creates and binds rows for system messages in a conversation. Each bind sets the row's top
 * margin from the message's opening flag and shows the message's body text.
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
import com.helpshift.conversation.message.SystemMessage;
import com.helpshift.util.DensityUtils;

public class SystemMessageAdapter extends BaseMessageAdapter {

    public SystemMessageAdapter(Context context) {
        super(context);
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.hs__msg_system_layout, parent, false);
        return new SystemMessageViewHolder(view);
    }

    @Override
    public final void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, ConversationMessage message) {
        SystemMessageViewHolder holder = (SystemMessageViewHolder) viewHolder;
        SystemMessage systemMessage = (SystemMessage) message;

        // set top margin for this message
        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) holder.itemView.getLayoutParams();
        // Opening messages get 18 dp of top margin, others 2 dp, e.g. 36 px versus 4 px at density
        // 2.0. The int cast drops any fraction, so 2 dp at density 1.75 gives 3 px.
        if (systemMessage.isOpening) {
            params.topMargin = (int) DensityUtils.dpToPx(context, 18);
        } else {
            params.topMargin = (int) DensityUtils.dpToPx(context, 2);
        }

        // Setting the params back is what makes the new margin take effect on a recycled row.
        holder.itemView.setLayoutParams(params);
        holder.messageView.setText(systemMessage.getBodyText());
    }

    /**
     * Public inner class whose private text view the adapter reads directly.
     */
    public class SystemMessageViewHolder extends RecyclerView.ViewHolder {
        private final TextView messageView;

        public SystemMessageViewHolder(View itemView) {
            super(itemView);
            messageView = (TextView) itemView.findViewById(R.id.system_message);
        }
    }
}
