/*
 * Deletes from disk the file of each attachment message in a list. A message's filePath is cleared
 * only when the deletion reports success.
 */
package com.helpshift.conversation.flow;

import com.helpshift.common.domain.Task;
import com.helpshift.common.util.FileUtil;
import com.helpshift.conversation.message.AttachmentMessage;
import com.helpshift.util.HSLogger;

import java.util.List;

class DeleteRedactedFilesTask extends Task {

    final ConversationManager manager;
    final List attachments;

    DeleteRedactedFilesTask(final ConversationManager conversationManager, final List items) {
        manager = conversationManager;
        attachments = items;
    }

    @Override
    public final void run() {

        for (final Object attachment : attachments) {

            // The list is raw and this cast sits outside the try. A non-AttachmentMessage element
            // therefore throws out of run and stops the loop.
            AttachmentMessage message = (AttachmentMessage) attachment;

            try {

                boolean deleted = FileUtil.deleteFile(message.filePath);

                // When deleteFile returns false, filePath keeps its old value.
                if (deleted) {

                    message.filePath = null;
                }
            } catch (Exception ex) {
                // An exception for one file is only logged, and the loop moves on to the next
                // attachment.
                HSLogger.error("Helpshift_ConvManager",
                    "Exception while deleting redacted AttachmentMessageDM file", ex);
            }
        }
    }
}
