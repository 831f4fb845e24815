/*
 * Implements the new-conversation view contract by holding the form's widgets and delegating
 * outward. Navigation requests (opening a conversation, the list, search and search results) go
 * straight to the presenter. Action states for screenshot attachment and starting a conversation
 * go to the optional action listener. Errors go to a shared error display anchored on the root
 * view. The field observers in this package read the widget fields directly to update text, errors
 * and visibility.
 */
package com.helpshift.support.conversationform;

import android.content.Context;
import android.support.design.widget.TextInputEditText;
import android.support.design.widget.TextInputLayout;
import android.support.v7.widget.CardView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.helpshift.R;
import com.helpshift.common.exception.ApiException;
import com.helpshift.conversation.model.ImageAttachment;
import com.helpshift.conversation.viewmodel.NewConversationView;
import com.helpshift.support.actions.ActionListener;
import com.helpshift.support.actions.ActionType;
import com.helpshift.support.util.ErrorDisplayUtil;
import com.helpshift.views.ToastHelper;

import java.util.ArrayList;

public class ConversationFormView implements NewConversationView {

    /**
     * Widget fields are package-visible so that the observers in this package can update them
     * directly; each input is paired with the layout that shows its error.
     */
    final TextInputEditText descriptionInput;
    final TextInputLayout descriptionLayout;

    final TextInputEditText usernameInput;
    final TextInputLayout usernameLayout;

    final TextInputEditText emailInput;
    final TextInputLayout emailLayout;

    final ProgressBar progressBar;

    final ImageView screenshotImage;
    final TextView screenshotTitle;
    final TextView screenshotSubtitle;
    final CardView screenshotCard;
    final ImageButton removeScreenshotButton;

    /**
     * Serves as the anchor for error display and supplies the hardware-acceleration flag when a
     * screenshot preview is decoded.
     */
    final View rootView;

    private final Context context;
    private final ConversationPresenter presenter;
    private final ActionListener actionListener;

    ConversationFormView(Context context,
                         TextInputLayout descriptionLayout,
                         TextInputEditText descriptionInput,
                         TextInputLayout usernameLayout,
                         TextInputEditText usernameInput,
                         TextInputLayout emailLayout,
                         TextInputEditText emailInput,
                         ProgressBar progressBar,
                         ImageView screenshotImage,
                         TextView screenshotTitle,
                         TextView screenshotSubtitle,
                         CardView screenshotCard,
                         ImageButton removeScreenshotButton,
                         View rootView,
                         ConversationPresenter presenter,
                         ActionListener actionListener) {
        this.context = context;

        this.descriptionLayout = descriptionLayout;
        this.descriptionInput = descriptionInput;

        this.usernameLayout = usernameLayout;
        this.usernameInput = usernameInput;

        this.emailLayout = emailLayout;
        this.emailInput = emailInput;

        this.progressBar = progressBar;

        this.screenshotImage = screenshotImage;
        this.screenshotTitle = screenshotTitle;
        this.screenshotSubtitle = screenshotSubtitle;
        this.screenshotCard = screenshotCard;
        this.removeScreenshotButton = removeScreenshotButton;

        this.rootView = rootView;

        this.presenter = presenter;
        this.actionListener = actionListener;
    }

    /**
     * Resolves a string resource to plain text; getText may return styled text, and toString drops
     * any styling.
     */
    String getString(int resId) {
        return context.getText(resId).toString();
    }

    /**
     * Error display is turned on only for a non-empty message; passing null or an empty string
     * disables it and clears the text, which is how the listeners remove an error.
     */
    static void setErrorText(TextInputLayout textInputLayout, CharSequence text) {
        boolean errorEnabled = !TextUtils.isEmpty(text);
        textInputLayout.setErrorEnabled(errorEnabled);
        textInputLayout.setError(text);
    }

    /**
     * Reports whether the screenshot action should be offered; the value reaches the action
     * listener only if one was given.
     */
    public final void setScreenshotAttachment(boolean isScreenshotAvailable) {
        notifyAction(ActionType.SCREENSHOT_ATTACHMENT, isScreenshotAvailable);
    }

    public final void setStartNewConversation(boolean shouldStartNewConversation) {
        notifyAction(ActionType.START_NEW_CONVERSATION, shouldStartNewConversation);
    }

    /**
     * Copied to a local before the null check; with no listener, action state changes are silently
     * dropped.
     */
    private void notifyAction(ActionType actionType, boolean value) {
        ActionListener listener = this.actionListener;
        if(listener != null) {
            listener.setActionState(actionType, value);
        }
    }

    @Override
    public final void openConversation() {
        presenter.openConversation();
    }

    @Override
    public final void showConversationList() {
        presenter.showConversationList();
    }

    @Override
    public final void showConversation(ImageAttachment lastMessage) {
        presenter.showConversation(lastMessage);
    }

    /**
     * Does not navigate: it only shows a short toast with the conversation-started message,
     * centered vertically on screen.
     */
    @Override
    public final void showHelpCenter() {
        Context context = this.context;
        Toast toast = ToastHelper.makeText(context, context.getResources().getText(R.string.hs__conversation_started_message), Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER_VERTICAL, 0, 0);
        toast.show();
    }

    @Override
    public final void showSearchResults(ArrayList faqList) {
        presenter.showSearchResults(faqList);
    }

    /**
     * The root view serves as the host for the message about the failed API call.
     */
    @Override
    public final void showError(ApiException apiException) {
        ErrorDisplayUtil.showError(apiException, rootView);
    }

    @Override
    public final void showSearch() {
        presenter.showSearch();
    }
}
