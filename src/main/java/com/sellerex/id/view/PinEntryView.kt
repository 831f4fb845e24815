/*
 * Draws a PIN as a row of boxed digits, while a single invisible EditText laid on top takes the
 * actual input. The EditText's text watcher and focus listener call updateDigits, which copies one
 * character into each box and selects the box for the next entry, so the boxes only mirror the
 * EditText. Layout splits the width into equal boxes with fixed spacing and an extra gap in the
 * middle, and the EditText spans the whole area. Text comes in through setText or clipboard
 * pasting and survives recreation via SavedState.
 */
package com.sellerex.id.view

import android.content.ClipboardManager
import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.StateListDrawable
import android.os.Build
import android.os.Parcel
import android.os.Parcelable
import android.support.v4.content.ContextCompat
import android.support.v4.view.ViewCompat
import android.text.InputFilter
import android.text.InputType
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.TextView
import app.animation.Interpolators
import app.core.density
import app.core.dpToPx
import app.async.ViewExtensions
import app.shadow.ShadowRenderer
import com.sellerex.id.R
import io.github.inflationx.calligraphy3.CalligraphyUtils
import io.github.inflationx.calligraphy3.HasTypeface
import kotlin.math.roundToInt

class PinEntryView(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : ViewGroup(context, attrs, defStyleAttr), HasTypeface {

    /**
     * Parcelable state that carries the entered text after the superclass state; the parcel
     * constructor reads it back in that same order.
     */
    class SavedState : View.BaseSavedState {
        var text: String? = null

        constructor(superState: Parcelable) : super(superState)

        constructor(parcel: Parcel) : super(parcel) {
            text = parcel.readString()
        }

        override fun writeToParcel(parcel: Parcel?, flags: Int) {
            super.writeToParcel(parcel, flags)
            parcel?.writeString(text)
        }

        companion object {

            @JvmField
            val CREATOR: Parcelable.Creator<SavedState> = PinEntryStateCreator()
        }
    }

    /**
     * Number of boxes and maximum PIN length, from the digits attribute (default 6); it sizes
     * digitViews and the EditText's length filter.
     */
    val digits: Int

    private val digitSpacing: Float
    /**
     * Extra gap before box digits / 2, added on top of digitSpacing; with 6 digits it falls
     * between boxes 2 and 3, and with 5 digits before box 2.
     */
    private val digitCenterExtraSpacing: Float
    /**
     * Preferred box width, used only when measuring without an exact width; onLayout recomputes
     * the width from the real view width.
     */
    private val digitWidth: Float
    private val digitHeight: Float

    var onPinChangedListener: ((PinEntryView, CharSequence) -> Unit)? = null

    private val digitViews: List<TextView>

    @JvmField val editText: EditText

    var focusChangeListener: OnFocusChangeListener? = null

    init {
        // In the layout editor, sets the imported density to one dp in pixels before the dpToPx
        // defaults below are read.
        if (isInEditMode) density = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1f, context.resources.displayMetrics)

        // The EditText is laid out digitSpacing beyond the top and bottom, so clipping is turned
        // off to let children draw outside the bounds.
        clipToPadding = false
        clipChildren = false

        val typedArray = context.theme.obtainStyledAttributes(attrs, R.styleable.PinEntryView, defStyleAttr, 0)
        try {
            digits = typedArray.getInteger(R.styleable.PinEntryView_digits, 6)
            digitSpacing = typedArray.getDimension(R.styleable.PinEntryView_digitSpacing, dpToPx(7))
            digitCenterExtraSpacing = typedArray.getDimension(R.styleable.PinEntryView_digitCenterExtraSpacing, dpToPx(5))
            digitWidth = typedArray.getDimension(R.styleable.PinEntryView_digitWidth, dpToPx(50))
            digitHeight = typedArray.getDimension(R.styleable.PinEntryView_digitHeight, dpToPx(48))
        } finally {
            // Recycled in finally so the TypedArray is released even if a read throws.
            typedArray.recycle()
        }

        val digitSelectedTextColor = if (isInEditMode) Color.WHITE else ContextCompat.getColor(context, R.color.white)
        val digitSelectedBackgroundColor = if (isInEditMode) Color.BLUE else ContextCompat.getColor(context, R.color.text_blue)

        val digitTextColor = if (isInEditMode) Color.BLACK else ContextCompat.getColor(context, R.color.black)
        val digitBackgroundColor = if (isInEditMode) Color.LTGRAY else ContextCompat.getColor(context, R.color.gray95)

        // The empty state set matches every state, so it must come after state_selected or it
        // would also win for selected boxes.
        val pinTextColor = ColorStateList(
                arrayOf(
                        intArrayOf(android.R.attr.state_selected),
                        intArrayOf()
                ),
                intArrayOf(
                        digitSelectedTextColor,
                        digitTextColor
                )
        )

        digitViews = (0 until digits)
                .map {
                    TextView(context).apply {
                        setTextColor(pinTextColor)

                        setTextSize(TypedValue.COMPLEX_UNIT_DIP, 24f)

                        gravity = Gravity.CENTER

                        setLayerType(ViewExtensions.getInnerShadowLayerType(this), null)

                        // Same ordering rule: selected boxes get a rounded solid fill, and all
                        // others get the shadow drawable, which is listed last as the catch-all.
                        ViewCompat.setBackground(this, StateListDrawable().apply {
                            addState(
                                    intArrayOf(android.R.attr.state_selected),
                                    GradientDrawable().apply {
                                        cornerRadius = dpToPx(8)
                                        setColor(digitSelectedBackgroundColor)
                                    }
                            )

                            addState(
                                    intArrayOf(),
                                    ShadowRenderer.INSTANCE.createShadowDrawable(
                                            resources,
                                            digitBackgroundColor,
                                            dpToPx(1),
                                            dpToPx(1),
                                            0f,
                                            0.1f,
                                            dpToPx(8)
                                    )
                            )
                        })
                    }
                }.apply {
                    // Digit boxes are added before the EditText, so the EditText is drawn above
                    // them and receives touches first.
                    forEach { addView(it) }
                }

        editText = EditText(context).apply {
            // Transparent background and text plus the hidden cursor mean only the digit boxes
            // show what is typed.
            setBackgroundColor(ContextCompat.getColor(context, android.R.color.transparent))
            setTextColor(ContextCompat.getColor(context, android.R.color.transparent))

            isCursorVisible = false
            // Caps typed input at digits characters; setText truncates separately.
            filters = arrayOf<InputFilter>(InputFilter.LengthFilter(digits))

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                importantForAutofill = View.IMPORTANT_FOR_AUTOFILL_NO
            }
            // Numeric keyboard with the password variation; IME_FLAG_NO_EXTRACT_UI keeps the IME
            // from opening its full-screen extracted editor.
            inputType = InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_VARIATION_PASSWORD

            imeOptions = EditorInfo.IME_FLAG_NO_EXTRACT_UI

            setOnTouchListener(PinEntryTouchListener(this@PinEntryView))

            // The inner listener handles the keyboard and box refresh, then forwards to
            // focusChangeListener.
            onFocusChangeListener = PinEntryFocusListener(this@PinEntryView, context)

            addTextChangedListener(PinEntryTextWatcher(this@PinEntryView, context))

            gravity = Gravity.BOTTOM
        }.also { addView(it) }

    }

    constructor(context: Context) : this(context, null, 0)

    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    /**
     * Focus listeners set on this view are kept in focusChangeListener instead of View's own slot;
     * PinEntryFocusListener calls them when the EditText's focus changes.
     */
    override fun getOnFocusChangeListener(): OnFocusChangeListener? = focusChangeListener

    override fun setOnFocusChangeListener(listener: OnFocusChangeListener?) {
        focusChangeListener = listener
    }

    fun pasteFromClipboard() {

        // Returns silently if the clipboard service can't be obtained; later failures while
        // reading or applying the clip are swallowed by the catch below.
        val clipboardService = try { context.getSystemService(Context.CLIPBOARD_SERVICE) } catch (ignored: Exception) { return }
        val clipboardManager = clipboardService as? ClipboardManager?

        try {
            val primaryClipText = clipboardManager?.primaryClip?.getItemAt(0)?.coerceToText(context)
            if(primaryClipText != null) {
                // Spaces and square brackets are stripped, e.g. "[12 34 56]" becomes "123456".
                val newPin = primaryClipText.replace("[ \\[\\]]".toRegex(), "")
                // Fills only an incomplete PIN, and only when the cleaned text has exactly digits
                // characters and parses as a Long; anything else is ignored.
                if (!isComplete() && newPin.length == digits && newPin.toLongOrNull() != null) {
                    setPin(newPin)
                    editText.clearFocus()

                    // The view starts scaled to 1.4x and shrinks back to 1x over 700 ms with a
                    // decelerating curve.
                    scaleX = 1.4f
                    scaleY = 1.4f
                    animate()
                            .scaleX(1f)
                            .scaleY(1f)
                            .setInterpolator(Interpolators.DECELERATE)
                            .setDuration(700)
                            .start()
                }
            }
        } catch (ignored: Exception) {}
    }

    
    override fun onRestoreInstanceState(parcelable: Parcelable?) {

        // States that were not created by onSaveInstanceState go straight to the superclass.
        val savedState = parcelable as? SavedState

        if(savedState == null) {
            super.onRestoreInstanceState(parcelable)
        } else {
            super.onRestoreInstanceState(savedState.superState)
            // setText passes through the text watcher, which rebuilds the boxes; the caret then
            // goes after the restored text, or to 0 when no text was saved.
            savedState.text?.let { setText(it) }
            editText.setSelection(savedState.text?.length ?: 0)
        }
    }

    override fun onSaveInstanceState(): Parcelable? {

        // Yields null, so no PIN is saved, when the superclass returns no state.
        return super.onSaveInstanceState()?.let {
            SavedState(it).apply {
                text = editText.text.toString()
            }
        }
    }

    
    
    
    /**
     * Fonts reach only the digit boxes, since the EditText's text is transparent.
     */
    override fun setTypeface(typeface: Typeface?) {
        digitViews.forEach { CalligraphyUtils.applyFontToTextView(it, typeface) }
    }

    /**
     * This is not a scrolling container, so child pressed states show at once.
     */
    override fun shouldDelayChildPressedState() = false

    /**
     * Inverse of calculateTotalWidth: subtracts the centre gap and the digits - 1 spacings, then
     * divides the rest evenly.
     */
    private fun calculateDigitWidth(width: Float): Float =
            ((width - digitCenterExtraSpacing) - digitSpacing * (digits - 1)) / digits

    private fun calculateTotalWidth(digitWidth: Float): Float =
            digitWidth * digits + digitSpacing * (digits - 1) + digitCenterExtraSpacing

    fun updateDigits(text: CharSequence?, editTextHasFocus: Boolean) {
        val length = text?.length ?: 0

        digitViews.forEachIndexed { index, textView ->
            textView.text = if (length <= index || text == null) "" else text.subSequence(index, (index + 1)).toString()

            // Only while focused, highlights the box for the next character, or the last box when
            // full; with 6 digits, 2 entered selects box 2 and 6 entered selects box 5.
            textView.isSelected = editTextHasFocus && (index == length || (index == digits - 1 && length == digits))
        }
    }

    fun isComplete(): Boolean {
        return editText.text.length == digits
    }

    fun setPin(pin: String) {
        setText(pin)
    }

    val text: CharSequence get() = editText.text

    fun setText(value: CharSequence) {
        // Longer values are cut to their first digits characters; the text watcher then refreshes
        // the boxes and calls onPinChangedListener.
        editText.setText(if (value.length > digits) value.subSequence(startIndex = 0, endIndex = digits) else value)
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {

        val layoutWidth = right - left
        val layoutHeight = bottom - top

        // Box width comes from the actual width, so boxes stretch or shrink to fill it rather than
        // keeping digitWidth.
        val digitWidth = calculateDigitWidth(layoutWidth.toFloat())

        val integerDigitWidth = digitWidth.roundToInt()
        digitViews.forEachIndexed { index, textView ->
            val startIndex = (index * (integerDigitWidth + digitSpacing) + (if (index >= digits / 2) digitCenterExtraSpacing else 0f)).roundToInt()
            textView.layout(
                    startIndex,
                    0,
                    startIndex + integerDigitWidth,
                    layoutHeight
            )
        }

        // The EditText covers the whole row and reaches digitSpacing past the top and bottom,
        // matching the taller height it gets in onMeasure.
        editText.layout(0, -digitSpacing.roundToInt(), layoutWidth, layoutHeight + digitSpacing.roundToInt())
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {

        val measuredWidth = when (MeasureSpec.getMode(widthMeasureSpec)) {
            // Under a width limit, the box width that fits is clamped between 1 and digitWidth and
            // the total is rebuilt. With digitWidth 50, spacing 7, gap 5 and 6 digits, a 300 px
            // limit gives (300 - 40) / 6 ≈ 43.3 per box and a total of 300, while a 400 px limit
            // stays at 50 per box and 340 in all.
            MeasureSpec.AT_MOST -> {
                val availableTextWidth = calculateDigitWidth(MeasureSpec.getSize(widthMeasureSpec).toFloat())
                val artificialTextWidth = this.digitWidth.let { digitWidth ->
                    when {
                        availableTextWidth < 1 -> 1f
                        availableTextWidth > digitWidth -> digitWidth
                        else -> availableTextWidth
                    }
                }

                calculateTotalWidth(artificialTextWidth).roundToInt()
            }
            MeasureSpec.UNSPECIFIED -> {
                calculateTotalWidth(this.digitWidth).roundToInt()
            }
            MeasureSpec.EXACTLY -> {
                MeasureSpec.getSize(widthMeasureSpec)
            }
            else -> {
                calculateTotalWidth(this.digitWidth).roundToInt()
            }
        }

        val measuredHeight = when (MeasureSpec.getMode(heightMeasureSpec)) {
            // Under a height limit, the result is the smaller of the limit and digitHeight, but
            // never below 1.
            MeasureSpec.AT_MOST -> {

                val height = MeasureSpec.getSize(heightMeasureSpec)
                val artificialHeight = this.digitHeight.roundToInt()

                when {
                    height < 1 -> 1
                    height > artificialHeight -> artificialHeight
                    else -> height
                }
            }
            MeasureSpec.UNSPECIFIED -> {
                this.digitHeight.roundToInt()
            }
            MeasureSpec.EXACTLY -> {
                MeasureSpec.getSize(heightMeasureSpec)
            }
            else -> {
                this.digitHeight.roundToInt()
            }
        }

        setMeasuredDimension(measuredWidth, measuredHeight)

        // Boxes are measured exactly at the per-box width derived from the measured width, and at
        // the full measured height.
        val textMeasuredWidth = calculateDigitWidth(measuredWidth.toFloat()).roundToInt()
        val textMeasuredWidthMeasureSpec = MeasureSpec.makeMeasureSpec(textMeasuredWidth, MeasureSpec.EXACTLY)
        val measuredHeightMeasureSpec = MeasureSpec.makeMeasureSpec(measuredHeight, MeasureSpec.EXACTLY)
        digitViews.forEach {
            it.measure(textMeasuredWidthMeasureSpec, measuredHeightMeasureSpec)
        }

        // The EditText is measured 2 × digitSpacing taller than the view to match its extended
        // layout.
        editText.measure(
                MeasureSpec.makeMeasureSpec(measuredWidth, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(measuredHeight + digitSpacing.roundToInt() * 2, MeasureSpec.EXACTLY)
        )
    }

    override fun onTouchEvent(event: MotionEvent?): Boolean {

        return when {
            // A press on the view re-shows the keyboard if the EditText already has focus;
            // otherwise it requests focus, whose listener shows the keyboard. The press is
            // consumed either way.
            event?.action == MotionEvent.ACTION_DOWN -> {
                if(editText.hasFocus()) {
                    val inputMethodManager = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
                    inputMethodManager.showSoftInput(editText, 0)
                } else {
                    editText.requestFocus()
                }
                true
            }
            else -> super.onTouchEvent(event)
        }
    }
}
