/*
 * Task that searches the engine's option summaries with the given terms and posts the outcome. The
 * prefix, word-start and inside-word strategies run through one CompositeStrategy, so earlier
 * strategies' matches come first and each summary appears once. An empty result posts
 * NoResultsNotifier; otherwise each match gets its subject match ranges and is published.
 */
package com.helpshift.conversation.viewmodel;

import com.helpshift.common.domain.Task;
import com.helpshift.conversation.model.message.input.ConversationContainer.ConversationSummary;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Performs filtering based on search terms
 */
class SuggestionLoader extends Task {

    final SuggestionEngine engine;
    final List terms;

    SuggestionLoader(final SuggestionEngine engine, final List searchTerms) {
        this.engine = engine;
        this.terms = searchTerms;
    }

    @Override
    public final void run() {
        // Example: for the term "app", a subject starting with "app" is found by the prefix
        // strategy and keeps that early position, even though the word strategy also matches it.
        final ArrayList strategies = new ArrayList<SuggestionEngine.MatchStrategy>(Arrays.asList( //set order here
                engine.new PrefixStrategy(), engine.new WordStrategy(), engine.new NonWordStrategy()));

        final SuggestionEngine.MatchStrategy strategy = engine.new CompositeStrategy(strategies);
        final List<ConversationSummary> matched = strategy.match(engine.model.optionInput.options, terms);
        if (matched.size() == 0) {
            //Send no results found
            engine.executor.post(new NoResultsNotifier(engine));
            return;
        }
        final List<ConversationWithItems> matchItems = new ArrayList<ConversationWithItems>();
        for (final ConversationSummary conv : matched) {
            // Passing the terms here makes toItem compute the subject match ranges.
            matchItems.add(engine.toItem(conv, terms));
        }
        engine.publish(matchItems);
    }
}
