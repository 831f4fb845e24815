// Stand-in for the support SDK's screens (the new-conversation form's holder: the form view made
// from the screen's layout, the screen it reports to, and the form's listeners joined to the view
// model's fields and the layout's views; and the conversation fragment's listeners joined to the
// open conversation's views), which no registry serves.
package com.helpshift.support.conversationform;

import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.TextInputEditText;
import android.support.design.widget.TextInputLayout;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.helpshift.R;
import com.helpshift.conversation.viewmodel.NewConversationViewModel;
import com.helpshift.support.activities.ParentActivity;
import com.helpshift.widget.AttachmentField;
import com.helpshift.widget.BaseField;
import com.helpshift.widget.BooleanField;
import com.helpshift.widget.TextField;

public class ConversationFormHolder {
    public final ConversationFormView form;
    public final ParentActivity fragment;
    /** The form's text watchers, which go with it. */
    final TextWatcher descriptionWatcher = new DescriptionTextWatcher(this);
    final TextWatcher contactWatcher = new ContactTextWatcher(this);
    final TextWatcher emailWatcher = new EmailTextWatcher(this);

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
        form.descriptionInput.addTextChangedListener(descriptionWatcher);
        form.usernameInput.setText(viewModel.getName().getText());
        viewModel.getName().addObserver(new UsernameValidationListener(this));
        form.usernameInput.addTextChangedListener(contactWatcher);
        form.emailInput.setText(viewModel.getEmail().getText());
        viewModel.getEmail().addObserver(new EmailValidationListener(this));
        form.emailInput.addTextChangedListener(emailWatcher);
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
        BooleanField startEnabled = (BooleanField) viewModel.getRetryEnabled();
        new StartNewConversationListener(this).onChanged(startEnabled);
        startEnabled.addObserver(new StartNewConversationListener(this));
        root.findViewById(R.id.hs__attach_screenshot).setOnClickListener(new AttachClickListener(this));
        form.removeScreenshotButton.setOnClickListener(v -> viewModel.setAttachment(null));
        root.findViewById(R.id.hs__start_new_conversation).setOnClickListener(new SendClickListener(this));
    }

    /** The form closes: the view model's fields no longer reach its views, nor its text boxes the screen. */
    public void unbind(NewConversationViewModel viewModel) {
        for (Object field : new Object[]{viewModel.getMessage(), viewModel.getName(), viewModel.getEmail(), viewModel.getProfileRequired(),
                viewModel.getLoading(), viewModel.getAttachment(), viewModel.getSubmitEnabled(), viewModel.getRetryEnabled()}) {
            ((BaseField) field).removeObservers();
        }
        form.descriptionInput.removeTextChangedListener(descriptionWatcher);
        form.usernameInput.removeTextChangedListener(contactWatcher);
        form.emailInput.removeTextChangedListener(emailWatcher);
    }

    /**
     * Joins the open conversation's views to the screen through the conversation fragment's
     * listeners: the composer's send button and the keyboard's send action, the way to a new
     * conversation, the bot option picker (a bottom sheet: its header opens it, its collapse
     * button lowers it, its skip button skips, the conversation dims while it is open and the
     * list's last row makes room for it), and the
     * date picker of a bot's date input (a tap on the reply field opens it; the date picked is
     * written there).
     */
    public static void bindConversation(ParentActivity screen) {
        ((RecyclerView) screen.findViewById(R.id.hs__messagesList)).addItemDecoration(new BottomSpaceItemDecoration(screen));
        screen.findViewById(R.id.hs__sendMessageBtn).setOnClickListener(new ActionClickListener(screen));
        ((TextView) screen.findViewById(R.id.hs__messageText)).setOnEditorActionListener(new EditorActionClickListener(screen));
        screen.findViewById(R.id.hs__new_conversation).setOnClickListener(new InputClickListener(screen));
        final BottomSheetBehavior.BottomSheetCallback state = new BottomSheetStateCallback(screen);
        final BottomSheetBehavior.BottomSheetCallback hidden = new BottomSheetHiddenCallback(screen);
        screen.bottomSheetBehavior.setBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(View sheet, int newState) {
                state.onStateChanged(sheet, newState);
                hidden.onStateChanged(sheet, newState);
            }

            @Override
            public void onSlide(View sheet, float offset) {
                state.onSlide(sheet, offset);
                hidden.onSlide(sheet, offset);
            }
        });
        screen.findViewById(R.id.hs__picker_header).setOnClickListener(new StateClickListener(screen));
        screen.findViewById(R.id.hs__picker_collapse).setOnClickListener(new CollapseClickListener(screen));
        screen.findViewById(R.id.hs__picker_skip).setOnClickListener(new ConfirmClickListener(screen));
        screen.dateClick = new DialogClickListener(screen);
        screen.dateSet = new DateSetListener(screen);
    }
}
