/*
 * Runs after a friend row is laid out. It sizes the new-friend indicator from the avatar's
 * measured width and places the indicator on a circle around the avatar, posting an
 * AvatarLayoutUpdater when the layout needs to change.
 */
package app.ingame.friends;

import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import app.core.UiHelpersKt;
import app.async.AvatarLayoutUpdater;
import app.async.RowAdapter;

import com.sellerex.id.R;

import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function0;

public final class IndicatorSizeCallback
extends Lambda
implements Function0 {
    public final RowAdapter.RowViewHolder holder;

    @Override
    public final Object invoke() {
        View indicator = (ImageView) this.holder.containerView.findViewById(R.id.newFriendIndicator);
        Intrinsics.checkExpressionValueIsNotNull(indicator, "containerView.newFriendIndicator");
        View companion = (ImageView) this.holder.containerView.findViewById(R.id.friendImageView);
        Intrinsics.checkExpressionValueIsNotNull(companion, "containerView.friendImageView");
        // Indicator size follows the avatar width, clamped to 14..24 dp
        float size = companion.getWidth() / UiHelpersKt.dpToPx(1) / 3.3F;
        // Example: a 198 px avatar where one dp is 3 px is 66 dp wide, and 66 / 3.3 = 20 dp, which
        // is inside the clamp, so sizePx is 20 times the density.
        if (Float.compare(size, 14.0F) < 0) {
            size = 14.0F;
        } else if (Float.compare(size, 24.0F) > 0) {
            size = 24.0F;
        }
        float sizePx = size * UiHelpersKt.getDensity();
        // Half the avatar width; it is compared with the indicator's current circleRadius.
        int radius = companion.getWidth() / 2;
        ViewGroup.LayoutParams layoutParams = indicator.getLayoutParams();
        ConstraintLayout.LayoutParams params = layoutParams instanceof ConstraintLayout.LayoutParams
                ? (ConstraintLayout.LayoutParams) layoutParams : null;
        // When the params are ConstraintLayout ones and the circle radius already matches, no
        // layout change is posted.
        if (params == null || radius != params.circleRadius) {
            // post defers the change until after the current layout pass.
            indicator.post(new AvatarLayoutUpdater(indicator, params, sizePx, radius));
        }
        return Unit.INSTANCE;
    }

    public IndicatorSizeCallback(RowAdapter.RowViewHolder rowViewHolder) {
        super(0);
        this.holder = rowViewHolder;
    }
}
