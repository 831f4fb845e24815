// Stand-in for the support SDK's screens (where MessagesAdapter takes the adapter of each kind of
// row from), which no registry serves: one adapter per kind, made once. A kind with no row adapter
// of its own (and a message of no known kind) shows as a message of its side: an agent's (admin
// text) or the user's (a sent user message).
package com.helpshift.support.conversationform.adapters;

import android.content.Context;
import android.util.SparseArray;

import com.helpshift.support.listeners.adapters.AdminTextAdapter;
import com.helpshift.support.listeners.adapters.AttachmentAdapter;
import com.helpshift.support.listeners.adapters.BaseMessageAdapter;
import com.helpshift.support.listeners.adapters.ConversationDividerAdapter;
import com.helpshift.support.listeners.adapters.ImageAttachmentAdapter;
import com.helpshift.support.listeners.adapters.PublishIdAdapter;
import com.helpshift.support.listeners.adapters.RedactedStatusAdapter;
import com.helpshift.support.listeners.adapters.ScreenshotRequestAdapter;
import com.helpshift.support.listeners.adapters.ScreenshotStatusAdapter;
import com.helpshift.support.listeners.adapters.SelectableOptionsAdapter;
import com.helpshift.support.listeners.adapters.SystemMessageAdapter;
import com.helpshift.support.listeners.adapters.UserSentMessageAdapter;
import com.helpshift.support.listeners.adapters.UserTextAdapter;

public class ViewFactory {
    public final HistoryLoadingAdapter historyLoadingAdapter = new HistoryLoadingAdapter();
    public final ConversationFooterAdapter conversationFooterAdapter;
    public final AgentTypingAdapter agentTypingAdapter;
    private final SparseArray<BaseMessageAdapter> adapters = new SparseArray<>();
    private final BaseMessageAdapter adminText;

    public ViewFactory(Context context) {
        conversationFooterAdapter = new ConversationFooterAdapter(context);
        agentTypingAdapter = new AgentTypingAdapter(context);
        adminText = new AdminTextAdapter(context);
        BaseMessageAdapter userSent = new UserSentMessageAdapter(context);
        adapters.put(ViewType.ADMIN_TEXT_MESSAGE.value, adminText);
        adapters.put(ViewType.ADMIN_REDACTED_MESSAGE.value, adminText);
        adapters.put(ViewType.ADMIN_SUGGESTIONS_LIST.value, adminText);
        adapters.put(ViewType.REQUESTED_APP_REVIEW.value, adminText);
        adapters.put(ViewType.REQUEST_FOR_REOPEN.value, adminText);
        adapters.put(ViewType.USER_TEXT_MESSAGE.value, new UserTextAdapter(context));
        adapters.put(ViewType.USER_REDACTED_MESSAGE.value, userSent);
        adapters.put(ViewType.CONFIRMATION_REJECTED.value, userSent);
        adapters.put(ViewType.USER_SELECTABLE_OPTION.value, new SelectableOptionsAdapter(context));
        adapters.put(ViewType.USER_SCREENSHOT_ATTACHMENT.value, new ScreenshotStatusAdapter(context));
        adapters.put(ViewType.ADMIN_ATTACHMENT_IMAGE.value, new ImageAttachmentAdapter(context));
        adapters.put(ViewType.ADMIN_ATTACHMENT_GENERIC.value, new AttachmentAdapter(context));
        adapters.put(ViewType.ADMIN_REQUEST_ATTACHMENT.value, new ScreenshotRequestAdapter(context));
        adapters.put(ViewType.SYSTEM_DATE.value, new SystemMessageAdapter(context));
        adapters.put(ViewType.SYSTEM_DIVIDER.value, new ConversationDividerAdapter(context));
        adapters.put(ViewType.SYSTEM_PUBLISH_ID.value, new PublishIdAdapter(context));
        adapters.put(ViewType.SYSTEM_CONVERSATION_REDACTED_MESSAGE.value, new RedactedStatusAdapter(context));
    }

    public BaseMessageAdapter getAdapter(int viewType) {
        return adapters.get(viewType, adminText);
    }
}
