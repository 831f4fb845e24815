package com.helpshift.conversation.viewmodel;

import com.helpshift.common.CommonUtils;
import com.helpshift.common.ListUtils;
import com.helpshift.common.domain.Domain;
import com.helpshift.common.domain.Task;
import com.helpshift.common.download.Platform;
import com.helpshift.common.util.DateFormatter;
import com.helpshift.conversation.flow.ConversationItem;
import com.helpshift.conversation.message.ConversationDividerMessage;
import com.helpshift.conversation.message.ConversationMessage;
import com.helpshift.conversation.message.MessageOptions;
import com.helpshift.conversation.message.MessageState;
import com.helpshift.conversation.message.MessageType;
import com.helpshift.conversation.message.OutboundMessage;
import com.helpshift.conversation.message.PublishIdMessage;
import com.helpshift.conversation.message.RedactedMessage;
import com.helpshift.conversation.message.ScreenshotMessage;
import com.helpshift.conversation.flow.message.SeparatorMessage;
import com.helpshift.conversation.message.SystemMessage;
import com.helpshift.conversation.model.ConversationStatus;
import com.helpshift.util.IdPair;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;

/**
 * This class presents a collection of messages in a conversation in a way that is
 * most convenient for the
 * user to consume.
 * <p/>
 * This is done by intelligently inserting and removing special separator views, and
 * providing information
 * about the messages to iterating code to make presentation of messages easier.
 */
public class MessageList {

    /**
     * ordered list of messages, including the separators inserted between them.
     */
    List<ConversationMessage> messages;

    protected final Platform config;
    protected final Domain taskQueue;

    /**
     * Keyed by message id. Sorting, hiding, rejection and author names are all looked up here, so
     * states must be set before the messages are sorted or separated.
     */
    private Map<String, ConversationItem> messageStates = new ConcurrentHashMap<>();
    /***
     * Listener to take updates regarding this conversation
     */
    ListUpdateListener listener;

    private long timeOffset;

    /**
     * The time offset is read once here, so day and minute grouping keep using this value even if
     * the provider's offset changes later.
     */
    public MessageList(Platform config, Domain taskQueue) {
        this.config = config;
        this.taskQueue = taskQueue;
        timeOffset = config.getTimeProvider().getTimeOffset();
    }

    /**
     * Trigger the loading of the messages and the appropriate states
     */

    public final void updateConversation(List<ConversationItem> states, List<ConversationMessage> messages, boolean isRedacted, ListUpdateListener handler) {
        setStates(states);

        // splash in separators and clean up data as appropriate
        List<ConversationMessage> conversationMessages = sortedVisible(messages);

        conversationMessages = collapseRepeatedEvents(conversationMessages);
        this.messages = insertSeparators(conversationMessages, null, isRedacted);

        if (!ListUtils.isEmpty(this.messages)) {
            final ConversationMessage lastMessage = this.messages.get(this.messages.size() - 1);
            // This assumes states is non-empty whenever the separated message list is non-empty.
            // An empty states list would throw here.
            ConversationItem lastConversationItem = states.get(states.size() - 1);

            // When the last state is not the last shown message's conversation, a day separator and
            // date marker stamped with the last state's time and id are appended at the end.
            if (String.valueOf(lastConversationItem.id).equals(String.valueOf(lastMessage.conversationLocalId)) == false) {
                ConversationItem conversationItem = findState(String.valueOf(lastMessage.conversationLocalId));
                boolean lastRejected = !(conversationItem != null && conversationItem.hidden) && getStatus(lastMessage) == ConversationStatus.REJECTED;
                Date lastDate = new Date(lastConversationItem.createdAt);
                ConversationDividerMessage day = createDaySeparator(lastDate, lastRejected);
                SystemMessage date = createDateMarker(lastDate, false, String.valueOf(lastConversationItem.id));
                day.conversationLocalId = date.conversationLocalId = lastConversationItem.id;

                this.messages.add(day);
                this.messages.add(date);
            }
        }

        // The returned range is ignored. The call is made only for its side effect of setting
        // group flags on every message.
        getChangedRange(this.messages, 0, this.messages.size() - 1);
        this.listener = handler;
    }

