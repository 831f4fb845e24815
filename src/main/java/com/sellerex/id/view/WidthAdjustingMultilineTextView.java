/*
 * A text view that, when its width is limited and the text wraps, shrinks the font in one-pixel
 * steps until the line count is within the maximum and no word is split. It stops at 10dp and then
 * narrows itself to its widest line. The size from before any shrinking is captured on the first
 * setText and restored on every setText and on unconstrained measures, so each new text and each
 * unconstrained pass starts from that size.
 */
package com.sellerex.id.view;

import android.content.Context;
import android.support.v4.widget.TextViewCompat;
import android.support.v7.widget.AppCompatTextView;
import android.text.Layout;
import android.util.AttributeSet;
import android.util.TypedValue;

import app.core.UiHelpersKt;
import kotlin.jvm.internal.Intrinsics;

public final class WidthAdjustingMultilineTextView extends AppCompatTextView {

    /**
     * Null until the first setText; after that it holds the base size that shrinking starts from
     * and that is restored.
     */
    public Float originalTextSize;

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // This first measure produces the layout and line count that the checks below rely on.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int modeWidth = MeasureSpec.getMode(widthMeasureSpec);
        // With an UNSPECIFIED width the width never constrains the text, so shrinking would not
        // help.
        if (modeWidth != MeasureSpec.UNSPECIFIED && getLineCount() > 1) {
            // Shrink the text one pixel at a time until it fits, but not below 10dp.
            float textSize = getTextSize();
            float minTextSize = UiHelpersKt.dpToPx(10);
            while (textSize > minTextSize) {
                // The text fits only if both conditions hold. Too many lines, or a word broken
                // across lines, forces another step. A null layout counts as fitting.
                if (getLineCount() <= TextViewCompat.getMaxLines(this)) {
                    Layout layout = getLayout();
                    if (layout == null || !UiHelpersKt.getBreaksLinesInsideWords(layout)) {
                        break;
                    }
                }
                textSize -= 1.0f;
                setTextSize(TypedValue.COMPLEX_UNIT_PX,
                        textSize);
                // Measuring again after each step refreshes the line count and layout for the next
                // check. Example: 40px text with a 30px floor takes at most ten steps.
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            }
        } else if (modeWidth == MeasureSpec.UNSPECIFIED) {
            // Unconstrained text gets the size from before any shrinking back, with a re-measure
            // only if it changed.
            Float originalTextSize = this.originalTextSize;
            if (originalTextSize != null) {
                float originalSize = originalTextSize.floatValue();
                if (getTextSize() != originalSize) {
                    setTextSize(TypedValue.COMPLEX_UNIT_PX, originalSize);
                    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
                }
            }
        }
        if (modeWidth == MeasureSpec.AT_MOST && getLineCount() > 1) {
            // Narrow the view down to its widest line.
            Layout layout = getLayout();
            if (layout != null) {
                // Example: a widest line of 123.4px with 8px compound padding on each side gives
                // an AT_MOST width of 124 + 16 = 140.
                super.onMeasure(MeasureSpec.makeMeasureSpec(
                        ((int) Math.ceil((double) UiHelpersKt.getMaxLineWidth(layout))) + getCompoundPaddingLeft() + getCompoundPaddingRight(),
                        MeasureSpec.AT_MOST), heightMeasureSpec);
            }
        }
    }

    @Override
    public final void setText(CharSequence text, BufferType type) {
        if (originalTextSize == null) {
            // getTextSize is in pixels, which matches the unit used when the size is set back.
            originalTextSize = getTextSize();
        }
        Float originalTextSize = this.originalTextSize;
        if (originalTextSize != null) {
            float originalSize = originalTextSize.floatValue();
            if (getTextSize() != originalSize) {
                setTextSize(TypedValue.COMPLEX_UNIT_PX,  originalSize);
            }
        }
        super.setText(text, type);
    }

    public WidthAdjustingMultilineTextView(Context context) {
        this(context, null, android.R.attr.textViewStyle);
    }

    public WidthAdjustingMultilineTextView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public WidthAdjustingMultilineTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        Intrinsics.checkParameterIsNotNull(context, "context");
    }
}
