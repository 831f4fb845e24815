// Stand-in for the support SDK's screen (its activity, with the support fragment and the
// conversation fragment it hosts), which no registry serves. It hosts the SDK's own
// new-conversation form (ConversationFormView and its listeners) over the SDK's
// NewConversationViewModel for the current user's conversation controller; once a conversation
// is open, the SDK's ConversationViewModel for it, over a SingleTask presenter and the user's
// message engine: the screen is its view (flow.ConversationView) and shows its message list (the
// SDK's MessagesAdapter and message rows, whose actions go to the view model, and whose top
// pages older messages in), the
// resolution question, the rating, the way to a new conversation and the reply composer as the
// view model's fields say; it sends an image picked in answer to an agent's screenshot request
// and opens a downloaded attachment. It is the conversation fragment the SDK's listeners name
// (SupportFragment): the composer's send and the keyboard's, the way to a new conversation, and the
// bot option picker (options whose style is a picker, in a bottom sheet), the date picker of a
// bot's date input go through them, and the rows' actions through its ConversationCallbacks.
package com.helpshift.support.activities;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.design.widget.BottomSheetBehavior;
import android.support.v7.widget.RecyclerView;
import android.view.ContextMenu;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.helpshift.HelpshiftCore;
import com.helpshift.R;
import com.helpshift.common.domain.Domain;
import com.helpshift.common.download.Platform;
import com.helpshift.conversation.flow.ConversationManager;
import com.helpshift.conversation.flow.ConversationView;
import com.helpshift.conversation.flow.SingleTask;
import com.helpshift.conversation.flow.model.Conversation;
import com.helpshift.conversation.inbox.ConversationController;
import com.helpshift.conversation.message.AdminAttachmentMessage;
import com.helpshift.conversation.message.AdminImageAttachmentMessage;
import com.helpshift.conversation.message.ConversationMessage;
import com.helpshift.conversation.message.OptionMessage;
import com.helpshift.conversation.message.ReviewRequestMessage;
import com.helpshift.conversation.message.ScreenshotMessage;
import com.helpshift.conversation.message.SpecialMessageType;
import com.helpshift.conversation.message.ScreenshotRequestMessage;
import com.helpshift.conversation.model.ImageAttachment;
import com.helpshift.conversation.model.message.input.ConversationContainer;
import com.helpshift.conversation.model.message.input.TextInput;
import com.helpshift.conversation.sync.ConditionalSync;
import com.helpshift.conversation.sync.HistorySyncer;
import com.helpshift.conversation.viewmodel.ConversationViewModel;
import com.helpshift.conversation.viewmodel.ConversationWithItems;
import com.helpshift.conversation.viewmodel.NewConversationViewModel;
import com.helpshift.widget.BaseField;
import com.helpshift.widget.FieldObserver;
import com.helpshift.support.conversationform.ConversationCallbacks;
import com.helpshift.support.conversationform.ConversationFormHolder;
import com.helpshift.support.conversationform.ConversationPresenter;
import com.helpshift.support.conversationform.MessagesAdapter;
import com.helpshift.support.conversationform.PaginationScrollListener;
import com.helpshift.util.ContentUriUtils;
import com.helpshift.util.Core;

import com.helpshift.support.actions.ActionListener;
import com.helpshift.support.actions.ActionType;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

public class ParentActivity extends Activity implements ConversationPresenter, ActionListener {
    /** The request that picks a screenshot to attach. */
    public static final int PICK_SCREENSHOT = 1;

