/*
 * Task that calls the engine listener's onSearchStarted when run, and does nothing if the engine
 * has no listener.
 */
package com.helpshift.conversation.viewmodel;

import com.helpshift.common.domain.Task;

/**
 * Search has started
 */
class SearchStartedNotifier extends Task {

    final SuggestionEngine engine;

    SearchStartedNotifier(final SuggestionEngine engine) {
        this.engine = engine;
    }

    @Override
    public final void run() {
        if (engine.listener != null) {
            engine.listener.onSearchStarted();
        }
    }
}
