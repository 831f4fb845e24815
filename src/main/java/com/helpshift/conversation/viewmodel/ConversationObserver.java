/*
 * Forwards app-foreground events from the domain's lifecycle events to a refresh listener, running
 * the notification on the UI through NotifyHandleTask.
 */
package com.helpshift.conversation.viewmodel;

import com.helpshift.app.AppLifecycle.LifecycleListener;
import com.helpshift.common.domain.Domain;
import com.helpshift.conversation.flow.RefreshListener;

public class ConversationObserver implements LifecycleListener {

    private final Domain dispatcher;
    RefreshListener handle;

    public ConversationObserver(final Domain domain, final RefreshListener handle) {
        dispatcher = domain;
        this.handle = handle;
        // Registering in the constructor means events arrive from creation until detach
        // unregisters the observer.
        domain.lifecycleEvents.addListener(this);
    }

    @Override
    public final void onAppForeground() {
        dispatcher.runOnUI(new NotifyHandleTask(this));
    }

    public final void detach() {
        // Clearing the handle makes any NotifyHandleTask that is already queued do nothing.
        this.handle = null;
        dispatcher.lifecycleEvents.removeListener(this);
    }
}
