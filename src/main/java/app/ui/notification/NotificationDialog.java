/*
 * Non-modal dialog pinned to the top of the activity that shows notifications as a stack of cards.
 * showNotification builds a holder for each notification, appends it to visible and inserts its
 * view into the root layout; the card fades in once ShowAnimationCallback and PositionUpdater
 * attach the view to the holder. Swiping a card up or fading it out leads to removeNotification,
 * which refills the freed slot from pending and closes the dialog when both lists are empty.
 * updateStackPositions keeps each holder's position equal to its index in visible, and
 * updateLayout turns that position into scale, offset and visibility.
 */
package app.ui.notification;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.ViewCompat;
import android.support.v7.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import app.core.UiHelpersKt;
import app.animation.Interpolators;
import app.async.ViewExtensions;
import app.identity.model.IdNotification.VisibleNotification;
import app.ui.animation.BaseDialog;

import com.sellerex.id.R;
import com.sellerex.id.SupercellId;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Queue;

import kotlin.NoWhenBranchMatchedException;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class NotificationDialog extends BaseDialog {
	public static final Companion companion = new Companion();
	public final Activity activity;
	public LayoutInflater inflater;
	/**
	 * Notifications waiting for a slot; removeNotification shows the head of this queue each time
	 * a card leaves.
	 */
	public final Queue<VisibleNotification> pending;
	/**
	 * Cards in stack order; after updateStackPositions each holder's position equals its index
	 * here, with 0 at the front.
	 */
	public final List<NotificationViewHolder> visible;
	/**
	 * Construction time in ms, which ShowAnimationCallback uses to hold back early cards until 150
	 * ms after creation.
	 */
	public final long createdAt;

	/**
	 * Builds a context whose configuration carries the locale from the shared config, so layouts
	 * inflated from it resolve in that locale rather than the activity's. API 17+ uses a
	 * configuration context; older versions update the resources of a theme wrapper in place.
	 */
	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Locale locale = SupercellId.INSTANCE.getSharedServices$supercellId_release().config.getLocale();
		LayoutInflater layoutInflater;
		Resources activityResources = this.activity.getResources();
		Intrinsics.checkExpressionValueIsNotNull(activityResources, "activity.resources");
		Configuration configuration = activityResources.getConfiguration();
		Configuration localized = new Configuration(configuration);
		Context context;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
			localized.setLocale(locale);
			context = this.activity.createConfigurationContext(localized);
		} else {
			localized.locale = locale;
			ContextThemeWrapper contextThemeWrapper = new ContextThemeWrapper(this.activity, R.style.SupercellIdTheme);
			context = contextThemeWrapper;
			contextThemeWrapper.getResources().updateConfiguration(localized, this.activity.getResources().getDisplayMetrics());
		}

		LayoutInflater from = LayoutInflater.from(context);
		Intrinsics.checkExpressionValueIsNotNull(from, "LayoutInflater.from(context)");
		this.inflater = from;
		if (from == null) {
			Intrinsics.throwUninitializedPropertyAccessException("inflater");
		}
		
		layoutInflater = from;
		// showNotification later inflates every card with this same stored inflater.
		View root = layoutInflater.inflate(R.layout.dialog_notification, null, false);
		// 1 and 0 are ViewCompat's RTL and LTR layout directions.
		ViewCompat.setLayoutDirection(root, SupercellId.INSTANCE.getSharedServices$supercellId_release().config.isRTL() ? 1 : 0);
		if (UiHelpersKt.isFullscreen(this.activity)) {
			Intrinsics.checkExpressionValueIsNotNull(root, "root");
			root.setFitsSystemWindows(false);
		}

		this.setContentView(root);
		Window window = this.getWindow();
		if (window != null) {
			// Width is 572 dp on wide landscape screens and otherwise -1 (match parent); height -2
			// wraps the stacked cards.
			window.setLayout(this.activity.getResources().getBoolean(R.bool.isWideLandscape) ? (int)UiHelpersKt.dpToPx(572) : -1, -2);
		}

		// Not cancelable, so a back press reaches onBackPressed below instead of closing the
		// dialog.
		this.setCancelable(false);
	}

	@Override
	public final void onBackPressed() {
		// Hands the back press to the activity, so the dialog neither closes nor consumes it.
		this.activity.onBackPressed();
	}

	/**
	 * Chooses a holder class by the notification's subtype; any other subtype throws
	 * NoWhenBranchMatchedException.
	 */
	public final NotificationViewHolder createNotificationView(VisibleNotification notification) {
		NotificationViewHolder holder;
		if (notification instanceof VisibleNotification.InviteToPlay) {
			holder = new InviteToPlayNotification(this, (VisibleNotification.InviteToPlay)notification);
		} else if (notification instanceof VisibleNotification.FriendRequestCreated) {
			holder = new FriendRequestNotification(this, (VisibleNotification.FriendRequestCreated)notification);
		} else {
			if (!(notification instanceof VisibleNotification.Custom)) {
				throw new NoWhenBranchMatchedException();
			}

			holder = new CustomNotificationViewHolder(this, (VisibleNotification.Custom)notification);
		}

		return holder;
	}

	/**
	 * Both the swipe dismiss callback and the fade-out listener call this; if the holder is no
	 * longer in visible, the call does nothing, so a second removal of the same holder is ignored.
	 */
	public static final void removeNotification(NotificationDialog dialog, NotificationViewHolder toRemove) {
		if (dialog.visible.remove(toRemove)) {
			View view = toRemove.view;
			if (view != null) {
				((FrameLayout)dialog.findViewById(R.id.root)).removeView(view);
			}

			// A freed slot is refilled from pending first; showNotification repositions the stack
			// itself, so updateStackPositions is called directly only when nothing is queued.
			VisibleNotification queued = dialog.pending.poll();
			if (queued != null) {
				dialog.showNotification(queued);
			} else {
				dialog.updateStackPositions();
			}

			// The dialog closes once no card is shown or waiting.
			if (dialog.pending.isEmpty() && dialog.visible.isEmpty()) {
				dialog.dismiss();
			}
		}
	}

	/**
	 * Fades the card out over 150 ms and removes it when the animation ends; a holder whose view
	 * is still null is left as it is.
	 */
	public final void fadeOutNotification(NotificationViewHolder notificationViewView) {
		Intrinsics.checkParameterIsNotNull(notificationViewView, "notificationViewView");
		View view = notificationViewView.view;
		if (view != null) {
			view.animate().setDuration(150L).setInterpolator(Interpolators.DECELERATE)
			.alpha(0.0f).setListener(new DismissAnimatorListener(this, notificationViewView)).start();
		}
	}

	public NotificationDialog(Activity activity) {
		super(activity, R.style.SupercellIdNonModalDialog);
		Intrinsics.checkParameterIsNotNull(activity, "activity");
		this.activity = activity;
		this.pending = new LinkedList<>();
		this.visible = new ArrayList<>();
		this.createdAt = System.currentTimeMillis();
	}

	@Override
	public final void show() {
		// requestWindowFeature has to run before setContentView, which onCreate calls during
		// super.show(). FLAG_NOT_FOCUSABLE keeps the window from taking focus while it appears,
		// and FLAG_NOT_TOUCH_MODAL lets touches outside the cards reach the activity.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		Window window = this.getWindow();
		if (window != null) {
			window.addFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
			window.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
			window.addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
				window.addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
				window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			}

			if (UiHelpersKt.isFullscreen(this.activity)) {
				window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
			}
		}

		super.show();
		// After showing, the activity's current system UI visibility is copied onto the dialog's
		// decor view. For a fullscreen activity, the hide-navigation, fullscreen and stable-layout
		// flags are added, plus immersive sticky on API 19+.
		Window myWindow = this.getWindow();
		if (myWindow != null) {
			Window activityWindow = this.activity.getWindow();
			Intrinsics.checkExpressionValueIsNotNull(activityWindow, "activity.window");
			View decorView = activityWindow.getDecorView();
			Intrinsics.checkExpressionValueIsNotNull(decorView, "activity.window.decorView");
			int systemUiVisibility = decorView.getSystemUiVisibility();
			if (UiHelpersKt.isFullscreen(this.activity)) {
				systemUiVisibility = systemUiVisibility | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN
						| View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
					systemUiVisibility |= View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
				}
			}

			View windowDecorView = myWindow.getDecorView();
			Intrinsics.checkExpressionValueIsNotNull(windowDecorView, "decorView");
			windowDecorView.setSystemUiVisibility(systemUiVisibility);
		}

		Window shownWindow = this.getWindow();
		if (shownWindow != null) {
			// Focusability is restored only after the system UI flags have been applied.
			shownWindow.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
		}
	}

	/**
	 * Renumbers holders by list order and updates the layout only of holders whose position
	 * changed. E.g. removing A from [A, B, C] moves B from 1 to 0 (layout plus onBecameFront) and
	 * C from 2 to 1; a new holder starts at -1, so it always counts as changed.
	 */
	public final void updateStackPositions() {
		Iterator<NotificationViewHolder> iterator = this.visible.iterator();
		int index = 0;
		while (iterator.hasNext()) {
			Object next = iterator.next();
			int nextIndex = index + 1;
			// Guards against the index wrapping past Integer.MAX_VALUE.
			if (index < 0) {
				CollectionsKt.throwIndexOverflow();
			}

			NotificationViewHolder item = (NotificationViewHolder)next;
			if (item.position != index) {
				item.position = index;
				item.updateLayout();
				if (index == 0) {
					item.onBecameFront();
				}
			}
			index = nextIndex;
		}
	}

	/**
	 * The holder is added and positioned while its view is still null, so updateLayout skips it
	 * until PositionUpdater attaches the view after layout.
	 */
	public final void showNotification(VisibleNotification notification) {
		NotificationViewHolder holder = createNotificationView(notification);
		this.visible.add(holder);
		updateStackPositions();
		LayoutInflater layoutInflater = this.inflater;
		if (layoutInflater == null) {
			Intrinsics.throwUninitializedPropertyAccessException("inflater");
		}

		FrameLayout root = (FrameLayout)this.findViewById(R.id.root);
		Intrinsics.checkExpressionValueIsNotNull(root, "root");
		// The view is inserted at child index 0 of root, so each new card is drawn beneath the
		// cards already shown.
		View createView = holder.createView(layoutInflater, root);
		((FrameLayout)this.findViewById(R.id.root)).addView(createView, 0);
		holder.bindView(createView);
		// Swiping up dismisses through removeNotification; a tap calls the holder's onReset.
		createView.setOnTouchListener(new TouchClickListener(createView, new DismissCallback(this, holder), new ItemRefreshCallback(holder)));
		// Starts transparent; updateLayout's animation raises alpha to 1 once the view is
		// attached.
		createView.setAlpha(0.0f);
		ViewExtensions.afterLaidOut(createView, new ShowAnimationCallback(createView, this, holder, createView));
	}

	public static final class Companion { }

	public abstract static class NotificationViewHolder {
		/**
		 * -1 until updateStackPositions first places the holder; 0 is the front card.
		 */
		public int position;
		/**
		 * Null until PositionUpdater attaches the inflated view; updateLayout and
		 * fadeOutNotification do nothing while it is null.
		 */
		public View view;
		public final VisibleNotification notification;

		/**
		 * showNotification calls createView, adds the result to the root, and only then calls
		 * bindView with it.
		 */
		public abstract View createView(LayoutInflater inflater, ViewGroup viewGroup);

		public abstract void bindView(View view);

		/**
		 * Called by updateStackPositions when this holder moves into position 0.
		 */
		public abstract void onBecameFront();

		public void onReset() {	}

		// Shrinks and shifts the card by its stack position; cards from the fourth on are hidden.
		public final void updateLayout() {
			// Sizes are clamped to at least 1 px so an unmeasured view cannot cause division by
			// zero, and a holder still at -1 is skipped. E.g. a 300×100 px card at position 2,
			// with dpToPx(10)=20 and dpToPx(8)=16: scale = (300-40)/300 ≈ 0.867 and translationY =
			// 100-86.7+32 ≈ 45.3 px.
			View view = this.view;
			if (view != null) {
				if (this.position >= 0) {
					int width = Math.max(1, view.getWidth());
					int height = Math.max(1, view.getHeight());
					float scale = Math.max(0.0f, ((float)width - UiHelpersKt.dpToPx(10) * (float)this.position) / (float)width);
					float translationY = (float)height - scale * (float)height + (float)this.position * UiHelpersKt.dpToPx(8);
					if (this.position < 3) {
						view.setVisibility(View.VISIBLE);
						view.animate().alpha(1.0f).setDuration(300L).setInterpolator(Interpolators.DECELERATE)
						.scaleX(scale).scaleY(scale).translationY(translationY).start();
					} else {
						// Hidden cards are placed at once instead of animated, ready for the
						// fade-in when a removal moves them up to position 2.
						view.setVisibility(View.INVISIBLE);
						view.setAlpha(0.0f);
						view.setScaleX(scale);
						view.setScaleY(scale);
						view.setTranslationY(translationY);
					}
				}
			}
		}

		public NotificationViewHolder(VisibleNotification notification) {
			Intrinsics.checkParameterIsNotNull(notification, "notification");
			this.notification = notification;
			this.position = -1;
		}
	}

	public static final class DismissCallback extends Lambda implements Function0 {
		public final NotificationDialog dialog;
		public final NotificationViewHolder holder;

		@Override
		public final Object invoke() {
			// Given to the swipe handler as onDismiss, so it runs when the slide-out animation
			// ends.
			NotificationDialog.removeNotification(dialog, holder);
			return Unit.INSTANCE;
		}

		public DismissCallback(NotificationDialog dialog, NotificationViewHolder holder) {
			super(0);
			this.dialog = dialog;
			this.holder = holder;
		}
	}

	public static final class DismissAnimatorListener extends AnimatorListenerAdapter {
		public final NotificationDialog dialog;
		public final NotificationViewHolder holder;

		@Override
		public final void onAnimationEnd(Animator animation) {
			// Runs when the 150 ms fade started by fadeOutNotification finishes.
			NotificationDialog.removeNotification(dialog, holder);
		}

		public DismissAnimatorListener(NotificationDialog dialog, NotificationViewHolder holder) {
			this.dialog = dialog;
			this.holder = holder;
		}
	}

	public static final class ItemRefreshCallback extends Lambda implements Function1 {
		public final NotificationViewHolder holder;

		@Override
		public final Object invoke(Object message) {
			// Used as the tap callback; the tapped view argument is ignored.
			this.holder.onReset();
			return Unit.INSTANCE;
		}

		public ItemRefreshCallback(NotificationViewHolder editName) {
			super(1);
			this.holder = editName;
		}
	}

	public static final class ShowAnimationCallback extends Lambda implements Function0 {
		public final View put;
		public final NotificationDialog dialog;
		public final NotificationViewHolder holder;
		public final View view;

		@Override
		public final Object invoke() {
			// The delay is whatever remains of 150 ms since the dialog was created, never
			// negative: a card laid out 40 ms after creation waits 110 ms, and a later one waits
			// 0. The runnable is posted on put's queue.
			this.put.postDelayed(new PositionUpdater(this), Math.max(0L, 150L - (System.currentTimeMillis() - this.dialog.createdAt)));
			return Unit.INSTANCE;
		}

		public ShowAnimationCallback(View put, NotificationDialog dialog, NotificationViewHolder holder, View view) {
			super(0);
			this.put = put;
			this.dialog = dialog;
			this.holder = holder;
			this.view = view;
		}
	}
}