    public final synchronized void setStates(List<ConversationItem> conversationItems) {
        // An empty or null list keeps the previous states instead of clearing them.
        if (ListUtils.isEmpty(conversationItems)) {
            return;
        }

        messageStates.clear();
        for (ConversationItem conversationItem : conversationItems) {
            messageStates.put(String.valueOf(conversationItem.id), conversationItem);
        }
    }

    /**
     * Each unbroken run of RedactedMessage is reduced to its last member, with count set to the
     * run length. For example, three redacted messages followed by a text become one header with
     * count 3, then the text.
     */
    private synchronized List<ConversationMessage> collapseRepeatedEvents(List<ConversationMessage> from) {
            List<ConversationMessage> ret = new ArrayList<>();
            if (ListUtils.isEmpty(from)) {
                return ret;
            }

            RedactedMessage eventsHeader = null;
            int eventCount = 0;

            for (ConversationMessage m : from) {
                if (m instanceof RedactedMessage) {
                    eventCount++;
                    eventsHeader = (RedactedMessage) m;
                } else {
                    if (eventsHeader != null) {
                        eventsHeader.count = eventCount;
                        ret.add(eventsHeader);
                        eventsHeader = null;
                        eventCount = 0;
                    }
                    ret.add(m);
                }
            }

            if (eventsHeader != null) {
                eventsHeader.count = eventCount;
                ret.add(eventsHeader);
            }

            return ret;
    }

    private synchronized List<ConversationMessage> filterDisplayable(Collection<? extends ConversationMessage> messages) {
        List<ConversationMessage> displayableMessages = new ArrayList<>();

        if (messages == null) {
            return displayableMessages;
        }

        for (ConversationMessage m : messages) {
            if (m.isDisplayable()) {
                displayableMessages.add(m);
            }
        }
        return displayableMessages;
    }

    private static boolean differsByMessageId(ConversationMessage a, ConversationMessage b) {
        if (a == null || b == null) {
            return false;
        }
        // Two messages of one conversation count as not differing, so no separators are built
        // between them.
        return !Objects.equals(a.conversationLocalId, b.conversationLocalId);
    }

    private ConversationStatus getStatus(ConversationMessage m) {
        if (m == null) {
            return ConversationStatus.UNKNOWN;
        }
        ConversationItem conversationItem = findState(String.valueOf(m.conversationLocalId));
        if ( conversationItem == null) {
            return ConversationStatus.UNKNOWN;
        }
        return conversationItem.status;
    }

    /**
     * add separator messages (day/user change) into the given messages
     */
    synchronized List<ConversationMessage> insertSeparators(List<ConversationMessage> messages, ConversationMessage previousMessage, boolean isRedacted) {
        List<ConversationMessage> result = new ArrayList<>();
        boolean showAvatarAndUserName = taskQueue.featureFlags.isEnabled("showConversationInfoScreen");

        // The opening info flag applies only to the first message, and only when building from the
        // start of the list with nothing before it.
        boolean insertInfoMessage = !isRedacted && previousMessage == null;
        for (ConversationMessage m : messages) {
            // check for and insert boundaries for the date and user name
            result.addAll(buildSeparators(previousMessage, m, insertInfoMessage, showAvatarAndUserName));
            result.add(m);
            previousMessage = m;
            insertInfoMessage = false;
        }

        return result;
    }

    private ConversationDividerMessage createDateSeparator(ConversationMessage previousMessage, ConversationMessage message) {
        if (previousMessage != null && message != null) {
            // A day separator is built where a new conversation starts. It carries the new
            // message's date and whether the previous message was a visible rejected one.
            if (!differsByMessageId(previousMessage, message)) {
                return null;
            }
            ConversationItem previousState = findState(String.valueOf(previousMessage.conversationLocalId));
            boolean previousRejected = !(previousState != null && previousState.hidden) && getStatus(previousMessage) == ConversationStatus.REJECTED;
            ConversationDividerMessage daySeparator = createDaySeparator(getDate(message), previousRejected);

            daySeparator.id = message.id;
            daySeparator.conversationLocalId = message.conversationLocalId;
            return daySeparator;
        }

        return null;
    }

