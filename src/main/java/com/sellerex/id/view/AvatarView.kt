/*
 * Draws a square avatar: a gradient background and a portrait cut from a shared atlas bitmap, with
 * everything outside a circle erased and optional horizontal slides when either changes. The atlas
 * loads asynchronously from init, and until it is set setAvatar only stores the name; the atlas
 * setter then replays it. onSizeChanged builds the circular mask and both ObjectAnimators, so an
 * animated change before the first layout starts no animation. The animators set imagePosition and
 * bgPosition by property name, and onDraw reads those fields to place the entering and exiting
 * content.
 */
package com.sellerex.id.view

import android.animation.ObjectAnimator
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.Rect
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.support.v7.widget.AppCompatImageView
import android.util.AttributeSet
import android.view.View
import app.async.ConfigKey
import app.core.dpToPx
import com.sellerex.id.SupercellId
import kotlin.math.max
import kotlin.math.min
import kotlin.math.roundToInt

class AvatarView(context: Context, attrs: AttributeSet?) :
    AppCompatImageView(context, attrs) {
    enum class SlideDirection {
        NONE,
        FROM_LEFT,
        FROM_RIGHT
    }

    var currentImage: Bitmap? = null
    /**
     * Previous portrait, kept so it can slide out while currentImage slides in.
     */
    var exitingImage: Bitmap? = null

    @JvmField var currentBackground: GradientDrawable? = null
    var exitingBackground: GradientDrawable? = null

    /**
     * Pixel offset driven from -width to 0 by animateImage; at 0 onDraw draws the image unshifted.
     */
    var imagePosition = 0f
    var bgPosition = 0f

    var avatarName: String = ""
    private val canvasBounds = Rect()
    private val currentImageBounds = Rect()
    private val exitingImageBounds = Rect()
    private val enteringBgBounds = Rect()

    @JvmField var imageAnimationState = SlideDirection.NONE
    @JvmField var bgAnimationState = SlideDirection.NONE

    var animateImage: ObjectAnimator? = null
    var animateBg: ObjectAnimator? = null

    /**
     * Setting the atlas reruns setAvatar with the stored name, so a name chosen before loading
     * appears once the atlas arrives.
     */
    var atlas: Drawable? = null
        set(atlas) {
            field = atlas
            setAvatar(avatarName)
        }
    /**
     * CLEAR makes this paint erase the pixels under the mask path instead of painting them.
     */
    private var maskPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        xfermode = PorterDuffXfermode(PorterDuff.Mode.CLEAR)
    }
    private var maskPath = Path()

    init {
        SupercellId.sharedServices.atlasLoader.loadDrawable("portraits.png", AvatarAtlasUpdater(this))
        setLayerType(View.LAYER_TYPE_SOFTWARE, null)
    }

    fun setAvatar(avatarName: String, animate: SlideDirection = SlideDirection.NONE) {
        this.avatarName = avatarName
        val atlas = atlas ?: return
        val names = SupercellId.getRemoteConfiguration().getStringList(ConfigKey.NAMES)
        // A missing names list and an unknown name both give -1, which clears the image below.
        val index = names?.indexOf(avatarName) ?: -1

        if (animate != SlideDirection.NONE) {
            exitingImage = currentImage
            imageAnimationState = animate
            animateImage?.start()
        }

        if (index < 0 || atlas !is BitmapDrawable) {
            currentImage = null
            invalidate()
            return
        }

        val avatarBitmap = atlas.bitmap
        val gapSize = 10
        val avatarSize = 90
        // The atlas is a grid ten portraits wide, each 90 units at base scale. A 1800 px wide
        // atlas gives scale 2 and itemSize 180, and index 23 maps to column 3, row 2, so x 540 and
        // y 360.
        val scale = avatarBitmap.width / gapSize.toFloat() / avatarSize
        val itemSize = (avatarSize * scale).toInt()
        val avatarX = (index % gapSize * avatarSize * scale).toInt()
        val avatarY = (index / gapSize * avatarSize * scale).toInt()
        // createBitmap throws if the cell runs past the atlas edge, so every name's index must
        // fall inside the grid's rows.
        currentImage = Bitmap.createBitmap(avatarBitmap, avatarX, avatarY, itemSize, itemSize)

        invalidate()
    }

    override fun onDraw(canvas: Canvas?) {
        canvas ?: return

        super.onDraw(canvas)

        // All four rects start as the clip bounds, so only their left and right edges change below
        // while top and bottom stay at full height.
        canvas.getClipBounds(canvasBounds)
        canvas.getClipBounds(currentImageBounds)
        canvas.getClipBounds(exitingImageBounds)
        canvas.getClipBounds(enteringBgBounds)

        val background = currentBackground
        // draw background
        if (background != null) {
            if (bgAnimationState == SlideDirection.NONE || bgPosition == 0f || exitingBackground == null) {
                background.bounds = canvasBounds
                background.draw(canvas)
            } else {
                // bgPosition runs from -width to 0. With FROM_LEFT the new background starts one
                // width to the left and moves in, and FROM_RIGHT negates it to start one width to
                // the right.
                val bgEnterX = if (bgAnimationState == SlideDirection.FROM_LEFT) {
                    bgPosition.toInt()
                } else {
                    -bgPosition.toInt()
                }
                enteringBgBounds.left = bgEnterX
                enteringBgBounds.right = bgEnterX + width
                exitingBackground?.let {
                    it.bounds = canvasBounds
                    it.draw(canvas)
                }
                background.bounds = enteringBgBounds
                // The shape is set on the drawable itself, so the background stays oval after the
                // slide ends.
                background.shape = GradientDrawable.OVAL
                background.draw(canvas)
            }
        }

        // draw avatar
        val image = currentImage
        if (image != null) {
            val entering = image
            val exiting = exitingImage
            if (imageAnimationState == SlideDirection.NONE || imagePosition == 0f || exiting == null) {
                canvas.drawBitmap(entering, null, canvasBounds, null)
            } else {
                // With width 100 and imagePosition -40 under FROM_LEFT, the new image spans
                // -40..60 and the old one 60..160. Under FROM_RIGHT the new image spans 40..140
                // and the old one -60..40.
                if (imageAnimationState == SlideDirection.FROM_LEFT) {
                    currentImageBounds.left = imagePosition.toInt()
                    currentImageBounds.right = currentImageBounds.left + width
                    exitingImageBounds.left = currentImageBounds.right
                    exitingImageBounds.right = exitingImageBounds.left + width
                } else {
                    currentImageBounds.left = -imagePosition.toInt()
                    currentImageBounds.right = currentImageBounds.left + width
                    exitingImageBounds.right = currentImageBounds.left
                    exitingImageBounds.left = exitingImageBounds.right - width
                }
                canvas.drawBitmap(entering, null, currentImageBounds, null)
                canvas.drawBitmap(exiting, null, exitingImageBounds, null)
            }
        }

        maskPath.moveTo(0f, 0f)
        // Under EVEN_ODD, only the area inside the rect but outside the circle counts as filled,
        // so CLEAR erases the corners and leaves a round avatar.
        canvas.drawPath(maskPath, maskPaint)
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // The width is AT_MOST capped at maxSize and floored at 1, taken as is when EXACTLY, and
        // otherwise the intrinsic size. When the width mode is UNSPECIFIED, the height-derived
        // size is used instead. Both sides take the same value, so the view is always square.
        val maxSize = dpToPx(INTRINSIC_POINT_SIZE)
        val widthSpecMode = MeasureSpec.getMode(widthMeasureSpec)
        val heightSpecMode = MeasureSpec.getMode(heightMeasureSpec)
        val desiredWidth = when (widthSpecMode) {
            MeasureSpec.AT_MOST -> {
                min(maxSize, max(1f,
                        MeasureSpec.getSize(widthMeasureSpec).toFloat())).roundToInt()
            }
            MeasureSpec.EXACTLY -> MeasureSpec.getSize(widthMeasureSpec)
            else -> dpToPx(INTRINSIC_POINT_SIZE).roundToInt()
        }

        val desiredHeight = when (heightSpecMode) {
            MeasureSpec.AT_MOST -> {
                min(maxSize, max(1f,
                        MeasureSpec.getSize(heightMeasureSpec)
                                .toFloat())).roundToInt()
            }
            MeasureSpec.EXACTLY -> MeasureSpec.getSize(heightMeasureSpec)
            else -> dpToPx(INTRINSIC_POINT_SIZE).roundToInt()
        }

        val widthSize = when (widthSpecMode) {
            MeasureSpec.EXACTLY, MeasureSpec.AT_MOST -> desiredWidth
            else -> desiredHeight
        }
        setMeasuredDimension(widthSize, widthSize)
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        maskPath = Path()
        // we're splitting this into two path regions, using FillType EVEN_ODD, this lets us do nice masking
        // for the canvas (outer) and circle (inner)
        maskPath.fillType = Path.FillType.EVEN_ODD
        val centerX = w / 2f
        val centerY = h / 2f
        // The radius is half the larger side; because onMeasure makes the view square, the circle
        // touches all four edges.
        val radius = max(centerX, centerY)
        maskPath.addRect(-w.toFloat(), 0f, 2f * w.toFloat(), h.toFloat(), Path.Direction.CCW)
        maskPath.addCircle(centerX, centerY, radius, Path.Direction.CCW)

        // Each size change rebuilds both animators, so the slide's start offset of -w matches the
        // current width.
        animateImage = ObjectAnimator.ofFloat(this, "imagePosition", -w.toFloat(), 0f).apply {
            interpolator =
                    android.support.v4.view.animation.PathInterpolatorCompat.create(0.5f, 0f, 0.65f, 1f)
            duration = ANIMATION_DURATION
            addUpdateListener(AvatarAnimationUpdateListener(this@AvatarView))
            addListener(AvatarImageStateListener(this@AvatarView))
        }

        animateBg = ObjectAnimator.ofFloat(this, "bgPosition", -w.toFloat(), 0f).apply {
            interpolator =
                    android.support.v4.view.animation.PathInterpolatorCompat.create(0.5f, 0f, 0.65f, 1f)

            duration = ANIMATION_DURATION
            addUpdateListener(AvatarFrameUpdateListener(this@AvatarView))
            addListener(AvatarBackgroundAnimationListener(this@AvatarView))
        }

    }

    fun setBackgroundGradient(colorStart: Int, colorEnd: Int, animate: SlideDirection = SlideDirection.NONE) {

        // The old background becomes the exiting one before it is replaced; animateBg is null
        // until onSizeChanged has run, so then nothing animates.
        if (animate != SlideDirection.NONE) {
            exitingBackground = currentBackground
            bgAnimationState = animate
            animateBg?.start()
        }
        currentBackground = GradientDrawable(GradientDrawable.Orientation.TL_BR, IntArray(2).apply {
            this[0] = colorStart
            this[1] = colorEnd
        })
        invalidate()
    }

    companion object {
        /**
         * Default and maximum side length in dp, which dpToPx converts to pixels in onMeasure.
         */
        const val INTRINSIC_POINT_SIZE = 160
        const val ANIMATION_DURATION = 200L
    }
}
