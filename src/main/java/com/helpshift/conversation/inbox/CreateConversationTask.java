/*
 * Runs one drafted conversation submission as a background task. It creates the conversation
 * through the controller and starts a SingleTask that syncs the new conversation's local id. That
 * task becomes the controller's active task. Any attached screenshot is then sent, the creating
 * flag is cleared, and the listener, if still present, gets the local id.
 */
package com.helpshift.conversation.inbox;

import com.helpshift.common.domain.Task;
import com.helpshift.conversation.flow.SingleTask;
import com.helpshift.conversation.flow.model.Conversation;
import com.helpshift.conversation.model.ImageAttachment;
import com.helpshift.conversation.sync.ConditionalSync;

class CreateConversationTask extends Task {
    final ConversationController.ConversationDraft args;

    CreateConversationTask(ConversationController.ConversationDraft args) {
        this.args = args;
    }

    @Override
    public final void run() {
        ConversationController controller = this.args.controller;
        String _title = this.args.title;
        String _body = this.args.body;
        String _tags = this.args.tags;
        ImageAttachment attachment = this.args.attachment;
        // Flag stays true while creation runs; the controller resets it if createConversation or
        // setup throws.
        controller.isCreatingConversation = true;
        Conversation conversation = controller.createConversation(_title, _body, _tags);
        ConditionalSync conditionalSync = new ConditionalSync(controller.platform, controller.userProfile, conversation.localId, controller.syncPolicy, 100L);
        SingleTask singleTask = new SingleTask(controller.platform, controller.domain, controller.userProfile, conditionalSync, controller.persistence);
        singleTask.start();
        // The listener is attached only after start() has been called on the task.
        singleTask.setController(controller.conversationListener);
        controller.setActiveTask(singleTask);
        Conversation remoteConversation = singleTask.conversation;
        // A screenshot is sent only when there is an attachment and it has a non-null cursor.
        if (!(attachment == null || attachment.cursor == null)) {
            try {
                // The screenshot is attached to the SingleTask's conversation, not to the one
                // returned by createConversation.
                controller.persistence.addScreenshot(remoteConversation, attachment, null);
            } catch (Exception e) {
                // a failed attachment send does not stop the conversation creation
            }
            // The draft attachment is cleared whether or not the screenshot send threw.
            controller.setDraftAttachment(null);
        }
        controller.isCreatingConversation = false;
        // Both the reference and its target must be non-null before the completion callback is
        // made.
        if (controller.listenerRef != null && controller.listenerRef.get() !=null) {
            controller.listenerRef.get().onContactUsCompleted(conversation.localId);
        }
    }
}