    /**
     * returns the separators needed (if any) for the given message to be inserted.
     */
    List<SeparatorMessage> buildSeparators(ConversationMessage previousMessage, ConversationMessage message, boolean insertInfoMessage, boolean showAvatarAndUserName) {
        if (message == null) {
            return new ArrayList<>();
        }
        List<SeparatorMessage> separators = new ArrayList<>();
        // check for and insert boundaries for the date and user name
        ConversationDividerMessage daySeparator = createDateSeparator(previousMessage, message);
        if (daySeparator != null) {
            separators.add(daySeparator);
        }
        // A new conversation starts a new block, with its name and date markers.
        boolean isFirst = insertInfoMessage || differsByMessageId(previousMessage, message);
        Date messageDate = getDate(message);
        ConversationItem messageState = findState(String.valueOf(message.conversationLocalId));
        boolean shouldShowMessage = !(messageState != null && messageState.hidden);
        if (shouldShowMessage) {
            if (isFirst || insertInfoMessage) {
                // A name separator needs a known state, the feature flag, a non-anonymous author
                // and a non-empty name. Once it is added, it takes the opening role and the date
                // marker after it is not opening.
                if (messageState != null && showAvatarAndUserName && !messageState.anonymous && !CommonUtils.isEmpty(messageState.name)) {
                    PublishIdMessage userNameSeparator = createNamedSeparator(messageState.name, messageDate, insertInfoMessage, message.id);
                    userNameSeparator.id = message.id;
                    userNameSeparator.conversationLocalId = message.conversationLocalId;
                    separators.add(userNameSeparator);
                    insertInfoMessage = false;
                }
                SystemMessage dateMarker = createDateMarker(messageDate, insertInfoMessage, message.id);
                dateMarker.id = message.id;
                dateMarker.conversationLocalId = message.conversationLocalId;
                separators.add(dateMarker);

            } else if (crossesDayBoundary(previousMessage, message) && !(message instanceof SystemMessage)) {
                SystemMessage dateMarker = createDateMarker(messageDate, insertInfoMessage, message.id);
                dateMarker.id = message.id;
                dateMarker.conversationLocalId = message.conversationLocalId;
                separators.add(dateMarker);
            }
        }

        return separators;
    }

    private SystemMessage createDateMarker(Date messageDate, boolean isOpening, String messageId) {
        Date workingMessageDate = new Date(messageDate.getTime());
        String workingMessageDateString = DateFormatter.dateFormat.format(workingMessageDate);
        // The timestamp is parsed back from the formatted string, so it is truncated to the
        // formatter's precision. Subtracting 1 ms places the marker just before messages made at
        // that instant.
        long timestamp = DateFormatter.getTimestamp(workingMessageDateString);
        SystemMessage dateMarker = new SystemMessage(workingMessageDateString, timestamp - 1L, isOpening);
        dateMarker.setDependencies(taskQueue, config);
        dateMarker.id = messageId;
        return dateMarker;
    }

    private ConversationDividerMessage createDaySeparator(Date messageDate, boolean lastRejected) {
        Date workingMessageDate = new Date(messageDate.getTime());
        String workingMessageDateString = DateFormatter.dateFormat.format(workingMessageDate);
        long timestamp = DateFormatter.getTimestamp(workingMessageDateString);
        ConversationDividerMessage daySeparator = new ConversationDividerMessage(workingMessageDateString, timestamp - 1L, lastRejected);
        daySeparator.setDependencies(taskQueue, config);
        return daySeparator;
    }

    private PublishIdMessage createNamedSeparator(String name, Date messageDate, boolean isOpening, String messageId) {
        Date workingMessageDate = new Date(messageDate.getTime());
        String workingMessageDateString = DateFormatter.dateFormat.format(workingMessageDate);
        long timestamp = DateFormatter.getTimestamp(workingMessageDateString);
        PublishIdMessage userNameSeparator = new PublishIdMessage(name, workingMessageDateString, timestamp - 1L, isOpening);
        userNameSeparator.setDependencies(taskQueue, config);
        userNameSeparator.id = messageId;
        return userNameSeparator;
    }

