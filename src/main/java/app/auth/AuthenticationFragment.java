/*
 * Builds the authentication start screen as a sliding body fragment with its own head and
 * navigation fragments, plus the back-stack entry that tells the navigator which of them to show.
 * AuthenticationScreen names AuthenticationFragment as the body and AuthenticationHeadFragment as
 * the head. It uses NavigationFragment as the navigation bar unless isPhoneLandscape is true, and
 * it computes the vertical offset of the content. When the body's view is created it wires the
 * login and FAQ buttons to push new entries on the main activity, and it starts an asynchronous
 * lookup of localized register text that reaches the register text view through
 * RegisterDescriptionCallback. The body and navigation fragments memoize view lookups in a
 * per-fragment map that is cleared when their view is destroyed.
 */
package app.auth;

import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import app.analytics.AnalyticsTracker;
import app.animation.Interpolators;
import app.async.ParcelableRowModel;
import app.async.ViewExtensions;
import app.core.UiHelpersKt;
import app.ui.faq.FaqFragment;
import app.login.emailtab.LoginFragment;
import app.ui.animation.FragmentNavigator.NavigationEntry;
import app.ui.animation.FadeTransition;
import app.ui.animation.SlideAnimationFragment;

import com.sellerex.id.R;
import com.sellerex.id.SupercellId;
import com.sellerex.id.ui.MainActivity;

import java.lang.ref.WeakReference;
import java.util.HashMap;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

/**
 * Body fragment of the screen. Its view lookups return null outside the time between onCreateView
 * and onDestroyView, because they go through getView.
 */
public final class AuthenticationFragment extends SlideAnimationFragment {
    /**
     * Single shared instance, passed to Companion.createFaqEntry by both FAQ click handlers.
     */
    public static final Companion companion = new Companion();
    /**
     * Maps view ids to views found in the current view hierarchy. It is created on the first
     * lookup and emptied in releaseResources.
     */
    public HashMap _$_findViewCache;

    /**
     * Head fragment shown above the body. It only inflates its layout and caches no views, so
     * releaseResources has nothing to free.
     */
    public static final class AuthenticationHeadFragment extends SlideAnimationFragment {
        @Override
        public final void releaseResources() {
        }

        @Override
        public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
            Intrinsics.checkParameterIsNotNull(layoutInflater, "inflater");
            // attachToRoot is false because the fragment framework adds the returned view to the
            // container itself.
            return layoutInflater.inflate(R.layout.fragment_authentication_head, viewGroup, false);
        }

