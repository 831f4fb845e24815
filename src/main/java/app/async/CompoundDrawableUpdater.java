/*
 * Completion callback for a drawable load that sets the drawable as the start compound drawable of
 * a weakly held TextView, optionally with fixed bounds. The view and bounds are fixed at
 * construction, and the DataSource argument is ignored. The chosen action is handed to
 * ViewExtensions.afterLaidOut rather than run at once.
 */
package app.async;

import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.widget.TextView;

import java.lang.ref.WeakReference;

import app.jaldelor.DataSource;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.Unit;

public final class CompoundDrawableUpdater extends Lambda implements Function2 {
    public final Rect bounds;
    public final WeakReference viewRef;

    @Override
    public final Object invoke(Object p1, Object p2) {
        Drawable drawable = (Drawable) p1;
        DataSource dataSource = (DataSource) p2;

        Intrinsics.checkParameterIsNotNull(drawable, "drawable");
        Intrinsics.checkParameterIsNotNull(dataSource, "<anonymous parameter 1>");

        // The weak reference lets the view be collected while the load is pending; if it is gone,
        // the drawable is simply dropped.
        TextView view = (TextView) viewRef.get();

        if (view != null) {
            Intrinsics.checkExpressionValueIsNotNull(view, "this");
            Rect bounds = this.bounds;

            Intrinsics.checkParameterIsNotNull(view, "$this$setCompoundDrawableStart");
            Intrinsics.checkParameterIsNotNull(drawable, "drawable");

            Function0<kotlin.Unit> textDrawableAction;

            // When bounds are given, they are applied to the drawable before the action is built,
            // and the bounds-aware action is used; otherwise TextDrawableAction is chosen.
            if (bounds != null) {
                drawable.setBounds(bounds);
                textDrawableAction = new TextDrawableWithBoundsAction(view, drawable);

            } else {
                textDrawableAction = new TextDrawableAction(view, drawable);
            }

            ViewExtensions.afterLaidOut(view, textDrawableAction);
        }

        return Unit.INSTANCE;
    }

    public CompoundDrawableUpdater(WeakReference viewRef, Rect bounds) {
        super(2);
        this.viewRef = viewRef;
        this.bounds = bounds;
    }
}