    /**
     * returns a Date for the creation time of the given message.
     */
    private static Date getDate(ConversationMessage message) {
        return new Date(message.createdAt);
    }

    /**
     * determine if the times of two messages cross a day boundary
     */
    private boolean crossesDayBoundary(ConversationMessage a, ConversationMessage b) {
        if (a == null || b == null) {
            return false;
        }

        return isDifferentDay(a.createdAt, b.createdAt);
    }

    private boolean isDifferentDay(long leftTime, long rightTime) {
        final long millisecsPerDay = 86_400_000;

        // Days are counted in UTC after adding the offset. For example, with offset 3_600_000, the
        // times 82_800_000 and 82_800_001 both fall on day 1.
        return (leftTime + timeOffset) / millisecsPerDay != (rightTime + timeOffset) / millisecsPerDay;
    }

    private Comparator<ConversationMessage> getComparator() {
        return new MessageOrderComparator(this);
    }

    private List<ConversationMessage> sortedVisible(Collection<? extends ConversationMessage> messages) {
        List<ConversationMessage> filterdMessages = filterDisplayable(messages);
        Collections.sort(filterdMessages, getComparator());

        // What we return is not just sorted, but also filtered to the displayable messages
        return filterdMessages;
    }

    /**
     * add the given message(s) to the conversation;
     * filter out if not user-visible;
     * sort
     */
    public final void addMessages(Collection<? extends ConversationMessage> messages) {
        List<ConversationMessage> filteredMessages = sortedVisible(messages);
        if (filteredMessages.size() > 0) {
            Task t = new AddMessagesTask(this, filteredMessages);
            taskQueue.submit(t);
        }
    }

    /**
     * inserts the message at its sorted position and refreshes the separators and groups around it
     */
    final void insertMessage(ConversationMessage message) {
        int index = findInsertIndex(message);
        messages.add(index, message);
        refreshSeparatorAt(index);
        getChangedRange(this.messages, index - 1, index + 1);
    }


    /**
     * submits the removal of the given displayable message to the task queue.
     *
     * @param message
     */
    public final void removeMessage(ConversationMessage message) {
        if (message == null || !message.isDisplayable()) {
            return;
        }
        Task removeTask = new RemoveMessagesTask(this, Collections.singletonList(message));
        taskQueue.submit(removeTask);
    }

    final void notifyDataChanged() {
        if (this.listener != null) {
            this.listener.onDataCleared();
        }
    }

    /**
     * returns the message at the given index, if within the list,
     * else null
     */
    ConversationMessage getMessage(int i) {
        if (i >= 0 && i < messages.size()) {
            return messages.get(i);
        }
        return null;
    }

    private int findInsertIndex(ConversationMessage message) {
        int iMax = messages.size();
        if (iMax == 0) {
            return 0;
        }

        int i = binarySearchTime(message.createdAt, 0, iMax - 1);
        if      (i < 0)        i = 0;
        else if (i > iMax)  i = iMax;

        return i;
    }


    /**
     * returns the index within the range [iMin, iMax] (inclusive) at which a message created at
     * targetTime is to be inserted, after messages with an equal or smaller createdAt.
     * Assumes 0 <= iMin <= iMax <= size-1.
     *
     * Special returns:
     * <p/>
     * iMin     - targetTime is smaller than createdAt of element iMin;
     * iMax + 1 - targetTime is equal to or greater than createdAt of element iMax.
     */
    private int binarySearchTime(long targetTime, int iMin, int iMax) {
        while (true) {
            int i = iMin + (iMax - iMin) / 2;

            // The loop stops when iMin and iMax are adjacent or equal. A target between them goes
            // at iMax, which is after iMin.
            if (iMin == i) {
                long tMin = messages.get(iMin).createdAt;
                long tMax = messages.get(iMax).createdAt;
                return targetTime < tMin ? iMin :
                       targetTime >= tMax ? iMax + 1 :
                       iMax;
            }

            // keep the half that contains targetTime
            long t = messages.get(i).createdAt;

            // Equal times move right, so a new message is placed after existing messages with the
            // same createdAt.
            if (t <= targetTime) {
                iMin = i;
            } else {
                iMax = i;
            }
        }
    }

