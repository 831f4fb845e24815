/*
 * Sizes and places the online-status dot relative to the avatar, once the avatar has been laid out
 * and has a real width. ProfileFragment.onViewCreated schedules this after layout.
 */
package app.valvolor;

import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import app.async.AvatarLayoutUpdater;
import app.core.UiHelpersKt;

import com.sellerex.id.R;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class IndicatorLayoutAction extends Lambda implements Function0 {
	public final ProfileFragment fragment;
	
	public IndicatorLayoutAction(ProfileFragment fragment) {
		super(0);
		this.fragment = fragment;
	}
	
	@Override
	public final Object invoke() {
		View indicator = (ImageView)fragment.findCachedView(R.id.online_status_indicator);
		if(indicator != null) {
			View anchor = (ImageView)fragment.findCachedView(R.id.profile_image);
			Intrinsics.checkExpressionValueIsNotNull(anchor, "profile_image");
			Intrinsics.checkParameterIsNotNull(indicator, "indicator");
			Intrinsics.checkParameterIsNotNull(anchor, "companion");
			// Indicator size in dp follows the avatar width, kept between 14 and 24.
			float sizeDp = anchor.getWidth() / UiHelpersKt.dpToPx(1) / 3.3F;
			// For example, a 330 px avatar where dpToPx(1) gives 3 yields 110 / 3.3 ≈ 33.3 dp,
			// which is clamped to 24. A 120 px avatar yields about 12.1 dp, which is raised to 14.
			if(Float.compare(sizeDp, 14.0F) < 0) {
				sizeDp = 14.0F;
			} else if(Float.compare(sizeDp, 24.0F) > 0) {
				sizeDp = 24.0F;
			}
			// Converts back to pixels through the display density; with a density of 3, the
			// clamped 24 dp becomes 72 px.
			float indicatorSize = sizeDp * UiHelpersKt.getDensity();
			// The dot is placed on a circle whose radius is half the avatar width, for example 165
			// px for a 330 px avatar.
			int radius = anchor.getWidth() / 2;
			ViewGroup.LayoutParams lp = indicator.getLayoutParams();
			ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams)(!(lp instanceof ConstraintLayout.LayoutParams)? null : lp);
			// The update is posted only when the params are not ConstraintLayout params or the
			// radius has changed. Repeated layout passes with an unchanged avatar width therefore
			// post nothing.
			if(params == null || radius != params.circleRadius) indicator.post(new AvatarLayoutUpdater(indicator, params, indicatorSize, radius));
		}
		return Unit.INSTANCE;
	}
	
}
