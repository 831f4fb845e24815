/*
 * Creates and binds rows for admin attachment messages in a conversation list. onCreateViewHolder
 * inflates the generic attachment layout, and the holder tints its drawables once, when it is
 * created. Each bind maps the message's download state to several things: which of the download
 * button, file icon and progress bar show, what the size line says, the file name colour and a
 * spoken description. Binding only sets text, visibility, listeners and descriptions, so it can
 * run again on a recycled holder.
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
import com.helpshift.conversation.message.AdminAttachmentMessage;
import com.helpshift.conversation.message.ConversationMessage;
import com.helpshift.conversation.message.MessageOptions;
import com.helpshift.support.util.ThemeUtils;
import com.helpshift.util.DensityUtils;

public class AttachmentAdapter extends BaseMessageAdapter {
    public AttachmentAdapter(Context context) {
        super(context);
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.hs__msg_attachment_generic, parent, false);
        return new AttachmentViewHolder(view);
    }

    @Override
    public final void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, ConversationMessage message) {
        AttachmentViewHolder holder = (AttachmentViewHolder) viewHolder;
        AdminAttachmentMessage adminAttachmentMessage = (AdminAttachmentMessage) message;
        String voiceOver = "";
        int fileNameTextColor = ThemeUtils.getColor(context, android.R.attr.textColorPrimary);

        // Defaults used unless a state below changes them: no progress bar, no download button,
        // the icon shown and the size line holding the formatted total size.
        boolean progressVisibility = false;
        boolean downloadButtonVisibility = false;
        boolean iconVisibility = true;
        String textViewValue = adminAttachmentMessage.getFormattedSize();
        switch (adminAttachmentMessage.attachmentState) {
            // Not yet downloaded: the download button replaces the icon, and the description names
            // the url and total size.
            case DOWNLOAD_NOT_STARTED:
                iconVisibility = false;
                downloadButtonVisibility = true;
                voiceOver = context.getString(R.string.hs__attachment_not_downloaded_voice_over, adminAttachmentMessage.url, adminAttachmentMessage.getFormattedSize());
                break;
            // While downloading, the size line shows progress text instead of the total, and a
            // progress bar replaces the icon.
            case DOWNLOADING:
                textViewValue = adminAttachmentMessage.getProgressText();
                iconVisibility = false;
                progressVisibility = true;
                voiceOver = context.getString(R.string.hs__attachment_downloading_voice_over, adminAttachmentMessage.url, adminAttachmentMessage.getDownloadedSizeText(), adminAttachmentMessage.getFormattedSize());
                break;
            // Downloaded: the icon stays visible and the file name turns to the accent colour
            // instead of the primary text colour.
            case DOWNLOADED:
                fileNameTextColor = ThemeUtils.getColor(context, R.attr.colorAccent);
                voiceOver = context.getString(R.string.hs__attachment_downloaded__voice_over, adminAttachmentMessage.url);
                break;
            // Any other state hides the icon as well as both indicators and leaves the spoken
            // description empty.
            default:
                iconVisibility = false;
                break;
        }

        MessageOptions messageOptions = adminAttachmentMessage.getMessageOptions();

        //Download progress
        setViewVisibility(holder.downloadButton, downloadButtonVisibility);
        setViewVisibility(holder.iconView, iconVisibility);
        setViewVisibility(holder.progressBar, progressVisibility);

        // Date text is written only when the date is visible; a hidden date view keeps whatever
        // text a recycled holder last had.
        if (messageOptions.isDateVisible()) {
            holder.dateView.setText(adminAttachmentMessage.getDisplayedDate());
        }
        setViewVisibility(holder.dateView, messageOptions.isDateVisible());

        holder.fileNameView.setText(adminAttachmentMessage.fileName);
        holder.fileSizeView.setText(textViewValue);
        holder.fileNameView.setTextColor(fileNameTextColor);

        // A new OptionSelectListener is made on every bind, so a tap reports the message bound
        // now, not one from an earlier use of the holder.
        holder.messageView.setOnClickListener(new OptionSelectListener(this, adminAttachmentMessage));
        holder.messageView.setContentDescription(voiceOver);
        // The outer layout gets the base adapter's description, while the bubble gets the
        // state-specific voice-over built above.
        holder.layout.setContentDescription(getContentDescription(adminAttachmentMessage));
    }

    /**
     * Non-static inner class, so its constructor can use the adapter's context for tinting.
     */
    protected final class AttachmentViewHolder extends RecyclerView.ViewHolder {
        final View messageView;
        final View layout;
        final TextView fileSizeView;
        final TextView fileNameView;
        final View downloadButton;
        final ProgressBar progressBar;
        final ImageView iconView;
        final TextView dateView;

        AttachmentViewHolder(View itemView) {
            super(itemView);
            layout = itemView.findViewById(R.id.admin_attachment_message_layout);
            fileNameView = (TextView) itemView.findViewById(R.id.attachment_file_name);
            fileSizeView = (TextView) itemView.findViewById(R.id.attachment_file_size);
            messageView = itemView.findViewById(R.id.admin_message);
            downloadButton = itemView.findViewById(R.id.download_button);
            progressBar = (ProgressBar) itemView.findViewById(R.id.progress);
            iconView = (ImageView) itemView.findViewById(R.id.attachment_icon);
            dateView = (TextView) itemView.findViewById(R.id.attachment_date);

            ImageView foregroundView = (ImageView) itemView.findViewById(R.id.hs_download_foreground_view);
            // These tints run once per holder: the media background colour goes to the download
            // overlay and the bubble, and the accent colour to the spinner and the file icon.
            DensityUtils.tintDrawable(context, foregroundView.getDrawable(), R.attr.hs__chatBubbleMediaBackgroundColor);
            DensityUtils.tintDrawable(context, messageView.getBackground(), R.attr.hs__chatBubbleMediaBackgroundColor);
            DensityUtils.tintDrawable(context, progressBar.getIndeterminateDrawable(), R.attr.colorAccent);
            DensityUtils.tintDrawable(context, iconView.getDrawable(), R.attr.colorAccent);
        }
    }
}
