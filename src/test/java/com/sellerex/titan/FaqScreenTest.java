/*
 * Tests the FAQ fragment that opens from the FAQ button of the account window, which the engine
 * opens signed out. FAQ texts are put into the shared AccountServer's asset store before the
 * window opens. openFaq waits until one given key has reached the localized strings before it taps
 * the button, so the fragment builds its rows from the complete set. The rows, text and links
 * helpers read back the fragment's content container, then each row's title, description and
 * clickable spans.
 */
package com.sellerex.titan;

import static com.sellerex.titan.TestGame.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.ui.faq.FaqFragment;

import com.sellerex.id.R;
import com.sellerex.id.ui.MainActivity;
import com.sellerex.id.view.ExpandableFrameLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.AccountServer;
import server.AssetStore;

/** The FAQ screen, reached from the authentication screen of a window the engine opened. */
@RunWith(RobolectricTestRunner.class)
public class FaqScreenTest {
    /** The configuration below enables the social features, so the FAQ reads this prefix. */
    private static final String PREFIX = "faq_topics_v2";

    /**
     * The shared server's text store; keys set here reach the window as localized strings.
     */
    private AssetStore texts;

    @Before
    public void setUp() throws Exception {
        // Each test starts from a fresh game with no account signed in.
        AccountWindowTest.signedOutGame();
        texts = AccountServer.shared().assets();
    }

    /** Opens the window signed out, waits for the server's texts and taps the FAQ button. */
    private MainActivity openFaq(String key) throws Exception {
        MainActivity activity = AccountWindowTest.openWindow(new SupercellId()).get();
        // The key waited for is set last in each test, so once it is present the earlier keys have
        // loaded too.
        await(() -> com.sellerex.id.SupercellId.INSTANCE.getSharedServices$supercellId_release()
                .atlasLoader.getLocalizedString(key) != null);
        await(() -> activity.findViewById(R.id.faqButton) != null);
        activity.findViewById(R.id.faqButton).performClick();
        await(() -> AccountWindowTest.find(activity, FaqFragment.class) != null);
        return activity;
    }

    private static List<View> rows(MainActivity activity) {
        // The rows are the direct children of faq_content, in display order.
        ViewGroup content = (ViewGroup) AccountWindowTest.find(activity, FaqFragment.class).findCachedView(R.id.faq_content);
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < content.getChildCount(); i++) {
            rows.add(content.getChildAt(i));
        }
        return rows;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static ClickableSpan[] links(View row) {
        CharSequence description = ((TextView) row.findViewById(R.id.descriptionTextView)).getText();
        // A description that is plain text and not Spanned has no links, so the helper returns an
        // empty array.
        return description instanceof Spanned
                ? ((Spanned) description).getSpans(0, description.length(), ClickableSpan.class)
                : new ClickableSpan[0];
    }

    @Test
    public void faqRowsComeFromTheTextKeysExpandOnTapAndALinkRowOpensItsUrl() throws Exception {
        // The link points to a page under the server's own asset URL, so opening it needs no
        // outside host.
        String url = AccountServer.shared().assetsUrl() + "/pages/terms";
        texts.setText(PREFIX + "_item_heading_1", "How do I sign in?");
        texts.setText(PREFIX + "_item_description_1", "With the code we send you.");
        texts.setText(PREFIX + "_item_heading_2", "Where are the terms?");
        texts.setText(PREFIX + "_item_description_2", "Read the [terms].");
        texts.setText(PREFIX + "_item_link_2", url);
        MainActivity activity = openFaq(PREFIX + "_item_link_2");

        // The test waits both for the two rows and for the second row's description, since the
        // description text may be filled in after the rows appear.
        await(() -> rows(activity).size() == 2 && text(rows(activity).get(1), R.id.descriptionTextView).length() > 0);
        List<View> rows = rows(activity);
        assertEquals("How do I sign in?", text(rows.get(0), R.id.titleTextView));
        assertEquals("Where are the terms?", text(rows.get(1), R.id.titleTextView));

        // A tap on the title opens the description.
        ExpandableFrameLayout description = rows.get(0).findViewById(R.id.descriptionContainer);
        // A collapsed row's description container has zero height until its title is tapped.
        assertEquals(0, description.getHeight());
        rows.get(0).findViewById(R.id.titleRow).performClick();
        // The container animates open, so the test waits for the EXPANDED state and a height above
        // zero.
        await(() -> description.state == ExpandableFrameLayout.State.EXPANDED && description.getHeight() > 0);
        assertEquals("With the code we send you.", text(rows.get(0), R.id.descriptionTextView));

        // The link in the second row's description opens its URL.
        ClickableSpan[] links = links(rows.get(1));
        assertEquals(1, links.length);
        // The span is invoked directly; it is expected to start ACTION_VIEW with the link key's
        // URL as its data.
        links[0].onClick(rows.get(1).findViewById(R.id.descriptionTextView));
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertNotNull(started);
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals(Uri.parse(url), started.getData());
    }

    @Test
    public void rowsFollowTheirIndexNeedADescriptionTakeThePhoneTextAndOnlyLinkedOnesGetALink() throws Exception {
        // Given out of order; 10 sorts after 9 by number, not before it as text; 5 has no description.
        for (int index : new int[]{10, 2, 9}) {
            texts.setText(PREFIX + "_item_heading_" + index, "Heading " + index);
            texts.setText(PREFIX + "_item_description_" + index, "Description [" + index + "]");
        }
        // Index 5 has a heading but no description, so no row is expected for it: three rows, not
        // four.
        texts.setText(PREFIX + "_item_heading_5", "Heading 5");
        texts.setText(PREFIX + "_item_link_9", "https://example.com/9");
        // The phone text stands in for the description while the remote configuration enables SMS.
        texts.setText(PREFIX + "_item_description_2_phone", "Phone description 2");
        MainActivity activity = openFaq(PREFIX + "_item_link_9");

        await(() -> rows(activity).size() == 3 && text(rows(activity).get(2), R.id.descriptionTextView).length() > 0);
        List<String> titles = new ArrayList<>();
        for (View row : rows(activity)) {
            titles.add(text(row, R.id.titleTextView));
        }
        // Sorting by number gives 2, 9, 10; sorting the index strings as text would have given 10,
        // 2, 9.
        assertEquals(Arrays.asList("Heading 2", "Heading 9", "Heading 10"), titles);
        // Only the row with a link key turns its bracketed part into a link.
        assertEquals(0, links(rows(activity).get(0)).length);
        assertEquals(1, links(rows(activity).get(1)).length);
        assertEquals(0, links(rows(activity).get(2)).length);
        // The square brackets are removed once their contents become the link.
        assertFalse(text(rows(activity).get(1), R.id.descriptionTextView).contains("["));
        // Index 2 has a _phone variant, and it replaces the plain description of the first row.
        assertEquals("Phone description 2", text(rows(activity).get(0), R.id.descriptionTextView));
    }
}
