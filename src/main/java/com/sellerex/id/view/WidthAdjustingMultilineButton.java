/*
 * Button that, when its text wraps and the layout helper reports lines broken inside words,
 * shrinks the text one step at a time and remeasures after each step. For an AT_MOST width it then
 * measures again at the width of its widest line. originalTextSize keeps the size from before any
 * shrinking, and setText restores it so that each new text is fitted starting from the full size.
 */
package com.sellerex.id.view;

import android.content.Context;
import android.support.v7.appcompat.R;
import android.support.v7.widget.AppCompatButton;
import android.text.Layout;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import app.core.UiHelpersKt;

public final class WidthAdjustingMultilineButton extends AppCompatButton {
    /**
     * Set by the first setTextSize call or the first shrink, whichever comes first, and never
     * changed afterwards.
     */
    public Float originalTextSize;

    // Shrinks the text step by step while it wraps and the layout check allows it,
    // then narrows an AT_MOST width to the text's widest line
    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int widthMode = View.MeasureSpec.getMode(widthMeasureSpec);
        // Mode 0 is UNSPECIFIED, where any width is allowed, so only bounded widths trigger
        // shrinking.
        if (widthMode != 0 && this.getLineCount() > 1) {
            float textSize = this.getTextSize();
            if (this.originalTextSize == null) {
                this.originalTextSize = Float.valueOf(textSize);
            }
            float offset = UiHelpersKt.dpToPx(10);
            float decrement = UiHelpersKt.dpToPx(1);

            // Example: with a size of 15, a floor of 10 and a step of 1, at most five steps run,
            // ending at 10, because the loop only continues while the size is above the floor.
            while (true) {
                if (!(textSize > offset)) {
                    break;
                }

                if (this.getLineCount() <= 1) {
                    break;
                }

                Layout layout = this.getLayout();
                if (layout == null || !UiHelpersKt.getBreaksLinesInsideWords(layout)) {
                    break;
                }

                textSize -= decrement;
                // originalTextSize is already recorded before the first step.
                this.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            }
        }

        // The new width is the widest line rounded up plus the compound padding. For example,
        // 123.4 + 16 + 16 gives 156.
        if (widthMode == View.MeasureSpec.AT_MOST && this.getLineCount() > 1) {
            Layout layout = this.getLayout();
            if (layout != null) {
                int widthSpec = View.MeasureSpec.makeMeasureSpec((int) Math.ceil(UiHelpersKt.getMaxLineWidth(layout)) + this.getCompoundPaddingLeft() + this.getCompoundPaddingRight(), View.MeasureSpec.AT_MOST);
                super.onMeasure(widthSpec, heightMeasureSpec);
            }
        }

    }

    @Override
    public final void setTextSize(int unit, float size) {
        super.setTextSize(unit, size);
        if (this.originalTextSize == null) {
            this.originalTextSize = Float.valueOf(this.getTextSize());
        }

    }

    /**
     * Restoring after super sets a new text back to the full size, and the shrink loop in
     * onMeasure then fits it again.
     */
    @Override
    public final void setText(CharSequence text, TextView.BufferType type) {
        super.setText(text, type);
        Float textSize = this.originalTextSize;
        if (textSize != null) {
            this.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize.floatValue());
        }

    }

    public WidthAdjustingMultilineButton(Context context) {
        this(context, null, R.attr.buttonStyle);
    }

    public WidthAdjustingMultilineButton(Context context, AttributeSet attrs) {
        this(context, attrs, R.attr.buttonStyle);
    }

    public WidthAdjustingMultilineButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
