/*
 * Base listener that ties a view to the RootFrameLayout found for it while the view is attached,
 * so subclasses receive system window insets through applyInsets. Attaching registers with that
 * root and delivers its current insets at once. Detaching unregisters and forgets the root.
 */
package app.async;

import android.graphics.Rect;

import android.view.View;

import com.sellerex.id.view.RootFrameLayout;

import kotlin.jvm.internal.Intrinsics;

public abstract class RootAttachListener implements View.OnAttachStateChangeListener, RootFrameLayout.SystemWindowInsetsListener {
    public RootFrameLayout rootLayout;

    public abstract void applyInsets(Rect systemWindowInsets);

    @Override
    public final void onSystemWindowInsetsChanged(Rect insets) {
        applyInsets(insets);
    }

    @Override
    public void onViewAttachedToWindow(View v) {
        Intrinsics.checkParameterIsNotNull(v, "v");

        RootFrameLayout root = ViewExtensions.getFrameLayout(v);
        // Kept so that detach unregisters from the same root found at attach time; it stays null
        // when no root is found.
        this.rootLayout = root;

        if (root != null) {
            RootFrameLayout.SystemWindowInsetsListener listener = this;
            Intrinsics.checkParameterIsNotNull(this, "listener");
            root.insetsListeners.add(listener);

            // Delivers the root's current insets immediately, so the subclass has them before any
            // change is reported.
            this.applyInsets(root.systemWindowInsets);
        }

    }

    @Override
    public void onViewDetachedFromWindow(View v) {
        RootFrameLayout root = this.rootLayout;

        Intrinsics.checkParameterIsNotNull(v, "v");

        if (root != null) {
            RootAttachListener listener = this;
            Intrinsics.checkParameterIsNotNull(this, "listener");
            root.insetsListeners.remove(listener);
        }

        // Cleared so a second detach without a new attach does nothing.
        this.rootLayout = null;
    }
}
