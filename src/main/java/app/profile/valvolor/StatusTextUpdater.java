/*
 * Writes a localized status string into a game row's status label when the asynchronous string
 * lookup returns, reaching the row through a weak reference.
 */
package app.profile.valvolor;

import android.view.View;
import android.widget.TextView;

import com.sellerex.id.R;

import java.lang.ref.WeakReference;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class StatusTextUpdater extends Lambda<Unit> implements Function1<String, Unit> {
    public final WeakReference viewRef;

    public StatusTextUpdater(WeakReference weakReference) {
        super(1);
        this.viewRef = weakReference;
    }

    @Override
    public final Unit invoke(String status) {
        View view = (View) this.viewRef.get();
        // A row that has been collected, or that lacks the label, is left untouched, so late
        // results for removed rows have no effect.
        if (view != null) {
            TextView textView = (TextView) view.findViewById(R.id.systemStatusLabel);
            if (textView != null) {
                textView.setText(status);
            }
        }
        return Unit.INSTANCE;
    }
}
