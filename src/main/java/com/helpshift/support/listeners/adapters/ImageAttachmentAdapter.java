/*
 * Shows an admin image attachment whose look follows its download state. Each bind starts from
 * default flags, lets the message state override some of them, and then applies all of them to the
 * reused holder. The flags decide which image path to load, how dimmed the image is, whether the
 * download button, progress container, spinner and size text show, and whether taps respond. Taps
 * on the download button and on the image go through one AttachmentClickListener to the adapter's
 * listener.
 */
package com.helpshift.support.listeners.adapters;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.helpshift.R;
import com.helpshift.conversation.message.ConversationMessage;
import com.helpshift.conversation.message.AdminImageAttachmentMessage;
import com.helpshift.conversation.message.MessageOptions;
import com.helpshift.support.views.HSRoundedImageView;
import com.helpshift.util.DensityUtils;

public class ImageAttachmentAdapter extends BaseMessageAdapter {

    public ImageAttachmentAdapter(Context context) {
        super(context);
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(context)
                .inflate(R.layout.hs__msg_attachment_image, parent, false);
        return new ImageHolder(view);
    }

    protected final class ImageHolder extends RecyclerView.ViewHolder {
        final View messageLayout;
        final HSRoundedImageView imageView;
        final View downloadButton;
        final View downloadProgressContainer;
        final ProgressBar progressBar;
        final TextView fileSizeText;
        final TextView dateText;

