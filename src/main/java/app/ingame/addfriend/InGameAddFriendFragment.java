/*
 * Builds the in-game add friend screen, with its QR code, scan and share entries and a friend
 * requests badge. Two observers keep the screen current. The account observer loads the QR image,
 * and the friends observer updates the badge. Both are registered in onAttach and removed in
 * onDetach, and each is also run once with the current value when the view is created. Views are
 * looked up through a per-fragment cache that is emptied when the view is destroyed. A nested
 * navigation entry tells the navigator which head, body and navigation fragments to use and where
 * each slides to.
 */
package app.ingame.addfriend;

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
import app.async.Either;
import app.async.NormalizedError;
import app.async.AccountHolder;
import app.identity.model.IdFriends;
import app.ui.animation.FragmentNavigator;
import app.ui.animation.CloseNavigationFragment;
import app.ui.animation.FadeTransition;
import app.ui.animation.HeadFragment;
import app.ui.animation.LoggedInLandscapeNavFragment;
import app.ui.animation.SlideAnimationFragment;

import com.sellerex.id.R;
import com.sellerex.id.SupercellId;

import java.util.HashMap;
import java.util.Set;

import kotlin.Unit;
import kotlin.collections.SetsKt;
import kotlin.jvm.functions.Function1;
import kotlin.math.MathKt;

public final class InGameAddFriendFragment extends SlideAnimationFragment {
  /**
   * Runs when the account changes and draws the profile's QR code into the qr_code view.
   */
  public final Function1<AccountHolder, Unit> accountObserver = new QrCodeLoader(this);
  /**
   * Runs when the friends data changes and sets the count on the friend requests badge.
   */
  public final Function1<Either<IdFriends, NormalizedError>, Unit> friendRequestsObserver =
      new FriendRequestsCountUpdater(this);
  /**
   * Set by the share click so that a second tap cannot open another chooser; cleared again each
   * time the screen resumes.
   */
  public boolean sharing;
  /**
   * Maps view ids to views of the current layout; created lazily and cleared in onDestroyView so
   * that views from a destroyed layout are never returned.
   */
  public HashMap<Integer, View> viewCache;

