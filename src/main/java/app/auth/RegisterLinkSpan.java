/*
 * Clickable span that opens the registration flow. On tap it plays the button sound and pushes a
 * register entry onto the main activity, which it finds from the authentication fragment reached
 * through its binder.
 */
package app.auth;

import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import app.core.UiHelpersKt;
import app.register.email.RegisterFlowFragment;
import app.sound.SoundManager;

import com.sellerex.id.SupercellId;
import com.sellerex.id.ui.MainActivity;

import kotlin.jvm.internal.Intrinsics;

public final class RegisterLinkSpan extends ClickableSpan {
    public final ArrowTextBinder owner;

    @Override
    public final void onClick(View view) {
        Intrinsics.checkParameterIsNotNull(view, "widget");
        SupercellId.INSTANCE.getSharedServices$supercellId_release().soundManager.play(SoundManager.SoundEffect.BUTTON_01);
        // Goes from binder to callback to page to find the fragment. The push is skipped if no
        // main activity is found.
        MainActivity mainActivity = UiHelpersKt.getMainActivity(this.owner.callback.page);
        if (mainActivity != null) {
            mainActivity.pushEntry(new RegisterFlowFragment.RegisterBackStackEntry(null));
        }
    }

    // Leaves the paint untouched so the link keeps the surrounding text style
    @Override
    public final void updateDrawState(TextPaint textPaint) {
        Intrinsics.checkParameterIsNotNull(textPaint, "ds");
    }

    /**
     * Only the binder is kept; the text view and text arguments are not stored.
     */
    public RegisterLinkSpan(TextView textView, ArrowTextBinder arrowTextBinder, String text) {
        this.owner = arrowTextBinder;
    }
}
