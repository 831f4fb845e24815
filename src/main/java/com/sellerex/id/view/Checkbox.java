/*
 * Image button that works as a checkable toggle. It keeps one boolean, shows a checkmark image
 * when checked and no image when unchecked, and adds state_checked to its drawable state so
 * state-based resources react. A click runs performClick, toggle, setChecked and then
 * updateChecked, which animates, calls the Kotlin function listener and sends an accessibility
 * event; setCheckedAnimated and state restore also use updateChecked but never notify. Backgrounds
 * are wrapped in a WrappedInsetDrawable built from the current padding, and the checked flag
 * survives recreation in a Bundle beside the superclass state.
 */
package com.sellerex.id.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.graphics.drawable.AnimatedVectorDrawableCompat;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.AppCompatImageButton;
import android.util.AttributeSet;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.widget.Checkable;
import android.widget.ImageView;

import app.async.ViewExtensions;
import app.progress.WrappedInsetDrawable;

import com.sellerex.id.R;

public final class Checkbox extends AppCompatImageButton implements Checkable {
    public static final int DRAWABLE_STATE_CHECKED[] = { android.R.attr.state_checked };
    public boolean checked;
    public kotlin.jvm.functions.Function1<? super Boolean, kotlin.Unit> onCheckedChangeListener;

    /**
     * Unwraps the inset wrapper added by setBackgroundDrawable: returns the inner drawable when
     * there is one, otherwise whatever the superclass holds, which may be null.
     */
    @Override
    public final Drawable getBackground() {
        Object background = super.getBackground();
        WrappedInsetDrawable wrappedInsetDrawable = (WrappedInsetDrawable)((background instanceof WrappedInsetDrawable) ? background : null);
        if (wrappedInsetDrawable != null) {
            Drawable drawable = wrappedInsetDrawable.drawable;
            if (drawable != null) {
                return drawable;
            }
        }
        return (Drawable)background;
    }

    @Override
    public final int[] onCreateDrawableState(int extraSpace) {
        if (this.checked) {
            // Asks the superclass for one extra slot, the length of DRAWABLE_STATE_CHECKED, so
            // mergeDrawableStates has room to append state_checked.
            return View.mergeDrawableStates(super.onCreateDrawableState(extraSpace + DRAWABLE_STATE_CHECKED.length), DRAWABLE_STATE_CHECKED);
        }
        return super.onCreateDrawableState(extraSpace);
    }

    @Override
    public final void setChecked(boolean checked) {
        if (this.checked != checked) {
            this.updateChecked(checked, true, true);
        }
    }

    public Checkbox(Context context) {
        this(context, null, android.support.v7.appcompat.R.attr.imageButtonStyle);
    }

    public Checkbox(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, android.support.v7.appcompat.R.attr.imageButtonStyle);
    }

    public Checkbox(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        ViewCompat.setAccessibilityDelegate(this, new CheckboxAccessibilityDelegate(this));
        this.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        // Goes through the overridden setBackgroundDrawable, so the color is wrapped with the
        // padding the view has at this point.
        this.setBackgroundResource(R.color.gray95);
        // The field is still false here, so this clears the image without animation or
        // notification.
        this.updateChecked(this.isChecked(), false, false);
        ViewExtensions.setupBackgroundInnerShadow(this, 0.0f, 1.0f, 1.0f, 0.1f, 8.0f);
    }

    private void updateChecked(boolean checked, boolean animate, boolean notifyListener) {
        this.checked = checked;
        if (animate) {
            // create can return null, hence the check before start; moving to unchecked sets and
            // plays the uncheck animation rather than clearing the image.
            AnimatedVectorDrawableCompat drawable = AnimatedVectorDrawableCompat.create(this.getContext(), checked ? R.drawable.checkmark_check : R.drawable.checkmark_uncheck);
            this.setImageDrawable(drawable);
            if (drawable != null) {
                drawable.start();
            }
        } else if (checked) {
            this.setImageResource(R.drawable.checkmark);
        } else {
            this.setImageDrawable(null);
        }
        this.refreshDrawableState();
        if (notifyListener) {
            kotlin.jvm.functions.Function1<? super Boolean, kotlin.Unit> listener = this.onCheckedChangeListener;
            if (listener != null) {
                listener.invoke(checked);
            }
            this.sendAccessibilityEvent(AccessibilityEvent.TYPE_WINDOW_CONTENT_CHANGED);
        }
    }

    // Changes the state without notifying the listener; the last flag is not used.
    public final void setCheckedAnimated(boolean checked, boolean animate, boolean ignored) {
        if (this.checked != checked) {
            this.updateChecked(checked, animate, false);
        }
    }

    @Override
    public final boolean isChecked() {
        return this.checked;
    }

    @Override
    public final void onRestoreInstanceState(Parcelable parcelable) {
        Bundle bundle = (Bundle)parcelable;
        // Assumes the parcel is the Bundle built by onSaveInstanceState; the checked state is
        // applied silently before the nested superclass state is passed on.
        this.updateChecked(bundle.getBoolean("checked"), false, false);
        super.onRestoreInstanceState(bundle.getParcelable("super_state"));
    }

    @Override
    public final Parcelable onSaveInstanceState() {
        Parcelable parcelable = super.onSaveInstanceState();
        Bundle bundle = new Bundle();
        bundle.putBoolean("checked", this.checked);
        bundle.putParcelable("super_state", parcelable);
        return bundle;
    }

    @Override
    public final boolean performClick() {
        // Toggling before super.performClick lets a click listener read the already updated
        // isChecked.
        toggle();
        return super.performClick();
    }

    @Override
    public final void setBackgroundDrawable(Drawable drawable) {
        // Padding is read when the drawable is set, so later padding changes leave an existing
        // wrapper's insets as they were.
        super.setBackgroundDrawable(new WrappedInsetDrawable(drawable, this.getPaddingLeft(), this.getPaddingTop(), this.getPaddingRight(), this.getPaddingBottom()));
    }

    public final void setOnCheckedChangeListener(kotlin.jvm.functions.Function1<? super Boolean, kotlin.Unit> listener) {
        this.onCheckedChangeListener = listener;
    }

    @Override
    public final void toggle() {
        // Flips the flag through setChecked, so a tap always animates and notifies.
        setChecked(this.checked ^ true);
    }
}
