// Stand-in for the support SDK's core (where the new-conversation form's fields take their first
// values from: the settings and the user's conversation controller), which no registry serves.
package com.helpshift.widget;

import com.helpshift.config.model.AppSettings;
import com.helpshift.conversation.inbox.ConversationController;

public class MessageFactory {
    public final AppSettings settings;
    public final ConversationController controller;

    public MessageFactory(AppSettings settings, ConversationController controller) {
        this.settings = settings;
        this.controller = controller;
    }

    /** Keeps the field's attachment as the user's draft attachment. */
    public void addField(AttachmentField field) {
        controller.userDataStore.setImageAttachment(controller.user.localId, field.getAttachment());
    }

    /** A screenshot may be attached unless the install keeps full privacy. */
    public boolean isAttachmentEnabled() {
        return !settings.getBoolean("fullPrivacy");
    }
}
