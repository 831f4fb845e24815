/*
 * Renders an admin text message as one row of a RecyclerView. The holder is inflated once and
 * reused, and each bind fills it from a ConversationMessage. An empty body collapses the row;
 * otherwise the bind applies the text, display options, date, spoken label and link handling.
 * Long-pressing the text and tapping a link both go to the adapter's listener, and nothing happens
 * while that listener is null.
 */
package com.helpshift.support.listeners.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.helpshift.R;
import com.helpshift.common.CommonUtils;
import com.helpshift.conversation.message.ConversationMessage;
import com.helpshift.conversation.message.MessageOptions;

public class AdminTextAdapter extends BaseMessageAdapter {

    public AdminTextAdapter(Context context) {
        super(context);
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.hs__msg_txt_admin,
                parent, false);
        final AdminTextHolder holder = new AdminTextHolder(view);
        // The holder builds the context menu itself, so a long press on the message text offers
        // actions on exactly the text the bubble shows.
        holder.messageText.setOnCreateContextMenuListener(holder);
        return holder;
    }

    protected final class AdminTextHolder extends RecyclerView.ViewHolder implements
            View.OnCreateContextMenuListener{
        final View container;
        final TextView messageText;
        final TextView dateText;
        final View messageContainer;

        AdminTextHolder(View v) {
            super(v);
            container = v.findViewById(R.id.admin_text_message_layout);
            messageText = (TextView) v.findViewById(R.id.admin_message_text);
            dateText = (TextView) v.findViewById(R.id.admin_date_text);
            messageContainer = v.findViewById(R.id.admin_message_container);
        }

        @Override
        public final void onCreateContextMenu(ContextMenu contextMenu, View view, ContextMenu.ContextMenuInfo contextMenuInfo) {
            if (listener != null) {
                // Only messageText is given this listener, so the cast to TextView always holds.
                String selectedText = ((TextView) view).getText().toString();
                listener.populateContextMenu(contextMenu, selectedText);
            }
        }
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, ConversationMessage message) {
        final AdminTextHolder holder = (AdminTextHolder) viewHolder;

        // GONE removes the row's space entirely. The else branch must set VISIBLE again, because a
        // recycled holder may have been hidden by an earlier bind with an empty body.
        if (CommonUtils.isEmpty(message.body)) {
            //dont show the container
            holder.container.setVisibility(View.GONE);
        } else {
            //make it visible
            holder.container.setVisibility(View.VISIBLE);

            //setting message text
            holder.messageText.setText(formatText(message.body));

            // set the date text
            MessageOptions messageOptions = message.getMessageOptions();
            applyAdminMessageOptions(holder.messageContainer, messageOptions);
            setAdminDateText(holder.dateText, messageOptions, message.getDisplayedDate());

            final String accessibilityDescription = getContentDescription(message);
            holder.container.setContentDescription(accessibilityDescription);

            //setting link click listener
            AdminTextLinkListener listener = new AdminTextLinkListener(this, message);
            linkify(holder.messageText, listener);
        }
    }

}
