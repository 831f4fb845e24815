/*
 * Creates and binds rows for screenshots the user sends, showing the image, a status line, a
 * spinner and a retry button according to the message's send state. Each bind first derives flags,
 * status text, colour, image opacity and a voice-over from the state, then applies them to the
 * holder. Retry taps go to the holder itself, which reports its adapter position to the base
 * adapter's listener. Taps on a sent image go through ScreenshotStatusClickListener with the bound
 * message. Both click listeners are cleared when not wanted, so a recycled holder carries none
 * over.
 */
package com.helpshift.support.listeners.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.helpshift.R;
import com.helpshift.conversation.message.ConversationMessage;
import com.helpshift.conversation.message.MessageOptions;
import com.helpshift.conversation.message.ScreenshotMessage;
import com.helpshift.support.util.ThemeUtils;
import com.helpshift.support.views.HSRoundedImageView;
import com.helpshift.common.StringUtils;
import com.helpshift.util.DensityUtils;

public class ScreenshotStatusAdapter extends BaseMessageAdapter {

    public ScreenshotStatusAdapter(Context context) {
        super(context);
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.hs__msg_screenshot_status, parent, false);
        return new ScreenshotStatusViewHolder(view);
    }

    @Override
    public final void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, ConversationMessage message) {
        ScreenshotStatusViewHolder screenshotViewHolder = (ScreenshotStatusViewHolder) viewHolder;
        ScreenshotMessage screenshotMessage = (ScreenshotMessage) message;
        boolean showDelay = false;
        boolean isRetry = false;
        boolean imageClickable = false;
        String imagePath = screenshotMessage.getFilePath();
        String voiceOver = "";
        String dateText = null;
        // Half opacity is the default for unsent or failed images; only SENT raises it to full.
        float imageAlpha = 0.5f;
        int statusTextColor = ThemeUtils.getColor(context, android.R.attr.textColorSecondary);

        switch (screenshotMessage.state) {
            // A sent message without a local file path shows the spinner, and its image is not
            // clickable; with a path, the image opens on tap.
            case SENT:
                dateText = screenshotMessage.getDisplayedDate();
                showDelay = StringUtils.isEmpty(imagePath);
                imageClickable = !showDelay;
                imageAlpha = 1.0f;
                voiceOver = context.getString(R.string.hs__user_sent_message_voice_over, screenshotMessage.getAccessibilityDate());
                break;
            // While sending, the spinner shows and the status line reads the sending text instead
            // of a date.
            case SENDING:
                showDelay = true;
                dateText = context.getResources().getString(R.string.hs__sending_msg);
                voiceOver = context.getString(R.string.hs__user_sending_message_voice_over);
                break;
            // Failed without retry: error colour and failure text, but no retry button.
            case UNSENT_NOT_RETRYABLE:
                statusTextColor = ThemeUtils.getColor(context, R.attr.hs__errorTextColor);
                dateText = context.getResources().getString(R.string.hs__sending_fail_msg);
                voiceOver = context.getString(R.string.hs__user_failed_message_voice_over);
                break;
            // Failed and retryable: the same error colour and text, plus the retry button.
            case UNSENT_RETRYABLE:
                isRetry = true;
                statusTextColor = ThemeUtils.getColor(context, R.attr.hs__errorTextColor);
                dateText = context.getResources().getString(R.string.hs__sending_fail_msg);
                voiceOver = context.getString(R.string.hs__user_failed_message_voice_over);
                break;
            // Any other state keeps the defaults: null status text, secondary colour, half
            // opacity, no spinner or retry and an empty voice-over.
            default:
                //Do nothing
                break;
        }

        MessageOptions messageOptions = screenshotMessage.getMessageOptions();

        // The image is loaded even for an empty path; the visibility call below then hides the
        // view in that case.
        screenshotViewHolder.imageView.loadImage(imagePath);
        screenshotViewHolder.imageView.setAlpha(imageAlpha);
        setViewVisibility(screenshotViewHolder.imageView, !StringUtils.isEmpty(imagePath));

        // The setViewVisibility call below overrides this from the date option.
        screenshotViewHolder.dateView.setVisibility(View.VISIBLE);
        // Status text and colour are written only when the date line is shown, so the status text
        // for a state shows only then.
        if (messageOptions.isDateVisible()) {
            screenshotViewHolder.dateView.setText(dateText);
            screenshotViewHolder.dateView.setTextColor(statusTextColor);
        }
        setViewVisibility(screenshotViewHolder.dateView, messageOptions.isDateVisible());
        setViewVisibility(screenshotViewHolder.progressBar, showDelay);


        //"Retry" button
        setViewVisibility(screenshotViewHolder.retryButton, isRetry);
        // The holder serves as its own listener; clearing it in the other case stops a recycled
        // retry button from acting for a message that is not retryable.
        if (isRetry) {
            screenshotViewHolder.retryButton.setOnClickListener(screenshotViewHolder);
        } else {
            screenshotViewHolder.retryButton.setOnClickListener(null);
        }

        // A new listener per bind ties the tap to the message bound now; non-sent and pathless
        // images get none.
        if (imageClickable) {
            screenshotViewHolder.imageView.setOnClickListener(new ScreenshotStatusClickListener(this, screenshotMessage));
        } else {
            screenshotViewHolder.imageView.setOnClickListener(null);
        }
        screenshotViewHolder.layout.setContentDescription(voiceOver);
    }

    /**
     * Non-static inner class, so it can reach the adapter's context for tinting and its listener
     * for retry taps.
     */
    protected final class ScreenshotStatusViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        final View layout;
        private final ProgressBar progressBar;
        final HSRoundedImageView imageView;
        final TextView dateView;
        final ImageView retryButton;

        ScreenshotStatusViewHolder(View itemView) {
            super(itemView);
            layout = itemView.findViewById(R.id.user_image_message_layout);
            progressBar = (ProgressBar) itemView.findViewById(R.id.upload_attachment_progressbar);
            imageView = (HSRoundedImageView) itemView.findViewById(R.id.user_attachment_imageview);
            dateView = (TextView) itemView.findViewById(R.id.date);
            retryButton = (ImageView) itemView.findViewById(R.id.user_message_retry_button);
            DensityUtils.tintDrawable(context, progressBar.getIndeterminateDrawable(), R.attr.colorAccent);
        }

        @Override
        public final void onClick(View v) {
            // Reports the holder's adapter position, not the message; getAdapterPosition returns
            // NO_POSITION if the row is mid-removal when tapped.
            if (listener != null) {
                listener.onItemClick(getAdapterPosition());
            }
        }
    }
}
