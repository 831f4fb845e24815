/*
 * Layout listener on the profile image that sizes the online status indicator and keeps it on a
 * circle around the image's centre, handing the change to AvatarLayoutUpdater.
 */
package app.ui.animation;

import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import app.async.AvatarLayoutUpdater;
import app.core.UiHelpersKt;

import com.sellerex.id.R;

public final class IndicatorLayoutListener implements View.OnLayoutChangeListener {
    public final HeadFragment headFragment;

    // Sizes the online status indicator to the profile image (14dp to 24dp) and keeps it on the image's edge.
    @Override
    public final void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        View indicator = (ImageView) headFragment.findCachedView(R.id.head_online_status_indicator);
        // Image width in dp divided by 3.3: a 66 dp image gives 20 dp, while a 33 dp image gives
        // 10 dp, which is raised to 14.
        float indicatorSize = v.getWidth() / UiHelpersKt.dpToPx(1) / 3.3F;
        if (Float.compare(indicatorSize, 14.0F) < 0) {
            indicatorSize = 14.0F;
        } else if (Float.compare(indicatorSize, 24.0F) > 0) {
            indicatorSize = 24.0F;
        }
        float indicatorSizePx = indicatorSize * UiHelpersKt.getDensity();
        // Half the image width is the circle radius; a 200 px wide image puts the indicator 100 px
        // from the centre.
        int radius = v.getWidth() / 2;
        ViewGroup.LayoutParams layoutParams = indicator.getLayoutParams();
        ConstraintLayout.LayoutParams onlineStatusParams = layoutParams instanceof ConstraintLayout.LayoutParams
                ? (ConstraintLayout.LayoutParams) layoutParams : null;
        // An update is queued only when the radius changed or the params are not constraint
        // params.
        if (onlineStatusParams == null || radius != onlineStatusParams.circleRadius) {
            // Posting defers the change until after the current layout pass instead of changing
            // layout params inside onLayoutChange.
            indicator.post(new AvatarLayoutUpdater(indicator, onlineStatusParams, indicatorSizePx, radius));
        }
    }

    public IndicatorLayoutListener(HeadFragment headFragment) {
        super();
        this.headFragment = headFragment;
    }
}