        @Override
        public final void onDestroyView() {
            super.onDestroyView();
        }
    }

    /**
     * Back-stack entry for this screen. Both fields are fixed by the constructor, so an entry
     * carries no per-instance state.
     */
    public static final class AuthenticationScreen extends NavigationEntry implements ParcelableRowModel {
        public static final Parcelable.Creator<AuthenticationScreen> CREATOR = new ParcelCreator();
        /**
         * Stateless helper, shared by every entry, for the exit offset.
         */
        public static final ContentHeightCalculator heightCalculator = new ContentHeightCalculator();
        public final boolean allowsBack;
        public final Class<? extends SlideAnimationFragment> screenClass;

        public static final class ContentHeightCalculator {
            // Keeps the offset between the midpoint above the minimum and two thirds of the free height
            public final int computeTopOffset(int height, int top, int bottom) {
                // The two dp sizes are converted to pixels and rounded. For example, if they come
                // to 65 and 240 px with height 1000, top 100 and bottom 100: available is 800, the
                // candidate offset is 560, middle is 65 + 735/2 = 432 and maxOffset is 533, so 560
                // is clamped down and 633 is returned.
                int minOffset = kotlin.math.MathKt.roundToInt(UiHelpersKt.dpToPx(65));
                int available = height - top - bottom;
                int offset = available - kotlin.math.MathKt.roundToInt(UiHelpersKt.dpToPx(240));
                int middle = minOffset + ((available - minOffset) / 2);
                int maxOffset = (available * 2) / 3;
                // The lower bound is tested first, so when middle exceeds maxOffset, an offset
                // below middle becomes middle and any other becomes maxOffset. For example,
                // available 400 gives offset 160, middle 232 and maxOffset 266, so 232 is used.
                if (Intrinsics.compare(offset, middle) < 0) {
                    offset = middle;
                } else if (Intrinsics.compare(offset, maxOffset) > 0) {
                    offset = maxOffset;
                }
                // Adds top back because the offset was measured within the free area below the top
                // inset.
                return top + offset;
            }
        }

        public AuthenticationScreen() {
            // True for every instance; isPersistent reports it.
            this.allowsBack = true;
            this.screenClass = AuthenticationFragment.class;
        }

        @Override
        public final int getExitOffset(Resources resources, int height, int top, int bottom) {
            Intrinsics.checkParameterIsNotNull(resources, "resources");
            // resources is only null-checked; the offset depends solely on the three pixel values.
            return heightCalculator.computeTopOffset(height, top, bottom);
        }

        @Override
        public final Class<? extends SlideAnimationFragment> getBodyFragmentClass() {
            return this.screenClass;
        }

        @Override
        public final Class<? extends SlideAnimationFragment> getHeadFragmentClass(Resources resources) {
            Intrinsics.checkParameterIsNotNull(resources, "resources");
            return AuthenticationHeadFragment.class;
        }

        @Override
        public final Class<? extends FadeTransition> getNavigationFragmentClass(Resources resources) {
            Intrinsics.checkParameterIsNotNull(resources, "resources");
            // When isPhoneLandscape is true, the navigation class chosen by NavigationEntry is
            // kept. Otherwise the NavigationFragment with the logo and FAQ button is used.
            return UiHelpersKt.isPhoneLandscape(resources) ? super.getNavigationFragmentClass(resources) : NavigationFragment.class;
        }

        @Override
        public final boolean hasHeadTransition(Resources resources) {
            Intrinsics.checkParameterIsNotNull(resources, "resources");
            return true;
        }

        @Override
        public final boolean isForward() {
            return false;
        }

        @Override
        public final boolean isPersistent() {
            return this.allowsBack;
        }

        @Override
        public final int describeContents() {
            return 0;
        }

        @Override
        public final void writeToParcel(Parcel parcel, int flags) {
            // Nothing is written because createFromParcel needs no data to rebuild this stateless
            // entry.
            Intrinsics.checkParameterIsNotNull(parcel, "dest");
        }

        public static final class ParcelCreator implements Parcelable.Creator<AuthenticationScreen> {
            @Override
            public final AuthenticationScreen createFromParcel(Parcel parcel) {
                Intrinsics.checkParameterIsNotNull(parcel, "source");
                Intrinsics.checkParameterIsNotNull(parcel, "parcel");
                // The parcel is not read; a fresh entry has the same state as the one that was
                // written.
                return new AuthenticationScreen();
            }

            @Override
            public final AuthenticationScreen[] newArray(int size) {
                return new AuthenticationScreen[size];
            }
        }
    }

    /**
     * Navigation bar for this screen. After the transition it fades its logo, dividers and FAQ
     * button in and springs the close button in.
     */
    public static final class NavigationFragment extends FadeTransition {
        public HashMap _$_findViewCache;

        /**
         * Deferred fade, run once a view has been laid out. It skips the animation if the fragment
         * was detached in the meantime, so a view that left the screen is not animated.
         */
        public static final class FadeInAction extends Lambda implements kotlin.jvm.functions.Function0 {
            public final NavigationFragment fragment;
            public final View view;

            @Override
            public final Object invoke() {
                if (this.fragment.isAdded()) {
                    // Starts from the alpha 0 set in onTransitionEnd and reaches full opacity over
                    // 300 ms, after a 900 ms delay.
                    this.view.animate().alpha(1.0f).setStartDelay(900).setDuration(300).setInterpolator(Interpolators.LINEAR).start();
                }
                return kotlin.Unit.INSTANCE;
            }

            public FadeInAction(View view, NavigationFragment navigationFragment) {
                super(0);
                this.view = view;
                this.fragment = navigationFragment;
            }
        }

        /**
         * Returns null when the fragment has no view. A null from findViewById is stored as well,
         * but the next get reads null and searches again.
         */
        public final View _$_findCachedViewById(int id) {
            if (this._$_findViewCache == null) {
                this._$_findViewCache = new HashMap();
            }
            View view = (View) this._$_findViewCache.get(id);
            if (view == null) {
                View rootView = getView();
                if (rootView == null) {
                    return null;
                }
                view = rootView.findViewById(id);
                this._$_findViewCache.put(id, view);
            }
            return view;
        }

        @Override
        public final void releaseResources() {
            // The map is cleared rather than dropped, so it is reused for the next view. Without
            // this, entries would keep pointing at views of the destroyed hierarchy.
            HashMap hashMap = this._$_findViewCache;
            if (hashMap != null) {
                hashMap.clear();
            }
        }

        @Override
        public final View getCloseButton() {
            // May return null when the fragment has no view; onTransitionEnd checks for that.
            return (ImageButton) _$_findCachedViewById(R.id.navigation_close_button);
        }

        @Override
        public final void onTransitionEnd(View view) {
            Intrinsics.checkParameterIsNotNull(view, "view");
            // Each of the four views is hidden at once and faded in only after its layout pass, so
            // they start invisible and appear later.
            for (View fadingView : CollectionsKt.listOf(new View[]{_$_findCachedViewById(R.id.navigation_logo), _$_findCachedViewById(R.id.navigation_divider), _$_findCachedViewById(R.id.faqButton), _$_findCachedViewById(R.id.faqButtonDivider)})) {
                fadingView.setAlpha(0.0f);
                ViewExtensions.afterLaidOut(fadingView, new FadeInAction(fadingView, this));
            }
            View closeButton = getCloseButton();
            if (closeButton != null) {
                Resources resources = getResources();
                Intrinsics.checkExpressionValueIsNotNull(resources, "resources");
                // The spring entry is given 700 when isPhoneLandscape is true and 500 otherwise.
                ViewExtensions.animateSpringEntry(closeButton, UiHelpersKt.isPhoneLandscape(resources) ? 700 : 500);
            }
        }

        @Override
        public final void onViewCreated(View view, Bundle bundle) {
            Intrinsics.checkParameterIsNotNull(view, "view");
            ((Button) _$_findCachedViewById(R.id.faqButton)).setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    // If no main activity is found the push is skipped, but the analytics event is
                    // still sent.
                    MainActivity mainActivity = UiHelpersKt.getMainActivity(NavigationFragment.this);
                    if (mainActivity != null) {
                        mainActivity.pushEntry(Companion.createFaqEntry(companion));
                    }
                    AnalyticsTracker.trackEvent(SupercellId.INSTANCE.getSharedServices$supercellId_release().analytics, "Authentication", "click", "FAQ", null, false, 24);
                }
            });
            // listOfNotNull drops views absent from the layout, such as a missing close button.
            // The list is set before super.onViewCreated, so it is already in place during that
            // call.
            setTargetViews(CollectionsKt.listOfNotNull(new View[]{_$_findCachedViewById(R.id.navigation_logo), getCloseButton(), _$_findCachedViewById(R.id.navigation_divider), _$_findCachedViewById(R.id.faqButton), _$_findCachedViewById(R.id.faqButtonDivider)}));
            super.onViewCreated(view, bundle);
        }

        @Override
        public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
            Intrinsics.checkParameterIsNotNull(layoutInflater, "inflater");
            return layoutInflater.inflate(R.layout.fragment_authentication_navigation, viewGroup, false);
        }

        @Override
        public final void onDestroyView() {
            super.onDestroyView();
            // Drops cached views after the hierarchy is torn down, so a later view never receives
            // references to the old one.
            releaseResources();
        }
    }

    /**
     * Receives the localized register description, then requests the localized button label. Both
     * texts go to ArrowTextBinder, and RegisterLinkSpan later reaches page through the binder's
     * callback.
     */
    public static final class RegisterDescriptionCallback extends Lambda implements kotlin.jvm.functions.Function1 {
        public final AuthenticationFragment page;
        /**
         * Weak, so the pending asynchronous lookup does not keep the register text view reachable
         * after its view is destroyed.
         */
        public final WeakReference textViewRef;

        @Override
        public final Object invoke(Object obj) {
            // The cast expects the loader to deliver a String; a null text fails the check below.
            String descriptionText = (String) obj;
            Intrinsics.checkParameterIsNotNull(descriptionText, "descriptionText");
            SupercellId.INSTANCE.getSharedServices$supercellId_release().atlasLoader.getLocalizedStringAsync("start_register_btn", new ArrowTextBinder(this, descriptionText));
            return kotlin.Unit.INSTANCE;
        }

        public RegisterDescriptionCallback(AuthenticationFragment authenticationFragment, WeakReference weakReference) {
            super(1);
            this.page = authenticationFragment;
            this.textViewRef = weakReference;
        }
    }

    public static final class Companion {
        /**
         * Chooses the FAQ entry type from the shared config: BackStackEntry when the social
         * feature is on, BackStackEntryV1 otherwise. Both are created with false. A null companion
         * raises a NullPointerException through throw null.
         */
        public static final NavigationEntry createFaqEntry(Companion companion) {
            if (companion == null) {
                throw null;
            }
            if (SupercellId.INSTANCE.getSharedServices$supercellId_release().config.getSocialFeatureEnabled()) {
                return new FaqFragment.BackStackEntry(false);
            }
            return new FaqFragment.BackStackEntryV1(false);
        }
    }

    /**
     * Same memoized lookup as in NavigationFragment, over this fragment's own map and view.
     */
    public final View _$_findCachedViewById(int id) {
        if (this._$_findViewCache == null) {
            this._$_findViewCache = new HashMap();
        }
        View view = (View) this._$_findViewCache.get(id);
        if (view == null) {
            View rootView = getView();
            if (rootView == null) {
                return null;
            }
            view = rootView.findViewById(id);
            this._$_findViewCache.put(id, view);
        }
        return view;
    }

    @Override
    public final void releaseResources() {
        HashMap hashMap = this._$_findViewCache;
        if (hashMap != null) {
            hashMap.clear();
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        // The screen name is set on every resume, so returning here from another screen reports it
        // again.
        SupercellId.INSTANCE.getSharedServices$supercellId_release().analytics.setScreenName("Authentication");
    }

    @Override
    public final void onViewCreated(View view, Bundle bundle) {
        Intrinsics.checkParameterIsNotNull(view, "view");
        super.onViewCreated(view, bundle);
        Button loginButton = (Button) _$_findCachedViewById(R.id.loginButton);
        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                MainActivity mainActivity = UiHelpersKt.getMainActivity(AuthenticationFragment.this);
                if (mainActivity != null) {
                    // Opens the login screen. As with the FAQ buttons, nothing happens when no
                    // main activity is found.
                    mainActivity.pushEntry(new LoginFragment.LoginBackStackEntry(null, null, null, 7));
                }
            }
        });
        TextView registerTextView = (TextView) _$_findCachedViewById(R.id.register);
        Intrinsics.checkExpressionValueIsNotNull(registerTextView, "register");
        // LinkMovementMethod is needed so clickable spans later bound to this text react to taps.
        // The transparent highlight hides the tint shown while a link is pressed.
        registerTextView.setMovementMethod(LinkMovementMethod.getInstance());
        registerTextView.setHighlightColor(Color.TRANSPARENT);
        WeakReference weakReference = new WeakReference(_$_findCachedViewById(R.id.register));
        // Loads the description first, and the callback then loads the button label, so the
        // register text is bound only after both lookups complete.
        SupercellId.INSTANCE.getSharedServices$supercellId_release().atlasLoader.getLocalizedStringAsync("start_register_description", new RegisterDescriptionCallback(this, weakReference));
        Button toolbarFaqButton = (Button) _$_findCachedViewById(R.id.toolbar_faq_button);
        // Null-checked because the inflated layout may lack this button, whereas loginButton and
        // register are used without a check.
        if (toolbarFaqButton != null) {
            toolbarFaqButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    MainActivity mainActivity = UiHelpersKt.getMainActivity(AuthenticationFragment.this);
                    if (mainActivity != null) {
                        mainActivity.pushEntry(Companion.createFaqEntry(companion));
                    }
                    AnalyticsTracker.trackEvent(SupercellId.INSTANCE.getSharedServices$supercellId_release().analytics, "Authentication", "click", "FAQ", null, false, 24);
                }
            });
        }
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        Intrinsics.checkParameterIsNotNull(layoutInflater, "inflater");
        return layoutInflater.inflate(R.layout.fragment_authentication, viewGroup, false);
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        // Clears the view cache after the superclass has torn the view down.
        releaseResources();
    }
}
