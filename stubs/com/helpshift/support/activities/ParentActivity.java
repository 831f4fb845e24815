// Stand-in for the support SDK's screen (its activity, with the support fragment and the
// conversation fragment it hosts), which no registry serves. It hosts the SDK's own
// new-conversation form (ConversationFormView and its listeners) over the SDK's
// NewConversationViewModel for the current user's conversation controller; once a conversation
// is open it shows its messages, sends an image picked in answer to an agent's screenshot request
// and opens a downloaded attachment.
package com.helpshift.support.activities;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.helpshift.HelpshiftCore;
import com.helpshift.R;
import com.helpshift.conversation.flow.ConversationManager;
import com.helpshift.conversation.flow.model.Conversation;
import com.helpshift.conversation.inbox.ConversationController;
import com.helpshift.conversation.message.ConversationMessage;
import com.helpshift.conversation.message.ScreenshotRequestMessage;
import com.helpshift.conversation.model.Cursor2;
import com.helpshift.conversation.viewmodel.NewConversationViewModel;
import com.helpshift.support.conversationform.ConversationFormHolder;
import com.helpshift.support.conversationform.ConversationPresenter;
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

public class ParentActivity extends Activity implements ConversationPresenter, ActionListener {
    /** The request that picks a screenshot to attach. */
    public static final int PICK_SCREENSHOT = 1;

    ConversationController controller;
    NewConversationViewModel viewModel;
    /** The agent's screenshot request the image being picked answers. */
    ScreenshotRequestMessage screenshotRequest;
    ConversationFormHolder holder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setTheme(R.style.Theme_AppCompat_Light_NoActionBar);
        super.onCreate(savedInstanceState);
        HelpshiftCore core = Core.getController();
        controller = core.getDomain().conversations.getController();
        if (controller.getActiveConversation() != null) {
            openConversation();
        } else {
            View root = getLayoutInflater().inflate(R.layout.hs__new_conversation_fragment, null);
            setContentView(root);
            holder = new ConversationFormHolder(this, root);
            viewModel = new NewConversationViewModel(core.getPlatform(), core.getDomain(), controller, holder.form);
            holder.bind(viewModel, root);
        }
    }

    @Override
    protected void onDestroy() {
        if (viewModel != null) {
            viewModel.detachView(holder.form);
        }
        super.onDestroy();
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
        final ScreenshotRequestMessage request = screenshotRequest;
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
        final Cursor2 attachment = new Cursor2(copy.getPath(), name, copy.length());
        if (request != null) {
            final HelpshiftCore core = Core.getController();
            final Conversation conversation = controller.getActiveConversation();
            core.getDomain().runSerial(new Runnable() {
                @Override
                public void run() {
                    new ConversationManager(core.getPlatform(), core.getDomain(), core.getUserStore().getCurrentProfile())
                            .addScreenshot(conversation, attachment, request.serverId);
                }
            });
        } else {
            viewModel.setAttachment(attachment);
        }
    }

    /** An agent's screenshot request's attach button: the image picked is sent in answer. */
    public void onRequestAttachment(ScreenshotRequestMessage request) {
        screenshotRequest = request;
        onAttachClicked();
    }

    /** Opens a downloaded attachment (its path and type) in the app the device has for it. */
    public void showErrorDetail(String path, String mimeType) {
        Uri uri = ContentUriUtils.isContentUri(path) ? Uri.parse(path) : Uri.fromFile(new File(path));
        startActivity(new Intent(Intent.ACTION_VIEW).setDataAndType(uri, mimeType)
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION));
    }

    /** The attach button shows while a screenshot may be attached. */
    @Override
    public void setActionState(ActionType actionType, boolean enabled) {
        if (actionType == ActionType.SCREENSHOT_ATTACHMENT) {
            findViewById(R.id.hs__attach_screenshot).setVisibility(enabled ? View.VISIBLE : View.GONE);
        }
    }

    public void onSendClicked() {
        viewModel.startConversationWithoutSearch();
    }

    @Override
    public void openConversation() {
        setContentView(R.layout.hs__conversation_fragment);
        Conversation conversation = controller.getActiveConversation();
        LinearLayout list = (LinearLayout) findViewById(R.id.hs__messagesList);
        for (ConversationMessage message : conversation.messages) {
            TextView row = new TextView(this);
            row.setText(message.body);
            list.addView(row);
        }
    }

    @Override
    public void showConversationList() {
        finish();
    }

    @Override
    public void showConversation(Cursor2 attachment) {
        openConversation();
    }

    @Override
    public void showSearchResults(ArrayList faqs) {
    }

    @Override
    public void showSearch() {
    }
}
