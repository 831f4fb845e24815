/*
 * Backs the new-conversation form. The constructor seeds the message, name, email, attachment and
 * boolean state fields from the stored draft, user data and app settings, then registers as the
 * controller's listener and as a lifecycle listener. Each setter and action enqueues a task on the
 * domain's serial queue, so field changes and submission run one at a time in call order. Results
 * return through onContactUsCompleted and onApiError, which reset the state fields and post a UI
 * task that reaches the view through a weak reference. detachView removes both registrations.
 */
package com.helpshift.conversation.viewmodel;

import com.helpshift.app.AppLifecycle.LifecycleListener;
import com.helpshift.common.StringUtils;
import com.helpshift.common.domain.Domain;
import com.helpshift.common.download.Platform;
import com.helpshift.config.model.AppSettings;
import com.helpshift.conversation.inbox.ConversationController;
import com.helpshift.conversation.inbox.ConversationController.ConversationControllerListener;
import com.helpshift.conversation.model.ImageAttachment;
import com.helpshift.conversation.model.DraftMessage;
import com.helpshift.widget.AttachmentField;
import com.helpshift.widget.AttachmentValue;
import com.helpshift.widget.BaseField;
import com.helpshift.widget.BooleanField;
import com.helpshift.widget.MessageFactory;
import com.helpshift.widget.ReadableField;
import com.helpshift.widget.TextField;

import java.lang.ref.WeakReference;
import java.util.concurrent.TimeUnit;

public class NewConversationViewModel implements LifecycleListener, ConversationControllerListener {

    final Domain dispatcher;
    final Platform platform;
    /**
     * Holds the settings and controller used for prefill; the constructor and the tasks reach the
     * controller through it, and the attachment field is registered with it.
     */
    final MessageFactory prefillState;
    final AppSettings settings;
    final TextField message;
    final TextField email;
    final TextField name;
    final AttachmentField attachment;
    final BooleanField loading;
    final BooleanField profileRequired;
    final BooleanField submitEnabled;
    final BooleanField retryEnabled;
    final ConversationController controller;
    /**
     * Set by SetSearchingTask; while it is true, isSearchEnabled returns false and
     * StartConversationTask skips the search.
     */
    boolean searchActive = false;
    /**
     * Weak, so a closed screen is not kept alive; tasks check get() for null before use, and
     * detachView swaps in an empty reference.
     */
    WeakReference<NewConversationView> viewRef;

