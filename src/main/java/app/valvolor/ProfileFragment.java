/*
 * Drives the body of the signed-in profile screen: a two-tab pager for friends and games, the
 * avatar, name and online status, a messages badge, and settings and add-friends buttons. From
 * onAttach to onDetach, three handler objects stay registered on the shared account, friends and
 * client-state sources. The account and friends handlers redraw views found through
 * findCachedView, and all three re-request in-game friend ids. Views are cached per id until
 * onDestroyView clears the cache. onStart and onStop bind and unbind a head fragment's tab bar to
 * this pager, and the nested ProfileScreen entry tells the navigator which head, body and
 * navigation fragments to use and how to offset them.
 */
package app.valvolor;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.FlowPager;
import android.support.v4.view.RtlViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.animation.Interpolators;
import app.async.AccountHolder;
import app.async.CallbackCache;
import app.async.Either;
import app.async.NormalizedError;
import app.async.ParcelableRowModel;
import app.async.TabData;
import app.async.TabsPagerAdapter;
import app.async.ViewExtensions;
import app.core.UiHelpersKt;
import app.identity.model.ClientState;
import app.identity.model.IdFriends;
import app.ui.animation.DefaultCloseNavigationFragment;
import app.ui.animation.FadeTransition;
import app.ui.animation.FragmentNavigator;
import app.ui.animation.HeadFragment;
import app.ui.animation.LoggedInLandscapeNavFragment;
import app.ui.animation.SlideAnimationFragment;

import com.sellerex.id.R;
import com.sellerex.id.SupercellId;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import kotlin.Unit;
import kotlin.collections.IntIterator;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.math.MathKt;
import kotlin.ranges.RangesKt;

import nl.komponents.kovenant.Deferred;

public final class ProfileFragment extends SlideAnimationFragment {
	public static final Companion companion = new Companion();
	/**
	 * The list order fixes the pager positions: index 0 is the friends tab, the only one where
	 * AddFriendsPageListener keeps the add-friends button shown, and index 1 is the games tab.
	 * Each entry pairs a string key and four icon file names with a fragment class.
	 */
	public static final List<TabData> tabs = kotlin.collections.CollectionsKt.listOf(new TabData[]{new TabData("account_friends_tab", "tab_icon_face_blue.png", "tab_icon_face_red.png", "tab_icon_face_disabled.png", "tab_icon_face_disabled.png", FriendsFragment.class), new TabData("account_games_tab", "tab_icon_star.png", "tab_icon_sword.png", "tab_icon_star_disabled.png", "tab_icon_sword_disabled.png", ValvoLorFragment.class)});
	/**
	 * The three handlers are kept in fields so that onDetach can remove the same instances that
	 * onAttach registered.
	 */
	public final Function1<AccountHolder,Unit> profileHandler = new ProfileUpdateHandler(this);
	public final Function1<Either<IdFriends,NormalizedError>,Unit> messagesHandler = (Function1<Either<IdFriends,NormalizedError>,Unit>) (Function1) new MessagesUpdateHandler(this);
	public final Function1<ClientState,Unit> sessionHandler = new SessionChangeHandler(this);
	/**
	 * Last selected pager position. AddFriendsPageListener writes it and onSaveInstanceState saves
	 * it; it starts at 0.
	 */
	public int selectedTab;
	/**
	 * Maps view ids to views. It is created on first use and emptied by releaseResources.
	 */
	public HashMap viewCache;
	
