/*
 * Deferred action that sets one drawable as the start compound drawable of a text view and clears
 * top, end and bottom; AvatarImageCallback runs it after the view is laid out.
 */
package app.ui.animation;

import android.graphics.drawable.BitmapDrawable;
import android.support.v4.widget.TextViewCompat;

import com.sellerex.id.view.WidthAdjustingMultilineTextView;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class AvatarDrawableSetter extends Lambda implements Function0 {
    public final WidthAdjustingMultilineTextView textView;
    public final BitmapDrawable drawable;

    @Override
    public final Object invoke() {
        // Relative placement puts the icon on the left in left-to-right layouts and on the right
        // in right-to-left ones; a null drawable removes any start icon.
        TextViewCompat.setCompoundDrawablesRelative(this.textView, this.drawable, null, null, null);
        return Unit.INSTANCE;
    }

    public AvatarDrawableSetter(WidthAdjustingMultilineTextView textView, BitmapDrawable drawable) {
        super(0);
        this.textView = textView;
        this.drawable = drawable;
    }
}
