/*
 * Shows a maintenance-mode screen whose button calls SupercellId.INSTANCE.dismiss().
 * MaintenanceScreen is the parcelable navigation entry for this screen. It names
 * MaintenanceFragment as the body and MaintenanceHeadFragment as the head, reports a head
 * transition and a non-forward direction, and computes where the exit slide stops. The body
 * fragment caches its button lookup in viewCache, which releaseResources empties when the view is
 * destroyed.
 */
package app.ui.animation;

import android.content.res.Resources;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import app.core.UiHelpersKt;
import com.sellerex.id.R;
import com.sellerex.id.SupercellId;

import java.util.HashMap;

public final class MaintenanceFragment extends SlideAnimationFragment {
   public HashMap viewCache;

   @Override
   public final void onViewCreated(View view, Bundle bundle) {
      super.onViewCreated(view, bundle);
      // Looks the button up through the view cache, storing whatever is found.
      int buttonId = R.id.button;
      if (this.viewCache == null) {
         this.viewCache = new HashMap();
      }

      View button = (View)this.viewCache.get(buttonId);
      if (button == null) {
         View root = this.getView();
         // Without a root view nothing is cached and the button stays null.
         if (root == null) {
            button = null;
         } else {
            button = root.findViewById(buttonId);
            this.viewCache.put(buttonId, button);
         }
      }

      ((Button)button).setOnClickListener(MaintenanceFragment.DismissOnClickListener.INSTANCE);
   }

   @Override
   public final void releaseResources() {
      HashMap cache = this.viewCache;
      if (cache != null) {
         cache.clear();
      }
   }

   @Override
   public final View onCreateView(LayoutInflater inflater, ViewGroup group, Bundle bundle) {
      return inflater.inflate(R.layout.fragment_maintenance_mode, group, false);
   }

   @Override
   public final void onDestroyView() {
      super.onDestroyView();
      this.releaseResources();
   }

   public static final class DismissOnClickListener implements View.OnClickListener {
      /**
       * Stateless, so a single shared instance serves every button.
       */
      public static final MaintenanceFragment.DismissOnClickListener INSTANCE = new MaintenanceFragment.DismissOnClickListener();

      @Override
      public final void onClick(View view) {
         SupercellId.INSTANCE.dismiss();
      }
   }

   public static final class MaintenanceHeadFragment extends SlideAnimationFragment {
      @Override
      public final void releaseResources() {
      }

      @Override
      public final View onCreateView(LayoutInflater inflater, ViewGroup group, Bundle bundle) {
         return inflater.inflate(R.layout.fragment_maintenance_mode_head, group, false);
      }

      @Override
      public final void onDestroyView() {
         super.onDestroyView();
      }
   }

   public static final class MaintenanceScreen extends FragmentNavigator.NavigationEntry {
      /**
       * Parcelable creator that Android looks up by the CREATOR name when unparcelling this entry.
       */
      public static final app.ui.animation.MaintenanceFragment.MaintenanceScreen.ScreenCreator CREATOR;

      static {
         app.ui.animation.MaintenanceFragment.MaintenanceScreen.ScreenCreator creator = new app.ui.animation.MaintenanceFragment.MaintenanceScreen.ScreenCreator();
         CREATOR = creator;
      }

      public final Class<? extends SlideAnimationFragment> bodyFragmentClass = MaintenanceFragment.class;

      @Override
      public final int describeContents() {
         return 0;
      }

      @Override
      public final boolean hasHeadTransition(Resources resources) {
         return true;
      }

      @Override
      public final int getExitOffset(Resources resources, int height, int top, int bottom) {
         // Example with dpToPx(410)=1230 and dpToPx(70)=210: height 2000, top 100 and bottom 100
         // give available 1800 and offset 570, which is under the cap of 600, so the result is
         // 670. With available 600 the cap is 200, but the minimum check runs first and yields top
         // + 210, which is more than a third.
         float available = height - top - bottom;
         float offset = available - UiHelpersKt.dpToPx(410);
         float minOffset = UiHelpersKt.dpToPx(70);
         float maxOffset = available / 3.0F;
         // Clamp between the minimum offset and a third of the available space.
         if (Float.compare(offset, minOffset) < 0) {
            offset = minOffset;
         } else if (Float.compare(offset, maxOffset) > 0) {
            offset = maxOffset;
         }

         // The offset is rounded to whole pixels and measured from top.
         return top + kotlin.math.MathKt.roundToInt(offset);
      }

      @Override
      public final boolean isForward() {
         return false;
      }

      @Override
      public final Class<? extends SlideAnimationFragment> getBodyFragmentClass() {
         return this.bodyFragmentClass;
      }

      @Override
      public final Class<? extends SlideAnimationFragment> getHeadFragmentClass(Resources resources) {
         return MaintenanceFragment.MaintenanceHeadFragment.class;
      }

      /**
       * Writes nothing because instances carry no state that differs, and createFromParcel matches
       * this by building a fresh instance.
       */
      @Override
      public final void writeToParcel(Parcel parcel, int flags) {
      }

      public static final class ScreenCreator implements Parcelable.Creator {
         @Override
         public final Object createFromParcel(Parcel parcel) {
            return new MaintenanceFragment.MaintenanceScreen();
         }

         @Override
         public final Object[] newArray(int size) {
            // Builds a typed MaintenanceScreen array and returns it as Object[].
            return (Object[])(new MaintenanceFragment.MaintenanceScreen[size]);
         }
      }
   }
}