    private static boolean isSentUserMessage(ConversationMessage message) {
        // Only outbound text or option replies and screenshots in the SENT state count. Any other
        // message type gives false without being cast.
        return message == null ? false :
                message.messageType == MessageType.USER_TEXT ||
                message.messageType == MessageType.USER_RESP_FOR_TEXT_INPUT ||
                message.messageType == MessageType.USER_RESP_FOR_OPTION_INPUT ?
                            ((OutboundMessage) message).state == MessageState.SENT :
                message.messageType == MessageType.SCREENSHOT &&
                ((ScreenshotMessage) message).state == MessageState.SENT;
    }

    /**
     * determine whether two messages are from one side of the conversation and not too far apart;  handles null
     */
    private boolean isSameGroup(ConversationMessage a, ConversationMessage b) {
        if (a == null || b == null) {
            return false;
        }

        // A message with empty text never joins the group before it.
        if (CommonUtils.isEmpty(b.body)) {
            return false;
        }

        // messages from one human source
        boolean sameauthor = (isAgentMessage(a) && isAgentMessage(b)) ||
                            (   a.fromUser        && b.fromUser    );
        if (!sameauthor) {
            return false;
        }

        // result: boolean that the messages fall into the same minute
        boolean sameTimeGroup = (a.createdAt + timeOffset) / 60_000L == (b.createdAt + timeOffset) / 60_000L;

        if (!sameTimeGroup) {
            return false;
        }

        // result: boolean that the authors are the same party (or both "none")
        return (isAgentMessage(a)) ?
                    objectsEqualOrNull(a.getAuthorId(), b.getAuthorId()) :
                    isSentUserMessage(a) && isSentUserMessage(b);
    }

    /**
     * sets the display options of a message from its position in its group; returns true if they changed
     */
    private boolean updateFlags(ConversationMessage message, boolean isFirst, boolean isLast) {

        MessageOptions curOpt = message.options;
        MessageOptions newOpt = isFirst  ?
                                    (isLast ?
                                            new MessageOptions(true, false) :
                                            new MessageOptions(false, isAgentMessage(message))) :
                                isLast ?
                                        new MessageOptions(true, message.fromUser) :
                                        new MessageOptions(false, true);

       // The current options object is changed in place instead of being replaced, so holders of
       // message.options see the new flags.
       if (curOpt.equals(newOpt)) {
            return false;
        }

        curOpt.showAvatar   = newOpt.showAvatar;
        curOpt.showUserName = newOpt.showUserName;
        return true;
    }

    /**
     * returns an IdPair indicating the range of affected objects, or null if none.
     */
    final synchronized IdPair<Integer, Integer> getChangedRange(List<ConversationMessage> messages, int start, int end) {

        int nItems = messages.size();

        start = Math.max(start, 0);
        end = Math.min(end, nItems - 1);

        if (end < start) {
            return null;
        }

        int firstChanged = -1;
        int lastChanged = -1;

        boolean startsGroup = true;

        if (start > 0) {  // previous message, item at [start - 1] may have changed; check and adjust if it has
            int firstIndex  = start - 1;
            ConversationMessage vmsg = messages.get(firstIndex);

            // adjust this item to the group
            boolean newFirst = false;
            if (firstIndex >= 0) {
                // it starts a group if it is the first item or differs from its predecessor
                newFirst = firstIndex == 0 || !isSameGroup(this.messages.get(firstIndex - 1), this.messages.get(firstIndex));
            }
            boolean newLast =
                    !isSameGroup(vmsg, messages.get(start));

            if (updateFlags(vmsg, newFirst, newLast)) {
                firstChanged = firstIndex;
                lastChanged = firstIndex;
            }
            // The next item starts a new group only when the item before start ends its group.
            startsGroup = newLast;
        }

        // now adjust all the items in the list within the range given
        for (int i = start; i <= end; i++) {
            ConversationMessage m = messages.get(i);
            boolean changed = false;
            if (i == nItems - 1) {
                changed = updateFlags(m, startsGroup, true);
            } else if (isSameGroup(m, messages.get(i + 1))) {
                changed = updateFlags(m, startsGroup, false);
                startsGroup = false;
            } else {
                changed = updateFlags(m, startsGroup, true);
                startsGroup = true;
            }

            if (changed) {
                if (firstChanged == -1) {
                    firstChanged = i;
                }
                lastChanged = i;
            }
        }

        if (firstChanged != -1) {
            return new IdPair<>(firstChanged, lastChanged);
        }

        return null;
    }

