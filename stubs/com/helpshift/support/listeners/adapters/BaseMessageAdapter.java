// Stand-in for the support SDK's screens (the base of the message row adapters), which no registry
// serves, written from the row adapters and MessagesAdapter that use it: a row adapter makes and
// binds the holders of one view type, reports the row's actions to the listener MessagesAdapter
// sets, and shares the bubble, date and link helpers of the rows.
package com.helpshift.support.listeners.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.ContextMenu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.helpshift.R;
import com.helpshift.conversation.message.AdminAttachmentMessage;
import com.helpshift.conversation.message.AdminImageAttachmentMessage;
import com.helpshift.conversation.message.ConversationMessage;
import com.helpshift.conversation.message.MessageOptions;
import com.helpshift.conversation.message.OptionMessage;
import com.helpshift.conversation.message.ReviewRequestMessage;
import com.helpshift.conversation.message.ScreenshotMessage;
import com.helpshift.conversation.message.ScreenshotRequestMessage;
import com.helpshift.conversation.model.message.input.ConversationContainer;
import com.helpshift.util.DensityUtils;
import com.helpshift.util.LinkUtils;

public abstract class BaseMessageAdapter {
    /** What a row's taps are reported to (MessagesAdapter, which maps them on to the screen). */
    public interface MessageActionListener {
        void onPostbackClick(String optionId, ConversationMessage message);

        void populateContextMenu(ContextMenu menu, String data);

        /** A tap on the row at this adapter position (a message's retry). */
        void onItemClick(int position);

        void onRequestAttachment(ScreenshotRequestMessage requestMessage);

        void onAppReviewRequest(ReviewRequestMessage message);

        void onScreenshotClick(ScreenshotMessage message);

        void onAdminAttachmentGeneric(AdminAttachmentMessage message);

        void onAdminImageClick(AdminImageAttachmentMessage message);

        void onOptionSelected(OptionMessage message, ConversationContainer.ConversationSummary summary,
                              boolean isSelected);

        void onLinkClick(ConversationMessage message, String key, String data);
    }

    protected final Context context;
    MessageActionListener listener;

    public BaseMessageAdapter(Context context) {
        this.context = context;
    }

    public void setListener(MessageActionListener listener) {
        this.listener = listener;
    }

    public final RecyclerView.ViewHolder createViewHolder(ViewGroup parent) {
        return onCreateViewHolder(parent);
    }

    public final void bindViewHolder(RecyclerView.ViewHolder holder, ConversationMessage message) {
        onBindViewHolder(holder, message);
    }

    public abstract RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent);

    public abstract void onBindViewHolder(RecyclerView.ViewHolder holder, ConversationMessage message);

    protected String formatText(String body) {
        return body == null ? "" : body;
    }

    protected CharSequence formatHtml(CharSequence text) {
        return Html.fromHtml(text.toString(), Html.FROM_HTML_MODE_LEGACY);
    }

    /** The text as shown, without the blank lines the HTML form leaves at its end. */
    protected void formatTextView(TextView textView) {
        CharSequence text = textView.getText();
        int end = text.length();
        while (end > 0 && Character.isWhitespace(text.charAt(end - 1))) {
            end--;
        }
        textView.setText(text.subSequence(0, end));
    }

    protected void linkify(TextView textView, LinkUtils.ImageCallback callback) {
        LinkUtils.linkify(textView, callback);
    }

    protected void setViewVisibility(View view, boolean visible) {
        view.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /** A bubble alone or last in its group is rounded; the others keep the agent's bubble. */
    protected void applyAdminMessageOptions(View bubble, MessageOptions options) {
        DensityUtils.setBackground(context, bubble,
                options.hasRoundedBubble() ? R.drawable.hs__chat_bubble_rounded : R.drawable.hs__chat_bubble_admin,
                R.attr.hs__chatBubbleAdminBackgroundColor);
    }

    protected void applyUserMessageOptions(View bubble, MessageOptions options) {
        bubble.setBackgroundResource(options.hasRoundedBubble() ? R.drawable.hs__chat_bubble_rounded
                : R.drawable.hs__chat_bubble_admin);
    }

    /** The date line shows where the message's options show the date, with the given text. */
    protected void setAdminDateText(TextView dateView, MessageOptions options, String text) {
        if (options.isDateVisible()) {
            dateView.setText(text);
        }
        setViewVisibility(dateView, options.isDateVisible());
    }

    /** A bubble is as wide as its text. */
    protected void adjustLayoutParams(ViewGroup.LayoutParams params) {
        params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    /** What is read out for the row: the message's text and when it came. */
    protected String getContentDescription(ConversationMessage message) {
        String date = message.getAccessibilityDate();
        return message.body == null ? date : message.body + ", " + date;
    }
}
