/*
 * Draws an animated backdrop made of three layers: a radial gradient filled inside a clip path
 * with rounded top corners, large and small icons with shadows that drift along a 45-degree
 * diagonal, and a white layer on top whose alpha fades in and out. Icon and shadow bitmaps start
 * downloading when the drawable is created. Each download, bounds change and show call goes
 * through tryStart, which seeds the first particles only when all assets, the bounds, a positive
 * spread height and the shown flag are present. After that, each draw renders the particles,
 * advances them by the elapsed wall-clock time, drops finished ones, spawns new ones when a
 * track's countdown runs out and invalidates itself. Hiding fades the icon alpha to zero, which
 * empties the particle list and ends that loop.
 */
package app.shadow

import android.animation.Animator
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PixelFormat
import android.graphics.RadialGradient
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.Shader
import android.graphics.drawable.Drawable
import android.support.v4.content.ContextCompat
import android.support.v4.view.ViewCompat
import android.util.DisplayMetrics
import android.view.WindowManager
import app.core.dpToPx
import app.core.downloadAsset
import app.core.isMobileLandscape
import app.core.isSortOfATablet
import app.ui.animation.FragmentNavigator
import com.sellerex.id.R
import com.sellerex.id.SupercellId
import com.sellerex.id.ui.MainActivity
import com.sellerex.id.view.RootFrameLayout
import nl.komponents.kovenant.ui.successUi
import kotlin.math.PI
import kotlin.math.atan
import kotlin.math.cos
import kotlin.math.min
import kotlin.math.max
import kotlin.math.sqrt
import kotlin.random.Random

/**
 * Holds the activity so it can read resources, display metrics and the root layout, and start
 * animators on the activity's UI thread.
 */
class AppIconBackdrop (private val mainActivity: MainActivity): Drawable() {

    // ===== Particle system classes =====

    private class AnimatedIcon(
        val image: Bitmap,
        val large: Boolean,
        val shadowImage: Bitmap,
        val shadowOffset: Float,
        val scale: Float,
        val startX: Float,
        val endX: Float,
        val y: Float,
        val duration: Long,
        var animationPosition: Float
    ) {

        /**
         * Linear interpolation along the track in rotated canvas coordinates. For example, startX
         * -100, endX 900 and animationPosition 0.25 give -100 + 1000 × 0.25 = 150.
         */
        fun currentX(): Float {
            return startX + (endX - startX) * animationPosition
        }
    }

    // ===== Bitmap picker =====

    /**
     * Picks a random small icon, trying to avoid repeating the previous pick.
     */
    private class BitmapPicker(val manager: AppIconBackdrop) {

        /**
         * Starts from the previous pick so the loop draws at least once, then redraws until the
         * index differs from spareIndex or 100 tries pass. With a single small icon the same index
         * comes back every time. Random.nextInt needs at least one small icon, which tryStart
         * checks before the first call. The index is read against the map's iteration order, which
         * for mutableMapOf is insertion order, that is, the order in which the downloads finished.
         */
        operator fun invoke(): Bitmap {
            var index = manager.spareIndex
            val size = manager.smallIconBitmaps.size
            // Try 100 cycles
            for (i in 0 until 100) {
                if (index != manager.spareIndex)
                    break
                index = Random.nextInt(size)
            }
            manager.spareIndex = index
            return manager.smallIconBitmaps.values.toList()[index]
        }
    }

    // ===== Various paint objects =====

