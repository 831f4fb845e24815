/*
 * Feeds a RecyclerView a conversation laid out in three sections: an optional history-loading row
 * at the top, the conversation messages, then an optional agent-typing row and an optional footer
 * row. Only the messages live in the items list; the other rows are derived from historyState,
 * showAgentTyping and footerState, so getItemCount, getItemViewType and getItem must all apply the
 * same offsets. View holders are either inflated here or built by the per-type adapters of a
 * ViewFactory. Every user action those adapters report is passed on to the single MessageListener,
 * when one is set.
 */
package com.helpshift.support.conversationform;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.helpshift.R;
import com.helpshift.conversation.message.AdminAttachmentMessage;
import com.helpshift.conversation.message.AdminImageAttachmentMessage;
import com.helpshift.conversation.message.AdminTextMessage;
import com.helpshift.conversation.message.ConfirmationRejectedMessage;
import com.helpshift.conversation.message.ConversationDividerMessage;
import com.helpshift.conversation.message.ConversationMessage;
import com.helpshift.conversation.message.FaqListMessage;
import com.helpshift.conversation.model.message.HistoryLoadState;
import com.helpshift.conversation.message.OptionMessage;
import com.helpshift.conversation.message.OutboundMessage;
import com.helpshift.conversation.message.PendingMessage;
import com.helpshift.conversation.message.PublishIdMessage;
import com.helpshift.conversation.message.RedactedMessage;
import com.helpshift.conversation.message.ReviewRequestMessage;
import com.helpshift.conversation.message.ScreenshotMessage;
import com.helpshift.conversation.message.ScreenshotRequestMessage;
import com.helpshift.conversation.message.SpecialMessageType;
import com.helpshift.conversation.message.SystemMessage;
import com.helpshift.conversation.model.message.input.ConversationContainer;
import com.helpshift.support.conversationform.adapters.AgentTypingAdapter;
import com.helpshift.support.conversationform.adapters.AgentTypingViewHolder;
import com.helpshift.support.listeners.adapters.BaseMessageAdapter;
import com.helpshift.support.conversationform.adapters.ConversationFooterAdapter;
import com.helpshift.support.conversationform.adapters.HistoryLoadingAdapter;
import com.helpshift.support.conversationform.adapters.MessageListener;
import com.helpshift.support.conversationform.adapters.ViewFactory;
import com.helpshift.support.conversationform.adapters.ViewType;
import com.helpshift.util.DensityUtils;

import java.util.List;