    public NewConversationViewModel(Platform platform, final Domain domain, final ConversationController controller, NewConversationView view) {
        this.platform = platform;
        dispatcher = domain;
        settings = domain.appSettings;
        this.controller = controller;
        this.prefillState = new MessageFactory(settings, controller);

        //Initialize Message Field
        TextField field = new TextField(true);
        // Controller draft text, used only when no fresh stored draft with state 1 is found below.
        String text = this.prefillState.controller.getDraftMessage();

        String messageInput = prefillState.settings.getString("conversationPrefillText");

        ConversationController prefillController = this.prefillState.controller;
        // Only a stored draft whose state is 1 is a candidate; a draft with any other state is
        // ignored here.
        DraftMessage draftMessage = prefillController.userDataStore.getDraft(prefillController.user.localId.longValue());
        String draftText = "";
        if(draftMessage != null && draftMessage.state == 1) {
            draftText = draftMessage.text;
            // Age in milliseconds. For example, a draft saved 3 hours ago gives 10800 seconds,
            // which is above the 7200 limit, so the draft is overwritten with empty text and state
            // 0.
            long diff = System.currentTimeMillis() - draftMessage.timestamp;
            //A negative age or an age above two hours discards the draft.
            if (diff  < 0 ||
                TimeUnit.MILLISECONDS.toSeconds(diff) > 2 * 60 * 60) {
                prefillState.controller.saveDraft("", 0);
                draftText = "";
            }
        }

        // Priority order: the fresh stored draft, then the controller draft (saved back with state
        // 3), then the prefill setting (saved with state 2), else an empty message.
        if(!StringUtils.isEmpty(draftText)) {
            messageInput = draftText;
        } else if (!StringUtils.isEmpty(text)) {
            messageInput = text;
            prefillState.controller.saveDraft(messageInput, 3);
        }else if(!StringUtils.isEmpty(messageInput)){
            prefillState.controller.saveDraft(messageInput, 2);
        }else{
            messageInput = "";
        }

        field.setText(messageInput);
        message = field;

        //Initialize Name Field
        final MessageFactory factory = prefillState;
        final TextField nameField = new TextField(true);
        // Anonymous mode always shows this fixed name. Otherwise the stored name wins, falling
        // back to the user's own name when the stored one is empty.
        String displayName = "Anonymous";
        if(!factory.settings.isAnonymousMode()) {
            String storedName = factory.controller.userDataStore.getName(factory.controller.user.localId.longValue());
            if(StringUtils.isEmpty(storedName)) {
                storedName = factory.controller.user.name;
            }
            displayName = storedName;
        }
        nameField.setText(displayName);
        name = nameField;

        // Email is required only when fullPrivacy is off and either requireNameAndEmail is on, or
        // profileFormEnable and requireEmail are both on.
        final TextField emailField = new TextField(!factory.settings.getBoolean("fullPrivacy") && (factory.settings.getBoolean("requireNameAndEmail") || factory.settings.getBoolean("profileFormEnable") && factory.settings.getBoolean("requireEmail")));
        if(!factory.settings.isAnonymousMode()) {
            final String storedEmail = prefillController.userDataStore.getEmail(prefillController.user.localId.longValue());

            // The stored email is used first, and an empty stored value falls back to the user's
            // email; in anonymous mode the field stays unset.
            emailField.setText(StringUtils.isEmpty(storedEmail) ? prefillController.user.email : storedEmail);
        }

        email = emailField;

        AttachmentField attachmentField = new AttachmentField();
        // With fullPrivacy, no attachment is restored and the empty field is registered with the
        // factory. Otherwise the stored attachment is restored and stays disabled while a
        // conversation is being created.
        if(factory.settings.getBoolean("fullPrivacy")) {
            attachmentField.setAttachment(null);
            factory.addField(attachmentField);
        } else {
            ImageAttachment att = prefillController.userDataStore.getImageAttachment(prefillController.user.localId.longValue());
            attachmentField.setAttachment(att);
            attachmentField.setEnabled(!factory.controller.isCreatingConversation);
        }
        attachment = attachmentField;

        //Intialize Loading Field
        BooleanField temp = new BooleanField();
        temp.setValue(prefillState.controller.isCreatingConversation);
        loading = temp;

        //Initialize Profile Required Field
        BooleanField profileRequiredField = new BooleanField();

        boolean required;
        if (!factory.settings.getBoolean("fullPrivacy")) {
            boolean profileFormEnabled = factory.settings.getBoolean("profileFormEnable");
            boolean hideNameAndEmail = factory.settings.getBoolean("hideNameAndEmail");
            // Relies on the name and email fields having been filled above, so this block must
            // stay after them.
            boolean hasName = name.getText().length() > 0;
            boolean hasEmail = email.getText().length() > 0;
            // When requireNameAndEmail and hideNameAndEmail are both on, the form is needed only
            // if a value is missing. Otherwise it needs profileFormEnable plus one of: the fields
            // are not hidden, email is required and empty, or the name is empty. For example, form
            // enabled, fields hidden, requireEmail on, name "Ann" and email empty gives true.
            if (factory.settings.getBoolean("requireNameAndEmail") && hideNameAndEmail) {
                required = !hasName || !hasEmail;
            } else {
                required = profileFormEnabled && (!hideNameAndEmail || factory.settings.getBoolean("requireEmail") && !hasEmail || !hasName);
            }
        } else {
            required = false;
        }
        profileRequiredField.setValue(required);

        profileRequired = profileRequiredField;

        //Initialize Submit Enabled Field
        BooleanField submitEnabledField = new BooleanField();
        // Submit starts enabled only if the factory allows attachments, no attachment file path is
        // set and no conversation is being created.
        boolean isSubmitEnabled = factory.isAttachmentEnabled() && StringUtils.isEmpty(attachment.getFilePath()) && !factory.controller.isCreatingConversation;
        submitEnabledField.setValue(isSubmitEnabled);
        submitEnabled = submitEnabledField;

        //Intialize Retry Enabled Field
        BooleanField retry = new BooleanField();
        // Retry and loading start as opposites, both taken from isCreatingConversation.
        retry.setValue(!prefillState.controller.isCreatingConversation);
        this.retryEnabled = retry;

        // Receives onContactUsCompleted and onApiError from the controller.
        controller.listenerRef = new WeakReference<ConversationControllerListener>(this);
        domain.lifecycleEvents.addListener(this);

        viewRef = new WeakReference<NewConversationView>(view);
    }

    /**
     * The setters only enqueue work; the field changes later, inside the task, in order with other
     * queued work.
     */
    public final void setMessage(String input) {
        dispatcher.runSerial(new SetMessageTask(this, input));
    }

