/*
 * Sizes and places the online indicator of a friend row from the width of its avatar, after the
 * row has been laid out. FriendsAdapter schedules one per view holder, and the layout change
 * itself is posted to the indicator as an AvatarLayoutUpdater.
 */
package app.valvolor;

import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import app.async.AvatarLayoutUpdater;
import app.async.RowAdapter;
import app.core.UiHelpersKt;

import com.sellerex.id.R;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class OnlineIndicatorSizer extends Lambda implements Function0 {
    public final RowAdapter.RowViewHolder holder;

    @Override
    public final Object invoke() {
        View indicator = (ImageView) this.holder.containerView.findViewById(R.id.onlineStatusIndicator);
        Intrinsics.checkExpressionValueIsNotNull(indicator, "containerView.onlineStatusIndicator");
        View companion = (ImageView) this.holder.containerView.findViewById(R.id.friendImageView);
        Intrinsics.checkExpressionValueIsNotNull(companion, "containerView.friendImageView");
        Intrinsics.checkParameterIsNotNull(indicator, "indicator");
        Intrinsics.checkParameterIsNotNull(companion, "companion");
        // Indicator size follows the avatar width, kept between 14 and 24
        float size = companion.getWidth() / UiHelpersKt.dpToPx(1) / 3.3F;
        if (Float.compare(size, 14.0F) < 0) {
            size = 14.0F;
        } else if (Float.compare(size, 24.0F) > 0) {
            size = 24.0F;
        }
        // Example at density 2: a 132px avatar is 66dp, and 66 / 3.3 = 20, giving 40px. A 66px
        // avatar gives 33 / 3.3 = 10, which is raised to 14, or 28px.
        float sizePx = size * UiHelpersKt.getDensity();
        // Half the avatar width, compared below against the indicator's circleRadius.
        int radius = companion.getWidth() / 2;
        ViewGroup.LayoutParams layoutParams = indicator.getLayoutParams();
        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) (!(layoutParams instanceof ConstraintLayout.LayoutParams)
                ? null : layoutParams);
        // An update is posted only when the params are not ConstraintLayout params or their circle
        // radius differs. Rows already placed for this avatar width are left alone.
        if (params == null || radius != params.circleRadius) {
            indicator.post(new AvatarLayoutUpdater(indicator, params, sizePx, radius));
        }
        return Unit.INSTANCE;
    }

    public OnlineIndicatorSizer(RowAdapter.RowViewHolder holder) {
        super(0);
        this.holder = holder;
    }
}
