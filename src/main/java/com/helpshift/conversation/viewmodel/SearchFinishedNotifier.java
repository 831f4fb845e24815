/*
 * Task that calls the engine listener's onSearchFinished when run, and does nothing if the engine
 * has no listener.
 */
package com.helpshift.conversation.viewmodel;

import com.helpshift.common.domain.Task;

/**
 * Search is finished
 */
class SearchFinishedNotifier extends Task {

    final SuggestionEngine engine;

    SearchFinishedNotifier(final SuggestionEngine engine) {
        this.engine = engine;
    }

    @Override
    public final void run() {
        if (engine.listener != null) {
            engine.listener.onSearchFinished();
        }
    }
}