    /**
     * adds, updates or removes date headers that divide messaged by day.
     */
    final boolean refreshSeparatorAt(int atIndex) {
        // true if we perform an add, remove or change
        boolean update = false;

        // current separator at focal point
        ConversationMessage atMessage   = getMessage(atIndex);

        // any message following current one
        ConversationMessage afterMessage    = getMessage(atIndex + 1);

        if (atMessage instanceof SystemMessage) {
            // remove separator if it stands alone, as either a date label or an opening label
            if (afterMessage == null ||
                afterMessage instanceof SystemMessage) {
                messages.remove(atIndex);
                update = true;
                atIndex--;
            }
        }

        atMessage   = getMessage(atIndex);

        // any message before (and not coincident with) the one we're looking at
        ConversationMessage beforeMessage   = getMessage(atIndex - 1);

        if (beforeMessage != null &&
                atMessage != null &&
                !(atMessage instanceof SystemMessage)) {
            // add the date separator in the event that we cross a date boundary:
            if (crossesDayBoundary(beforeMessage, atMessage)) {
                // The marker is opening only for a message with createdAt of -1.
                SystemMessage dateMarker = createDateMarker(new Date(atMessage.createdAt), atMessage.createdAt == -1L, atMessage.id);
                dateMarker.conversationLocalId = atMessage.conversationLocalId;
                messages.add(atIndex, dateMarker);
                update = true;
            }
        }

        return update;
    }

    /** filters, sorts and separates the given messages and prepends them to the list; with no messages, adds the conversation info unless redacted */
    public final void replaceMessages(List<ConversationMessage> messages, boolean isRedacted) {
        if (ListUtils.isEmpty(messages)) {
            if ( ! isRedacted ) {
                addConversationInfo();
            }
            return;
        }
        messages = filterDisplayable(messages);
        // This sorts the list passed in by the caller, in place.
        Collections.sort(messages, getComparator());

        messages = collapseRepeatedEvents(messages);
        messages = insertSeparators(messages, null, isRedacted);
        getChangedRange(messages, 0, messages.size() - 1);
        // Prepending is deferred to the task queue. The group flags were computed on the detached
        // list, so flags at the join are fixed in the task.
        prependMessages(messages);
    }

    private void addConversationInfo() {
        taskQueue.submit(new PrependConversationInfoTask(this));
    }

    private boolean isAgentMessage(ConversationMessage message) {
        return !message.fromUser && !(message instanceof SeparatorMessage);
    }

    /** true if both are null or both are equal */
    private static boolean objectsEqualOrNull(String x, String y) {
        if (x == null) {
            return y == null;
        }
        return x.equals(y);
    }

    private void prependMessages(List<ConversationMessage> messages) {
        if (ListUtils.isEmpty(messages)) {
            return;
        }

        Task task = new PrependMessagesTask(this, messages);
        taskQueue.submit(task);
    }


    public final synchronized ConversationItem findState(String messageId) {
        return messageStates.get(messageId);
    }

    /**
     * filters the given messages to the displayable ones and submits them to the task queue
     */
    public final void notifyMessagesUpdated(List<ConversationMessage> messages) {

        messages = filterDisplayable(messages);
        if (ListUtils.isEmpty(messages)) {
            return;
        }

        for (ConversationMessage message : messages) {
            taskQueue.submit(new UpdateMessageTask(this, message));
        }
    }

    final void notifyListenerUpdated() {
        if (listener != null) {
            listener.onDataChanged();
        }
    }
}
