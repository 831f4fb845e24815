/*
 * Task posted by SuggestionLoader when no summary matches; it calls the engine listener's
 * onNoResults when a listener is set.
 */
package com.helpshift.conversation.viewmodel;

import com.helpshift.common.domain.Task;

/**
 * Send no results found
 */
class NoResultsNotifier extends Task {

    final SuggestionEngine engine;

    NoResultsNotifier(final SuggestionEngine engine) {
        this.engine = engine;
    }

    @Override
    public final void run() {
        if (engine.listener != null) {
            engine.listener.onNoResults();
        }
    }
}
