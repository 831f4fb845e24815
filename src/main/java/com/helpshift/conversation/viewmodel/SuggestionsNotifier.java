/*
 * Task posted by SuggestionEngine.publish that hands the suggestion list to the listener's
 * onSuggestionsLoaded, and skips the call when the listener is null.
 */
package com.helpshift.conversation.viewmodel;

import com.helpshift.common.domain.Task;

import java.util.List;

/**
 * Call the listener on suggestions loaded
 */
class SuggestionsNotifier extends Task {

    final SuggestionEngine engine;
    final List suggestions;

    SuggestionsNotifier(final SuggestionEngine engine, final List suggestions) {
        this.engine = engine;
        this.suggestions = suggestions;
    }

    @Override
    public final void run() {
        if (engine.listener != null) {
            engine.listener.onSuggestionsLoaded(suggestions);
        }
    }
}
