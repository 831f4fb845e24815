/*
 * Runs the invite friends screen: the user's QR code, a share action, an optional scan action and
 * an in-game friends row with a count badge. Listeners for account, client state and friends
 * updates are added in onAttach and removed in onDetach. onViewCreated also runs the account and
 * friends listeners once with the current values, so the screen fills without waiting for a
 * change. Views are looked up through a per-fragment cache that is cleared when the view is
 * destroyed. PageInfo tells the navigator which head and navigation fragments go with this page
 * and how to offset them.
 */
package app.invite;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.constraint.ConstraintLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import app.core.UiHelpersKt;
import app.async.AccountHolder;
import app.async.CallbackCache;
import app.async.Either;
import app.async.NormalizedError;
import app.identity.model.ClientState;
import app.identity.model.IdFriends;
import app.ui.animation.FragmentNavigator;
import app.ui.animation.HeadFragment;
import app.ui.animation.LoggedInHeadFragment;
import app.ui.animation.LoggedInNarrowHeadFragment;
import app.ui.animation.LoggedInLandscapeNavFragment;
import app.ui.animation.NavigationBackFragment;
import app.ui.animation.FadeTransition;
import app.ui.animation.SlideAnimationFragment;

import com.sellerex.id.R;
import com.sellerex.id.SupercellId;
import com.sellerex.id.view.SubPageTabLayout;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.collections.SetsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class InviteFriendsFragment extends SlideAnimationFragment {
    /**
     * Kept in fields so that onDetach hands removeListener the same instances that onAttach added.
     */
    public final Function1<AccountHolder, Unit> accountListener = new AccountHandler(this);
    public final Function1<Either<IdFriends, NormalizedError>, Unit> ingameFriendsListener = (Function1)(new IngameFriendsUpdateListener(this));
    public final Function1<ClientState, Unit> friendsListener = new FriendsUpdateListener(this);
    /**
     * ShareInviteClickListener sets this when it starts a share, and only onResume clears it. Taps
     * in between are ignored.
     */
    public boolean shareInProgress;
    /**
     * Maps view ids to views found under getView(). It is created lazily by findViewCached and
     * emptied by releaseResources.
     */
    public HashMap viewCache;

    /**
     * Requests the in-game friend ids for the account's effective profile scid from the shared
     * cache, and hands the result to a new IngameFriendsBadge. A null account does nothing. The
     * fragment is passed both directly and wrapped in a weak reference.
     */
    public static final void subscribeIngameFriends(InviteFriendsFragment fragment, AccountHolder account) {
        if (account != null) {
            WeakReference weakSelf = new WeakReference<>(fragment);
            CallbackCache<List<String>> ingameFriendIds = SupercellId.INSTANCE.getSharedServices$supercellId_release().ingameFriendIds;
            // Throws UninitializedPropertyAccessException if the shared services have not set the
            // cache yet.
            if (ingameFriendIds == null) {
                Intrinsics.throwUninitializedPropertyAccessException("ingameFriendIds");
            }

            ingameFriendIds.get(account.getEffectiveProfile().scid, new IngameFriendsBadge(fragment, weakSelf));
        }
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        // The listeners stay registered for the whole attached lifetime, including before the view
        // exists. In that window, findViewCached returns null and the handlers skip their view
        // updates.
        SupercellId.INSTANCE.getSharedServices$supercellId_release().getAccountApi().addDeferredListener(this.accountListener);
        SupercellId.INSTANCE.getSharedServices$supercellId_release().getClientState().addDeferredListener(this.friendsListener);
        SupercellId.INSTANCE.getSharedServices$supercellId_release().getFriends().addDeferredListener((kotlin.jvm.functions.Function1) this.ingameFriendsListener);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkParameterIsNotNull(inflater, "inflater");
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_invite_friends, container, false);
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        // Clearing the cache drops references to the old view tree, so a recreated view gets fresh
        // lookups.
        this.releaseResources();
    }

    @Override
    public final void onDetach() {
        SupercellId.INSTANCE.getSharedServices$supercellId_release().getAccountApi().removeListener(this.accountListener);
        SupercellId.INSTANCE.getSharedServices$supercellId_release().getClientState().removeListener(this.friendsListener);
        SupercellId.INSTANCE.getSharedServices$supercellId_release().getFriends().removeListener((kotlin.jvm.functions.Function1) this.ingameFriendsListener);
        super.onDetach();
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Re-enables sharing whenever the screen comes back, for example after another activity
        // shown for sharing is closed.
        this.shareInProgress = false;
        SupercellId.INSTANCE.getSharedServices$supercellId_release().analytics.setScreenName("Invite Friends");
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        Intrinsics.checkParameterIsNotNull(view, "view");
        super.onViewCreated(view, savedInstanceState);
        // An empty Pair array means the title key takes no arguments.
        UiHelpersKt.bindSubPageTitle((SubPageTabLayout)this.findViewCached(R.id.toolbar_tabs), "account_invite_friends_title", new Pair[0]);
        WeakReference weakSelf = new WeakReference<>(this);
        // The localized game name may be delivered later, so GameNameHandler holds the fragment
        // only weakly.
        SupercellId.INSTANCE.getSharedServices$supercellId_release().config.gameLocalizedName(new GameNameHandler(weakSelf));
        ImageButton infoButton = (ImageButton)this.findViewCached(R.id.my_code_info_button);
        if (infoButton != null) {
            ImageButton it = infoButton;
            it.setOnClickListener(new MyCodeInfoClickListener(this));
        }

        Context context = view.getContext();
        Intrinsics.checkExpressionValueIsNotNull(context, "view.context");
        // Where scanning cannot be offered, the scan row is hidden instead of given a click
        // listener.
        if (UiHelpersKt.getCanShowScanCode(context)) {
            LinearLayout scanButton = (LinearLayout)this.findViewCached(R.id.scan_friends_code);
            scanButton.setOnClickListener(new ScanCodeClickListener(this));
        } else {
            LinearLayout scanButton = (LinearLayout)this.findViewCached(R.id.scan_friends_code);
            Intrinsics.checkExpressionValueIsNotNull(scanButton, "scan_friends_code");
            scanButton.setVisibility(View.GONE);
        }

        ((LinearLayout)this.findViewCached(R.id.share_invite)).setOnClickListener(new ShareInviteClickListener(this));
        ((ConstraintLayout)this.findViewCached(R.id.invite_ingame_friends)).setOnClickListener(new InGameInviteClickListener(this));
        // Runs the listeners once with the current values so the QR code and badge appear right
        // away. The friends listener ignores its argument and uses the current account.
        this.accountListener.invoke(SupercellId.INSTANCE.getSharedServices$supercellId_release().getAccountApi().value);
        this.ingameFriendsListener.invoke((Either) SupercellId.INSTANCE.getSharedServices$supercellId_release().getFriends().value);
    }

    /**
     * Returns the view with the given id, looking it up under getView() and caching it, and
     * returns null before a view exists. A null result is cached too, but since a null from the
     * map triggers a fresh lookup, missing views are searched again on every call.
     */
    public final View findViewCached(int resId) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        View result = (View)this.viewCache.get(resId);
        if (result == null) {
            View root = this.getView();
            if (root == null) {
                return null;
            }

            result = root.findViewById(resId);
            this.viewCache.put(resId, result);
        }

        return result;
    }

    @Override
    public final View getBackButton() {
        ImageButton backButton = (ImageButton)this.findViewCached(R.id.toolbar_back_button);
        return (View)backButton;
    }

    @Override
    public final void releaseResources() {
        // The cache is null until the first findViewCached call, so this is a no-op when no view
        // was ever looked up.
        if (this.viewCache != null) {
            this.viewCache.clear();
        }

    }

    /**
     * Navigation entry for this page. It picks head, body and navigation fragment classes,
     * supplies offsets for the slide animation, and marks the back and close buttons as shared
     * elements.
     */
    public static final class PageInfo extends FragmentNavigator.NavigationEntry {

        public final boolean tabsVisible;
        public final Set<Integer> navigationButtonIds;
        public final Class<? extends SlideAnimationFragment> fragmentClass;
        public static final PageInfoCreator CREATOR = new PageInfoCreator();

        @Override
        public final int getEnterOffset(int baseBodyOffset, int baseHeadOffset, int navigationHeight) {
            // The body enters where the head's tab area ends.
            return HeadFragment.layoutSizes.tabAreaEnd(baseBodyOffset, baseHeadOffset, navigationHeight);
        }

        @Override
        public final int getExitOffset(Resources res, int baseBodyOffset, int baseHeadOffset, int navigationHeight) {
            Intrinsics.checkParameterIsNotNull(res, "resources");
            // The head offset plus 64 dp on small screens, or 150 dp otherwise, rounded to whole
            // pixels. For example, if dpToPx(64) gives 128.0 and baseHeadOffset is 200, the result
            // is 328.
            return baseHeadOffset + kotlin.math.MathKt.roundToInt(res.getBoolean(R.bool.isSmallScreen) ? UiHelpersKt.dpToPx(64) : UiHelpersKt.dpToPx(150));
        }

        @Override
        public final Set<Integer> getSharedElements() {
            return this.navigationButtonIds;
        }

        @Override
        public final int describeContents() {
            return 0;
        }

        @Override
        public final Class<? extends SlideAnimationFragment> getHeadFragmentClass(Resources res) {
            Intrinsics.checkParameterIsNotNull(res, "resources");
            // Phone landscape uses the plain head. Otherwise small screens get the narrow
            // logged-in head, and larger screens get the full one.
            return UiHelpersKt.isPhoneLandscape(res) ? HeadFragment.class : (!res.getBoolean(R.bool.isSmallScreen) ? LoggedInHeadFragment.class : LoggedInNarrowHeadFragment.class);
        }

        @Override
        public final Class<? extends SlideAnimationFragment> getBodyFragmentClass() {
            return this.fragmentClass;
        }

        @Override
        public final Class<? extends FadeTransition> getNavigationFragmentClass(Resources res) {
            Intrinsics.checkParameterIsNotNull(res, "resources");
            // Phone landscape uses the landscape navigation fragment, and every other layout uses
            // the back navigation fragment.
            return UiHelpersKt.isPhoneLandscape(res) ? LoggedInLandscapeNavFragment.class : NavigationBackFragment.class;
        }

        @Override
        public final int getHeadOffset(Resources res, int baseBodyOffset, int baseHeadOffset, int navigationHeight) {
            Intrinsics.checkParameterIsNotNull(res, "resources");
            return HeadFragment.layoutSizes.profileAreaEnd(baseBodyOffset, baseHeadOffset, navigationHeight);
        }

        @Override
        public final boolean isForward() {
            // The constructor sets tabsVisible to true, so this always returns true.
            return this.tabsVisible;
        }

        @Override
        public final boolean shouldAnimateHead(Resources res) {
            Intrinsics.checkParameterIsNotNull(res, "resources");
            // The head is animated in every layout except phone landscape.
            return !UiHelpersKt.isPhoneLandscape(res);
        }

        /**
         * Nothing is written, because createFromParcel builds a new PageInfo whose fields are all
         * fixed by the constructor.
         */
        @Override
        public final void writeToParcel(Parcel dest, int flags) {
        }

        public static final class PageInfoCreator implements Parcelable.Creator {
            @Override
            public final Object createFromParcel(Parcel source) {
                Intrinsics.checkParameterIsNotNull(source, "parcel");
                return new PageInfo();
            }

            @Override
            public final Object[] newArray(int size) {
                return new PageInfo[size];
            }

            public PageInfoCreator() {
            }
        }

        public PageInfo() {
            // These ids become the shared elements returned by getSharedElements.
            Set<Integer> buttonIds = SetsKt.setOf(new Integer[]{R.id.navigation_back_button, R.id.navigation_close_button});
            this.navigationButtonIds = buttonIds;
            this.fragmentClass = InviteFriendsFragment.class;
            this.tabsVisible = true;
        }


    }
}