        ImageHolder(View v) {
            super(v);
            messageLayout = v.findViewById(R.id.admin_image_message_layout);
            imageView = (HSRoundedImageView) v.findViewById(R.id.admin_attachment_imageview);
            downloadButton = v.findViewById(R.id.download_button);
            downloadProgressContainer = v.findViewById(R.id.download_progressbar_container);
            progressBar = (ProgressBar) v.findViewById(R.id.download_attachment_progressbar);
            fileSizeText = (TextView) v.findViewById(R.id.attachment_file_size);
            dateText = (TextView) v.findViewById(R.id.date);

            // The download overlay and the indeterminate spinner are tinted from theme attributes
            // once, when the holder is built; binds never repeat this.
            ImageView backgroundImageView = (ImageView) v.findViewById(R.id.hs_download_foreground_view);
            Drawable backgroundDrawable = backgroundImageView.getDrawable();
            DensityUtils.tintDrawable(context, backgroundDrawable, R.attr.hs__chatBubbleMediaBackgroundColor);

            Drawable progressDrawable = progressBar.getIndeterminateDrawable();
            DensityUtils.tintDrawable(context, progressDrawable, R.attr.colorAccent);
        }
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, ConversationMessage message) {
        final ImageHolder holder = (ImageHolder) viewHolder;
        final AdminImageAttachmentMessage imageAttachmentMessage = (AdminImageAttachmentMessage) message;

        // The defaults describe a dimmed image with size text and a visible progress container.
        // Each state below sets its own values, and a state not listed keeps every default,
        // including a null imagePath.
        String imagePath = null;
        boolean enableClick = true;
        boolean showBlurredImage = true;
        boolean shouldShowDownloadButton = false;
        boolean showProgressBar = true;
        boolean showImageSize = true;
        boolean showProgressContainer = true;
        String fileSizeText = imageAttachmentMessage.getFormattedFileSize();
        String contentDescription = "";

        switch (imageAttachmentMessage.state) {
            // No image is on disk yet, so imagePath stays null and the download button is shown
            // while the spinner stays hidden. THUMBNAIL_DOWNLOADING sets exactly the same values.
            case DOWNLOAD_NOT_STARTED:
                contentDescription = context.getString(R.string.hs__image_not_downloaded_voice_over, imageAttachmentMessage.getFormattedFileSize());
                shouldShowDownloadButton = true;
                showBlurredImage = true;
                showProgressContainer = true;
                showProgressBar = false;
                showImageSize = true;
                break;
            case THUMBNAIL_DOWNLOADING:
                contentDescription = context.getString(R.string.hs__image_not_downloaded_voice_over, imageAttachmentMessage.getFormattedFileSize());
                shouldShowDownloadButton = true;
                showBlurredImage = true;
                showProgressContainer = true;
                showProgressBar = false;
                showImageSize = true;
                break;
            // The thumbnail exists, so it is loaded but stays dimmed, and the download button is
            // still offered for the full image.
            case THUMBNAIL_DOWNLOADED:
                imagePath = imageAttachmentMessage.getThumbnailPath();
                contentDescription = context.getString(R.string.hs__image_not_downloaded_voice_over, imageAttachmentMessage.getFormattedFileSize());
                shouldShowDownloadButton = true;
                showBlurredImage = true;
                showProgressContainer = true;
                showProgressBar = false;
                showImageSize = true;
                break;
            // While the full image downloads, the thumbnail stays and progress text replaces the
            // size text. The spinner shows in place of the download button, and enableClick false
            // clears the image's click listener, so taps do nothing in this state.
            case IMAGE_DOWNLOADING:
                imagePath = imageAttachmentMessage.getThumbnailPath();
                fileSizeText = imageAttachmentMessage.getDownloadProgressText();
                contentDescription = context.getString(R.string.hs__image_downloading_voice_over, imageAttachmentMessage.getDownloadProgress(), imageAttachmentMessage.getFormattedFileSize());
                shouldShowDownloadButton = false;
                showImageSize = true;
                showProgressBar = true;
                enableClick = false;
                showProgressContainer = true;
                break;
            // The full file is shown at full opacity with the progress container hidden.
            // showImageSize keeps its default of true in this state.
            case IMAGE_DOWNLOADED:
                imagePath = imageAttachmentMessage.getFilePath();
                contentDescription = context.getString(R.string.hs__image_downloaded_voice_over);
                shouldShowDownloadButton = false;
                showBlurredImage = false;
                showProgressBar = false;
                showProgressContainer = false;
                break;
        }

        // show / hide download progress bar and download button
        setViewVisibility(holder.downloadProgressContainer, showProgressContainer);
        setViewVisibility(holder.progressBar, showProgressBar);
        setViewVisibility(holder.downloadButton, shouldShowDownloadButton);

        // Alpha 0.25 dims the image in every state except IMAGE_DOWNLOADED. Setting 1 there also
        // undoes dimming left over from an earlier bind of the reused holder.
        if (showBlurredImage) {
            holder.imageView.setAlpha(0.25f);
        } else {
            holder.imageView.setAlpha(1f);
        }

        setViewVisibility(holder.fileSizeText, showImageSize);

        holder.imageView.loadImage(imagePath);

        // set date
        MessageOptions messageOptions = imageAttachmentMessage.getMessageOptions();
        // The text is set only when the date is visible. Otherwise the old text stays in place,
        // and the call that follows hides the view.
        if (messageOptions.isDateVisible()) {
            holder.dateText.setText(imageAttachmentMessage.getDisplayedDate());
        }

        setViewVisibility(holder.dateText, messageOptions.isDateVisible());

        // set file size
        holder.fileSizeText.setText(fileSizeText);

        // One listener object serves both the download button and the image, so either tap reports
        // the same attachment through onAdminImageClick.
        final AttachmentClickListener listener = new AttachmentClickListener(this, imageAttachmentMessage);

        // Listeners are cleared explicitly in the other branches, because a recycled holder would
        // otherwise keep a listener bound to a previously shown message.
        if (shouldShowDownloadButton) {
            holder.downloadButton.setOnClickListener(listener);
        } else {
            holder.downloadButton.setOnClickListener(null);
        }

        if (enableClick) {
            holder.imageView.setOnClickListener(listener);
        } else {
            holder.imageView.setOnClickListener(null);
        }

        // The image gets the spoken label for its download state, while the outer layout gets the
        // general message description from the base adapter.
        holder.imageView.setContentDescription(contentDescription);
        holder.messageLayout.setContentDescription(getContentDescription(imageAttachmentMessage));
    }

}