    public final void setName(String input) {
        dispatcher.runSerial(new SetNameTask(this, input));
    }

    public final void setEmail(String email) {
        dispatcher.runSerial(new SetEmailTask(this, email));
    }

    public final void setSearching(boolean flag) {
        dispatcher.runSerial(new SetSearchingTask(this, flag));
    }

    public final void startConversationWithSearch() {
        startConversation(true);
    }

    public final void startConversationWithoutSearch() {
        startConversation(false);
    }

    /**
     * When searchIfEnabled is true, StartConversationTask may show matching search results instead
     * of creating a conversation.
     */
    private void startConversation(boolean searchIfEnabled) {
        dispatcher.runSerial(new StartConversationTask(this, searchIfEnabled));
    }

    /**
     * True only when the user is not already searching and showSearchOnNewConversation is on.
     */
    final boolean isSearchEnabled() {
        return !searchActive && settings.getBoolean("showSearchOnNewConversation");
    }

    /**
     * The fields are reset directly here, and only the navigation is posted to the UI. The message
     * and attachment are cleared so the next form starts empty.
     */
    @Override
    public final void onContactUsCompleted(long serverId) {
        loading.setValue(false);
        retryEnabled.setValue(true);
        message.setText(null);
        attachment.setAttachment(null);
        submitEnabled.setValue(StringUtils.isEmpty(attachment.getFilePath()) || false);
        dispatcher.runOnUI(new ContactUsCompletedTask(this, serverId));
    }

    @Override
    public final void onApiError(final Exception domainException) {
        loading.setValue(false);
        retryEnabled.setValue(true);
        attachment.setEnabled(true);
        final BooleanField b = submitEnabled;
        final boolean noAttachment = StringUtils.isEmpty(attachment.getFilePath()) || false;
        b.setValue(noAttachment);
        dispatcher.runOnUI(new ApiErrorTask(this, domainException));
    }

    /**
     * The view is cleared only if it is the one currently held, so a late detach from an old
     * screen does not drop a newer view. The lifecycle listener is removed either way, and the
     * controller's listener is cleared only if it still points here.
     */
    public final void detachView(NewConversationView view) {
        if (viewRef != null && viewRef.get() == view) {
            this.viewRef = new WeakReference<NewConversationView>(null);
        }

        dispatcher.lifecycleEvents.removeListener(this);
        if (controller.listenerRef != null && controller.listenerRef.get() == this) {
            controller.listenerRef = new WeakReference<ConversationControllerListener>(null);
        }

    }

    public final void setInitialMessage(String initialMessage) {
        dispatcher.runSerial(new SetInitialMessageTask(this, initialMessage));
    }

    /**
     * Ignored while loading. The attachment reset is queued after SubmitConversationTask, so that
     * task still sees the current attachment.
     */
    public final void submitNewConversation() {
        if (loading.getValue()) {
            return;
        } else {
            dispatcher.runSerial(new SubmitConversationTask(this));
            setAttachment(null);
        }
    }

    public final void setAttachment(final ImageAttachment attachment) {
        dispatcher.runSerial(new SetAttachmentTask(this, attachment));
    }

    /**
     * Also ignored while loading; otherwise UploadAttachmentTask decides whether there is anything
     * to show.
     */
    public final void uploadAttachment() {
        if (loading.getValue()) {
            return;
        } else {
            dispatcher.runSerial(new UploadAttachmentTask(this));
        }

    }

    public final void setPersistPending(final boolean persistPending) {
        dispatcher.runSerial(new SetPersistPendingTask(this, persistPending));
    }

    public final void setDisplayMode(final int displayMode) {
        dispatcher.runSerial(new SetDisplayModeTask(this, displayMode));
    }

    /**
     * On return to the foreground, the view is asked to show search through the UI dispatcher.
     */
    @Override
    public final void onAppForeground() {
        dispatcher.runOnUI(new NotifySearchTask(this));
    }

    /**
     * The getters expose the fields through narrower types: BaseField, ReadableField and
     * AttachmentValue.
     */
    public final BaseField getMessage() {
        return message;
    }

    public final ReadableField getLoading() {
        return loading;
    }

    public final ReadableField getRetryEnabled() {
        return retryEnabled;
    }

    public final ReadableField getSubmitEnabled() {
        return submitEnabled;
    }

    public final AttachmentValue getAttachment() {
        return attachment;
    }

    public final BaseField getName() {
        return name;
    }

    public final BaseField getEmail() {
        return email;
    }

    public final ReadableField getProfileRequired() {
        return profileRequired;
    }
}