	// Requests the in-game friend ids of the signed-in profile while the fragment is attached to the main activity.
	public static final void subscribeIngameFriends(ProfileFragment fragment, AccountHolder accountHolder) {
		// Returns at once when there is no account or the fragment is not attached to the main
		// activity. Otherwise it asks the shared in-game friend id cache about the effective
		// profile's scid and hands the answer to AddFriendsBadgeUpdater. The account, friends and
		// session handlers all call it.
		if(accountHolder == null) return;
		// The callback gets only a weak reference, so a pending request does not keep a detached
		// fragment reachable.
		WeakReference weakThis = new WeakReference(fragment);
		if(UiHelpersKt.getMainActivity((Fragment)fragment) == null) return;
		CallbackCache<List<String>> ingameFriendIds = SupercellId.INSTANCE.getSharedServices$supercellId_release().ingameFriendIds;
		// An unset shared cache throws here rather than being skipped.
		if(ingameFriendIds == null) Intrinsics.throwUninitializedPropertyAccessException("ingameFriendIds");
		if(ingameFriendIds != null) ingameFriendIds.get(accountHolder.getEffectiveProfile().scid, new AddFriendsBadgeUpdater(weakThis));
	}
	
	/**
	 * Runs once the view exists. It wires the click listeners, builds the tab pager and its tab
	 * buttons, then draws the current account and friends state.
	 */
	@Override
	public final void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		ImageButton settingsButton = (ImageButton)findCachedView(R.id.profile_settings_button);
		if(settingsButton != null) settingsButton.setOnClickListener(new SettingsClickListener(this));
		ImageButton messagesButton = (ImageButton)findCachedView(R.id.profile_messages_button);
		if(messagesButton != null) messagesButton.setOnClickListener(new MessagesClickListener(this));
		ImageView profileImage = (ImageView)findCachedView(R.id.profile_image);
		if(profileImage != null) profileImage.setOnClickListener(new AvatarClickListener(this));
		profileImage = (ImageView)findCachedView(R.id.profile_image);
		// Sound effects are off on the avatar because AvatarClickListener plays its own sound when
		// a change is allowed.
		if(profileImage != null) profileImage.setSoundEffectsEnabled(false);
		FragmentManager childFragmentManager = getChildFragmentManager();
		Intrinsics.checkExpressionValueIsNotNull(childFragmentManager, "childFragmentManager");
		List<TabData> tabList = tabs;
		// The adapter uses the child fragment manager, so the page fragments are nested under this
		// fragment and follow its lifecycle.
		TabsPagerAdapter adapter = new TabsPagerAdapter(childFragmentManager, tabList);
		RtlViewPager tabPager = (FlowPager)findCachedView(R.id.tab_pager);
		Intrinsics.checkExpressionValueIsNotNull(tabPager, "tab_pager");
		tabPager.setAdapter(adapter);
		// The same button view is given both its click listener and the page listener that
		// animates it on tab changes.
		View addFriendsButton = findCachedView(R.id.addFriendsButton);
		addFriendsButton.setOnClickListener(new ProfileAddFriendsClickListener(this));
		((FlowPager)findCachedView(R.id.tab_pager)).addOnPageChangeListener(new AddFriendsPageListener(addFriendsButton, this));
		ViewGroup tabBar = (LinearLayout)findCachedView(R.id.tabs);
		if(tabBar != null) {
			// Collects the tab bar's children in order, skipping nulls, so tab button i matches
			// entry i of tabs.
			Iterable range = RangesKt.until(0, tabBar.getChildCount());
			ArrayList tabButtons = new ArrayList();
			Iterator it = range.iterator();
			while(it.hasNext()) {
				View child = tabBar.getChildAt(((IntIterator)it).nextInt());
				if(child != null) tabButtons.add(child);
			}
			// The buttons are bound first to the tab data and then to the pager. TabSelectListener
			// decides whether a tap switches pages or replays the current tab.
			UiHelpersKt.bindTabs(getContext(), tabButtons, tabs);
			UiHelpersKt.bindTabsWithPager(getContext(), tabButtons, TabsProvider.INSTANCE, (FlowPager)findCachedView(R.id.tab_pager), new TabSelectListener(this));
		}
		// Both handlers run once with the values cached now, so the views show the current state
		// without waiting for a change event.
		profileHandler.invoke(SupercellId.INSTANCE.getSharedServices$supercellId_release().getAccountApi().value);
		messagesHandler.invoke((Either) SupercellId.INSTANCE.getSharedServices$supercellId_release().friends.value);
	}
	
	/**
	 * While the fragment is started, links the head fragment to this pager. It applies any tab the
	 * head asked for, then binds the head's tabs and the local tab bar to the current page.
	 */
	@Override
	public final void onStart() {
		super.onStart();
		FragmentManager fragmentManager = getFragmentManager();
		Iterable fragments;
		SlideAnimationFragment headCandidate;
		if(fragmentManager != null && (fragments = fragmentManager.getFragments()) != null) {
			ArrayList filteredFm = new ArrayList();
			for(Object element : fragments) {
				Fragment fragment = (Fragment)element;
				Intrinsics.checkExpressionValueIsNotNull(fragment, "it");
				// The head is found among the same manager's fragments by its id R.id.head and by
				// type. The first match wins, and if there is none the head steps are skipped.
				if(fragment.getId() == R.id.head) filteredFm.add(element);
			}
			ArrayList filteredHeadFragments = new ArrayList();
			for(Object element : filteredFm) {
				if(element instanceof HeadFragment) filteredHeadFragments.add(element);
			}
			headCandidate = (SlideAnimationFragment)kotlin.collections.CollectionsKt.firstOrNull(filteredHeadFragments);
		} else headCandidate = null;
		HeadFragment headFragment = (HeadFragment)headCandidate;
		if(headFragment != null) {
			Number pendingTab = headFragment.pendingTab;
			if(pendingTab != null) {
				// A negative pending tab is treated as none. For example, 1 opens the games tab,
				// while -1 leaves the pager where it was.
				if(pendingTab.intValue() < 0) pendingTab = null;
				if(pendingTab != null) {
					int pendingTabIndex = pendingTab.intValue();
					RtlViewPager pager = (FlowPager)findCachedView(R.id.tab_pager);
					Intrinsics.checkExpressionValueIsNotNull(pager, "tab_pager");
					pager.setCurrentItem(pendingTabIndex);
				}
			}
			// Cleared so that a pending tab request is applied only once.
			headFragment.pendingTab = null;
			headFragment.bindTabs((FlowPager)findCachedView(R.id.tab_pager));
			RtlViewPager tabPager = (FlowPager)findCachedView(R.id.tab_pager);
			Intrinsics.checkExpressionValueIsNotNull(tabPager, "tab_pager");
			// This runs after any pending jump, so the head marks the page that is actually shown.
			headFragment.selectTab(tabPager.getCurrentItem());
		}
		ViewGroup tabBar = (LinearLayout)findCachedView(R.id.tabs);
		if(tabBar != null) {
			Iterable range = RangesKt.until(0, tabBar.getChildCount());
			ArrayList tabButtons = new ArrayList();
			Iterator it = range.iterator();
			while(it.hasNext()) {
				View child = tabBar.getChildAt(((IntIterator)it).nextInt());
				if(child != null) tabButtons.add(child);
			}
			Context context = getContext();
			List<TabData> tabList = tabs;
			RtlViewPager pager = (FlowPager)findCachedView(R.id.tab_pager);
			Intrinsics.checkExpressionValueIsNotNull(pager, "tab_pager");
			// Marks the local tab bar with the same current page as the pager.
			UiHelpersKt.bindTabsAndSelect(context, tabButtons, tabList, pager.getCurrentItem(), false);
		}
	}
	
	/**
	 * Adds entry motion for the avatar and online status on top of the base animation, except on
	 * phones in landscape.
	 */
	@Override
	public final void applyAnimation(View view, ScreenAnimation screenAnimation, boolean isForwardNavigation) {
		Intrinsics.checkParameterIsNotNull(view, "view");
		Intrinsics.checkParameterIsNotNull(screenAnimation, "animation");
		super.applyAnimation(view, screenAnimation, isForwardNavigation);
		Resources resources = getResources();
		Intrinsics.checkExpressionValueIsNotNull(resources, "resources");
		if(UiHelpersKt.isPhoneLandscape(resources)) return;
		// The case is chosen by the ScreenAnimation ordinal. Ordinal 3 springs the avatar
		// container over 300 ms and fades the status in after 600 ms; ordinal 2 uses 175 ms and
		// 475 ms; ordinal 1 fades the avatar and status in after 175 ms. Any other ordinal adds
		// nothing.
		switch(screenAnimation.ordinal()) {
			case 3: {
				FrameLayout imageContainer = (FrameLayout)findCachedView(R.id.profile_image_container);
				if(imageContainer != null) ViewExtensions.animateSpringEntry(imageContainer, 300L);
				for(View onlineView : kotlin.collections.CollectionsKt.listOfNotNull(new View[]{(ImageView)findCachedView(R.id.online_status_indicator), (TextView)findCachedView(R.id.online_status_text)})) {
					// Alpha starts at 0 so the fade begins from invisible. listOfNotNull drops any
					// of these views the layout lacks.
					onlineView.setAlpha(0.0F);
					onlineView.animate().alpha(1.0F).setStartDelay(600L).setDuration(175L).setInterpolator(Interpolators.EASE_IN_OUT).start();
				}
				break;
			}
			case 2: {
				FrameLayout imageContainer = (FrameLayout)findCachedView(R.id.profile_image_container);
				if(imageContainer != null) ViewExtensions.animateSpringEntry(imageContainer, 175L);
				for(View onlineView : kotlin.collections.CollectionsKt.listOfNotNull(new View[]{(ImageView)findCachedView(R.id.online_status_indicator), (TextView)findCachedView(R.id.online_status_text)})) {
					onlineView.setAlpha(0.0F);
					onlineView.animate().alpha(1.0F).setStartDelay(475L).setDuration(175L).setInterpolator(Interpolators.EASE_IN_OUT).start();
				}
				break;
			}
			case 1: {
				for(View fadingView : kotlin.collections.CollectionsKt.listOfNotNull(new View[]{(FrameLayout)findCachedView(R.id.profile_image_container), (ImageView)findCachedView(R.id.online_status_indicator), (TextView)findCachedView(R.id.online_status_text)})) {
					fadingView.setAlpha(0.0F);
					fadingView.animate().alpha(1.0F).setStartDelay(175L).setDuration(175L).setInterpolator(Interpolators.EASE_IN_OUT).start();
				}
				break;
			}
		}
	}
	
	/**
	 * On a slide-out outside phone landscape, fades the avatar and status views out over 175 ms,
	 * then hands off to the base exit animation.
	 */
	@Override
	public final void runExitAnimation(View view, ExitAnimation exitAnimation, boolean isForwardNavigation, Deferred<Boolean,Exception> result) {
		Intrinsics.checkParameterIsNotNull(view, "view");
		Intrinsics.checkParameterIsNotNull(exitAnimation, "animation");
		Intrinsics.checkParameterIsNotNull(result, "result");
		Resources resources = getResources();
		Intrinsics.checkExpressionValueIsNotNull(resources, "resources");
		if(!UiHelpersKt.isPhoneLandscape(resources) && exitAnimation == ExitAnimation.SLIDE_OUT) {
			for(View fadingView : kotlin.collections.CollectionsKt.listOfNotNull(new View[]{(FrameLayout)findCachedView(R.id.profile_image_container), (ImageView)findCachedView(R.id.online_status_indicator), (TextView)findCachedView(R.id.online_status_text)})) {
				fadingView.setAlpha(1.0F);
				// The start delay is set to 0 because a view's ViewPropertyAnimator keeps the
				// delay from its entry fade, which would otherwise hold back this fade-out.
				fadingView.animate().alpha(0.0F).setStartDelay(0L).setDuration(175L).setInterpolator(Interpolators.EASE_IN_OUT).start();
			}
		}
		super.runExitAnimation(view, exitAnimation, isForwardNavigation, result);
	}
	
	/**
	 * Returns the view for an id from the cache, or looks it up in the current root view and
	 * caches it. Returns null before onCreateView and after the view is gone. A failed lookup is
	 * stored as null, so it is retried on the next call.
	 */
	public final View findCachedView(int id) {
		if(viewCache == null) viewCache = new HashMap();
		View viewById = (View)viewCache.get(id);
		if(viewById == null) {
			View view = this.getView();
			if(view == null) return null;
			viewById = view.findViewById(id);
			viewCache.put(id, viewById);
		}
		return viewById;
	}
	
	/**
	 * onDestroyView calls this so that a recreated view is never served views from the destroyed
	 * one.
	 */
	@Override
	public final void releaseResources() {
		HashMap viewCache = this.viewCache;
		if(viewCache != null) viewCache.clear();
	}
	
	@Override
	public final void onAttach(Context ctx) {
		super.onAttach(ctx);
		// Listeners live from attach to detach, so cache updates can arrive while no view exists;
		// handlers null-check every view.
		// The head and the messages badge are views: their handlers hear the account and the
		// friends on the main thread.
		SupercellId.INSTANCE.getSharedServices$supercellId_release().getAccountApi().addDeferredListener(profileHandler);
		SupercellId.INSTANCE.getSharedServices$supercellId_release().friends.addDeferredListener((kotlin.jvm.functions.Function1) messagesHandler);
		SupercellId.INSTANCE.getSharedServices$supercellId_release().getClientState().addListener(sessionHandler);
	}
	
	/**
	 * Inflates without attaching to the container, because the fragment manager adds the returned
	 * view itself.
	 */
	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup viewContainer, Bundle savedInstanceState) {
		Intrinsics.checkParameterIsNotNull(inflater, "inflater");
		View view = inflater.inflate(R.layout.fragment_profile, viewContainer, false);
		return view;
	}
	
	@Override
	public final void onDestroyView() {
		super.onDestroyView();
		releaseResources();
	}
	
	/**
	 * Removes the very instances registered in onAttach, so no source calls into a detached
	 * fragment.
	 */
	@Override
	public final void onDetach() {
		SupercellId.INSTANCE.getSharedServices$supercellId_release().friends.removeListener((kotlin.jvm.functions.Function1) messagesHandler);
		SupercellId.INSTANCE.getSharedServices$supercellId_release().getAccountApi().removeListener(profileHandler);
		SupercellId.INSTANCE.getSharedServices$supercellId_release().getClientState().removeListener(sessionHandler);
		super.onDetach();
	}
	
	/**
	 * Saves the last selected tab; onViewStateRestored moves the pager back to it.
	 */
	@Override
	public final void onSaveInstanceState(Bundle outState) {
		Intrinsics.checkParameterIsNotNull(outState, "outState");
		outState.putInt("selectedTab", selectedTab);
		super.onSaveInstanceState(outState);
	}
	
	/**
	 * Unbinds the head fragment's tabs before stopping, undoing the binding made in onStart. It
	 * uses the same head lookup as onStart.
	 */
	@Override
	public final void onStop() {
		FragmentManager fragmentManager = getFragmentManager();
		Iterable fragments;
		SlideAnimationFragment headCandidate;
		if(fragmentManager != null && (fragments = fragmentManager.getFragments()) != null) {
			ArrayList filteredFm = new ArrayList();
			for(Object element : fragments) {
				Fragment fragment = (Fragment)element;
				Intrinsics.checkExpressionValueIsNotNull(fragment, "it");
				if(fragment.getId() == R.id.head) filteredFm.add(element);
			}
			ArrayList filteredHeadFragments = new ArrayList();
			for(Object element : filteredFm) {
				if(element instanceof HeadFragment) filteredHeadFragments.add(element);
			}
			headCandidate = (SlideAnimationFragment)kotlin.collections.CollectionsKt.firstOrNull(filteredHeadFragments);
		} else headCandidate = null;
		HeadFragment headFragment = (HeadFragment)headCandidate;
		if(headFragment != null) headFragment.bindTabs(null);
		super.onStop();
	}
	
	/**
	 * Outside phone landscape, pulls the view up under the head by the body_overdraw size and pads
	 * the content back down by the same amount. It then sizes the online dot once the avatar is
	 * laid out.
	 */
	@Override
	public final void onViewCreated(View view, Bundle savedInstanceState) {
		Intrinsics.checkParameterIsNotNull(view, "view");
		super.onViewCreated(view, savedInstanceState);
		Resources resources = getResources();
		Intrinsics.checkExpressionValueIsNotNull(resources, "resources");
		if(!UiHelpersKt.isPhoneLandscape(resources)) {
			// Math.abs makes the dimension's sign irrelevant. For example, 24 px gives a top
			// margin of -24 and 24 px more top padding, so the content stays where it was while
			// the view reaches higher.
			int bodyOffset = Math.abs(getResources().getDimensionPixelSize(R.dimen.body_overdraw));
			ViewGroup.MarginLayoutParams marginParams = ViewExtensions.getMarginLayoutParams(view);
			if(marginParams != null) marginParams.topMargin = -bodyOffset;
			view.setPadding(view.getPaddingLeft(), view.getPaddingTop() + bodyOffset, view.getPaddingRight(), view.getPaddingBottom());
		}
		ImageView avatarView = (ImageView)findCachedView(R.id.profile_image);
		// Deferred until layout because IndicatorLayoutAction needs the avatar's measured width.
		if(avatarView != null) ViewExtensions.afterLaidOut(avatarView, new IndicatorLayoutAction(this));
	}
	
	@Override
	public final void onViewStateRestored(Bundle savedInstanceState) {
		super.onViewStateRestored(savedInstanceState);
		// Acts only when the key was saved; the pager then jumps to the stored tab, so 1 reopens
		// the games tab.
		if(savedInstanceState != null && savedInstanceState.containsKey("selectedTab")) {
			int restoredTab = savedInstanceState.getInt("selectedTab");
			RtlViewPager pager = (FlowPager)findCachedView(R.id.tab_pager);
			Intrinsics.checkExpressionValueIsNotNull(pager, "tab_pager");
			pager.setCurrentItem(restoredTab);
		}
	}
	
	public static final class Companion {
		Companion() {
		}
		
	}
	/**
	 * Head shown above the profile body on layouts other than phone landscape, inflated from
	 * fragment_profile_head. It keeps no view cache, so releaseResources has nothing to free.
	 */
	public static final class ProfileHeadFragment extends SlideAnimationFragment {
		@Override
		public final View onCreateView(LayoutInflater inflater, ViewGroup viewContainer, Bundle savedInstanceState) {
			Intrinsics.checkParameterIsNotNull(inflater, "inflater");
			View view = inflater.inflate(R.layout.fragment_profile_head, viewContainer, false);
			return view;
		}
		
		@Override
		public final void onDestroyView() {
			super.onDestroyView();
		}
		
		@Override
		public final void releaseResources() {
		}
		
	}
	/**
	 * Navigation entry for the profile screen. It names ProfileFragment as the body, picks the
	 * head and navigation fragments by orientation, and returns pixel offsets for the body, head,
	 * entry and exit. It writes no fields to a parcel, so ProfileScreenCreator rebuilds a fresh
	 * instance.
	 */
	public static final class ProfileScreen extends FragmentNavigator.NavigationEntry implements ParcelableRowModel {
		public static final ProfileScreen.Companion companion = new Companion();
		public static final Parcelable.Creator<ProfileScreen> CREATOR = new ProfileScreenCreator();
		public final Class<? extends SlideAnimationFragment> fragmentClass = ProfileFragment.class;
		
		@Override
		public final Class<? extends SlideAnimationFragment> getBodyFragmentClass() {
			return fragmentClass;
		}
		
		/**
		 * Small screens get 0. Otherwise the result is the head height plus the rounded pixels of
		 * 150 dp minus those of 87 dp. At 2 px per dp that is headHeight + 300 - 174 = headHeight
		 * + 126.
		 */
		@Override
		public final int getBodyOffset(Resources resources, int bodyHeight, int headHeight, int screenHeight) {
			Intrinsics.checkParameterIsNotNull(resources, "resources");
			Intrinsics.checkParameterIsNotNull(resources, "$this$isSmallScreen");
			if(resources.getBoolean(R.bool.isSmallScreen)) return 0;
			return headHeight + MathKt.roundToInt(UiHelpersKt.dpToPx(150)) - MathKt.roundToInt(UiHelpersKt.dpToPx(87));
		}
		
		@Override
		public final int getEnterOffset(int bodyHeight, int headHeight, int screenHeight) {
			return HeadFragment.layoutSizes.tabAreaEnd(bodyHeight, headHeight, screenHeight);
		}
		
		/**
		 * Phones in landscape use the shared HeadFragment, and every other layout uses
		 * ProfileHeadFragment.
		 */
		@Override
		public final Class<? extends SlideAnimationFragment> getHeadFragmentClass(Resources resources) {
			Intrinsics.checkParameterIsNotNull(resources, "resources");
			return UiHelpersKt.isPhoneLandscape(resources) ? HeadFragment.class : ProfileHeadFragment.class;
		}
		
		@Override
		public final int getHeadOffset(Resources resources, int headHeight, int upDistance, int downDistance) {
			Intrinsics.checkParameterIsNotNull(resources, "resources");
			return HeadFragment.layoutSizes.profileAreaEnd(headHeight, upDistance, downDistance);
		}
		
		@Override
		public final Class<? extends FadeTransition> getNavigationFragmentClass(Resources resources) {
			Intrinsics.checkParameterIsNotNull(resources, "resources");
			return UiHelpersKt.isPhoneLandscape(resources) ? LoggedInLandscapeNavFragment.class : DefaultCloseNavigationFragment.class;
		}
		
		@Override
		public final boolean shouldAnimateHead(Resources resources) {
			Intrinsics.checkParameterIsNotNull(resources, "resources");
			return !UiHelpersKt.isPhoneLandscape(resources);
		}
		
		@Override
		public final int describeContents() {
			return 0;
		}
		
		/**
		 * Small screens return the head height plus 80 dp in pixels, and tablet-like screens the
		 * head height plus 150 dp. Any other screen returns just 87 dp, without the head height.
		 * At 2 px per dp with a 400 px head, these give 560, 700 and 174.
		 */
		@Override
		public final int getExitOffset(Resources resources, int bodyHeight, int headHeight, int screenHeight) {
			Intrinsics.checkParameterIsNotNull(resources, "resources");
			Intrinsics.checkParameterIsNotNull(resources, "$this$isSmallScreen");
			float extra;
			if(resources.getBoolean(R.bool.isSmallScreen)) extra = UiHelpersKt.dpToPx(80);
			else {
				Intrinsics.checkParameterIsNotNull(resources, "$this$isSortOfATablet");
				if(!resources.getBoolean(R.bool.isSortOfATablet)) return MathKt.roundToInt(UiHelpersKt.dpToPx(87));
				extra = UiHelpersKt.dpToPx(150);
			}
			headHeight = headHeight + MathKt.roundToInt(extra);
			return headHeight;
		}
		
		@Override
		public final boolean isForward() {
			return false;
		}
		
		/**
		 * Writes nothing, matching ProfileScreenCreator, which reads nothing.
		 */
		@Override
		public final void writeToParcel(Parcel dest, int flags) {
			Intrinsics.checkParameterIsNotNull(dest, "dest");
		}
		
		public static final class Companion {
			Companion() {
			}
			
		}
	}
	
}
