package app.async;

import android.view.View;

import com.sellerex.id.view.RootFrameLayout;

import kotlin.jvm.internal.Intrinsics;

/**
 * Registers with the nearest RootFrameLayout while attached and delivers its current state
 * straight away.
 */
public abstract class RootAttachListener implements View.OnAttachStateChangeListener, RootFrameLayout.Listener {
    public RootFrameLayout rootLayout;

    @Override
    public void onViewAttachedToWindow(View v) {
        Intrinsics.checkParameterIsNotNull(v, "v");

        RootFrameLayout root = ViewExtensions.findRootFrameLayout(v);
        this.rootLayout = root;

        if (root != null) {
            RootFrameLayout.Listener listener = this;
            Intrinsics.checkParameterIsNotNull(this, "listener");
            root.listeners.add(listener);

            this.onStateChanged(root.state);
        }

    }

    @Override
    public void onViewDetachedFromWindow(View v) {
        RootFrameLayout root = this.rootLayout;

        Intrinsics.checkParameterIsNotNull(v, "v");

        if (root != null) {
            RootAttachListener listener = this;
            Intrinsics.checkParameterIsNotNull(this, "listener");
            root.listeners.remove(listener);
        }

        // Cleared so that a later detach does not remove the listener from a stale root.
        this.rootLayout = null;
    }
}