  @Override
  public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    return inflater.inflate(R.layout.fragment_ingame_add_friend, container, false);
  }

  @Override
  public final void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    ImageButton myCodeInfoButton = (ImageButton) findCachedView(R.id.my_code_info_button);
    if (myCodeInfoButton != null) {
      myCodeInfoButton.setOnClickListener(new MyCodeInfoClickListener(this));
    }
    Context context = view.getContext();
    // Where scanning a code can't be offered, the scan entry is hidden and gets no click listener.
    if (UiHelpersKt.getCanShowScanCode(context)) {
      ((LinearLayout) findCachedView(R.id.scan_friends_code)).setOnClickListener(new ScanCodeClickListener(this));
    } else {
      LinearLayout scanFriendsCode = (LinearLayout) findCachedView(R.id.scan_friends_code);
      scanFriendsCode.setVisibility(View.GONE);
    }
    ((LinearLayout) findCachedView(R.id.share_invite)).setOnClickListener(new ShareInviteClickListener(this));
    ((ConstraintLayout) findCachedView(R.id.friend_requests)).setOnClickListener(new FriendRequestsClickListener(this));

    // The listeners are only called on later changes, so the current account and friends values
    // are pushed in once here to fill in the QR code and badge right away.
    accountObserver.invoke(SupercellId.INSTANCE.getSharedServices$supercellId_release().getAccountApi().value);
    friendRequestsObserver.invoke((Either) SupercellId.INSTANCE.getSharedServices$supercellId_release().friends.value);

    // Asks for fresh friends data; when it arrives, the deferred listener updates the badge.
    SupercellId.INSTANCE.getSharedServices$supercellId_release().friends.getFriends();
  }

  @Override
  public final void onResume() {
    super.onResume();
    // A return from the share chooser lands here, so sharing is unlocked again.
    sharing = false;
    SupercellId.INSTANCE.getSharedServices$supercellId_release().analytics.setScreenName("In-Game - Invite Friends");
  }

  @Override
  public final void onAttach(Context context) {
    super.onAttach(context);
    // Kept until onDetach, so an account change can arrive while the fragment has no view; the QR
    // loader checks isAdded and the view lookups return null in that case.
    SupercellId.INSTANCE.getSharedServices$supercellId_release().getAccountApi().addListener(accountObserver);
    // The requests badge is a view: its observer hears the friends on the main thread.
    SupercellId.INSTANCE.getSharedServices$supercellId_release().friends.addDeferredListener((kotlin.jvm.functions.Function1) friendRequestsObserver);
  }

  @Override
  public final void onDestroyView() {
    super.onDestroyView();
    releaseResources();
  }

  @Override
  public final void onDetach() {
    super.onDetach();
    SupercellId.INSTANCE.getSharedServices$supercellId_release().getAccountApi().removeListener(accountObserver);
    // Pairs with the registrations in onAttach, so the observers stop getting updates once the
    // fragment leaves its activity.
    SupercellId.INSTANCE.getSharedServices$supercellId_release().friends.removeListener((kotlin.jvm.functions.Function1) friendRequestsObserver);
  }

  // Looks up a view of this fragment's layout, caching the result per id
  public final View findCachedView(int id) {
    // A null id entry, stored when a lookup found nothing, reads as a miss and is looked up again
    // on the next call.
    if (viewCache == null) {
      viewCache = new HashMap<>();
    }
    View view = viewCache.get(id);
    if (view == null) {
      View root = getView();
      // There is no layout before onCreateView or after the view is destroyed, so the result is
      // null and nothing is cached.
      if (root == null) {
        return null;
      }
      view = root.findViewById(id);
      viewCache.put(id, view);
    }
    return view;
  }

  @Override
  public final void releaseResources() {
    HashMap<Integer, View> cache = this.viewCache;
    if (cache != null) {
      cache.clear();
    }
  }

  /**
   * Head shown above the add friend body in every layout but phone landscape, with its own close
   * button.
   */
  public static final class InGameAddFriendHeadFragment extends SlideAnimationFragment {
    public HashMap<Integer, View> viewCache;

    @Override
    public final View getCloseButton() {
      int headCloseButton = R.id.head_close_button;
      if (viewCache == null) {
        viewCache = new HashMap<>();
      }
      View view = viewCache.get(headCloseButton);
      if (view == null) {
        View root = getView();
        if (root == null) {
          view = null;
        } else {
          view = root.findViewById(headCloseButton);
          viewCache.put(headCloseButton, view);
        }
      }
      return (ImageButton) view;
    }

    @Override
    public final void releaseResources() {
      HashMap<Integer, View> cache = viewCache;
      if (cache != null) {
        cache.clear();
      }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
      return inflater.inflate(R.layout.fragment_ingame_add_friend_head, container, false);
    }

    @Override
    public final void onDestroyView() {
      super.onDestroyView();
      releaseResources();
    }
  }

  /**
   * Navigation entry for the add friend screen; it holds no state of its own, so it always moves
   * forward and always uses the add friend body.
   */
  public static final class AddFriendNavigation extends FragmentNavigator.NavigationEntry {
    public static final AddFriendNavigationCreator CREATOR = new AddFriendNavigationCreator();
    public final Set<Integer> navigationButtonIds =
        SetsKt.setOf(R.id.navigation_back_button, R.id.navigation_close_button);
    public final boolean forward;
    public final Class<? extends SlideAnimationFragment> bodyFragmentClass;

    public AddFriendNavigation() {
      forward = true;
      bodyFragmentClass = InGameAddFriendFragment.class;
    }

    @Override
    public final int getEnterOffset(int contentTopOffset, int extraTopOffset, int tabletHeight) {
      // The body slides in from the end of the head's tab area, as computed from the shared layout
      // sizes.
      return HeadFragment.layoutSizes.tabAreaEnd(contentTopOffset, extraTopOffset, tabletHeight);
    }

    @Override
    public final int getExitOffset(Resources resources, int contentTopOffset, int extraTopOffset,
        int tabletHeight) {
      // The exit offset is the extra top offset plus 68dp in pixels, rounded; for example, with 20
      // extra and 2 px per dp that is 20 + 136 = 156.
      return extraTopOffset + MathKt.roundToInt(UiHelpersKt.dpToPx(68));
    }

    @Override
    public final Class<? extends SlideAnimationFragment> getBodyFragmentClass() {
      return bodyFragmentClass;
    }

    @Override
    public final Class<? extends SlideAnimationFragment> getHeadFragmentClass(Resources resources) {
      // Phone landscape uses the common head; every other layout uses the add friend head.
      return UiHelpersKt.isPhoneLandscape(resources) ? HeadFragment.class : InGameAddFriendHeadFragment.class;
    }

    @Override
    public final int getHeadOffset(Resources resources, int contentTopOffset, int extraTopOffset,
        int tabletHeight) {
      return HeadFragment.layoutSizes.profileAreaEnd(contentTopOffset, extraTopOffset, tabletHeight);
    }

    @Override
    public final int getBodyOffset(Resources resources, int contentTopOffset, int extraTopOffset,
        int tabletHeight) {
      // Only tall content gets a body offset, namely a tenth of the content top offset; for
      // example, with 1 px per dp, 700 reaches 600 and gives 70, while 500 gives 0.
      return contentTopOffset >= MathKt.roundToInt(UiHelpersKt.dpToPx(600))
          ? MathKt.roundToInt(contentTopOffset * 0.1F) : 0;
    }

    @Override
    public final Class<? extends FadeTransition> getNavigationFragmentClass(Resources resources) {
      // Phone landscape gets the logged-in landscape navigation; every other layout gets the
      // close-only navigation.
      return UiHelpersKt.isPhoneLandscape(resources)
          ? LoggedInLandscapeNavFragment.class : CloseNavigationFragment.class;
    }

    @Override
    public final Set<Integer> getSharedElements() {
      // The back and close buttons are shared between screens during the transition.
      return navigationButtonIds;
    }

    @Override
    public final boolean shouldAnimateHead(Resources resources) {
      return false;
    }

    @Override
    public final int describeContents() {
      return 0;
    }

    @Override
    public final boolean isForward() {
      return forward;
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {}

    public static final class AddFriendNavigationCreator implements Parcelable.Creator<AddFriendNavigation> {
      @Override
      public final AddFriendNavigation createFromParcel(Parcel parcel) {
        return new AddFriendNavigation();
      }

      @Override
      public final AddFriendNavigation[] newArray(int size) {
        return new AddFriendNavigation[size];
      }
    }
  }
}
