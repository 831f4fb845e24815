/*
 * Renders a text message the user has sent, using the user text layout. The container's layout
 * params are adjusted once for each created holder. Each bind sets the formatted body, a spoken
 * label built from the message's accessibility date, link handling with no callback, the user
 * display options and the date. A long press on the text asks the adapter's listener, when one is
 * set, to fill the context menu with that text.
 */
package com.helpshift.support.listeners.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.helpshift.R;
import com.helpshift.conversation.message.ConversationMessage;
import com.helpshift.conversation.message.MessageOptions;
import com.helpshift.util.LinkUtils.ImageCallback;

public class UserSentMessageAdapter extends BaseMessageAdapter {
    public UserSentMessageAdapter(final Context context) {
        super(context);
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        View userMessageView = layoutInflater
                .inflate(R.layout.hs__msg_txt_user, parent, false);
        final UserSentMessageHolder holder = new UserSentMessageHolder(userMessageView);
        // Layout params are adjusted when the holder is created, not on bind, so reusing a holder
        // never adjusts them twice.
        adjustLayoutParams(holder.messageContainer.getLayoutParams());
        holder.messageText.setOnCreateContextMenuListener(holder);
        return holder;
    }

    @Override
    public final void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, final ConversationMessage userMessage) {
        final UserSentMessageHolder holder = (UserSentMessageHolder) viewHolder;

        //setting message text
        CharSequence htmlString = formatHtml(formatText(userMessage.body));
        holder.messageText.setText(htmlString);

        formatTextView(holder.messageText);

        final String accessibilityDescription = context.getString(
                R.string.hs__user_sent_message_voice_over, userMessage.getAccessibilityDate());
        holder.messageLayout.setContentDescription(accessibilityDescription);

        // The cast selects the ImageCallback overload of linkify; passing null attaches no
        // callback for link taps.
        linkify(holder.messageText, (ImageCallback) null);
        MessageOptions messageOptions = userMessage.getMessageOptions();
        applyUserMessageOptions(holder.messageContainer, messageOptions);
        // User messages also take their date through setAdminDateText, with visibility decided by
        // the message options.
        setAdminDateText(holder.dateText, messageOptions, userMessage.getDisplayedDate());
    }

    protected final class UserSentMessageHolder extends RecyclerView.ViewHolder implements
            View.OnCreateContextMenuListener {
        final TextView messageText;
        final TextView dateText;
        final FrameLayout messageContainer;
        final View messageLayout;

        UserSentMessageHolder(final View v) {
            super(v);
            messageText = (TextView) v.findViewById(R.id.user_message_text);
            dateText = (TextView) v.findViewById(R.id.user_date_text);
            messageContainer = (FrameLayout) v.findViewById(R.id.user_message_container);
            messageLayout = v.findViewById(R.id.user_text_message_layout);
        }

        @Override
        public final void onCreateContextMenu(ContextMenu contextMenu, View view, ContextMenu.ContextMenuInfo contextMenuInfo) {
            if (listener != null) {
                String selectedText = ((TextView) view).getText().toString();
                listener.populateContextMenu(contextMenu, selectedText);
            }
        }
    }

}
