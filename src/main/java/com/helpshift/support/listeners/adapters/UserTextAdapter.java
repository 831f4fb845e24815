/*
 * Renders a user's outgoing text message whose look follows its send state. Each bind starts from
 * defaults: secondary date color, half opacity, enabled and linkified text, and no retry button.
 * The message state overrides some of these, and all of them are then applied to the reused
 * holder. The retry button gets a click listener only in the retryable failure state. The holder
 * handles that click by reporting its adapter position, and a long press on the text fills a
 * context menu.
 */
package com.helpshift.support.listeners.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.helpshift.R;
import com.helpshift.conversation.message.ConversationMessage;
import com.helpshift.conversation.message.MessageOptions;
import com.helpshift.conversation.message.MessageState;
import com.helpshift.conversation.message.OutboundMessage;
import com.helpshift.support.util.ThemeUtils;
import com.helpshift.util.LinkUtils.ImageCallback;

public class UserTextAdapter extends BaseMessageAdapter {
    public UserTextAdapter(final Context context) {
        super(context);
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent) {
        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        View userMessageView = layoutInflater
                .inflate(R.layout.hs__msg_txt_user, parent, false);
        final UserTextHolder holder = new UserTextHolder(userMessageView);
        adjustLayoutParams(holder.messageContainer.getLayoutParams());
        holder.messageText.setOnCreateContextMenuListener(holder);
        return holder;
    }

    @Override
    public final void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, final ConversationMessage msg) {
        final UserTextHolder holder = (UserTextHolder) viewHolder;
        final OutboundMessage outboundMessage = (OutboundMessage) msg;

        MessageState messageState = outboundMessage.state;

        //setting message text
        holder.messageText.setText(formatText(outboundMessage.body));
        // The default date color is read on every bind, so a holder last bound to a failed message
        // loses the error color.
        int dateTextColor = ThemeUtils.getColor(context, android.R.attr.textColorSecondary);

        String dateText = "";
        boolean shouldEnableMessageText = true, shouldShowRetry = false,
                shouldLinkify = true;
        // Only SENT raises the alpha to 1, so messages in the sending and both failure states
        // appear at half opacity.
        float alpha = 0.5f;
        String accessibilityDescription = "";

        //set the status and respective content description
        switch (messageState) {
            case SENT:
                dateText = outboundMessage.getDisplayedDate();
                accessibilityDescription = context.getString(
                        R.string.hs__user_sent_message_voice_over, outboundMessage.getAccessibilityDate());
                alpha = 1.f;
                break;
            // A failure that cannot be retried shows the failure text in the error color but no
            // retry button. Setting shouldEnableMessageText to true here only repeats the default.
            case UNSENT_NOT_RETRYABLE:
                dateText = context.getString(R.string.hs__sending_fail_msg);
                accessibilityDescription = context.getString(
                        R.string.hs__user_failed_message_voice_over);
                dateTextColor = ThemeUtils.getColor(context, R.attr.hs__errorTextColor);
                shouldEnableMessageText = true;
                break;
            // A retryable failure shows the retry button and skips link detection.
            case UNSENT_RETRYABLE:
                dateText = context.getString(R.string.hs__sending_fail_msg);
                accessibilityDescription = context.getString(
                        R.string.hs__user_failed_message_voice_over);
                dateTextColor = ThemeUtils.getColor(context, R.attr.hs__errorTextColor);
                shouldShowRetry = true;
                shouldLinkify = false;
                break;
            // While sending, the status text replaces the date, the text view is disabled, and
            // links are not set up.
            case SENDING:
                dateText = context.getString(R.string.hs__sending_msg);
                accessibilityDescription = context.getString(
                        R.string.hs__user_sending_message_voice_over);
                shouldShowRetry = false;
                shouldLinkify = false;
                shouldEnableMessageText = false;
                break;
        }

        holder.messageLayout.setContentDescription(accessibilityDescription);

        //set date text color
        holder.dateText.setTextColor(dateTextColor);

        //set container alpha
        holder.messageContainer.setAlpha(alpha);

        // Link setup runs only for SENT and UNSENT_NOT_RETRYABLE. The null callback attaches no
        // handler for link taps.
        if (shouldLinkify) {
            linkify(holder.messageText, (ImageCallback) null);
        }

        holder.messageText.setEnabled(shouldEnableMessageText);
        //hide/show retry i.e retry image button
        setViewVisibility(holder.retryButton, shouldShowRetry);

        MessageOptions messageOptions = outboundMessage.getMessageOptions();
        applyUserMessageOptions(holder.messageContainer, messageOptions);
        // dateText holds either the displayed date or a sending or failure string; the message
        // options decide how it is shown.
        setAdminDateText(holder.dateText, messageOptions, dateText);

        // The listener is cleared in the other states because holders are reused; a holder last
        // showing a retryable message would otherwise still react to taps.
        if (shouldShowRetry) {
            holder.retryButton.setOnClickListener(holder);
        } else {
            holder.retryButton.setOnClickListener(null);
        }
    }

    protected final class UserTextHolder extends RecyclerView.ViewHolder implements
            View.OnClickListener, View.OnCreateContextMenuListener {
        final TextView messageText;
        final TextView dateText;
        final FrameLayout messageContainer;
        final ImageView retryButton;
        final View messageLayout;

        UserTextHolder(final View v) {
            super(v);
            messageText = (TextView) v.findViewById(R.id.user_message_text);
            dateText = (TextView) v.findViewById(R.id.user_date_text);
            messageContainer = (FrameLayout) v.findViewById(R.id.user_message_container);
            retryButton = (ImageView) v.findViewById(R.id.user_message_retry_button);
            messageLayout = v.findViewById(R.id.user_text_message_layout);
        }

        @Override
        public final void onCreateContextMenu(ContextMenu contextMenu, View view, ContextMenu.ContextMenuInfo contextMenuInfo) {
            if (listener != null) {
                String selectedText = ((TextView) view).getText().toString();
                listener.populateContextMenu(contextMenu, selectedText);
            }
        }

        @Override
        public final void onClick(final View view) {
            if (listener != null) {
                listener.onItemClick(getAdapterPosition());
            }
        }
    }
}
