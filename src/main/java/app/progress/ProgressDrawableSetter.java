/*
 * A two-argument Kotlin function object that passes a loaded drawable, with the given tag, to a
 * ProgressBar. The bar is held through a WeakReference, so the call does nothing once the bar has
 * been collected. The second argument, a DataSource, is only null-checked, and the call always
 * returns Unit.
 */
package app.progress;

import android.graphics.drawable.Drawable;

import app.jaldelor.DataSource;

import com.sellerex.id.view.ProgressBar;

import java.lang.ref.WeakReference;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.Unit;

public final class ProgressDrawableSetter extends Lambda implements Function2  {
    public final String tag;
    public final WeakReference barRef;

    @Override
    public final Object invoke(Object drawableArg, Object sourceArg) {
        Drawable drawable = (Drawable)drawableArg;
        DataSource source = (DataSource)sourceArg;
        Intrinsics.checkParameterIsNotNull(drawable, "drawable");
        Intrinsics.checkParameterIsNotNull(source, "<anonymous parameter 1>");
        ProgressBar bar = (ProgressBar)this.barRef.get();
        if(bar != null) {
            ProgressBar.onDrawableLoaded(bar, drawable, this.tag);
        }

        return Unit.INSTANCE;
    }

    public ProgressDrawableSetter(String tag, WeakReference barRef) {
        // 2 is the arity passed to Lambda.
        super(2);
        this.tag = tag;
        this.barRef = barRef;
    }
}
