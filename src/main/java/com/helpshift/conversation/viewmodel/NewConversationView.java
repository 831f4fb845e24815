/*
 * Operations the new-conversation tasks call on the screen, reached through a weak reference on
 * the UI dispatcher: errors, search, results, the conversation, the list or the help center.
 */
package com.helpshift.conversation.viewmodel;

import com.helpshift.common.exception.ApiException;
import com.helpshift.conversation.model.ImageAttachment;

import java.util.ArrayList;

public interface NewConversationView {
    public void showSearch();
    public void showError(ApiException apiError);
    public void showConversationList();
    public void showSearchResults(ArrayList suggestions);
    public void showConversation(ImageAttachment attachment);
    public void openConversation();
    void showHelpCenter();

}
