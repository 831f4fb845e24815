/*
 * Receives a loaded drawable and its data source and copies it into a new bitmap drawable. The
 * copy is sized from a 32 by 29 dp base times the configured icon scale, then handed to
 * AvatarDrawableSetter once the name text view has been laid out. The view is held weakly, so a
 * text view that has been collected makes the callback do nothing.
 */
package app.ui.animation;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;

import app.async.ViewExtensions;
import app.core.UiHelpersKt;
import app.jaldelor.DataSource;

import com.sellerex.id.R;
import com.sellerex.id.view.WidthAdjustingMultilineTextView;

import java.lang.ref.WeakReference;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;
import kotlin.math.MathKt;

public final class AvatarImageCallback extends Lambda implements Function2 {
    /**
     * Weak reference to the name text view, so a pending load does not keep a destroyed view
     * reachable.
     */
    public final WeakReference viewRef;

    public AvatarImageCallback(WeakReference viewRef) {
        super(2);
        this.viewRef = viewRef;
    }

    // Puts a scaled copy of the loaded icon at the start of the profile name.
    public final void applyAvatarDrawable(Drawable drawable, DataSource dataSource) {
        WidthAdjustingMultilineTextView textView = (WidthAdjustingMultilineTextView) this.viewRef.get();
        if (textView != null) {
            TypedValue value = new TypedValue();
            Context context = textView.getContext();
            // The scale is read as a float from a resource value; the true argument resolves
            // resource references first.
            context.getResources().getValue(R.integer.id_icon_scale, value, true);
            float iconScale = value.getFloat();
            BitmapDrawable bitmap = null;
            // A drawable that is not a bitmap leaves bitmap null, so the setter then clears the
            // start icon.
            BitmapDrawable bitmapSource = drawable instanceof BitmapDrawable ? (BitmapDrawable) drawable : null;
            if (bitmapSource != null) {
                Resources res = context.getResources();
                Bitmap sourceBitmap = bitmapSource.getBitmap();
                // The new BitmapDrawable wraps the same bitmap, so setting its bounds below leaves
                // the loaded drawable's bounds unchanged.
                bitmap = new BitmapDrawable(res, sourceBitmap);
            }

            if (bitmap != null) {
                // Example: if dpToPx(32) gives 64 px and dpToPx(29) gives 58 px with a scale of
                // 1.5, the bounds become round(96) by round(87), that is 96 by 87 px.
                int width = MathKt.roundToInt(UiHelpersKt.dpToPx(32) * iconScale);
                int height = MathKt.roundToInt(UiHelpersKt.dpToPx(29) * iconScale);
                bitmap.setBounds(new Rect(0, 0, width, height));
            }

            ViewExtensions.afterLaidOut(textView, new AvatarDrawableSetter(textView, bitmap));
        }

    }

    @Override
    public final Object invoke(Object drawable, Object dataSource) {
        // Function2 entry point used by the drawable loader; the unchecked casts throw
        // ClassCastException for any other argument types.
        this.applyAvatarDrawable((Drawable) drawable, (DataSource) dataSource);
        return Unit.INSTANCE;
    }
}
