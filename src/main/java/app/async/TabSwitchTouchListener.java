/*
 * Touch listener for a two-icon tab. On release it plays the tab-switch sound through the shared
 * sound manager, then runs UiHelpersKt.animateSwap on the left and right icons.
 */
package app.async;

import android.view.MotionEvent;
import android.view.View;

import com.sellerex.id.R;
import com.sellerex.id.SupercellId;
import com.sellerex.id.view.EdgeAntialiasingImageView;

import app.core.UiHelpersKt;
import app.sound.SoundManager;
import kotlin.jvm.internal.Intrinsics;

public final class TabSwitchTouchListener implements View.OnTouchListener {
    public final View view;

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        boolean handled = true;
        Intrinsics.checkExpressionValueIsNotNull(event, "event");
        // Returning true for ACTION_DOWN claims the gesture, so the matching ACTION_UP reaches
        // this listener; all other actions return false.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                break;
            case MotionEvent.ACTION_UP:
                SupercellId.INSTANCE.getSharedServices$supercellId_release().soundManager.play(SoundManager.SoundEffect.TAB_SWITCH);
                // Both icons are looked up inside view on every release, and the null checks throw
                // if either id is missing from that view.
                EdgeAntialiasingImageView leftIcon = (EdgeAntialiasingImageView) view.findViewById(R.id.tab_icon_left);
                Intrinsics.checkExpressionValueIsNotNull(leftIcon, "tab_icon_left");
                EdgeAntialiasingImageView rightIcon = (EdgeAntialiasingImageView) view.findViewById(R.id.tab_icon_right);
                Intrinsics.checkExpressionValueIsNotNull(rightIcon, "tab_icon_right");
                // The sound and the swap run on every release, even one after the finger slid off
                // the view.
                UiHelpersKt.animateSwap$default(leftIcon, rightIcon, 0, 4, null);
                break;
            default:
                handled = false;
        }

        return handled;
    }

    public TabSwitchTouchListener(View view) {
        this.view = view;
    }
}
