/*
 * Handles taps on the profile tab buttons, receiving the tapped button view and its position.
 * Switching pages is left to the pager; a repeat tap gets feedback here.
 */
package app.valvolor;

import android.support.v4.view.FlowPager;
import android.support.v4.view.RtlViewPager;
import android.view.View;

import app.core.UiHelpersKt;
import app.sound.SoundManager;

import com.sellerex.id.R;
import com.sellerex.id.SupercellId;
import com.sellerex.id.view.EdgeAntialiasingImageView;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class TabSelectListener extends Lambda implements Function2 {
	public final ProfileFragment fragment;
	
	@Override
	public final Object invoke(Object viewArg, Object positionArg) {
		View view = (View)viewArg;
		int position = ((Number)positionArg).intValue();
		Intrinsics.checkParameterIsNotNull(view, "view");
		RtlViewPager pager = (FlowPager)fragment.findCachedView(R.id.tab_pager);
		Intrinsics.checkExpressionValueIsNotNull(pager, "tab_pager");
		// A tap on another tab only switches the pager. The pager's AddFriendsPageListener then
		// animates the add-friends button for the new page.
		if(pager.getCurrentItem() != position) {
			pager.setCurrentItem(position);
		} else {
			// A tap on the tab already shown plays the tab sound and swaps the button's left and
			// right icons with an animation, leaving the page unchanged.
			SupercellId.INSTANCE.getSharedServices$supercellId_release().soundManager.play(SoundManager.SoundEffect.TAB_SWITCH);
			EdgeAntialiasingImageView tabLeftIcon = (EdgeAntialiasingImageView)view.findViewById(R.id.tab_icon_left);
			Intrinsics.checkExpressionValueIsNotNull(tabLeftIcon, "view.tab_icon_left");
			EdgeAntialiasingImageView tabRightIcon = (EdgeAntialiasingImageView)view.findViewById(R.id.tab_icon_right);
			Intrinsics.checkExpressionValueIsNotNull(tabRightIcon, "view.tab_icon_right");
			UiHelpersKt.animateSwap$default(tabLeftIcon, tabRightIcon, 0, 4, null);
		}
		return Unit.INSTANCE;
	}
	
	public TabSelectListener(ProfileFragment fragment) {
		super(2);
		this.fragment = fragment;
	}
	
}
