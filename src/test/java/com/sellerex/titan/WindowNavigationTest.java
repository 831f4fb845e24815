/*
 * Opens the account window from a signed-out game on the authentication screen, pushes the FAQ
 * page from the navigation bar, and goes back with the activity's back key. The FragmentNavigator
 * from MainActivity.getBackStack is locked while it animates, so each check on the shown pages
 * waits until isAnimating is false. The tests check which fragments have live views, their slide
 * offsets, the body dimmer, and the panel's top margin and width on a phone and on a tablet. They
 * also check that back pressed during a push still ends unlocked on the authentication screen.
 */
package com.sellerex.titan;

import static com.sellerex.titan.TestGame.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;

import app.auth.AuthenticationFragment;
import app.ui.animation.FragmentNavigator;
import app.ui.faq.FaqFragment;

import com.sellerex.id.R;
import com.sellerex.id.ui.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Moving between the account window's screens: push, back, the navigator's lock and the panel's size. */
@RunWith(RobolectricTestRunner.class)
public class WindowNavigationTest {
    @Before
    public void setUp() throws Exception {
        AccountWindowTest.signedOutGame();
    }

    private static <T extends Fragment> T shown(MainActivity activity, Class<T> type) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            // Detached fragments stay in the fragment manager's list, kept for back. The detached
            // and view checks skip them, so null here means not on screen.
            if (type.isInstance(fragment) && !fragment.isDetached() && fragment.getView() != null) {
                return type.cast(fragment);
            }
        }
        return null;
    }

    private static MainActivity openOnAuthentication() throws Exception {
        MainActivity activity = AccountWindowTest.openWindow(new SupercellId()).get();
        FragmentNavigator navigator = MainActivity.getBackStack(activity);
        // The first page is asserted only after the enter animation has ended.
        await(() -> !navigator.isAnimating());
        assertNotNull(shown(activity, AuthenticationFragment.class));
        return activity;
    }

    /** Taps the FAQ button of the authentication screen's navigation bar. */
    private static void tapFaq(MainActivity activity) {
        View bar = shown(activity, AuthenticationFragment.NavigationFragment.class).getView();
        // performClick returns true only when a click listener ran, so this fails if the button
        // has none.
        assertTrue(bar.findViewById(R.id.faqButton).performClick());
    }

    private static ViewGroup.MarginLayoutParams panel(MainActivity activity) {
        // The panel is placed by its margins, and the tests read topMargin to see where navigation
        // moved it.
        return (ViewGroup.MarginLayoutParams) activity.findViewById(R.id.panel).getLayoutParams();
    }

    @Test
    public void faqSlidesInAndBackReturnsToTheAuthenticationScreen() throws Exception {
        MainActivity activity = openOnAuthentication();
        FragmentNavigator navigator = MainActivity.getBackStack(activity);
        View authentication = shown(activity, AuthenticationFragment.class).getView();
        int authenticationTop = panel(activity).topMargin;
        // The panel starts at the activity's top offset for the authentication page.
        assertEquals(activity.getTopOffset(), authenticationTop);

        tapFaq(activity);
        // The push has already started when the tap returns, so the navigator is locked at once.
        assertTrue(navigator.isAnimating());
        await(() -> !navigator.isAnimating());
        FaqFragment faq = shown(activity, FaqFragment.class);
        assertNotNull(faq);
        assertEquals(FaqFragment.class, navigator.getCurrentEntry().getBodyFragmentClass());
        // The FAQ slid into place over the body dimmer, which its finished slide hid again; the
        // authentication body slid half its width aside and is kept, detached, for back.
        assertEquals(0f, faq.getView().getTranslationX(), 0f);
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.body_dimmer).getVisibility());
        // The 0.5 tolerance allows for rounding of half the width.
        assertEquals(-authentication.getWidth() / 2f, authentication.getTranslationX(), 0.5f);
        assertNull(shown(activity, AuthenticationFragment.class));
        // On a phone in portrait the panel moved to the FAQ's top offset.
        assertEquals(activity.getTopOffset(), panel(activity).topMargin);
        // Both margins equal getTopOffset when they are read, so the top offset itself changed
        // with the page.
        assertNotEquals(authenticationTop, panel(activity).topMargin);

        activity.onBackPressed();
        assertTrue(navigator.isAnimating());
        await(() -> !navigator.isAnimating());
        assertTrue(navigator.getCurrentEntry() instanceof AuthenticationFragment.AuthenticationScreen);
        assertNotNull(shown(activity, AuthenticationFragment.class));
        // On back the FAQ is removed outright rather than kept detached.
        assertFalse(faq.isAdded());
        assertEquals(authenticationTop, panel(activity).topMargin);
    }

    @Test
    @Config(qualifiers = "sw600dp-w600dp-h960dp")
    public void onATabletThePanelKeepsTheTabletWidth() throws Exception {
        MainActivity activity = openOnAuthentication();
        int tabletWidth = activity.getResources().getDimensionPixelSize(R.dimen.tablet_panel_width);
        assertEquals(tabletWidth, activity.findViewById(R.id.panel).getWidth());

        tapFaq(activity);
        await(() -> !MainActivity.getBackStack(activity).isAnimating());
        assertNotNull(shown(activity, FaqFragment.class));
        assertEquals(tabletWidth, activity.findViewById(R.id.panel).getWidth());
        // On a tablet the FAQ page leaves the panel with no top margin.
        assertEquals(0, panel(activity).topMargin);
    }

    @Test
    public void backDuringThePushEndsUnlockedOnTheAuthenticationScreen() throws Exception {
        MainActivity activity = openOnAuthentication();
        FragmentNavigator navigator = MainActivity.getBackStack(activity);

        tapFaq(activity);
        // Back before the push has finished: the push's animations are cancelled.
        activity.onBackPressed();
        await(() -> !navigator.isAnimating());
        assertNotNull(shown(activity, AuthenticationFragment.class));
        assertNotNull(shown(activity, AuthenticationFragment.NavigationFragment.class));
        assertNull(shown(activity, FaqFragment.class));
    }
}
