package app.async;

import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.widget.TextView;

import java.lang.ref.WeakReference;

import app.jaldelor.DataSource;
import kotlin.d.a.a_2;
import kotlin.d.a.c;
import kotlin.d.b.j;
import kotlin.d.b.k;
import kotlin.m;

/**
 * Sets a loaded drawable as the start compound drawable of a TextView held weakly, so the view can
 * be collected while loading.
 */
public final class CompoundDrawableUpdater extends k implements c {
    public final Rect bounds;
    public final WeakReference viewRef;

    @Override
    public final Object invoke(Object p1, Object p2) {
        Drawable drawable = (Drawable) p1;
        DataSource dataSource = (DataSource) p2;

        j.b(drawable, "drawable");
        j.b(dataSource, "<anonymous parameter 1>");

        TextView view = (TextView) viewRef.get();

        // If the view is gone, the drawable is silently dropped.
        if (view != null) {
            j.a(view, "this");
            Rect bounds = this.bounds;

            j.b(view, "$this$setCompoundDrawableStart");
            j.b(drawable, "drawable");

            a_2<m> textDrawableAction;

            if (bounds != null) {
                // Bounds must be set before the action is built; that variant keeps them instead
                // of the intrinsic size.
                drawable.setBounds(bounds);
                textDrawableAction = new TextDrawableWithBoundsAction(view, drawable);

            } else {
                textDrawableAction = new TextDrawableAction(view, drawable);
            }

            // Deferred until layout so the drawable is applied to a measured view.
            ViewExtensions.runAfterLaidOut(view, textDrawableAction);
        }

        return m.a;
    }

    public CompoundDrawableUpdater(WeakReference viewRef, Rect bounds) {
        super(2);
        this.viewRef = viewRef;
        this.bounds = bounds;
    }
}
