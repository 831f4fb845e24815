/*
 * Builds circular avatar portraits and checks profile names against limits from the remote
 * configuration. A portrait is cut from a shared atlas at the name's position in the configured
 * name list, painted over a two-colour gradient and made circular, and any failure shows a generic
 * image instead. The names and gradients getters expose the configured choices, and validateName
 * runs local length checks that need no request.
 */
package app.async

import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.LinearGradient
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Shader
import android.graphics.drawable.BitmapDrawable
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory
import android.widget.ImageView
import app.account.api.ApiException
import com.sellerex.id.SupercellId

object AvatarRepository {
    /**
     * This is read once, when the object is first used, while validateName reads the limits again
     * on every call.
     */
    val maxNameLength: Int? = SupercellId.getRemoteConfiguration().getIntList(ConfigKey.NAME_LENGTH_LIMITS)?.getOrNull(1)

    fun loadPortraits(elements: Avatar, view: ImageView?, resources: Resources) {
        val atlasLoader = SupercellId.sharedServices.atlasLoader

        atlasLoader.loadDrawable("portraits.png") { atlas, _ ->
            val (name, background) = elements
            val (startColor, endColor) = background
            val names = SupercellId.getRemoteConfiguration().getStringList(ConfigKey.NAMES)
            // A name that is not in the list, or a missing list, gives -1 and leads to the
            // fallback image.
            val index = (names ?: listOf()).indexOf(name)
            val rounded = if (index >= 0) {
                val bitmap = (atlas as? BitmapDrawable)?.bitmap
                // The atlas is a grid of ten portraits per row, each 90 units wide
                val col = index % 10
                val row = index / 10

                val cell = 90

                // This is float division: a 1800-pixel-wide atlas gives scale 1800 / 10 / 90 = 2,
                // so index 23 (col 3, row 2) is cut at x 540, y 360 with size 180.
                val scale = (bitmap?.width ?: 1) / 10.0f / cell
                val size = (cell * scale).toInt()

                val portrait = bitmap?.let {
                    Bitmap.createBitmap(bitmap, (col * cell * scale).toInt(), (row * cell * scale).toInt(), size, size)
                }
                portrait?.let { image ->
                    val conf = image.config ?: Bitmap.Config.ARGB_8888
                    val clipped = Bitmap.createBitmap(image.width, image.height, conf)
                    val painter = Canvas(clipped)
                    val paint = Paint().apply {
                        isDither = true
                        shader = LinearGradient(0f, 0f, image.width.toFloat(), image.height.toFloat(), startColor, endColor, Shader.TileMode.CLAMP)
                    }
                    // The gradient fills the whole canvas first, so transparent portrait pixels
                    // show the background colours.
                    painter.drawPaint(paint)
                    painter.drawBitmap(image, 0f, 0f, null)
                    RoundedBitmapDrawableFactory.create(resources, clipped).apply { isCircular = true }
                }
            } else {
                null
            }

            // The result is null when the name is unknown, the atlas is not a BitmapDrawable, or
            // no crop was made.
            if (rounded != null) {
                view?.setImageDrawable(rounded)
            } else {
                SupercellId.sharedServices.atlasLoader.loadDrawable("unknown_user.png", RoundedImageAction(view, resources))
            }
        }
    }

    fun loadPortraitByName(name: String?, view: ImageView?, resources: Resources) {
        val avatarProfileInfo = name?.let { Avatar.FACTORY.parse(it) }
        if (avatarProfileInfo != null) {
            loadPortraits(avatarProfileInfo, view, resources)
        } else {
            SupercellId.sharedServices.atlasLoader.loadDrawable("unknown_user.png", RoundedImageAction(view, resources))
        }
    }

    val names: List<String>
        get() {
            val names = SupercellId.getRemoteConfiguration().getStringList(ConfigKey.NAMES) ?: listOf()
            val sortOrder = SupercellId.getRemoteConfiguration().getIntList(ConfigKey.SORT_ORDER) ?: listOf()
            // An invalid order keeps the configured order; names [a, b, c] with order [2, 0, 1]
            // give [c, a, b].
            return if (!isPermutation(sortOrder, names.size)) {
                names
            } else {
                sortOrder.map { names[it] }
            }
        }

    val gradients: List<AvatarBackground>
        get() {
            val backgrounds = SupercellId.getRemoteConfiguration().getNestedStringList(ConfigKey.GRADIENTS)
            return (backgrounds ?: listOf()).mapNotNull {
                // An entry with fewer than two strings or an unparsable colour is dropped rather
                // than failing the whole list.
                val start = it.getOrNull(0)?.let { color -> try { Color.parseColor(color) } catch (e: Exception) { null } }
                val end = it.getOrNull(1)?.let { color -> try { Color.parseColor(color) } catch (e: Exception) { null } }
                if (start != null && end != null) AvatarBackground(start, end) else null
            }
        }

    fun isPermutation(list: List<Int>, size: Int): Boolean {
        // Duplicates are removed first, so this checks that the distinct values are exactly 0
        // through size - 1. Size 0 always fails because an empty list has no first element.
        val sorted = list.distinct().sorted()
        return sorted.size == size && sorted.firstOrNull() == 0 && sorted.lastOrNull() == size - 1
    }

    fun validateName(name: String): ApiException? {
        val limits = SupercellId.getRemoteConfiguration().getIntList(ConfigKey.NAME_LENGTH_LIMITS)
        val minNameLength = limits?.getOrNull(0)
        val maxNameLength = limits?.getOrNull(1)

        // A blank name counts as too short even with no limits configured. With limits [2, 12],
        // one character fails here and 13 characters fail below.
        if (name.isBlank() || minNameLength != null && name.length < minNameLength) {
            return ApiException("profile_name_too_short")
        }

        if (maxNameLength != null && name.length > maxNameLength) {
            return ApiException("profile_name_too_long")
        }

        return null
    }
}
