/*
 * Action scheduled by LoggedInLandscapeNavFragment after its root view is laid out on phone
 * landscape. It tints the fragment's close button white and returns Unit to satisfy Function0.
 */
package app.ui.animation;

import android.content.res.ColorStateList;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.ImageViewCompat;
import android.view.View;
import android.widget.ImageButton;

import app.core.UiHelpersKt;

import com.sellerex.id.R;
import com.sellerex.id.ui.MainActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class CloseButtonTintAction extends Lambda implements Function0 {
    public final LoggedInLandscapeNavFragment fragment;
    public final View rootView;

    @Override
    public final Object invoke() {
        // The action runs after layout, by which time the fragment may have been removed. A
        // detached fragment gets no tint.
        if (this.fragment.isAdded()) {
            int layoutDirection = ViewCompat.getLayoutDirection(this.rootView);
            // Only for left-to-right layouts
            if (layoutDirection != ViewCompat.LAYOUT_DIRECTION_RTL) {
                MainActivity activity = UiHelpersKt.getMainActivity((Fragment)this.fragment);
                // The tint applies when no main activity is found or when its left offset is
                // nonzero. A main activity with offset 0 leaves the button's tint unchanged.
                if (activity == null || activity.getLeftOffset() != 0) {
                    ImageButton closeButton = this.fragment.getCloseButton();
                    if (closeButton != null) {
                        // A single-color ColorStateList, so the button is white in every state.
                        ImageViewCompat.setImageTintList(closeButton, ColorStateList.valueOf(ContextCompat.getColor(this.rootView.getContext(), R.color.white)));
                    }
                }
            }
        }

        return Unit.INSTANCE;
    }

    public CloseButtonTintAction(LoggedInLandscapeNavFragment fragment, View rootView) {
        super(0);
        this.fragment = fragment;
        this.rootView = rootView;
    }
}
