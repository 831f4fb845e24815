/*
 * Robolectric test of SuggestionEngine: it searches an option picker's subjects and checks their
 * ranking and highlight ranges. Each search runs a SuggestionLoader directly on the test thread.
 * domain.flush() then delivers the listener calls, so the results are only checked after it.
 */
package com.helpshift.conversation.viewmodel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.helpshift.common.domain.Domain;
import com.helpshift.conversation.message.AdminTextWithOptionInputMessage;
import com.helpshift.conversation.model.message.input.ConversationContainer;
import com.helpshift.conversation.model.message.input.ConversationContainer.ConversationSummary;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SuggestionEngineTest {

    /** A bot's option picker searched for "pay": subjects starting with it first, then a word starting with it, then inside a word. */
    @Test
    public void optionSearchRanksPrefixThenWordThenInsideAWordAndMarksWordStarts() {
        // The options are listed in an order unlike the expected one, so the ranking can't come
        // from input order.
        List<ConversationSummary> options = Arrays.asList(
                new ConversationSummary("Prepayment", "3"),
                new ConversationSummary("Other", "4"),
                new ConversationSummary("Refund a payment", "2"),
                new ConversationSummary("Payment failed", "1"));
        AdminTextWithOptionInputMessage message = new AdminTextWithOptionInputMessage("s1", "1", "Pick one",
                0L, null, "c1", true, "Topic", "Pick one", options, ConversationContainer.DisplayStyle.PICKER);
        Domain domain = new Domain(null);
        final List<ConversationWithItems> loaded = new ArrayList<>();
        // A one-slot array, so the anonymous listener can increase a count that the test reads.
        final int[] noResults = {0};
        SuggestionEngine engine = new SuggestionEngine(domain, message, new Listener() {
            @Override
            public void onSuggestionsLoaded(List<ConversationWithItems> matches) {
                loaded.addAll(matches);
            }

            @Override
            public void onNoResults() {
                noResults[0]++;
            }
        });

        new SuggestionLoader(engine, Collections.singletonList("pay")).run();
        domain.flush();

        // "Other" holds no "pay" and is left out. Trace: "Payment failed" starts with it (start
        // 0). In "Refund a payment", "pay" starts the word at index 9, after the six letters of
        // "Refund", a space, "a" and a space, with length 3. In "Prepayment", "pay" sits inside
        // the word at index 3, so it ranks last and gets no highlight (items is null).
        assertEquals(3, loaded.size());
        assertEquals("Payment failed", loaded.get(0).conversation.subject);
        assertEquals("Refund a payment", loaded.get(1).conversation.subject);
        assertEquals("Prepayment", loaded.get(2).conversation.subject);
        assertEquals(0, loaded.get(0).items.get(0).start);
        assertEquals(9, loaded.get(1).items.get(0).start);
        assertEquals(3, loaded.get(1).items.get(0).length);
        assertNull(loaded.get(2).items);

        // "refunds" matches no subject, since "Refund" is shorter than it. The earlier results
        // stay, and onNoResults runs once.
        new SuggestionLoader(engine, Collections.singletonList("refunds")).run();
        domain.flush();
        assertEquals(3, loaded.size());
        assertEquals(1, noResults[0]);
    }

    /**
     * Empty bodies for the listener methods that the test doesn't check, so the anonymous listener
     * overrides only onSuggestionsLoaded and onNoResults.
     */
    abstract static class Listener implements SuggestionListener {
        @Override
        public void onMessageUpdated(AdminTextWithOptionInputMessage conversationList, ConversationSummary message, boolean isUpdateFinished) {
        }

        @Override
        public void onSearchStarted() {
        }

        @Override
        public void onSearchFinished() {
        }
    }
}
