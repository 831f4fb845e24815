/*
 * Renders the screenshot attachment card. When the attachment has a non-empty cursor path, it
 * decodes a preview bitmap and fills the image, title and subtitle before showing the card.
 * Otherwise it hides the card, image and remove button.
 */
package com.helpshift.support.conversationform;

import android.graphics.Bitmap;
import android.view.View;

import com.helpshift.common.CommonUtils;
import com.helpshift.conversation.model.ImageAttachment;
import com.helpshift.widget.AttachmentValue;
import com.helpshift.widget.FieldObserver;
import com.helpshift.support.format.FileSize;
import com.helpshift.support.util.BitmapUtil;

import java.util.Locale;

/**
 * Invoked on adding or removing a screenshot to the new conversation
 */
class ScreenshotPreviewListener implements FieldObserver<AttachmentValue> {

    final ConversationFormHolder holder;

    ScreenshotPreviewListener(ConversationFormHolder holder) {
        this.holder = holder;
    }

    @Override
    public final void onChanged(AttachmentValue screenshotPreview) {
        ImageAttachment screenshot = screenshotPreview.getValue();
        ConversationFormView view = holder.form;
        // A null attachment and an empty cursor both count as no screenshot and take the hide
        // branch.
        if (screenshot != null && !CommonUtils.isEmpty(screenshot.cursor)) {
            String filePath = screenshot.cursor;
            String screenshotName = screenshot.key;
            Long timestamp = screenshot.timestamp;
            // The root view's hardware-acceleration flag is passed to the decoder along with the
            // cursor path.
            Bitmap previewBitmap = BitmapUtil.loadBitmap(filePath, -1, view.rootView.isHardwareAccelerated());
            // If decoding yields null, nothing is updated, so the views keep whatever they last
            // showed.
            if(previewBitmap != null) {
                view.screenshotImage.setImageBitmap(previewBitmap);
                // A null key becomes an empty title rather than the text "null".
                view.screenshotTitle.setText(screenshotName == null ? "" : screenshotName);

                String screenshotTimestamp = "";
                if (timestamp != null) {
                    FileSize displayDate = new FileSize(timestamp);
                    // An empty unit prints the value with no decimals, otherwise with one, so
                    // 12.34 gives "12" or "12.3" followed by the unit; Locale.US keeps the decimal
                    // point a dot.
                    screenshotTimestamp = displayDate.unit.equals("")
                            ? String.format(Locale.US, "%.0f", displayDate.value) + displayDate.unit
                            : String.format(Locale.US, "%.1f", displayDate.value) + displayDate.unit;
                }

                view.screenshotSubtitle.setText(screenshotTimestamp);

                view.screenshotImage.setVisibility(View.VISIBLE);
                view.removeScreenshotButton.setVisibility(View.VISIBLE);
                view.screenshotCard.setVisibility(View.VISIBLE);
            }
        } else {
            view.screenshotCard.setVisibility(View.GONE);
            view.screenshotImage.setVisibility(View.GONE);
            view.removeScreenshotButton.setVisibility(View.GONE);
        }
    }
}
