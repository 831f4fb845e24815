/*
 * Presents one conversation at a time. start loads the first locally fetched conversation, tags it
 * with the analytics id and gives each message the data source and config. subscribe attaches a
 * list observer to its messages and refreshes them. saveList appends messages from updates with
 * the same local id, and stop marks the conversation viewed. start must run before the methods
 * that dereference the conversation field.
 */
package com.helpshift.conversation.flow;

import com.helpshift.user.UserProfile;
import com.helpshift.common.domain.Domain;
import com.helpshift.common.download.Platform;
import com.helpshift.common.util.ListObserver;
import com.helpshift.conversation.message.ConversationMessage;
import com.helpshift.conversation.flow.model.Conversation;
import com.helpshift.conversation.sync.ConditionalSync;

import java.util.Collections;
import java.util.List;

public class SingleTask extends ConversationPresenter {

    public Conversation conversation;

    public SingleTask(final Platform platform, final Domain domain, final UserProfile
            userProfile, final ConditionalSync pollingSync, final
                      ConversationManager conversationManager) {
        super(platform, domain, userProfile, pollingSync, conversationManager);
    }

    @Override
    public final synchronized void start() {
        // get(0) throws if the local fetch returns an empty list.
        conversation = repository.fetchLocal().get(0);
        conversation.userLocalId = this.analytics.id;
        for (final ConversationMessage message : conversation.messages) {
            message.setDependencies(this.dataSource, this.config);
        }
    }

    @Override
    public final boolean isBusy() {
        return com.helpshift.conversation.ConversationHelper.isInProgressState(conversation.state);
    }

    @Override
    public final Conversation getCurrent() {
        return conversation;
    }

    @Override
    public final synchronized void setCurrent(final Conversation conversation) {
        this.conversation = conversation;
    }

    @Override
    public final void stop() {
        this.store.markViewed(conversation, true);
    }

    @Override
    public final void subscribe(final ListObserver<ConversationMessage> listener) {
        conversation.messages.observer = listener;
        conversation.refreshMessages();
    }

    @Override
    public final List<Conversation> getItems() {
        // Always returns a one-element list, even when conversation is still null.
        return Collections.singletonList(conversation);
    }

    @Override
    public final void saveItem(final Conversation item) {
        // Empty implementation
    }

    @Override
    public final void saveList(final List<Conversation> clean) {
        final int size = clean.size();
        for (int i = 0; i < size; i++) {
            final Conversation update = clean.get(i);
            // Updates with other local ids are ignored. Each matching update has its messages
            // appended, so duplicate ids in one call append more than once.
            if (conversation.localId.equals(update.localId)) {
                conversation.messages.addItems(update.messages);
            }
        }
    }

    @Override
    public final DisplayMode getDisplayMode() {
        return DisplayMode.SINGLE;
    }

    @Override
    public final ReferencePair getKey() {
        return buildKey(conversation);
    }
}
