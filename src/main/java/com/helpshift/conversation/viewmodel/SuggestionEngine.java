package com.helpshift.conversation.viewmodel;

import com.helpshift.common.CommonUtils;
import com.helpshift.common.ListUtils;
import com.helpshift.common.domain.Domain;
import com.helpshift.conversation.message.AdminTextWithOptionInputMessage;
import com.helpshift.conversation.model.message.input.ConversationContainer.ConversationSummary;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Matches conversation summaries against search terms and reports the results to a listener.
 */
class SuggestionEngine {
    final SuggestionListener listener;
    final AdminTextWithOptionInputMessage model;
    Domain executor;
    static final Object lock = new Object();

    SuggestionEngine(final Domain executor, final AdminTextWithOptionInputMessage model, final SuggestionListener listener) {
        this.executor = executor;
        this.model = model;
        this.listener = listener;
    }

    /**
     * Lists every summary with no match ranges, so the search terms passed on are null.
     */
    final List<ConversationWithItems> getAllSuggestions() {
        return toItems(model.optionInput.options, null);
    }

    void publish(final List<ConversationWithItems> suggestions) {
        executor.post(new SuggestionsNotifier(this, suggestions));
    }

    /**
     * subjectSearchTerms is ignored here: every item is built with null terms, which means no
     * highlighting.
     */
    private List<ConversationWithItems> toItems(final List<ConversationSummary> input, final List<String> subjectSearchTerms) {
        final List<ConversationWithItems> matchItems = new ArrayList<ConversationWithItems>();
        for (final ConversationSummary conv : input) {
            matchItems.add(toItem(conv, null));
        }
        return matchItems;
    }

    ConversationWithItems toItem(final ConversationSummary conv, final List<String> subjectSearchTerms) {
        // When there are no terms, the item gets null ranges instead of an empty list.
        List<MatchRange> subjectMatchRanges = (!ListUtils.isEmpty(subjectSearchTerms)) ?
                matchWords(conv.subject, subjectSearchTerms) : null;

        return new ConversationWithItems(conv, subjectMatchRanges);
    }

    /**
     * Finds the start of every word-boundary occurrence of each token, ignoring case. Returns null
     * if there is nothing to match or no match is found.
     */
    private static List<MatchRange> matchWords(final String text, final List<String> searchTokens) {
        if (CommonUtils.isEmpty(text) || ListUtils.isEmpty(searchTokens)) {
            return null;
        }
        final String lowerText = text.toLowerCase();
        final List<MatchRange> matchRanges = new ArrayList<MatchRange>();
        final Set<Integer> matchedStartPoint = new HashSet<Integer>();
        for (final String token : searchTokens) {
            if (CommonUtils.isEmpty(token)) {
                continue;
            }
            // Pattern.quote makes the token match literally. \b restricts matches to starts at a
            // word boundary. For example, "co" matches at 0 and 4 in "code coffee", with length 2
            // each.
            final Pattern pattern = Pattern.compile("\\b" + Pattern.quote(token.toLowerCase()));
            final Matcher matcher = pattern.matcher(lowerText);
            while (matcher.find()) {
                int start = matcher.start();
                // Only the first token to match at a given start is kept. For example, with tokens
                // "co" and "cod" on "code", only a range (0,2) is produced.
                if (!matchedStartPoint.contains(start)) {
                    int length = matcher.end() - start;
                    matchRanges.add(new MatchRange(start, length));
                    matchedStartPoint.add(start);
                }
            }
        }
        return (ListUtils.isEmpty(matchRanges)) ? null : matchRanges;
    }

    /**
     * An interface for implementing different match strategies.
     */
    interface MatchStrategy {
        List<ConversationSummary> match(List<ConversationSummary> conversations, List<String> searchTokens);
    }

    abstract class RegexStrategy implements MatchStrategy {

        @Override
        public final List<ConversationSummary> match(final List<ConversationSummary> conversations,
                                               final List<String> searchTokens) {
            // A summary matched by several tokens appears once, in the position of its first
            // match.
            Set<ConversationSummary> matched = new LinkedHashSet<ConversationSummary>();// Used set for uniqueness but maintain ordering (FIFO)
            for (final String token : searchTokens) {
                final String pattern;
                // The token is quoted before the prefix is added, so regex characters in the token
                // are taken literally. Search tokens are lower-cased here, as subjects
                // are.
                pattern = toPattern(Pattern.quote(token.toLowerCase()));
                matched.addAll(filterByPattern(conversations, pattern));
            }
            return new ArrayList<ConversationSummary>(matched);
        }

        abstract String toPattern(String token);

        /**
         * Runs the regex routine, doing the actual match.
         */
        private List<ConversationSummary> filterByPattern(final List<ConversationSummary> source, final String pattern) {
            List<ConversationSummary> filtered = new ArrayList<ConversationSummary>();
            final Pattern p = Pattern.compile(pattern);
            for (final ConversationSummary item : source) {
                // The subject is lower-cased before matching, and a null subject would throw here.
                final Matcher matcher = p.matcher(item.subject.toLowerCase());
                if (matcher.find()) {
                    filtered.add(item);
                }
            }
            return filtered;
        }
    }

    /**
     * Prefix match strategy. Will bring items in the index which start with the search token.
     */
    class PrefixStrategy extends RegexStrategy {

        @Override
        final String toPattern(final String token) {
            // "^" anchors the match to the start of the whole subject, not to the start of each
            // word.
            return "^" + token;
        }
    }

    /**
     * Word match strategy. Will bring items in the index which contain the search token.
     * Care is taken to match only the start of the word.
     */
    class WordStrategy extends RegexStrategy {

        @Override
        final String toPattern(final String token) {
            return "\\b" + token;
        }
    }

    /**
     * Non-Word match strategy. Will match anywhere but not the start of a word.
     */
    class NonWordStrategy extends RegexStrategy {

        @Override
        final String toPattern(final String token) {
            // \B matches only inside a word, so matches from this strategy never overlap
            // WordStrategy hits at the same position.
            return "\\B" + token;
        }
    }

    /**
     * Composite strategy. Composes other strategies to APPLY a multi-strategy approach.
     */
    class CompositeStrategy implements MatchStrategy {
        private List<MatchStrategy> strategies;

        CompositeStrategy(final List<MatchStrategy> strategies) {
            this.strategies = strategies;
        }

        @Override
        public final List<ConversationSummary> match(final List<ConversationSummary> conversations,
                                                     final List<String> searchTokens) {
            // Results are merged in strategy order with duplicates removed, so earlier strategies
            // rank first.
            Set<ConversationSummary> matched = new LinkedHashSet<ConversationSummary>();
            for (final MatchStrategy strategy : strategies) {
                List<ConversationSummary> strategyMatched = strategy.match(conversations, searchTokens);
                matched.addAll(strategyMatched);
            }
            return new ArrayList<ConversationSummary>(matched);
        }
    }
}