public class MessagesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
        implements ConversationFooterAdapter.FooterListener,
        HistoryLoadingAdapter.HistoryLoadingListener, BaseMessageAdapter.MessageActionListener {

    /**
     * Holds only real conversation messages. An adapter position maps to index position minus
     * getHistoryCount(), so position 0 is the first message only when no history row is shown.
     */
    private List<ConversationMessage> items;
    /**
     * May be null; every forwarding method below checks it and drops the event when it is null.
     */
    MessageListener listener;
    /**
     * NONE means no footer row. Any other value adds exactly one row after the messages and
     * decides, in onBindViewHolder, which parts of that footer are shown.
     */
    SpecialMessageType footerState = SpecialMessageType.NONE;
    /**
     * NONE means no history row. Any other value puts one row at position 0, which shifts every
     * message down by one.
     */
    HistoryLoadState historyState = HistoryLoadState.NONE;
    /**
     * Supplies one shared adapter per view type; creation and binding ask it for the same adapter,
     * so both stay consistent for a given type.
     */
    private ViewFactory viewFactory;
    /**
     * When true, one extra row sits between the messages and the footer; change it only through
     * setAgentTyping so the RecyclerView is notified.
     */
    private boolean showAgentTyping = false;

    /**
     * The list reference is stored, not copied, so later edits the caller makes to that list show
     * up in the next count or bind.
     */
    public MessagesAdapter(Context context, List<ConversationMessage> items, MessageListener listener) {
        this.viewFactory = new ViewFactory(context);
        this.items = items;
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The history row, the conversation footer and the agent-typing row are inflated here;
        // every other type is created by the ViewFactory adapter for that type.
        if (viewType == ViewType.HISTORY_LOADING_VIEW.value) {
            HistoryLoadingAdapter historyLoadingAdapter = viewFactory.historyLoadingAdapter;
            // The listener is set again on every creation, so the history row's events reach this
            // adapter, which forwards them to its own listener.
            historyLoadingAdapter.listener = this;
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.hs__history_loading_view_layout, parent, false);
            // The holder is an inner class of the shared adapter, so it must be created through
            // that adapter instance.
            return historyLoadingAdapter.new HistoryLoadingViewHolder(view);
        } else if (viewType == ViewType.CONVERSATION_FOOTER.value) {
            ConversationFooterAdapter conversationFooterAdapter = viewFactory.conversationFooterAdapter;
            // Footer actions come back to this adapter as FooterListener events.
            conversationFooterAdapter.listener = this;
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.hs__messages_list_footer, parent, false);
            return conversationFooterAdapter.new FooterViewHolder(view);
        } else if (viewType == ViewType.AGENT_TYPING_FOOTER.value) {
            AgentTypingAdapter agentTypingAdapter = viewFactory.agentTypingAdapter;
            // Inflated with the agent-typing adapter's context rather than the parent's.
            View view = LayoutInflater.from(agentTypingAdapter.context).inflate(R.layout.hs__msg_agent_typing, parent, false);
            // The bubble background is tinted with the admin chat-bubble theme colour, so the
            // typing indicator looks like an admin message.
            DensityUtils.tintDrawable(agentTypingAdapter.context, view.findViewById(R.id.agent_typing_container).getBackground(), R.attr.hs__chatBubbleAdminBackgroundColor);
            return new AgentTypingViewHolder(agentTypingAdapter, view);
        } else {
            BaseMessageAdapter baseMessageAdapter = viewFactory.getAdapter(viewType);
            // Each message adapter gets this adapter as its listener, so clicks and selections
            // arrive at the MessageActionListener methods below before reaching the outer
            // listener.
            baseMessageAdapter.setListener(this);
            return baseMessageAdapter.createViewHolder(parent);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Uses the type stored in the holder, so binding follows the type chosen when the holder
        // was created.
        int viewType = holder.getItemViewType();
        if (viewType == ViewType.HISTORY_LOADING_VIEW.value) {
            HistoryLoadingAdapter.HistoryLoadingViewHolder historyLoadingViewHolder = (HistoryLoadingAdapter.HistoryLoadingViewHolder) holder;
            // Hide the container - make it invisible and give it zero width/height
            boolean shouldHideContainer;
            // Show the loading view
            boolean shouldShowLoading;
            // Show the error message view
            boolean shouldShowError;

            // LOADING shows only the spinner, ERROR shows only the error view, and NONE hides the
            // container. Any other state shows the container with both child views hidden.
            switch (historyState) {
                case LOADING:
                    shouldHideContainer = false;
                    shouldShowLoading = true;
                    shouldShowError = false;
                    break;
                case ERROR:
                    shouldHideContainer = false;
                    shouldShowLoading = false;
                    shouldShowError = true;
                    break;
                case NONE:
                    shouldHideContainer = true;
                    shouldShowLoading = false;
                    shouldShowError = false;
                    break;
                default:
                    shouldHideContainer = false;
                    shouldShowLoading = false;
                    shouldShowError = false;
                    break;
            }

            // Each view gets an explicit visibility on every bind, because a recycled holder may
            // still carry the settings of an earlier state.
            HistoryLoadingAdapter.HistoryLoadingViewHolder.getContainer(historyLoadingViewHolder).setVisibility(shouldHideContainer ? View.GONE : View.VISIBLE);
            HistoryLoadingAdapter.HistoryLoadingViewHolder.getLoadingView(historyLoadingViewHolder).setVisibility(shouldShowLoading ? View.VISIBLE : View.GONE);
            HistoryLoadingAdapter.HistoryLoadingViewHolder.getErrorView(historyLoadingViewHolder).setVisibility(shouldShowError ? View.VISIBLE : View.GONE);
        } else if (viewType == ViewType.CONVERSATION_FOOTER.value) {
            ConversationFooterAdapter conversationFooterAdapter = viewFactory.conversationFooterAdapter;
            ConversationFooterAdapter.FooterViewHolder footerViewHolder = (ConversationFooterAdapter.FooterViewHolder) holder;

            // Show the footer at all
            boolean shouldRenderView;
            // Show the action button
            boolean shouldShowActionContainer;
            // Show the message body
            boolean shouldShowMessage;
            // Render the CSAT view and attach the relevant listeners
            boolean shouldShowRatingView;
            // Show the archival message
            boolean shouldShowMessageBody;
            // Show the generic reason for starting a new conversation
            boolean shouldShowMessageSubtitle;

            // Default text for the cases that do not set their own, namely START_NEW_CONVERSATION
            // and unlisted states.
            String bodyText = conversationFooterAdapter.context.getResources().getString(R.string.hs__conversation_end_msg);

            // Each case assigns all six flags; the block after the switch applies them to the
            // holder.
            switch (footerState) {
                case CONVERSATION_ENDED_MESSAGE:
                    shouldShowMessageSubtitle = false;
                    shouldShowMessageBody = false;
                    shouldShowActionContainer = false;
                    shouldRenderView = true;
                    shouldShowMessage = true;
                    shouldShowRatingView = false;
                    bodyText = conversationFooterAdapter.context.getResources().getString(R.string.hs__conversation_end_msg);
                    break;
                // There is no break here, so REJECTED_MESSAGE runs on into the
                // START_NEW_CONVERSATION case. The flags are set again to the same values, and
                // bodyText keeps the rejected-status string, because that case does not overwrite
                // it.
                case REJECTED_MESSAGE:
                    shouldShowMessageSubtitle = false;
                    shouldShowMessageBody = false;
                    shouldShowActionContainer = true;
                    shouldRenderView = true;
                    shouldShowMessage = true;
                    shouldShowRatingView = false;
                    bodyText = conversationFooterAdapter.context.getResources().getString(R.string.hs__conversation_rejected_status);
                case START_NEW_CONVERSATION:
                    shouldShowMessageSubtitle = false;
                    shouldShowMessageBody = false;
                    shouldShowActionContainer = true;
                    shouldRenderView = true;
                    shouldShowMessage = true;
                    shouldShowRatingView = false;
                    break;
                // The only state that shows the rating view; it puts the confirmation footer text
                // above the action.
                case CSAT_RATING:
                    shouldShowMessageSubtitle = false;
                    shouldShowMessageBody = false;
                    shouldShowActionContainer = true;
                    shouldRenderView = true;
                    shouldShowMessage = true;
                    shouldShowRatingView = true;
                    bodyText = conversationFooterAdapter.context.getResources().getString(R.string.hs__confirmation_footer_msg);
                    break;
                // Hides the main message and uses the secondary text view for the archival notice
                // instead.
                case ARCHIVAL_MESSAGE:
                    shouldRenderView = true;
                    shouldShowActionContainer = true;
                    shouldShowMessage = false;
                    shouldShowRatingView = false;
                    shouldShowMessageBody = true;
                    shouldShowMessageSubtitle = false;
                    break;
                // Uses the same secondary text view to show the generic reason for starting a new
                // conversation.
                case AUTHOR_MISMATCH:
                    shouldRenderView = true;
                    shouldShowActionContainer = true;
                    shouldShowMessage = false;
                    shouldShowRatingView = false;
                    shouldShowMessageBody = false;
                    shouldShowMessageSubtitle = true;
                    break;
                // Shows only the action container, with no message, rating or secondary text.
                case REDACTED_STATE:
                    shouldRenderView = true;
                    shouldShowActionContainer = true;
                    shouldShowMessage = false;
                    shouldShowRatingView = false;
                    shouldShowMessageBody = false;
                    shouldShowMessageSubtitle = false;
                    break;
                // Hides the whole footer; getItemCount adds no footer row when the state is NONE.
                case NONE:
                    shouldShowMessageSubtitle = false;
                    shouldShowMessageBody = false;
                    shouldShowActionContainer = false;
                    shouldRenderView = false;
                    shouldShowMessage = false;
                    shouldShowRatingView = false;
                    break;
                // Unlisted states show the default end-of-conversation text, with no action and no
                // rating.
                default:
                    shouldShowMessageSubtitle = false;
                    shouldShowMessageBody = false;
                    shouldShowActionContainer = false;
                    shouldRenderView = true;
                    shouldShowMessage = true;
                    shouldShowRatingView = false;
            }

            if (shouldRenderView) {
                footerViewHolder.rootView.setVisibility(View.VISIBLE);

                if (shouldShowMessage) {
                    footerViewHolder.messageView.setText(bodyText);
                    footerViewHolder.messageView.setVisibility(View.VISIBLE);
                } else {
                    footerViewHolder.messageView.setVisibility(View.GONE);
                }

                if (shouldShowActionContainer) {
                    footerViewHolder.actionContainer.setVisibility(View.VISIBLE);
                    // The holder itself is registered to receive clicks on the action button.
                    footerViewHolder.actionButton.setOnClickListener(footerViewHolder);
                } else {
                    footerViewHolder.actionContainer.setVisibility(View.GONE);
                    footerViewHolder.actionContainer.setOnClickListener(null);
                }

                if (shouldShowRatingView) {
                    footerViewHolder.csatView.setVisibility(View.VISIBLE);
                    // The rating listener is cleared when the view is hidden, so a recycled holder
                    // does not keep reporting ratings from an earlier state.
                    footerViewHolder.csatView.setCSATListener(footerViewHolder);
                } else {
                    footerViewHolder.csatView.setVisibility(View.GONE);
                    footerViewHolder.csatView.setCSATListener(null);
                }

                // The archival notice and the generic reason share one text view. If both flags
                // were set the archival notice would win, but no case sets both.
                if (shouldShowMessageBody) {
                    footerViewHolder.archivalMessageView.setVisibility(View.VISIBLE);
                    footerViewHolder.archivalMessageView.setText(R.string.hs__issue_archival_message);
                } else if (shouldShowMessageSubtitle) {
                    footerViewHolder.archivalMessageView.setVisibility(View.VISIBLE);
                    footerViewHolder.archivalMessageView.setText(R.string.hs__new_conversation_footer_generic_reason);
                } else {
                    footerViewHolder.archivalMessageView.setVisibility(View.GONE);
                }
            } else {
                // Hide the entire footer
                footerViewHolder.rootView.setVisibility(View.GONE);
            }
        } else if (viewType == ViewType.AGENT_TYPING_FOOTER.value) {
            // The agent typing footer needs no binding
        } else {
            // getItem removes the history offset before indexing items, and the adapter used here
            // is the one that created this holder's type.
            ConversationMessage message = getItem(position);
            BaseMessageAdapter baseMessageAdapter = viewFactory.getAdapter(viewType);
            baseMessageAdapter.bindViewHolder(holder, message);
        }
    }

    /**
     * This method returns the types of views we present inside the main message list. The order
     * of the list is
     * <p>
     * 1. The history loading indicator, while history is loading or failed to load
     * 2. Conversational messages
     * 3. The agent typing footer and the conversation footer
     *
     * @param position The position of the item within the adapter's items.
     * @return The view type of the item at {@code position}. This values are mapped to in the
     * {@link ViewType} enum class, or -1 if none applies
     */
    @Override
    public int getItemViewType(int position) {
        int historyCount = getHistoryCount();
        int conversationCount = getMessageCount();

        // The order of the returned view is important to ensure that we place and bind the correct
        // views in the correct section of the list. Current the order is
        //      1. history loading indicator
        //      2. any conversational messages
        //      3. agent typing footer and conversation footer
        if (position < historyCount) {
            // History loading view
            return ViewType.HISTORY_LOADING_VIEW.value;
        } else if (position < historyCount + conversationCount) {
            // Conversation items
            ConversationMessage message = getItem(position);

            // Redaction is checked first, so any redacted message uses the admin or user redacted
            // layout according to its sender, whatever its class.
            if (message.redacted) {
                return !message.fromUser ? ViewType.ADMIN_REDACTED_MESSAGE.value : ViewType.USER_REDACTED_MESSAGE.value;
            } else if (message instanceof FaqListMessage) {
                return ViewType.ADMIN_SUGGESTIONS_LIST.value;
            } else if (message instanceof OptionMessage) {
                return ViewType.USER_SELECTABLE_OPTION.value;
            } else if (message instanceof AdminTextMessage) {
                return ViewType.ADMIN_TEXT_MESSAGE.value;
            } else if (message instanceof OutboundMessage) {
                return ViewType.USER_TEXT_MESSAGE.value;
            } else if (message instanceof ScreenshotMessage) {
                return ViewType.USER_SCREENSHOT_ATTACHMENT.value;
            } else if (message instanceof AdminImageAttachmentMessage) {
                return ViewType.ADMIN_ATTACHMENT_IMAGE.value;
            } else if (message instanceof AdminAttachmentMessage) {
                return ViewType.ADMIN_ATTACHMENT_GENERIC.value;
            } else if (message instanceof ReviewRequestMessage) {
                return ViewType.REQUESTED_APP_REVIEW.value;
            } else if (message instanceof ConfirmationRejectedMessage) {
                return ViewType.CONFIRMATION_REJECTED.value;
            } else if (message instanceof ScreenshotRequestMessage) {
                return ViewType.ADMIN_REQUEST_ATTACHMENT.value;
            } else if (message instanceof PendingMessage) {
                return ViewType.REQUEST_FOR_REOPEN.value;
            } else if (message instanceof SystemMessage) {
                return ViewType.SYSTEM_DATE.value;
            } else if (message instanceof ConversationDividerMessage) {
                return ViewType.SYSTEM_DIVIDER.value;
            } else if (message instanceof PublishIdMessage) {
                return ViewType.SYSTEM_PUBLISH_ID.value;
            } else if (message instanceof RedactedMessage) {
                return ViewType.SYSTEM_CONVERSATION_REDACTED_MESSAGE.value;
            }

            // Return -1 if no view type matches
            return -1;
        } else {
            // Offset within the trailing section; for example, with a history row and 5 messages,
            // position 6 gives 0.
            int relativePosition = position - (historyCount + conversationCount);
            // Set to 1 when a footer row exists and 0 otherwise; finalIndex carries the same
            // value.
            int requiredItems = footerState != SpecialMessageType.NONE ? 1 : 0;
            int finalIndex = requiredItems;
            // With typing shown, slot 0 is the typing row and slot 1 is the footer; without
            // typing, the footer moves to slot 0. For example, with no history, 5 messages and
            // both rows, position 5 is the typing row and position 6 is the footer.
            switch (relativePosition) {
                case 0:
                    if (showAgentTyping) {
                        return ViewType.AGENT_TYPING_FOOTER.value;
                    } else if (finalIndex == 1) {
                        return ViewType.CONVERSATION_FOOTER.value;
                    }
                    break;
                case 1:
                    if (finalIndex == 1) {
                        return ViewType.CONVERSATION_FOOTER.value;
                    }
                    break;
            }

            // Return -1 if no view type matches
            return -1;
        }
    }

    @Override
    public int getItemCount() {
        // For example, with history loading, 10 messages, typing shown and a footer, the total is
        // 1 + 10 + 1 + 1 = 13 rows.
        int historyCount = getHistoryCount();
        int conversationCount = getMessageCount();
        int miscSectionCount = 0;
        if (showAgentTyping) {
            miscSectionCount++;
        }
        if (footerState != SpecialMessageType.NONE) {
            miscSectionCount++;
        }
        return historyCount + conversationCount + miscSectionCount;
    }

    /**
     * Returns only 0 or 1, since the history section is never more than one row.
     */
    int getHistoryCount() {
        // If the `historyState` is `HistoryLoadState.NONE`, then don't count it in
        // history count
        return historyState == HistoryLoadState.NONE ? 0 : 1;
    }

    /**
     * For example, with a history row, position 3 reads items index 2. Only positions inside the
     * message section are valid, since footer positions would index past the list.
     */
    private ConversationMessage getItem(int position) {
        int relativePosition = position - getHistoryCount();
        return items.get(relativePosition);
    }

    @Override
    public final void onPostbackClick(String optionId, ConversationMessage message) {
        // This and the action methods that follow only pass the event through, and ignore it while
        // no listener is set.
        if (listener != null) {
            listener.onPostbackClick(optionId, message);
        }
    }

    @Override
    public final void populateContextMenu(ContextMenu menu, String data) {
        if (listener != null) {
            listener.populateContextMenu(menu, data);
        }
    }

    @Override
    public final void onItemClick(int position) {
        // The adapter position is translated to its message here, so callers must pass a full
        // adapter position that includes the history row.
        if (listener != null) {
            ConversationMessage message = getItem(position);
            listener.onItemClick(message);
        }
    }

    @Override
    public final void onRequestAttachment(ScreenshotRequestMessage requestMessage) {
        if (listener != null) {
            listener.onRequestAttachment(requestMessage);
        }
    }

    @Override
    public final void onAppReviewRequest(ReviewRequestMessage message) {
        if (listener != null) {
            listener.onAppReviewRequest(message);
        }
    }

    @Override
    public final void onScreenshotClick(ScreenshotMessage message) {
        if (listener != null) {
            listener.onScreenshotClick(message);
        }
    }

    @Override
    public final void onAdminAttachmentGeneric(AdminAttachmentMessage message) {
        if (listener != null) {
            listener.onAdminAttachmentGeneric(message);
        }
    }

    @Override
    public final void onAdminImageClick(AdminImageAttachmentMessage message) {
        if (listener != null) {
            listener.onAdminImageClick(message);
        }
    }

    @Override
    public final void onOptionSelected(OptionMessage message,
                                       ConversationContainer.ConversationSummary summary, boolean isSelected) {
        if (listener != null) {
            listener.onOptionSelected(message, summary, isSelected);
        }
    }

    @Override
    public final void onLinkClick(ConversationMessage message, String key, String data) {
        if (listener != null) {
            listener.onLinkClick(message, key, data);
        }
    }

    /**
     * Notifies only on an actual change, so repeated calls with the same value cause no list
     * updates.
     */
    public final void setAgentTyping(boolean state) {
        if (showAgentTyping != state) {
            showAgentTyping = state;
            // the agent typing footer sits right after the history view and the messages
            if (state) {
                // The typing row is inserted right after the last message, so it stays ahead of
                // the footer. For example, with a history row and 4 messages it is inserted at
                // position 5.
                notifyItemRangeInserted(getHistoryCount() + this.items.size(), 1);
            } else {
                // Removal uses the same position as insertion.
                notifyItemRangeRemoved(getHistoryCount() + this.items.size(), 1);
            }
        }
    }

    @Override
    public final void onHistoryRequested() {
        if (listener != null) {
            listener.onHistoryRequested();
        }
    }

    @Override
    public final void onTextAction(int position, String text) {
        if (listener != null) {
            listener.onTextAction(position, text);
        }
    }

    /**
     * Counts messages only, leaving out the history, typing and footer rows.
     */
    public final int getMessageCount() {
        return items.size();
    }

    @Override
    public final void onRetryRequested() {
        if (listener != null) {
            listener.onRetryRequested();
        }
    }
}