    private val solidPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        // Drawn last in draw. Once its alpha reaches 255, draw skips the gradient and the icons
        // altogether.
        color = ContextCompat.getColor(mainActivity, R.color.white)
    }

    private val gradientPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        // Gets its radial gradient shader in onBoundsChange.
        isDither = true
    }

    private val iconPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        // Shared by icons and their shadows. Starting at zero keeps draw from rendering or
        // advancing particles until setShadowVisible fades it in.
        alpha = 0
        isDither = true
    }

    /**
     * Rebuilt by updateClipPath from the bounds and cornerRadius. The gradient and the solid layer
     * are both filled as this path, and the icons are clipped to it.
     */
    private val clipPath = Path()

    // ===== Values used for calculations =====

    /**
     * Base radius of the backdrop gradient: the tablet panel width or the shorter screen side.
     */
    private val gradientRadius = when {
        // Resolved once, at construction. onBoundsChange multiplies it by 1.25: a 1080 × 1920
        // phone gives min = 1080, so the gradient radius becomes 1350 px.
        mainActivity.resources.isSortOfATablet -> mainActivity.resources.getDimensionPixelSize(R.dimen.tablet_panel_width)
        else -> {
            val metrics = DisplayMetrics().also {
                (mainActivity.getSystemService(Context.WINDOW_SERVICE) as WindowManager).defaultDisplay.getMetrics(it)
            }
            min(metrics.widthPixels, metrics.heightPixels)
        }
    }

    /**
     * Lazy, so it is measured on first use (in onBoundsChange or addParticle) and then kept. In
     * mobile landscape, the width comes from the navigator's offset for the root width and its
     * start and end insets (swapped for right-to-left layouts), plus the activity's right offset,
     * and the height is the display height. Tablets use the panel width and the available height.
     * Other devices use the display width and the available height.
     */
    private val maxSize: Rect by lazy {
        when {
            mainActivity.resources.isMobileLandscape -> Rect(0, 0,
                FragmentNavigator.NavigationEntry.computeOffset(
                    mainActivity.findViewById<RootFrameLayout>(R.id.root_layout).width,
                    if (ViewCompat.getLayoutDirection(mainActivity.findViewById(R.id.root_layout)) == ViewCompat.LAYOUT_DIRECTION_RTL)
                        mainActivity.findViewById<RootFrameLayout>(R.id.root_layout).systemWindowInsets.right
                    else
                        mainActivity.findViewById<RootFrameLayout>(R.id.root_layout).systemWindowInsets.left,
                    if (ViewCompat.getLayoutDirection(mainActivity.findViewById(R.id.root_layout)) == ViewCompat.LAYOUT_DIRECTION_RTL)
                        mainActivity.findViewById<RootFrameLayout>(R.id.root_layout).systemWindowInsets.left
                    else
                        mainActivity.findViewById<RootFrameLayout>(R.id.root_layout).systemWindowInsets.right
                ) + mainActivity.getRightOffset(),
                DisplayMetrics().also { (mainActivity.getSystemService(Context.WINDOW_SERVICE) as WindowManager).defaultDisplay.getMetrics(it) }.heightPixels)
            mainActivity.resources.isSortOfATablet -> Rect(0, 0, mainActivity.resources.getDimensionPixelSize(R.dimen.tablet_panel_width), mainActivity.getAvailableHeight())
            else -> {
                val metrics = DisplayMetrics().also {
                    (mainActivity.getSystemService(Context.WINDOW_SERVICE) as WindowManager).defaultDisplay.getMetrics(it)
                }
                Rect(0, 0, metrics.widthPixels, mainActivity.getAvailableHeight())
            }
        }
    }

    /**
     * Large icons keyed by asset file name, so tryStart can ask for one by name; otherwise one is
     * picked by position.
     */
    private val appIconBitmaps = mutableMapOf<String, Bitmap>()

    /**
     * Small icons keyed by file name; BitmapPicker reads this map.
     */
    @JvmField val smallIconBitmaps = mutableMapOf<String, Bitmap>()

    private val drawRect = RectF()

    /**
     * Set by setShown. tryStart seeds particles only while it is true.
     */
    private var shown = false

    /**
     * Records the target of the icon fade, not the current alpha. While it is true, tryStart does
     * nothing, so particles are seeded once per show.
     */
    private var shadowVisible = false

    /**
     * Cancelled before each new fade, so two animators never drive the icon alpha at once.
     */
    private var shadowAnimator: Animator? = null

    private var shadowBitmap: Bitmap? = null

    private var smallShadowBitmap: Bitmap? = null

    /**
     * Always replaced with a new list (+= and filter), never changed in place.
     */
    private var particles: List<AnimatedIcon> = emptyList()

    /**
     * Milliseconds until the next particle on the primary track (bigIconOffset). draw counts it
     * down only while it is positive.
     */
    private var bigIconCountdown: Long = 0

    /**
     * The same countdown for the secondary track (smallIconOffset).
     */
    private var smallIconCountdown: Long = 0

    /**
     * Wall-clock time of the previous frame. tryStart resets it, so the first delta leaves out any
     * time spent hidden.
     */
    private var lastFrameTime: Long = 0

    /**
     * Multiplier applied to the particle durations (in seconds).
     */
    private val durationFactor = 2.0f

    /**
     * The y offset of particles on the primary track.
     */
    private var bigIconOffset = 0f

    /**
     * Offset of the secondary track: half the projected diagonal plus 15 dp scaled by 1/√2, which
     * puts it past the primary band.
     */
    private var smallIconOffset = 0f

    /**
     * Height of the band in which each particle's y is chosen. It stays zero until onBoundsChange,
     * and that blocks tryStart.
     */
    private var spreadHeight: Float = 0f

    private var bigIconScaleFactor = 1.0f

    private var smallIconScaleFactor = 1.0f

    /**
     * Last large-icon index chosen by addCachedParticle, kept to avoid repeats. The starting value
     * -1 forces a fresh draw.
     */
    private var lastBitmapIndex = -1

    /**
     * Plays the same role for BitmapPicker and the small icons.
     */
    @JvmField var spareIndex = -1

    /**
     * Last requested overlay state. setSolidVisible compares against it to spot repeated requests.
     */
    private var solidVisible = false

    init {
        loadAssets()
    }

    /**
     * Add a particle.
     *
     * @param image The bitmap to use.
     * @param large True for a big icon, false for a small icon
     * @param primary True if this should use the original or secondary y offset.
     * @param initialAnimation The initial animation position between 0 and 1.
     */
    private fun addParticle(image: Bitmap, large: Boolean, primary: Boolean, initialAnimation: Float) {
        // The !! depends on tryStart having waited for both shadow bitmaps before it adds any
        // particle.
        val shadowImage = if (large) shadowBitmap!! else smallShadowBitmap!!
        val bitmapScale = if (large) bigIconScaleFactor else smallIconScaleFactor

        // Takes the larger of the icon and shadow sizes, so the travel span covers whichever is
        // bigger.
        val maxBitmapWidth = max(image.width, shadowImage.width) * bitmapScale
        val maxBitmapHeight = max(image.height, shadowImage.height) * bitmapScale

        // Using half the scaled height keeps the whole icon inside the band. With spreadHeight 300
        // and a 100 px icon at scale 1, the radius is 50, useSpreadHeight is 250 and y is uniform
        // in [50, 250). An icon too tall for that range is centred at spreadHeight / 2.
        val bitmapHeightRadius = image.height * 0.5f * (if (large) bigIconScaleFactor else smallIconScaleFactor)
        val useSpreadHeight = spreadHeight - bitmapHeightRadius
        val y = if (bitmapHeightRadius < useSpreadHeight) {
            bitmapHeightRadius + (useSpreadHeight - bitmapHeightRadius) * Random.nextFloat()
        } else spreadHeight * 0.5f

        val yWithOffset = y + if (primary) bigIconOffset else smallIconOffset

        // After the -45 degree rotation, a point lands at screen x = (x + y)/√2, so x = -y is the
        // left edge. Subtracting the half extents starts the bitmap just beyond that edge. The √2
        // in endX turns the panel width into distance along the diagonal.
        val startX = -yWithOffset - (maxBitmapWidth + maxBitmapHeight) * 0.5f
        val endX = startX + ((maxSize.width() + maxBitmapWidth) * SQRT_2 + maxBitmapHeight)

        // Large icons last 15 to 16.5 s × 2 × 1000 = 30000 to 33000 ms; small icons last 8 to 9 s,
        // giving 16000 to 18000 ms.
        val animationDuration = (((if (large) Random.nextFloat() * 1.5f else Random.nextFloat()) + (if (large) 15f else 8f)) * durationFactor * 1000).toLong()

        // Add the particle (the next one on this track follows after a share of this particle's duration)
        val startCountdown = max(1f, animationDuration * ((if (large) 0.6f else 0.4f) - initialAnimation)).toLong()
        // The countdown belongs to the track (primary or not), not to the icon size. A large icon
        // started at 0.5 with 30000 ms gives 30000 × (0.6 − 0.5) = 3000 ms. A start past 0.6 gives
        // a negative value, which is clamped to 1 ms, so the next spawn comes on the next frame.
        if (primary) bigIconCountdown = startCountdown else smallIconCountdown = startCountdown

        // The shadow offset is 50 dp for large icons and 30 dp for small ones, scaled like the
        // bitmap.
        this.particles += AnimatedIcon(image,
            large,
            shadowImage,
            dpToPx(if (large) 50 else 30).toFloat() * bitmapScale,
            bitmapScale,
            startX,
            endX,
            yWithOffset, animationDuration,
            initialAnimation)
    }

    /**
     * Try to start animation.
     */
    private fun tryStart() {
        // Every asset callback, bounds change and setShown call lands here, so whichever arrives
        // last starts the animation. Setting shadowVisible on the next line blocks any repeat
        // seeding.
        if (!shadowVisible && shown && hasBounds && spreadHeight > 0f && appIconBitmaps.isNotEmpty() && smallIconBitmaps.isNotEmpty() && shadowBitmap != null && smallShadowBitmap != null) {
            setShadowVisible(true)
            appIconBitmaps.values.firstOrNull()?.height?.toFloat()?.also { height ->
                if (height > spreadHeight * 0.9f || height < spreadHeight * 0.85f) {
                    // Rescales only when the first large icon's height falls outside 85 to 90% of
                    // spreadHeight, aiming for 90% and clamping to 0.01 to 2. For example,
                    // spreadHeight 400 and a 512 px icon give 360 / 512 ≈ 0.70 for large icons and
                    // ≈ 0.35 for small ones. Otherwise the previous factors stay.
                    bigIconScaleFactor = height.let { bitmapHeight -> (spreadHeight * 0.9f)/bitmapHeight }.coerceIn(0.01f, 2.0f)
                    smallIconScaleFactor = bigIconScaleFactor / 2f
                }
            }

            // Seeds a large icon halfway along the secondary track. It prefers the configured
            // game's icon by file name and falls back to a random one when that file is not
            // loaded.
            addCachedParticle(false, 0.5f, "AppIcon_${SupercellId.sharedServices.config.game}.png")

            // Seeds a small icon 30% along the primary track. These two calls set both countdowns,
            // and the chain of spawns continues from there.
            addParticle(BitmapPicker(this)(), false, true, 0.3f)
            lastFrameTime = System.currentTimeMillis()
        }
    }

    /**
     * Load all assets.
     */
    private fun loadAssets() {
        // Load App Icons
        APP_ICON_FILES.forEach { filename ->
            downloadAsset(SupercellId.sharedServices.atlasLoader, filename).successUi {
                // successUi runs on the UI thread, so these writes share a thread with draw.
                // Completion order doesn't matter because tryStart rechecks everything.
                appIconBitmaps.set(filename, it)
                tryStart()
            }
        }

        // Load Small Icons
        SMALL_ICON_FILES.forEach { filename ->
            downloadAsset(SupercellId.sharedServices.atlasLoader, filename).successUi {
                smallIconBitmaps.set(filename, it)
                tryStart()
            }
        }

        // Load app icon shadows
        downloadAsset(SupercellId.sharedServices.atlasLoader, "AppIcon_shadow.png").successUi {
            shadowBitmap = it
            tryStart()
        }

        // Load small icon shadows
        downloadAsset(SupercellId.sharedServices.atlasLoader, "small_icon_shadow.png").successUi {
            smallShadowBitmap = it
            tryStart()
        }
    }

    /**
     * The overlay is drawn after the gradient and icons, so fading its alpha blends over them.
     */
    override fun draw(canvas: Canvas) {
        if(solidPaint.alpha < 255) {
            canvas.drawPath(clipPath, gradientPaint)


            if(iconPaint.alpha > 0) {
                // Draw icons
                canvas.save()
                canvas.clipPath(clipPath)
                // Rotates about the canvas origin, so increasing x moves icons up and to the
                // right.
                canvas.rotate(-45f)
                // All shadows are drawn before any icon, so no shadow covers an icon. Each shadow
                // sits shadowOffset left of and below its icon in rotated space.
                particles.forEach { particle ->
                    particle.shadowImage.run {
                        // The rect takes the bitmap size at the canvas density, times the particle
                        // scale, centred on the particle's current position.
                        drawRect.set(
                            particle.currentX() - particle.shadowOffset - getScaledWidth(canvas) * particle.scale * 0.5f,
                            particle.y + particle.shadowOffset - getScaledHeight(canvas) * particle.scale * 0.5f,
                            particle.currentX() - particle.shadowOffset + getScaledWidth(canvas) * particle.scale * 0.5f,
                            particle.y + particle.shadowOffset + getScaledHeight(canvas) * particle.scale * 0.5f
                        )
                        canvas.drawBitmap(particle.shadowImage, null, drawRect, iconPaint)
                    }
                }
                particles.forEach { particle ->
                    particle.image.run {
                        drawRect.set(
                            particle.currentX() - getScaledWidth(canvas) * particle.scale * 0.5f,
                            particle.y - getScaledHeight(canvas) * particle.scale * 0.5f,
                            particle.currentX() + getScaledWidth(canvas) * particle.scale * 0.5f,
                            particle.y + getScaledHeight(canvas) * particle.scale * 0.5f
                        )
                        canvas.drawBitmap(particle.image, null, drawRect, iconPaint)
                    }
                }
                canvas.restore()

                // Update all particle positions
                val thisFrameTime = System.currentTimeMillis()
                val deltaTime = thisFrameTime - lastFrameTime
                lastFrameTime = thisFrameTime
                particles.forEach { particle ->
                    particle.animationPosition += deltaTime / particle.duration.toFloat()
                }
                particles = particles.filter { it.animationPosition <= 1f }

                // Only a positive countdown is decremented. When it crosses zero, the spawned
                // particle sets a new countdown.
                if (bigIconCountdown > 0) {
                    bigIconCountdown -= deltaTime
                    if (bigIconCountdown <= 0) {
                        spawnRandomParticle(true)
                    }
                }
                if (smallIconCountdown > 0) {
                    smallIconCountdown -= deltaTime
                    if (smallIconCountdown <= 0) {
                        spawnRandomParticle(false)
                    }
                }

                // Asks for the next frame; the loop goes on while the icon alpha is above zero.
                invalidateSelf()
            }
        }

        if (solidPaint.alpha > 0) {
            canvas.drawPath(clipPath, solidPaint)
        }
    }

    /**
     * Set by onBoundsChange and checked by tryStart.
     */
    var hasBounds = false

    override fun onBoundsChange(bounds: Rect?) {
        if (bounds == null) return
        // Centres the gradient at the bottom-left corner of the bounds.
        val gradientRadius = this.gradientRadius * 1.25f
        gradientPaint.shader = RadialGradient(
            0f,
            bounds.height().toFloat(),
            gradientRadius,
            GRADIENT_COLORS,
            GRADIENT_STOPS,
            Shader.TileMode.CLAMP)
        updateClipPath(bounds)

        hasBounds = true
        // On the first layout spreadHeight is still zero here, so this call returns early and the
        // tryStart at the end does the start.
        tryStart()

        // The projection works out to useHeight = (w + h) / (2√2). For 1080 × 1920: 3000 / 2.83 ≈
        // 1061 px.
        val diagonalAngle = atan(maxSize.height().toFloat() / maxSize.width().toFloat()) - (PI.toFloat() *.25f)
        val useHeight = sqrt(maxSize.width().toFloat() * maxSize.width().toFloat() + maxSize.height().toFloat() * maxSize.height().toFloat()) * cos(diagonalAngle) * 0.5f
        val rescale = 1f / SQRT_2
        bigIconOffset = rescale * dpToPx(10)
        smallIconOffset = useHeight + rescale * dpToPx(15)

        // Leaves a 25 dp margin, scaled by 1/√2, at the band edge.
        spreadHeight = useHeight - rescale * dpToPx(25)

        tryStart()
    }

    fun spawnRandomParticle(big: Boolean) {
        // Spawns a large icon when none is alive, or otherwise with one chance in three. The
        // random draw happens only when a large icon already exists.
        if (!(particles.count { it.large } >= 1 && Random.nextInt(3) != 0)) {
            addCachedParticle(big, 0f, null)
        } else {
            addParticle(BitmapPicker(this)(), false, big, 0f)
        }
    }

    /**
     * visible=true animates the white layer to alpha 0, and false animates it to 255. A repeated
     * state with animate=false cancels any running fade and snaps to the target. A repeated state
     * with animate=true leaves the current fade alone.
     */
    fun setSolidVisible(visible: Boolean, animate: Boolean) {
        val targetAlpha = if (visible) 0 else 255
        if (visible == solidVisible) {
            if (!animate) {
                solidAnimator?.cancel()
                solidAnimator = null
                setSolidAlpha(targetAlpha)
            }
            return
        }
        solidVisible = visible
        solidAnimator?.cancel()
        solidAnimator = null
        if (animate) {
            // Starts from the current alpha, so reversing in the middle of a fade continues from
            // where it is.
            val animator = ValueAnimator.ofInt(solidPaint.alpha, targetAlpha)
            animator.addUpdateListener {
                val alpha = it.animatedValue as Int
                if (solidPaint.alpha != alpha) {
                    solidPaint.alpha = alpha
                }
                invalidateSelf()
            }
            mainActivity.runOnUiThread { animator.start() }
            solidAnimator = animator
        } else {
            setSolidAlpha(targetAlpha)
        }
    }

    /**
     * startX is passed to addParticle as the initial animation position. The particle is always
     * large.
     */
    fun addCachedParticle(big: Boolean, startX: Float, key: String?) {
        // Uses the named bitmap when it is loaded. Otherwise it picks at random, avoiding
        // lastBitmapIndex the way BitmapPicker does, which needs at least one large icon.
        val bitmap = key?.let { appIconBitmaps[key] } ?: appIconBitmaps.values.let { allBitmaps ->
            var index = lastBitmapIndex
            for (cycles in 0 until 100) {
                if (index != lastBitmapIndex)
                    break
                index = Random.nextInt(allBitmaps.size)
            }
            lastBitmapIndex = index
             return@let allBitmaps.toList()[index]
        }
        addParticle(bitmap, true, big, startX)
    }

    private var solidAnimator: Animator? = null

    /**
     * Rebuilds the path against the current bounds, and only when the radius changes.
     */
    fun setCornerRadius(radius: Float) {
        if (cornerRadius != radius) {
            cornerRadius = radius
            updateClipPath(bounds)
            invalidateSelf()
        }
    }

    @JvmField var cornerRadius: Float = 0f

    private fun updateClipPath(bounds: Rect) {
        clipPath.reset()
        if (cornerRadius > 0f) {
            // The radii array is ordered top-left, top-right, bottom-right, bottom-left, with x
            // and y for each. Filling only the first four entries rounds just the top corners.
            clipPath.addRoundRect(RectF(bounds), FloatArray(8) { if (it < 4) cornerRadius else 0f }, Path.Direction.CW)
        } else {
            clipPath.addRect(RectF(bounds), Path.Direction.CW)
        }
    }

    /**
     * Alpha is driven internally through the solid and icon paints.
     */
    override fun setAlpha(alpha: Int) {
        // Ignore
    }

    override fun setColorFilter(colorFilter: ColorFilter?) {
        // Ignore
    }

    /**
     * Reported as opaque whatever the overlay alpha.
     */
    override fun getOpacity() = PixelFormat.OPAQUE

    /**
     * Hiding fades the icons out, and setIconAlpha clears the particles at zero. Showing again
     * reseeds through tryStart.
     */
    fun setShown(shown: Boolean) {
        this.shown = shown
        if (shown) {
            tryStart()
        } else {
            setShadowVisible(false)
        }
    }

    private fun setShadowVisible(visible: Boolean) {
        if (visible != shadowVisible) {
            shadowVisible = visible
            // 77 of 255 is about 30% opacity, and it applies to icons and shadows alike.
            val targetAlpha = if (visible) 77 else 0
            shadowAnimator?.cancel()
            shadowAnimator = null
            val animator = ValueAnimator.ofInt(iconPaint.alpha, targetAlpha).apply {
                addUpdateListener {
                    setIconAlpha(it.animatedValue as Int)
                }
            }
            mainActivity.runOnUiThread { animator.start() }
            shadowAnimator = animator
        }
    }

    private fun setIconAlpha(alpha: Int) {
        if (iconPaint.alpha != alpha) {
            iconPaint.alpha = alpha
            if (alpha == 0) {
                // Emptying the list at zero alpha lets tryStart begin again from nothing.
                particles = emptyList()
            }
            invalidateSelf()
        }
    }

    private fun setSolidAlpha(alpha: Int) {
        if (solidPaint.alpha != alpha) {
            solidPaint.alpha = alpha
        }
        // Invalidates even when nothing changed, so a snap always triggers a redraw.
        invalidateSelf()
    }

    companion object {
        /**
         * Converts the panel width into a diagonal span, and the other way round.
         */
        val SQRT_2 = sqrt(2.0).toFloat()

        val APP_ICON_FILES = listOf(
            "AppIcon_scroll.png",
            "AppIcon_reef.png",
            "AppIcon_magic.png",
            "AppIcon_soil.png",
            "AppIcon_laser.png"
        )

        val SMALL_ICON_FILES = listOf(
            "small_icon_1.png",
            "small_icon_2.png",
            "small_icon_3.png",
            "small_icon_4.png"
        )

        /**
         * Colours run from the gradient centre at the bottom-left outward.
         */
        val GRADIENT_COLORS = intArrayOf(
            Color.parseColor("#5BC5E8"),
            Color.parseColor("#3780BD"),
            Color.parseColor("#103A8B"),
            Color.parseColor("#021847")
        )
        /**
         * Stop positions are fractions of the radius, one per colour: with a 1350 px radius, 0.222
         * falls at about 300 px.
         */
        val GRADIENT_STOPS = floatArrayOf(0f, 0.222f, 0.557f, 1f)
    }
}
