/*
 * Runs only when the owning controller has a web socket: it fetches auth data, stores it under the
 * "websocket_auth_data" key, marks the controller as authenticating and starts a connection task.
 */
package com.helpshift.conversation.flow;

import com.helpshift.common.domain.Task;
import com.helpshift.websockets.auth.WebSocketAuthManager;
import com.helpshift.websockets.model.WebSocketAuthData;

class WebSocketAuthTask extends Task {
    final ConversationController owner;

    WebSocketAuthTask(ConversationController owner) {
        this.owner = owner;
    }

    @Override
    public final void execute() {
        if (this.owner.webSocket != null) {
            WebSocketAuthManager request = this.owner.context.getWebSocketAuthManager();
            request.authData = request.fetchAuthData();
            request.store.put("websocket_auth_data", request.authData);
            WebSocketAuthData authData = request.authData;
            this.owner.authenticating = true;
            // Each attempt is numbered by the controller's incremented request counter.
            this.owner.new ConnectionTask(this.owner.requestCounter.incrementAndGet()).start();
        }
    }
}
