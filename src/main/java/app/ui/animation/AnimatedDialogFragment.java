/*
 * Base dialog fragment that fades its content view in once the activity is created and fades it
 * out before dismissing. Back presses reach dismissWithAnimation through the BackPressDialog
 * window built in onCreateDialog. dismissWithAnimation animates alpha to 0 over getDismissDelay(),
 * and DismissOnAnimationEnd then calls dismissAllowingStateLoss. With no view, DismissInvoker
 * dismisses at once through the private superDismiss. After any dismissal, onDismiss passes the
 * fragment to onDismissListener. Subclasses can change the fade-out length through getDismissDelay
 * and drop cached views in clearViewCache, which runs from onDestroyView.
 */
package app.ui.animation;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import app.core.UiHelpersKt;
import app.animation.Interpolators;

import com.sellerex.id.R;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public abstract class AnimatedDialogFragment extends DialogFragment {
    /**
     * Fade-in length in milliseconds used in onActivityCreated; the constructor sets it to 300.
     */
    public final long fadeInDuration;
    /**
     * Default fade-out length in milliseconds, returned by getDismissDelay unless a subclass
     * overrides it; the constructor sets it to 150.
     */
    public final long fadeOutDuration;
    /**
     * Optional callback that receives this fragment after each dismissal; null means nobody is
     * notified.
     */
    public Function1<? super AnimatedDialogFragment, Unit> onDismissListener;

    public long getDismissDelay() {
        return this.fadeOutDuration;
    }

    /**
     * Fades the root view to alpha 0 and dismisses only when that animation ends. With no view
     * there is nothing to fade, so the dialog is dismissed immediately.
     */
    public void dismissWithAnimation() {
        View view = this.getView();
        if (view != null) {
            view.animate()
                    .setDuration(this.getDismissDelay())
                    .setInterpolator(Interpolators.DECELERATE)
                    .alpha(0.0F)
                    .setListener(new DismissOnAnimationEnd(this))
                    .start();
        } else {
            (new DismissInvoker(this)).invoke();
        }

    }

    /**
     * Like getView, but throws IllegalStateException instead of returning null, either before
     * onCreateView or when it produced no view.
     */
    public final android.view.View requireView() {
        android.view.View view = getView();
        if (view == null) {
            throw new IllegalStateException("Fragment " + this + " did not return a View from onCreateView() or this was called before onCreateView().");
        }
        return view;
    }

    /**
     * Sets the dialog window flags, then starts the content fade-in.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Dialog dialog = this.getDialog();
        Window window = dialog.getWindow();
        if (window != null) {
            // On API 21 and later the translucent-status flag is removed from the dialog window.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            }

            FragmentActivity activity = this.getActivity();
            // When the host activity is fullscreen, the dialog window is made fullscreen too.
            // FLAG_NOT_TOUCH_MODAL lets touches outside the dialog window go to the windows behind
            // it.
            if (activity != null && UiHelpersKt.isFullscreen(activity)) {
                window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
            }
        }

        View view = this.getView();
        if (view != null) {
            // Alpha is forced to 0 first. Otherwise the view would already be opaque and animating
            // to 1 would show no fade.
            view.setAlpha(0.0F);
            view.animate()
                    .setDuration(this.fadeInDuration)
                    .setInterpolator(Interpolators.DECELERATE)
                    .alpha(1.0F)
                    .start();
        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Style 1 is DialogFragment.STYLE_NO_TITLE. The theme set here is the one getTheme returns
        // in onCreateDialog.
        this.setStyle(1, R.style.SupercellIdPopupDialogTheme);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // A BackPressDialog is returned, so the back key runs the animated dismissal rather than
        // the plain dialog cancel.
        FragmentActivity context = this.getActivity();
        int theme = this.getTheme();
        return new BackPressDialog(this, context, theme);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        this.clearViewCache();
    }

    /**
     * No-op by default. Subclasses that cache views override it to drop them when the view is
     * destroyed.
     */
    public void clearViewCache() {
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        Function1<? super AnimatedDialogFragment, Unit> listener = this.onDismissListener;
        if (listener != null) {
            listener.invoke(this);
        }

    }

    /**
     * Fixed durations: a 300 ms fade in and a 150 ms fade out.
     */
    public AnimatedDialogFragment() {
        this.fadeInDuration = (long)300;
        this.fadeOutDuration = (long)150;
    }

    /**
     * Static bridge that lets DismissInvoker, a separate class, reach the private superDismiss.
     */
    public static final void callSuperDismiss(AnimatedDialogFragment fragment) {
        fragment.superDismiss();
    }

    // Calls DialogFragment.dismiss(), bypassing any subclass override
    private void superDismiss() {
        super.dismiss();
    }
}
