// Stand-in for the support SDK's screens (where the new-conversation form goes next), which no
// registry serves; ParentActivity is it.
package com.helpshift.support.conversationform;

import com.helpshift.conversation.model.Cursor2;

import java.util.ArrayList;

public interface ConversationPresenter {
    void openConversation();

    void showConversationList();

    void showConversation(Cursor2 attachment);

    void showSearchResults(ArrayList faqs);

    void showSearch();
}
