/*
 * Base fragment that lets the user dismiss the soft keyboard by touching the screen background.
 * When the view is created, a ViewGroup root is made focusable and gets focus ahead of its
 * children. It also receives a touch listener that hides the keyboard and clears the current
 * focus, and it requests focus from a posted runnable.
 */
package app.ui.animation;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import app.core.UiHelpersKt;

public abstract class KeyboardDismissFragment extends TabSelectableFragment {
   @Override
   public void clearViewCache() {
   }

   @Override
   public void onDestroyView() {
      super.onDestroyView();
      this.clearViewCache();
   }

   public void onFocusCleared() {
   }

   @Override
   public void onViewCreated(View view, Bundle bundle) {
      super.onViewCreated(view, bundle);
      // A root that is not a ViewGroup gets none of the setup below.
      view = (View)(!(view instanceof ViewGroup) ? null : view);
      ViewGroup group = (ViewGroup)view;
      if (group != null) {
         group.setFocusable(true);
      }

      if (group != null) {
         group.setFocusableInTouchMode(true);
      }

      if (group != null) {
         // FOCUS_BEFORE_DESCENDANTS lets the root itself take focus before any child, so focus
         // lands on the root rather than on a child view.
         group.setDescendantFocusability(ViewGroup.FOCUS_BEFORE_DESCENDANTS);
      }

      if (group != null) {
         group.setOnTouchListener(new KeyboardDismissFragment.HideKeyboardOnTouchListener(this));
      }

      if (group != null) {
         // Posted so the focus request runs on a later pass of the UI thread, after the view is
         // attached.
         group.post(new KeyboardDismissFragment.RequestFocusRunnable(group));
      }

   }

   public static final class HideKeyboardOnTouchListener implements View.OnTouchListener {
      public final KeyboardDismissFragment owner;

      public HideKeyboardOnTouchListener(KeyboardDismissFragment owner) {
         this.owner = owner;
      }

      @Override
      public final boolean onTouch(View view, MotionEvent event) {
         // The keyboard is hidden and the focused view is cleared only while the fragment still
         // has an activity.
         FragmentActivity activity = this.owner.getActivity();
         if (activity != null) {
            UiHelpersKt.hideKeyboard(activity);
         }

         activity = this.owner.getActivity();
         if (activity != null) {
            view = activity.getCurrentFocus();
            if (view != null) {
               view.clearFocus();
            }
         }

         // Returning false leaves the touch unconsumed, so normal touch handling still continues.
         return false;
      }
   }

   public static final class RequestFocusRunnable implements Runnable {
      public final ViewGroup group;

      public RequestFocusRunnable(ViewGroup group) {
         this.group = group;
      }

      @Override
      public final void run() {
         this.group.requestFocus();
      }
   }
}
