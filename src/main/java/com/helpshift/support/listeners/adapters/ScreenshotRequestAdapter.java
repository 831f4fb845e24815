/*
 * Creates and binds admin messages that ask the user to attach a screenshot. Binding formats and
 * linkifies the request text and shows the attach button only until the request is consumed. It
 * also picks a plain or rounded bubble from the message options and attaches listeners that hold
 * the bound message. Button taps go through ScreenshotRequestClickListener and link taps through
 * ScreenshotRequestCallback; both report to the base adapter's listener when one is set.
 */
package com.helpshift.support.listeners.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.helpshift.R;
import com.helpshift.conversation.message.ConversationMessage;
import com.helpshift.conversation.message.MessageOptions;
import com.helpshift.conversation.message.ScreenshotRequestMessage;
import com.helpshift.util.DensityUtils;

public class ScreenshotRequestAdapter extends BaseMessageAdapter {

    public ScreenshotRequestAdapter(Context context) {
        super(context);
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.hs__msg_request_screenshot, parent, false);
        return new ScreenshotRequestViewHolder(view);
    }

    @Override
    public final void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, ConversationMessage message) {
        ScreenshotRequestViewHolder holder = (ScreenshotRequestViewHolder) viewHolder;
        ScreenshotRequestMessage msg = (ScreenshotRequestMessage) message;
        holder.requestText.setText(formatText(msg.body));

        // Once the message is consumed the attach button is hidden, though its click listener is
        // still replaced below.
        boolean isVisible = (!msg.consumed);

        setViewVisibility(holder.screenshotButton, isVisible);

        MessageOptions messageOptions = msg.getMessageOptions();

        //message bubble and its background
        int backgroundId = R.drawable.hs__chat_bubble_admin;
        // The bubble shape is chosen on every bind, so a recycled holder takes the shape of the
        // message now bound; either way it is tinted with the admin bubble colour.
        if (messageOptions.hasRoundedBubble()) {
            backgroundId = R.drawable.hs__chat_bubble_rounded;
        }
        DensityUtils.setBackground(context, holder.messageContainer, backgroundId, R.attr.hs__chatBubbleAdminBackgroundColor);

        // Date text is written only when visible; a hidden date view may keep stale text from a
        // recycled holder.
        if (messageOptions.isDateVisible()) {
            holder.dateView.setText(msg.getDisplayedDate());
        }
        setViewVisibility(holder.dateView, messageOptions.isDateVisible());

        // A fresh listener per bind ties the button to this message; that listener also checks
        // isAttachClickable at tap time.
        holder.screenshotButton.setOnClickListener(new ScreenshotRequestClickListener(this, msg));
        holder.layout.setContentDescription(getContentDescription(msg));

        // Links in the request text report through a callback that carries this message alongside
        // the tapped url.
        linkify(holder.requestText, new ScreenshotRequestCallback(this, msg));
    }

    protected final class ScreenshotRequestViewHolder extends RecyclerView.ViewHolder {
        final TextView requestText;
        final Button screenshotButton;
        final TextView dateView;
        final View layout;
        private final LinearLayout messageContainer;

        ScreenshotRequestViewHolder(View itemView) {
            super(itemView);
            layout = itemView.findViewById(R.id.agent_screenshot_request_message_layout);
            requestText = (TextView) itemView.findViewById(R.id.admin_attachment_request_text);
            screenshotButton = (Button) itemView.findViewById(R.id.admin_attach_screenshot_button);
            messageContainer = (LinearLayout) itemView.findViewById(R.id.admin_message);
            dateView = (TextView) itemView.findViewById(R.id.admin_date_text);

            // Tints the inflated background once at creation; each bind then sets the bubble
            // background again through setBackground.
            DensityUtils.tintDrawable(context, messageContainer.getBackground(), R.attr.hs__chatBubbleAdminBackgroundColor);
        }
    }
}
