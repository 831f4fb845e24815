/*
 * Receives the loaded game icon for a bound friend row and puts it into that row's gameIconView.
 * Holders are recycled and may show another friend by the time the icon arrives, so the holder is
 * kept weakly and compared with the row captured at bind time.
 */
package app.ingame.friends;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import app.async.Row;
import app.async.RowAdapter;

import com.sellerex.id.R;

import java.lang.ref.WeakReference;

import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function1;

public final class GameIconLoadCallback
extends Lambda
implements Function1 {
    public final WeakReference holderRef;
    public final Row item;
    public final View view;

    @Override
    public final Object invoke(Object object) {
        Drawable drawable = (Drawable) object;
        // Throws if the loader hands over null.
        Intrinsics.checkParameterIsNotNull(drawable, "bitmapDrawable");
        RowAdapter.RowViewHolder holder = (RowAdapter.RowViewHolder) this.holderRef.get();
        // Only apply the icon if the holder still shows the same row
        if (holder != null && Intrinsics.areEqual(holder.row, this.item)) {
            ((ImageView) this.view.findViewById(R.id.gameIconView)).setImageDrawable(drawable);
        }
        return Unit.INSTANCE;
    }

    public GameIconLoadCallback(WeakReference weakReference, Row row, View view) {
        super(1);
        this.holderRef = weakReference;
        this.item = row;
        this.view = view;
    }
}
