/*
 * Second stage of the binding that GameIconLoader starts: it receives the loaded drawable and
 * binds the message again with that drawable as an inline icon. The view is read from the parent's
 * weak reference twice, and each read does nothing further if the view has been collected.
 */
package app.ui.notification;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.TextView;

import app.core.UiHelpersKt;
import app.jaldelor.DataSource;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.math.MathKt;

public final class IconBinder extends Lambda implements Function2 {
    /**
     * Holds the localized name passed in by GameIconLoader; the unlocalized name is read from
     * parent.
     */
    public final String gameName;
    public final GameIconLoader parent;

    public IconBinder(GameIconLoader send, String captured_game_name) {
        super(2);
        this.parent = send;
        this.gameName = captured_game_name;
    }

    public final void applyIcon(Drawable drawable, DataSource dataSource) {
        Intrinsics.checkParameterIsNotNull(drawable, "drawable");
        Intrinsics.checkParameterIsNotNull(dataSource, "<anonymous parameter 1>");
        TextView view = (TextView)this.parent.viewRef.get();
        if (view != null) {
            BitmapDrawable icon = null;
            // Only bitmap drawables become icons, rewrapped in a new BitmapDrawable built with the
            // view's resources; any other drawable leaves icon null, and the message is then bound
            // without one.
            if (((drawable instanceof BitmapDrawable) ? (BitmapDrawable)drawable : null) != null) {
                Intrinsics.checkExpressionValueIsNotNull(view, "this");
                Context _context = view.getContext();
                Resources resources = _context != null ? _context.getResources() : null;
                Bitmap bitmap = ((BitmapDrawable)drawable).getBitmap();
                icon = new BitmapDrawable(resources, bitmap);
            }

            // Icon bounds are 15 dp rounded to whole pixels, e.g. 45×45 px when dpToPx(15) returns
            // 45.
            int size = MathKt.roundToInt(UiHelpersKt.dpToPx(15));
            if (icon != null) {
                icon.setBounds(new Rect(0, 0, size, size));
            }

            TextView currentView = (TextView)this.parent.viewRef.get();
            if (currentView != null) {
                UiHelpersKt.bindInviteToPlayMessage(currentView, this.parent.gameName, this.gameName, icon);
            }
        }
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        // Loader callback entry point; the DataSource argument is only null-checked.
        this.applyIcon((Drawable)p1, (DataSource)p2);
        return Unit.INSTANCE;
    }
}
