// Stand-in for the support SDK's screens (where the new-conversation form goes next), which no
// registry serves; ParentActivity is it.
package com.helpshift.support.conversationform;

import com.helpshift.conversation.model.ImageAttachment;

import java.util.ArrayList;

public interface ConversationPresenter {
    void openConversation();

    void showConversationList();

    void showConversation(ImageAttachment attachment);

    void showSearchResults(ArrayList faqs);

    void showSearch();
}
