// Stand-in for the support SDK's screens (the new-conversation form's holder: the form view made
// from the screen's layout, the screen it reports to, and the form's listeners joined to the view
// model's fields and the layout's views), which no registry serves.
package com.helpshift.support.conversationform;

import android.support.design.widget.TextInputEditText;
import android.support.design.widget.TextInputLayout;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.helpshift.R;
import com.helpshift.conversation.viewmodel.NewConversationViewModel;
import com.helpshift.support.activities.ParentActivity;
import com.helpshift.widget.AttachmentField;
import com.helpshift.widget.BooleanField;
import com.helpshift.widget.TextField;

public class ConversationFormHolder {
    public final ConversationFormView form;
    public final ParentActivity fragment;

    public ConversationFormHolder(ParentActivity fragment, View root) {
        this.fragment = fragment;
        form = new ConversationFormView(fragment,
                (TextInputLayout) root.findViewById(R.id.hs__conversationDetailWrapper),
                (TextInputEditText) root.findViewById(R.id.hs__conversationDetail),
                (TextInputLayout) root.findViewById(R.id.hs__usernameWrapper),
                (TextInputEditText) root.findViewById(R.id.hs__username),
                (TextInputLayout) root.findViewById(R.id.hs__emailWrapper),
                (TextInputEditText) root.findViewById(R.id.hs__email),
                (ProgressBar) root.findViewById(R.id.progress_bar),
                (ImageView) root.findViewById(R.id.hs__screenshot),
                (TextView) root.findViewById(R.id.attachment_file_name),
                (TextView) root.findViewById(R.id.attachment_file_size),
                (CardView) root.findViewById(R.id.screenshot_view_container),
                (ImageButton) root.findViewById(R.id.hs__screenshot_remove_button),
                root, fragment, fragment);
    }

    /** Joins the form's views to the view model: typed text goes in, its fields' states come out. */
    public void bind(NewConversationViewModel viewModel, View root) {
        form.descriptionInput.setText(viewModel.getMessage().getText());
        ((TextField) viewModel.getMessage()).addObserver(new DescriptionValidationListener(this));
        form.descriptionInput.addTextChangedListener(new DescriptionTextWatcher(this));
        form.usernameInput.setText(viewModel.getName().getText());
        viewModel.getName().addObserver(new UsernameValidationListener(this));
        form.usernameInput.addTextChangedListener(new ContactTextWatcher(this));
        form.emailInput.setText(viewModel.getEmail().getText());
        viewModel.getEmail().addObserver(new EmailValidationListener(this));
        form.emailInput.addTextChangedListener(new EmailTextWatcher(this));
        BooleanField profileRequired = (BooleanField) viewModel.getProfileRequired();
        new EmailVisibilityListener(this).onChanged(profileRequired);
        profileRequired.addObserver(new EmailVisibilityListener(this));
        ((BooleanField) viewModel.getLoading()).addObserver(new ProgressVisibilityListener(this));
        AttachmentField attachment = (AttachmentField) viewModel.getAttachment();
        new ScreenshotPreviewListener(this).onChanged(attachment);
        attachment.addObserver(new ScreenshotPreviewListener(this));
        BooleanField submitEnabled = (BooleanField) viewModel.getSubmitEnabled();
        new ScreenshotAttachmentListener(this).onChanged(submitEnabled);
        submitEnabled.addObserver(new ScreenshotAttachmentListener(this));
        root.findViewById(R.id.hs__attach_screenshot).setOnClickListener(new AttachClickListener(this));
        root.findViewById(R.id.hs__start_new_conversation).setOnClickListener(new SendClickListener(this));
    }
}
