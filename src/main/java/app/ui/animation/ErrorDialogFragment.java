/*
 * Shows a localized error dialog built from a NormalizedError passed in through the fragment
 * arguments. Companion.newInstance stores the error under the "error" key, and onViewCreated reads
 * it back to set the title, body and button text, wire the OK button and spring the container into
 * view. Views are fetched through findViewById, which caches them per id until onDestroyView
 * clears the cache. Tapping OK disables the button and dismisses with animation, and onDismiss
 * then notifies each DialogDismissListener registered on the main activity.
 */
package app.ui.animation;

import android.content.DialogInterface;
import android.os.Bundle;
import androidx.dynamicanimation.animation.SpringAnimation;
import androidx.dynamicanimation.animation.SpringForce;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.core.UiHelpersKt;
import app.async.NormalizedError;
import app.jaldelor.LocalizedViews;
import com.sellerex.id.R;
import com.sellerex.id.ui.MainActivity;
import com.sellerex.id.view.WidthAdjustingMultilineButton;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import kotlin.Pair;

public final class ErrorDialogFragment extends AnimatedDialogFragment {
   public static final ErrorDialogFragment.Companion Companion = new ErrorDialogFragment.Companion();
   /**
    * Maps view ids to views found under getView(); it is created lazily on the first lookup and
    * emptied when the view is destroyed.
    */
   public HashMap viewCache;

   @Override
   public final void onDestroyView() {
      super.onDestroyView();
      // Cleared once the view is gone so later lookups cannot return views from the destroyed
      // layout.
      this.clearViewCache();
   }

   @Override
   public final void onDismiss(DialogInterface dialog) {
      super.onDismiss(dialog);
      MainActivity activity = UiHelpersKt.getMainActivity(this);
      // When getMainActivity returns null, no listener hears about the dismissal.
      if (activity != null) {
         // Tell every registered listener that this dialog went away.
         for (Map.Entry<DialogDismissListener, Integer> entry : activity.getListeners$supercellId_release().entrySet()) {
            entry.getKey().onDialogDismissed(this);
         }
      }

   }

   @Override
   public final void onViewCreated(View view, Bundle bundle) {
      Bundle arguments = this.getArguments();
      // With no arguments or no error, the texts keep the layout's defaults, but the OK listener
      // and the spring animation below still run.
      if (arguments != null) {
         NormalizedError error = (NormalizedError)arguments.getParcelable("error");
         if (error != null) {
            TextView titleView = (TextView)this.findViewById(R.id.errorTitleTextView);
            LocalizedViews.setTextKey(titleView, error.titleKey, null, 2);
            TextView textView = (TextView)this.findViewById(R.id.errorTextTextView);
            String textKey = error.textKey;
            Pair<String, String> replacement = error.textReplacement;
            Pair[] replacements;
            // The error carries at most one replacement pair, so this passes either a one-element
            // array or an empty one.
            if (replacement != null) {
               replacements = new Pair[]{replacement};
            } else {
               replacements = new Pair[0];
            }

            LocalizedViews.setTextKey(textView, textKey, Arrays.copyOf(replacements, replacements.length));
            WidthAdjustingMultilineButton okButton = (WidthAdjustingMultilineButton)this.findViewById(R.id.errorOkButton);
            String buttonKey = error.buttonKey;
            // A blank or whitespace-only button key is treated like null, so the generic button
            // key is used instead.
            if (kotlin.text.StringsKt.isBlank(buttonKey)) {
               buttonKey = null;
            }

            LocalizedViews.setTextKey(okButton, buttonKey == null ? "api_error_generic_btn" : buttonKey, null, 2);
         }
      }

      ((WidthAdjustingMultilineButton)this.findViewById(R.id.errorOkButton)).setOnClickListener(new ErrorDialogFragment.ErrorOkClickListener(this));
      LinearLayout container = (LinearLayout)this.findViewById(R.id.errorContainer);
      // Starting at 80% scale lets the springs below grow the container to full size; a damping
      // ratio of 0.3 is below 1, so the scale overshoots and settles with a bounce.
      container.setScaleX(0.8F);
      container.setScaleY(0.8F);
      SpringAnimation animation = new SpringAnimation((View)container, SpringAnimation.SCALE_X, 1.0F);
      SpringForce spring = animation.getSpring();
      spring.setDampingRatio(0.3F);
      spring = animation.getSpring();
      spring.setStiffness(400.0F);
      animation.start();
      // X and Y need separate spring animations with the same damping and stiffness so the
      // container grows evenly on both axes.
      animation = new SpringAnimation((View)container, SpringAnimation.SCALE_Y, 1.0F);
      spring = animation.getSpring();
      spring.setDampingRatio(0.3F);
      spring = animation.getSpring();
      spring.setStiffness(400.0F);
      animation.start();
   }

   /**
    * Returns the cached view for the id, or else searches the fragment's root view and caches the
    * result. With no root view it returns null and caches nothing. A null search result is stored,
    * but since a null entry reads as a miss, it is searched again on the next call.
    */
   public final View findViewById(int id) {
      if (this.viewCache == null) {
         this.viewCache = new HashMap();
      }

      View view = (View)this.viewCache.get(id);
      if (view == null) {
         View root = this.getView();
         if (root == null) {
            return null;
         }

         view = root.findViewById(id);
         this.viewCache.put(id, view);
      }

      return view;
   }

   @Override
   public final void clearViewCache() {
      HashMap cache = this.viewCache;
      if (cache != null) {
         cache.clear();
      }
   }

   @Override
   public final View onCreateView(LayoutInflater inflater, ViewGroup group, Bundle bundle) {
      return inflater.inflate(R.layout.fragment_error_dialog, group, false);
   }

   public static final class Companion {
      public static ErrorDialogFragment newInstance(NormalizedError error) {
         ErrorDialogFragment fragment = new ErrorDialogFragment();
         Bundle arguments = new Bundle();
         // This key must match the one onViewCreated reads back.
         arguments.putParcelable("error", error);
         fragment.setArguments(arguments);
         return fragment;
      }
   }

   public static final class ErrorOkClickListener implements View.OnClickListener {
      public final ErrorDialogFragment owner;

      public ErrorOkClickListener(ErrorDialogFragment owner) {
         this.owner = owner;
      }

      @Override
      public final void onClick(View view) {
         WidthAdjustingMultilineButton button = (WidthAdjustingMultilineButton)this.owner.findViewById(R.id.errorOkButton);
         // Disabled first so that further taps during the dismiss animation cannot start the
         // dismissal again.
         button.setEnabled(false);
         this.owner.dismissWithAnimation();
      }
   }
}