    ConversationController controller;
    NewConversationViewModel viewModel;
    /** The agent's screenshot request the image being picked answers. */
    ScreenshotRequestMessage screenshotRequest;
    ConversationFormHolder holder;
    /** The open conversation's view model, its presenter, and the messages its list shows. */
    public ConversationViewModel conversationViewModel;
    SingleTask presenter;
    /** The composer's send button, which the keyboard's send action taps, and the bot option picker's sheet. */
    public View searchButton;
    public BottomSheetBehavior bottomSheetBehavior;
    /** The picker's sheet, shown (over the list's end, which makes room for it) while a bot asks. */
    public View footerView;
    /** The reply field, where a bot's date input takes the date picked; what a tap on it and the date picker do then. */
    public TextView dateField;
    public View.OnClickListener dateClick;
    public DatePickerDialog.OnDateSetListener dateSet;
    /** The conversation's list: its rows over the view model's messages. */
    MessagesAdapter messagesAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setTheme(R.style.Theme_AppCompat_Light_NoActionBar);
        super.onCreate(savedInstanceState);
        HelpshiftCore core = Core.getController();
        controller = core.getDomain().conversations.getController();
        if (controller.getActiveConversation() != null) {
            openConversation();
        } else {
            openForm();
        }
    }

    /** The new-conversation form. */
    void openForm() {
        HelpshiftCore core = Core.getController();
        View root = getLayoutInflater().inflate(R.layout.hs__new_conversation_fragment, null);
        setContentView(root);
        holder = new ConversationFormHolder(this, root);
        viewModel = new NewConversationViewModel(core.getPlatform(), core.getDomain(), controller, holder.form);
        holder.bind(viewModel, root);
    }

    @Override
    protected void onDestroy() {
        if (viewModel != null) {
            viewModel.detachView(holder.form);
            holder.unbind(viewModel);
        }
        if (conversationViewModel != null) {
            conversationViewModel.detach();
        }
        super.onDestroy();
    }

    /** The screen leaves (Home, another screen over it): its conversation is no longer shown. */
    @Override
    protected void onStop() {
        if (conversationViewModel != null) {
            conversationViewModel.pause();
        }
        super.onStop();
    }

    /** The screen comes back: its conversation is shown again. */
    @Override
    protected void onRestart() {
        super.onRestart();
        if (conversationViewModel != null) {
            conversationViewModel.resume();
        }
    }

    public void onDescriptionChanged(String text) {
        viewModel.setMessage(text);
    }

    public void onContactChanged(String name) {
        viewModel.setName(name);
    }

    public void onEmailChanged(String email) {
        viewModel.setEmail(email);
    }

    public void onAttachClicked() {
        startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), PICK_SCREENSHOT);
    }

    /** A picked image is copied into the app's files and becomes the form's attachment. */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        ScreenshotRequestMessage request = screenshotRequest;
        screenshotRequest = null;
        if (requestCode != PICK_SCREENSHOT || resultCode != RESULT_OK || data == null || data.getData() == null) {
            return;
        }
        Uri picked = data.getData();
        String name = picked.getLastPathSegment();
        File copy = new File(getCacheDir(), "screenshot-" + System.currentTimeMillis() + "-" + name);
        try (InputStream in = getContentResolver().openInputStream(picked); OutputStream out = new FileOutputStream(copy)) {
            byte[] buffer = new byte[8192];
            for (int read; (read = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, read);
            }
        } catch (IOException e) {
            return;
        }
        ImageAttachment attachment = new ImageAttachment(copy.getPath(), name, copy.length());
        if (request != null) {
            conversationViewModel.onAdminAction(attachment, request.serverId);
        } else {
            viewModel.setAttachment(attachment);
        }
    }

    /** An agent's screenshot request's attach button: the image picked is sent in answer. */
    public void onRequestAttachment(ScreenshotRequestMessage request) {
        screenshotRequest = request;
        onAttachClicked();
    }

    /** The attach button shows while a screenshot may be attached; the send button works while no conversation is being created. */
    @Override
    public void setActionState(ActionType actionType, boolean enabled) {
        if (actionType == ActionType.SCREENSHOT_ATTACHMENT) {
            findViewById(R.id.hs__attach_screenshot).setVisibility(enabled ? View.VISIBLE : View.GONE);
        } else if (actionType == ActionType.START_NEW_CONVERSATION) {
            findViewById(R.id.hs__start_new_conversation).setEnabled(enabled);
        }
    }

    public void onSendClicked() {
        viewModel.startConversationWithoutSearch();
    }

    @Override
    public void openConversation() {
        if (viewModel != null) {
            viewModel.detachView(holder.form);
            holder.unbind(viewModel);
            viewModel = null;
        }
        setContentView(R.layout.hs__conversation_fragment);
        HelpshiftCore core = Core.getController();
        Platform platform = core.getPlatform();
        Domain domain = core.getDomain();
        Conversation conversation = controller.getActiveConversation();
        // This screen's list takes the conversation over from a screen before it.
        conversation.messages.observer = null;
        ConversationManager manager = controller.engine();
        presenter = new SingleTask(platform, domain, controller.userProfile, new ConditionalSync(platform, controller.userProfile,
                conversation.localId, new HistorySyncer(platform, domain, controller.userProfile, manager), 100L), manager);
        presenter.start();
        controller.presenter = presenter;
        conversationViewModel = new ConversationViewModel(platform, domain, controller, presenter, view, false, false);
        ((RecyclerView) findViewById(R.id.hs__messagesList)).addOnScrollListener(
                new PaginationScrollListener(new Handler(Looper.getMainLooper()), scrolls));
        searchButton = findViewById(R.id.hs__sendMessageBtn);
        dateField = findViewById(R.id.hs__messageText);
        footerView = findViewById(R.id.hs__picker);
        bottomSheetBehavior = BottomSheetBehavior.from(footerView);
        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
        ConversationFormHolder.bindConversation(this);
        findViewById(R.id.hs__resolution_accept).setOnClickListener(v -> conversationViewModel.sendResolutionEvent(true));
        findViewById(R.id.hs__resolution_reject).setOnClickListener(v -> conversationViewModel.sendResolutionEvent(false));
        findViewById(R.id.hs__csat_submit).setOnClickListener(v -> conversationViewModel.submitCsatRating(
                (int) ((RatingBar) findViewById(R.id.hs__csat_rating)).getRating(),
                ((EditText) findViewById(R.id.hs__csat_feedback)).getText().toString()));
        FieldObserver observer = field -> showFields();
        ((BaseField) conversationViewModel.getComposerState()).addObserver(observer);
        ((BaseField) conversationViewModel.getInputVisibility()).addObserver(observer);
        ((BaseField) conversationViewModel.getProgressVisibility()).addObserver(observer);
        ((BaseField) conversationViewModel.getStatusMessage()).addObserver(observer);
        conversationViewModel.getReplyField().addObserver(observer);
        conversationViewModel.resume();
        showFields();
    }

    /** The date picker, at today. */
    public DatePickerDialog createDialog() {
        Calendar today = Calendar.getInstance();
        return new DatePickerDialog(this, dateSet, today.get(Calendar.YEAR), today.get(Calendar.MONTH), today.get(Calendar.DAY_OF_MONTH));
    }

    /** The composer's send (the conversation fragment's controller's action). */
    public void performAction() {
        conversationViewModel.sendMessage();
    }

    /** The bot option picker's choice (null and skipped for its skip): the picker closes and the view model sends it. */
    public void confirm(ConversationWithItems option, boolean skipped) {
        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
        conversationViewModel.onOptionAction(option, skipped);
    }

    /** The picker's options, its title and its skip (shown where it has a label), opened over the conversation. */
    void showPicker(List<ConversationWithItems> options, String title, String skipText) {
        ((TextView) findViewById(R.id.hs__picker_title)).setText(title);
        ViewGroup list = findViewById(R.id.hs__picker_options);
        list.removeAllViews();
        for (ConversationWithItems option : options) {
            View row = getLayoutInflater().inflate(R.layout.hs__msg_user_selectable_option, list, false);
            ((TextView) row.findViewById(R.id.selectable_option_text)).setText(option.conversation.text);
            row.setOnClickListener(v -> confirm(option, false));
            list.addView(row);
        }
        TextView skip = findViewById(R.id.hs__picker_skip);
        skip.setText(skipText);
        skip.setVisibility(skipText == null || skipText.isEmpty() ? View.GONE : View.VISIBLE);
        footerView.setVisibility(View.VISIBLE);
        ((RecyclerView) findViewById(R.id.hs__messagesList)).invalidateItemDecorations();
        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
    }

    /** The picker open: the conversation under it dims. */
    public void showSearchOverlay() {
        findViewById(R.id.hs__picker_overlay).setVisibility(View.VISIBLE);
    }

    public void hideSearchOverlay() {
        findViewById(R.id.hs__picker_overlay).setVisibility(View.GONE);
    }

    /** The picker closed (an option picked or skipped). */
    public void onSheetHidden() {
        hideSearchOverlay();
        footerView.setVisibility(View.INVISIBLE);
        ((RecyclerView) findViewById(R.id.hs__messagesList)).invalidateItemDecorations();
    }

    public void hideKeyboard() {
        ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
    }

    /** The resolution question, the rating, the way to a new conversation and the composer, as the view model's fields say. */
    void showFields() {
        if (conversationViewModel == null || findViewById(R.id.hs__composer) == null) {
            return;
        }
        SpecialMessageType status = (SpecialMessageType) conversationViewModel.getStatusMessage().getValue();
        findViewById(R.id.hs__resolution_question).setVisibility(
                Boolean.TRUE.equals(conversationViewModel.getProgressVisibility().getValue()) ? View.VISIBLE : View.GONE);
        findViewById(R.id.hs__csat).setVisibility(status == SpecialMessageType.CSAT_RATING ? View.VISIBLE : View.GONE);
        findViewById(R.id.hs__new_conversation).setVisibility(status == SpecialMessageType.CSAT_RATING
                || status == SpecialMessageType.START_NEW_CONVERSATION || status == SpecialMessageType.ARCHIVAL_MESSAGE
                || status == SpecialMessageType.REJECTED_MESSAGE ? View.VISIBLE : View.GONE);
        TextView statusText = findViewById(R.id.hs__conversation_status);
        int text = status == SpecialMessageType.START_NEW_CONVERSATION || status == SpecialMessageType.CSAT_RATING
                ? R.string.hs__conversation_end_msg : status == SpecialMessageType.ARCHIVAL_MESSAGE
                ? R.string.hs__issue_archival_message : status == SpecialMessageType.REJECTED_MESSAGE
                ? R.string.hs__conversation_rejected_status : 0;
        statusText.setVisibility(text == 0 ? View.GONE : View.VISIBLE);
        if (text != 0) {
            statusText.setText(text);
        }
        boolean composing = conversationViewModel.getComposerState().isEnabled()
                && Boolean.TRUE.equals(conversationViewModel.getInputVisibility().getValue());
        findViewById(R.id.hs__composer).setVisibility(composing ? View.VISIBLE : View.GONE);
        // A bot's date input is answered with a date picked, not typed.
        TextInput input = conversationViewModel.getComposerState().getTextInput();
        boolean date = input != null && "date".equals(input.inputType);
        dateField.setHint(input == null ? null : input.placeholder);
        dateField.setFocusable(!date);
        dateField.setFocusableInTouchMode(!date);
        dateField.setOnClickListener(date ? dateClick : null);
    }

    /** The list shows these messages (the view model's message list), as MessagesAdapter's rows. */
    public void showMessages(List<ConversationMessage> messages) {
        messagesAdapter = new MessagesAdapter(this, messages, callbacks);
        ((RecyclerView) findViewById(R.id.hs__messagesList)).setAdapter(messagesAdapter);
    }

    public void showRange(int position, int count) {
        notifyList(() -> messagesAdapter.notifyItemRangeInserted(position, count));
    }

    public void removeRange(int position, int count) {
        notifyList(() -> messagesAdapter.notifyItemRangeRemoved(position, count));
    }

    public void showItem(int position) {
        notifyList(() -> messagesAdapter.notifyItemChanged(position));
    }

    public void removeItem(int position) {
        notifyList(() -> messagesAdapter.notifyItemRemoved(position));
    }

    public void scrollToEnd() {
        notifyList(() -> ((RecyclerView) findViewById(R.id.hs__messagesList)).scrollToPosition(messagesAdapter.getItemCount() - 1));
    }

    /** The rows bound again (messages changed in place). */
    void render() {
        notifyList(() -> messagesAdapter.notifyDataSetChanged());
    }

    /**
     * Tells the list of a change; one that comes while the list lays itself out (a row's option
     * animation ends as the row leaves the list) waits until the layout is done.
     */
    void notifyList(Runnable change) {
        RecyclerView list = findViewById(R.id.hs__messagesList);
        if (messagesAdapter == null || list == null) {
            return;
        }
        if (list.isComputingLayout()) {
            list.post(change);
        } else {
            change.run();
        }
    }

    /**
     * What the rows' actions go to: the conversation's view model (a retry, an option or skip, a
     * link, a reply's text and type, an attachment, the user's own screenshot, which opens as a
     * downloaded attachment does, a review, the footer's rating and new conversation), the
     * screen's screenshot request and the copy menu (the text to the clipboard); the history row
     * has nothing to go to here (the list's top pages older messages in).
     */
    public final ConversationCallbacks callbacks = new ConversationCallbacks() {
        @Override
        public void onPostbackClick(String url, ConversationMessage message) {
            conversationViewModel.handleDeeplink(url, message);
        }

        @Override
        public void populateContextMenu(ContextMenu menu, String data) {
            menu.add(R.string.hs__copy).setOnMenuItemClickListener(item -> {
                ((ClipboardManager) getSystemService(CLIPBOARD_SERVICE)).setPrimaryClip(ClipData.newPlainText(null, data));
                return true;
            });
        }

        @Override
        public void onItemClick(ConversationMessage message) {
            conversationViewModel.onMessageAction(message);
        }

        @Override
        public void onRequestAttachment(ScreenshotRequestMessage requestMessage) {
            ParentActivity.this.onRequestAttachment(requestMessage);
        }

        @Override
        public void onAppReviewRequest(ReviewRequestMessage message) {
            conversationViewModel.onReviewRequested(message);
        }

        @Override
        public void onScreenshotClick(ScreenshotMessage message) {
            conversationViewModel.onMessageSent(message);
        }

        @Override
        public void onAdminAttachmentGeneric(AdminAttachmentMessage message) {
            conversationViewModel.onAttachmentAction(message);
        }

        @Override
        public void onAdminImageClick(AdminImageAttachmentMessage message) {
            conversationViewModel.onAttachmentAction(message);
        }

        @Override
        public void onOptionSelected(OptionMessage message, ConversationContainer.ConversationSummary summary, boolean isSkip) {
            conversationViewModel.onOptionSelected(message, summary, isSkip);
        }

        @Override
        public void onLinkClick(ConversationMessage message, String key, String data) {
            conversationViewModel.handleSendAttachment(message, key, data);
        }

        @Override
        public void onHistoryRequested() {
        }

        @Override
        public void onTextAction(int rating, String feedback) {
            conversationViewModel.submitCsatRating(rating, feedback);
        }

        @Override
        public void onRetryRequested() {
            conversationViewModel.startNewConversation();
        }

        /** The way to a new conversation. */
        @Override
        public void onRetry() {
            conversationViewModel.startNewConversation();
        }

        @Override
        public void onReopen() {
            conversationViewModel.onReopen();
        }

        @Override
        public void onClose() {
            finish();
        }

        @Override
        public void showToast(String message) {
            Toast.makeText(ParentActivity.this, message, Toast.LENGTH_SHORT).show();
        }

        @Override
        public void setTitle(CharSequence title) {
            ParentActivity.this.setTitle(title);
        }

        // A search result's conversation, loading, an error kind and selections: the FAQ search
        // and conversation list screens, which the first commit does not hold, drive these.
        @Override
        public void showConversation(ConversationWithItems conversation, boolean isOnBottom) {
        }

        @Override
        public void showLoading() {
        }

        @Override
        public void showError(int failReason) {
        }

        @Override
        public void updateSelections(Map<String, Boolean> selectionMap) {
        }
    };

    /** What the list's scroll listener reports: at its top, older messages page in (the conversation fragment's part). */
    final PaginationScrollListener.ScrollCallbacks scrolls = new PaginationScrollListener.ScrollCallbacks() {
        @Override
        public void onTopReached() {
            conversationViewModel.retryIfIdle();
        }

        // The list's bottom and middle drive a new-messages marker this screen does not have.
        @Override
        public void onBottomReached() {
        }

        @Override
        public void onMiddleReached() {
        }
    };

    /** The screen as the conversation view model's view; what it does to the views it does on the main thread. */
    final ConversationView view = new ConversationView() {
        @Override
        public void showItem(int position) {
            runOnUiThread(() -> {
                ParentActivity.this.showItem(position);
            });
        }

        @Override
        public void showRange(int position, int count) {
            runOnUiThread(() -> {
                ParentActivity.this.showRange(position, count);
            });
        }

        @Override
        public void showAttachment(ConversationContainer options) {
            runOnUiThread(() -> {
                render();
            });
        }

        @Override
        public void showText(String body) {
            runOnUiThread(() -> {
                setText(body);
            });
        }

        @Override
        public void showTextAndLabel(String text, String buttonText) {
        }

        @Override
        public void showMessages(List<ConversationMessage> messages) {
            runOnUiThread(() -> {
                ParentActivity.this.showMessages(messages);
            });
        }

        @Override
        public void showOptions(List<ConversationWithItems> options, String message, boolean hideFollowupCSAT, String confirmationText) {
        }

        /** Where the new conversation starts: the form again. */
        @Override
        public void showCheckboxes(Map<String, Boolean> checkboxPairs) {
            runOnUiThread(() -> {
                if (conversationViewModel != null) {
                    conversationViewModel.detach();
                    conversationViewModel = null;
                }
                controller.clearActiveConversation();
                openForm();
            });
        }

        @Override
        public void setEnabled(boolean enabled) {
            runOnUiThread(() -> {
                findViewById(R.id.hs__sendMessageBtn).setEnabled(enabled);
            });
        }

        @Override
        public void refresh() {
            runOnUiThread(() -> {
                render();
            });
        }

        @Override
        public void showSuggestions(List<ConversationWithItems> suggestions) {
        }

        @Override
        public void showError(String message) {
        }

        /** Opens a downloaded attachment (its path and type) in the app the device has for it. */
        @Override
        public void showErrorDetail(String path, String mimeType) {
            runOnUiThread(() -> {
                Uri uri = ContentUriUtils.isContentUri(path) ? Uri.parse(path) : Uri.fromFile(new File(path));
                startActivity(new Intent(Intent.ACTION_VIEW).setDataAndType(uri, mimeType)
                        .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION));
            });
        }

        @Override
        public void removeItem(int position) {
            runOnUiThread(() -> {
                ParentActivity.this.removeItem(position);
            });
        }

        @Override
        public void scrollToEnd() {
            runOnUiThread(() -> {
                ParentActivity.this.scrollToEnd();
            });
        }

        @Override
        public void showKeyboard() {
        }

        @Override
        public void hideKeyboard() {
        }

        @Override
        public void showProgress() {
        }

        @Override
        public void hideProgress() {
        }

        @Override
        public void showRetry() {
        }

        @Override
        public void hideRetry() {
        }

        @Override
        public void scrollToTop() {
        }

        @Override
        public String getTitle() {
            return String.valueOf(ParentActivity.this.getTitle());
        }

        @Override
        public void removeRange(int positionStart, int itemCount) {
            runOnUiThread(() -> {
                ParentActivity.this.removeRange(positionStart, itemCount);
            });
        }

        @Override
        public void showEmptyState() {
        }

        @Override
        public void hideEmptyState() {
        }

        @Override
        public void disableInput() {
            runOnUiThread(() -> {
                findViewById(R.id.hs__messageText).setEnabled(false);
            });
        }

        @Override
        public void enableInput() {
            runOnUiThread(() -> {
                findViewById(R.id.hs__messageText).setEnabled(true);
            });
        }

        @Override
        public String getDraft() {
            EditText reply = findViewById(R.id.hs__messageText);
            return reply == null ? "" : reply.getText().toString();
        }

        @Override
        public void setText(String text) {
            runOnUiThread(() -> {
                EditText reply = findViewById(R.id.hs__messageText);
                if (reply != null) {
                    reply.setText(text);
                }
            });
        }

        @Override
        public void onReplySkipped() {
        }

        @Override
        public void refreshView() {
            runOnUiThread(() -> {
                render();
                showFields();
            });
        }

        @Override
        public void setLoading(boolean loading) {
        }

        @Override
        public void startLoading() {
        }

        @Override
        public void showEmptyView() {
        }

        @Override
        public void showError(int kind) {
        }

        @Override
        public void showDetails(List<ConversationWithItems> options, String title, String hint, String skipText) {
            runOnUiThread(() -> {
                showPicker(options, title, skipText);
            });
        }

        @Override
        public void updateBanner() {
            runOnUiThread(() -> {
                showFields();
            });
        }

        @Override
        public void updateTitle() {
        }

        @Override
        public void resetRating() {
            runOnUiThread(() -> {
                RatingBar rating = findViewById(R.id.hs__csat_rating);
                if (rating != null) {
                    rating.setRating(0);
                }
            });
        }

        @Override
        public void closeScreen() {
            runOnUiThread(() -> {
                finish();
            });
        }
    };

    @Override
    public void showConversationList() {
        finish();
    }

    @Override
    public void showConversation(ImageAttachment attachment) {
        openConversation();
    }

    @Override
    public void showSearchResults(ArrayList faqs) {
    }

    @Override
    public void showSearch() {
    }
}
