/*
 * Callback with a single no-argument method for refresh notifications.
 */
package com.helpshift.conversation.flow;

public interface RefreshListener {
    void onRefresh();
}
