/*
 * SwitchCompat with its own thumb, no background, and a track drawable that changes with the
 * checked state. onMeasure writes the measured width into the base class's switch width. Listeners
 * that callers pass to setOnCheckedChangeListener are only stored in a field. The one listener
 * actually registered with the base class is the delegate built in the constructor.
 */
package com.sellerex.id.view;

import android.content.Context;
import android.graphics.drawable.StateListDrawable;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.SwitchCompat;
import android.util.AttributeSet;
import android.widget.CompoundButton;

import app.core.UiHelpersKt;
import app.async.ViewExtensions;
import app.shadow.ShadowRenderer;

import com.sellerex.id.R;

import java.lang.reflect.Field;

public final class Switch extends SwitchCompat {
    /**
     * Set only through the overridden setter and never registered with the base class directly.
     */
    public CompoundButton.OnCheckedChangeListener checkedChangeListener;

    // Stretches the switch to the measured width through SwitchCompat's private field
    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // If the field is missing or not accessible, the stack trace is printed and the base
        // measurement stands. The field lookup repeats on every measure pass.
        try {
            Field defaultSwitchWidth = SwitchCompat.class.getDeclaredField("mSwitchWidth");
            defaultSwitchWidth.setAccessible(true);
            defaultSwitchWidth.setInt(this, this.getMeasuredWidth());
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }

    }

    @Override
    public final void setOnCheckedChangeListener(CompoundButton.OnCheckedChangeListener listener) {
        this.checkedChangeListener = listener;
    }

    public Switch(Context context) {
        this(context, null, android.support.v7.appcompat.R.attr.switchStyle);
    }

    public Switch(Context context, AttributeSet attrs) {
        this(context, attrs, android.support.v7.appcompat.R.attr.switchStyle);
    }

    public Switch(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        int switchColor = ContextCompat.getColor(context, R.color.gray95);
        int trackColor = ContextCompat.getColor(context, R.color.accent_green);
        int layerType = ViewExtensions.getInnerShadowLayerType(this);
        this.setLayerType(layerType, null);
        ViewCompat.setBackground(this, null);
        this.setThumbDrawable(ContextCompat.getDrawable(context, R.drawable.switch_thumb));
        // States are matched in order and an empty state set matches anything, so the checked
        // state must be added first. The 250 ms fades blend the two tracks when the state changes.
        StateListDrawable trackDrawable = new StateListDrawable();
        trackDrawable.setEnterFadeDuration(250);
        trackDrawable.setExitFadeDuration(250);
        int[] checkedState = new int[]{android.R.attr.state_checked};
        ShadowRenderer shadowRenderer = ShadowRenderer.INSTANCE;
        trackDrawable.addState(checkedState, shadowRenderer.createShadowDrawable(this.getResources(), trackColor,
                UiHelpersKt.dpToPx(0), UiHelpersKt.dpToPx(1), UiHelpersKt.dpToPx(1), 0.1F, UiHelpersKt.dpToPx(16)));
        int[] defaultState = new int[0];
        shadowRenderer = ShadowRenderer.INSTANCE;
        trackDrawable.addState(defaultState, shadowRenderer.createShadowDrawable(this.getResources(), switchColor,
                UiHelpersKt.dpToPx(0), UiHelpersKt.dpToPx(1), UiHelpersKt.dpToPx(1), 0.1F, UiHelpersKt.dpToPx(16)));

        this.setTrackDrawable(trackDrawable);
        // Calling super bypasses this class's setter, which would only store the delegate in the
        // field.
        super.setOnCheckedChangeListener(new SwitchCheckedChangeDelegate(this));
    }
}
