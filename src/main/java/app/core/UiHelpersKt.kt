/*
 * Extension properties and top-level helpers for the UI layer: device and orientation checks,
 * pixel conversion, tab bar binding and icon swapping, list-container styling with drop shadows,
 * spannable text building, fragment arguments, promise mapping and back stack navigation. The tab
 * helpers share one pattern: each tab view's activated state is set first, then updateTabIcons
 * picks the active or disabled icon set from that state. Several helpers read the file-level
 * density through dpToPx, so their pixel sizes are 0 until density holds a real value. The
 * navigation helpers at the end rebuild the back stack of the given MainActivity.
 */
@file:JvmName("UiHelpersKt")

package app.core

import android.Manifest
import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.content.res.Resources
import android.graphics.Color
import android.graphics.Rect
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Parcelable
import android.provider.Browser
import android.support.v4.app.Fragment
import android.support.v4.content.ContextCompat
import android.support.v4.view.ViewCompat
import android.support.v4.view.ViewPager
import android.support.v4.view.animation.PathInterpolatorCompat
import android.support.v7.widget.RecyclerView
import android.text.Layout
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import app.shadow.DrawableLoadCallback
import app.shadow.ShadowDrawable
import app.shadow.ShadowDrawables
import app.ui.animation.FragmentNavigator
import app.ui.animation.InfoDialogFragment
import app.ui.animation.SlideAnimationFragment
import app.auth.AuthenticationFragment
import app.valvolor.ProfileFragment
import app.messages.friends.FriendsTabsFragment
import app.jaldelor.JaldeLor
import app.jaldelor.LocalizedViews
import app.profile.valvolor.PageChangeListener
import app.profile.valvolor.ProfileTabsFragment
import app.profile.valvolor.TouchActionListener
import app.account.settings.SettingsTabsFragment
import app.tutorial.SupercellIdInfoPage
import app.async.ClickCallbackTouchListener
import app.async.CompoundDrawableUpdater
import app.async.ConstantStringFunction
import app.async.DividerRow
import app.async.CenteredImageSpan as InlineImageSpan
import app.async.PairsToMapFunction
import app.async.Row
import app.async.ScrollToPositionAction
import app.async.TabData
import app.async.TabPageChangeListener
import app.async.ViewExtensions
import io.github.inflationx.calligraphy3.CalligraphyTypefaceSpan
import io.github.inflationx.calligraphy3.TypefaceUtils
import com.sellerex.id.IdAccount
import com.sellerex.id.R
import com.sellerex.id.SupercellId
import com.sellerex.id.ui.MainActivity
import com.sellerex.id.view.EdgeAntialiasingImageView
import com.sellerex.id.view.SubPageTabLayout
import java.lang.ref.WeakReference
import java.net.MalformedURLException
import java.net.URL
import java.security.MessageDigest
import java.util.Locale
import kotlin.math.max
import kotlin.math.roundToInt
import nl.komponents.kovenant.Context as KovenantContext
import nl.komponents.kovenant.Promise
import nl.komponents.kovenant.deferred

val Resources.isSortOfATablet: Boolean get() {
    var result=this.getBoolean(R.bool.isSortOfATablet)
    return result
}

val Resources.isLandscape: Boolean get() {
    var result=this.configuration.orientation== Configuration.ORIENTATION_LANDSCAPE
    return result
}

val Resources.isMobileLandscape: Boolean get() {
    // True only when the configuration is landscape and the isSortOfATablet resource flag is
    // false.
    if (this.isLandscape) {
        if (!this.getBoolean(R.bool.isSortOfATablet)) {
            return true
        }
    }
    return false
}

fun isPhoneLandscape(resources: Resources): Boolean = resources.isMobileLandscape

val Layout.maxLineWidth: Float get() {
    // Widest line of the layout, or 0 when it has no lines; for example, line widths 120, 310 and
    // 90 give 310.
    var result=(0 until this.lineCount).map { this.getLineWidth(it) }.max() ?: 0.0F
    return result
}

// True when some line other than the last one does not end with a space.
val Layout.breaksLinesInsideWords: Boolean get() {
    // The last line is skipped, so a one-line layout always returns false.
    for (line in 0 until this.lineCount - 1) {
        if (this.text[this.getLineEnd(line) - 1] != ' ') return true
    }
    return false
}

/**
 * Shared scale factor read by dpToPx; while it is 0, every dp conversion returns 0.
 */
var density: Float = 0f

val Fragment.mainActivity: MainActivity? get() {
    // Null when the fragment is not attached or its activity is not a MainActivity.
    var result=activity as? MainActivity
    return result
}

val Context.canShowScanCode: Boolean get() {
    var packageManager=this.packageManager
    var result=false

    // Check if device has a camera.
    if (!packageManager.hasSystemFeature(PackageManager.FEATURE_CAMERA)) return false

    // Check if the app has authorization to the camera.
    if (Build.VERSION.SDK_INT<Build.VERSION_CODES.M) {
        // Below Android M, permissions are granted at install, so the package manager's grant
        // check is the answer.
        var permissionCheckResult= packageManager.checkPermission(Manifest.permission.CAMERA, this.packageName)

        result=permissionCheckResult==PackageManager.PERMISSION_GRANTED
    } else {
        val packageInfo=packageManager.getPackageInfo(this.packageName,PackageManager.GET_PERMISSIONS) ?:
            return result

        // On M and above, this only checks that the manifest requests the camera permission; a
        // missing permission list counts as false.
        result=packageInfo.requestedPermissions?.contains(Manifest.permission.CAMERA) ?: false
    }

    return result
}

val Activity.isFullscreen: Boolean get() {
    // OR-ing the fullscreen bit into the flags leaves them unchanged only when that bit is already
    // set.
    var result=(this.window.attributes.flags or
            WindowManager.LayoutParams.FLAG_FULLSCREEN)==this.window.attributes.flags
    return result
}

fun dpToPx(dp: Int): Float {
    return dp*(app.core.density)
}

fun Int.withAlpha(alpha: Float): Int {
    // The alpha fraction is scaled to 0..255 and rounded, and the colour's own alpha is dropped;
    // for example, 0.5 gives 127.5, which rounds to 128.
    var result=Color.argb((alpha*255.0F).roundToInt(), Color.red(this), Color.green(this), Color.blue(this))
    return result
}

fun RecyclerView.estimatedScrollY(calculatedItemHeight: Int): Int {
    // An empty or missing adapter counts as scrolled to the top.
    val rowCount=this.adapter?.itemCount ?: 0
    if (rowCount==0) return 0
    val boundedFirstVisibleItem=this.findViewHolderForLayoutPosition(0)
    if (boundedFirstVisibleItem != null) {
        val view=boundedFirstVisibleItem.itemView
        // When row 0 is laid out, the offset is how far its top sits above the padding; for
        // example, top -40 with paddingTop 16 gives 56, and a row still below the padding is
        // clamped to 0.
        return max(0,-view.top + this.paddingTop)
    } else {
        // When row 0 has scrolled out of view, the estimate is the padding plus the given item
        // height, a fixed guess rather than a measured offset.
        return this.paddingTop + calculatedItemHeight
    }
}

fun ByteArray.md5(): String {
    var digest=MessageDigest.getInstance("MD5")
    var localized=digest.digest(this)
    // Each digest byte becomes two lowercase hex digits, so the 16-byte digest yields a
    // 32-character string.
    var result=localized.joinToString(""){ String.format("%02x", it) }
    return result
}

inline fun <T> ArrayList<T>.plus(element: T): ArrayList<T> {
    // Delegates to the collection plus and casts the resulting list back to ArrayList.
    var result=(this as Collection<T>).plus(element) as ArrayList<T>
    return result
}

inline fun <T> ArrayList<T>.dropLast(n: Int): ArrayList<T> {
    val taken=(this as List<T>).dropLast(n)
    // Returns the dropped list as is when it is already an ArrayList, otherwise copies it into
    // one.
    val result=taken as? ArrayList<T> ?: ArrayList(taken)
    return result
}

val ViewGroup.tabViews: List<View> get() {
    // Collects the direct children in order, leaving out the shared tab bar background so list
    // indices match tab positions.
    var tabs=Array(this.childCount) { this.getChildAt(it) }.filterNotNull()
            .filter { it.id!= R.id.head_tab_bar_background }
    return tabs
}

fun Activity.hideKeyboard() {
    val imm=this.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    var view = this.window.decorView

    // The root view's window token identifies the window whose keyboard is hidden; the 0 flags
    // request no special hide behaviour.
    imm.hideSoftInputFromWindow(view.rootView.windowToken,0)
}

fun Activity.openUrl(url: String) {
    val uri=Uri.parse(url)
    val intent=Intent(Intent.ACTION_VIEW, uri)

    // Tags the intent with this app's package name as the browser application id.
    intent.putExtra(Browser.EXTRA_APPLICATION_ID,
            this.packageName)

    try {
        this.startActivity(intent)
    } catch (exception: ActivityNotFoundException) {
        // No activity can open the link; ignore.
    }
}

fun View?.bindSubPageTitle(titleKey: String, vararg replacements: Pair<String, String>) {
    // A null receiver or any view other than a SubPageTabLayout is ignored.
    var tabsLayout=this as? SubPageTabLayout ?: return
    // The same title key and replacements are supplied for every tab index, then the tabs are
    // rebuilt so they pick them up.
    tabsLayout.getTitleKey=ConstantStringFunction(titleKey, replacements) as (Int) -> String
    tabsLayout.getTitleReplacements=PairsToMapFunction(titleKey, replacements) as (Int) -> Map<String, String>
    tabsLayout.resetTabs()
}

fun bindTabsAndSelect(context: Context?, tabViews: List<View>, tabData: List<TabData>,
selectedIndex: Int, animate: Boolean) {
    if (context == null) return

    var index = 0
    for (tabView in tabViews) {
        // index is incremented after the comparison, so the check below tests the same tab with
        // index - 1.
        tabView.isActivated = index++ == selectedIndex
        if (index - 1 == selectedIndex && animate) {
            // Only the newly selected tab plays the icon slide animation.
            animateSwap(
                    tabView.findViewById<View>(R.id.tab_icon_left) as EdgeAntialiasingImageView,
                    tabView.findViewById<View>(R.id.tab_icon_right) as EdgeAntialiasingImageView
            )
        }
    }

    // Runs after the loop because the icon choice depends on the isActivated values just set.
    updateTabIcons(tabViews, tabData)
}

fun bindTabs(context: Context?, tabViews: List<View>, tabData: List<TabData>) {
    if (context == null) return

    // only update the title value if we have a title key so as not to
    // clear out anything that is set previously

    val size = tabData.size
    var index = 0
    for (tabView in tabViews) {
        // Tabs beyond the data size are hidden, so one set of views can serve shorter tab lists.
        if (index < size) {
            tabView.visibility = View.VISIBLE
            tabData.getOrNull(index)?.titleKey?.let {

                LocalizedViews.setTextKey(tabView.findViewById<TextView>(R.id.tab_title), it, null, 2)
            }

            // add tab background
            if (!context.resources.isMobileLandscape) {
                // Picks a segment background by position; for three tabs the order is start,
                // middle, end, and a single tab gets the single variant. Mobile landscape keeps
                // whatever background the view already has.
                tabView.setBackgroundResource(when {
                    size == 1 -> R.drawable.tab_button_single
                    index == 0 -> R.drawable.tab_button_start
                    index == size - 1 -> R.drawable.tab_button_end
                    else -> R.drawable.tab_button_middle
                })
            }
        } else {
            tabView.visibility = View.GONE
        }

        index++
    }

    updateTabIcons(tabViews, tabData)
}

fun isValidUrlText(url: String?): Boolean {
    // Returns false when the URL constructor rejects the text, such as a string with no scheme
    // like example.com or a null value.
    return (try { URL(url); true } catch (e: MalformedURLException) { false }
)}

fun ImageView.createSlideAnimator(slideUpInDp: Int):Animator {
    // A negative translation moves the image up by the given dp.
    var upAnimator=ObjectAnimator.ofFloat(this, "translationY",
            dpToPx(-slideUpInDp))
    upAnimator.apply {
        interpolator=PathInterpolatorCompat.create(0.35f, 0.1f, 0.35f, 1f)
        duration=120L
    }

    val downAnimator=ObjectAnimator.ofFloat(this, "translationY", 0f)
    downAnimator.apply{
        interpolator=PathInterpolatorCompat.create(0.85f, 0f, 0.50f, 1f)
        duration=80L
    }

    var animatorSet=AnimatorSet()
    // Runs up for 120 ms and then back to its rest position over 80 ms, 200 ms in all.
    animatorSet.playSequentially(upAnimator,downAnimator)

    return animatorSet
}

inline fun compareNonEmpty(a: String?, b: String?): Int {
    val aNonEmpty=!a.isNullOrEmpty()
    val bNonEmpty=!b.isNullOrEmpty()

    // Orders a non-empty value before an empty or null one; two non-empty values compare as equal,
    // so their contents are never ordered here.
    return if (aNonEmpty && !bNonEmpty) -1
    else if (!aNonEmpty && bNonEmpty) 1
    else 0
}

fun animateSwap(left: ImageView, right: ImageView, slideUpInDp: Int = 13) {
    val set=AnimatorSet()

    val leftAnimator=left.createSlideAnimator(slideUpInDp)
    val rightAnimator=right.createSlideAnimator(slideUpInDp)
    // The right icon lags the left by 40 ms; with the 20 ms set delay, the left finishes at 220 ms
    // and the right at 260 ms.
    rightAnimator.startDelay=40L

    val slideAnimators=arrayOf<Animator>(leftAnimator,rightAnimator)
    set.playTogether(*slideAnimators)
    set.startDelay = 20L
    set.start()
}

fun TextView.fetchCompoundDrawableStart(assetName: String, padding: Rect?) {
    // Held weakly so a pending asset load does not keep the text view alive; the updater receives
    // the reference and the padding.
    val reference=WeakReference(this)

    SupercellId.sharedServices.atlasLoader.loadDrawable(assetName, CompoundDrawableUpdater(reference, padding))

}

inline fun localeTag(locale: Locale): String {
    // Empty parts are dropped; language en with country US gives en-US, and en with no country
    // gives en.
    var tag=listOf(locale.language,locale.country).filter { it.isNotEmpty() }.joinToString( separator = "-")
    return tag
}

fun bindTabsWithPager(context: Context?, tabViews: List<View>, tabData: () -> List<TabData>,
pager: ViewPager?, callback: ((View, Int) -> Unit)?) {
    if (context == null) return

    // The tab data is handed over as a function rather than a list.
    pager?.addOnPageChangeListener(TabPageChangeListener(context, tabViews, tabData))

    var index=0
    for (tabView in tabViews) {
        // Each tab gets a touch listener carrying its position, counted in list order.
        tabView.setOnTouchListener(ClickCallbackTouchListener(tabView, index++, callback))
    }
}

// Maps a failure to a success value; the promise fails only if the transform throws.
fun <V, E> Promise<V, E>.mapFail(context: KovenantContext = this.context, transform: (E) -> V): Promise<V, Exception> {
    // A promise that has already settled is converted at once without registering callbacks.
    if (this.isDone()) {
        if(this.isSuccess()) {
            return Promise.ofSuccess<V, Exception>(this.get(), context)
        } else if(this.isFailure()) {
            return try {
                Promise.ofSuccess<V, Exception>(transform(this.getError()), context)
            } catch (e: Exception) {
                Promise.ofFail<V, Exception>(e, context)
            }
        }
    }

    // A pending promise is bridged through a deferred: success passes through unchanged, and a
    // failure is resolved with the transform's result or rejected with what it throws.
    val deferred = deferred<V, Exception>(context)
    this.success { v -> deferred.resolve(v) }
    this.fail { error ->
        try {
            deferred.resolve(transform(error))
        } catch (e: Exception) {
            deferred.reject(e)
        }
    }
    return deferred.promise
}

fun View.addDropShadow(color: Int = 0x14000000, radius: Float = dpToPx(8), offset: Float = dpToPx(3),
cornerRadius: Float = dpToPx(12), shape: ShadowDrawables.ShadowShape = ShadowDrawables.ShadowShape.FULL) {
    // The shadow drawable is 1.4 times the blur radius; with the defaults at density 2 that is
    // 22.4 px, giving half size 11.2, side insets 11, top inset 5 and bottom inset 17 for FULL.
    val shadowSize = radius * 1.4f
    val shadow = ShadowDrawables.createShadow(this.resources, color, shadowSize, cornerRadius, shape)
    // A view whose background is already a ShadowDrawable is left alone, so repeated calls do not
    // nest shadows.
    if (shadow != null && this.background !is ShadowDrawable) {
        val halfSize = shadowSize / 2.0f
        val sideInset = halfSize.roundToInt()
        val topInset = when (shape) {
            // The offset shifts the shadow downward: the top inset shrinks and the bottom inset
            // grows by the same amount.
            ShadowDrawables.ShadowShape.TOP, ShadowDrawables.ShadowShape.FULL -> (halfSize - offset).roundToInt()
            else -> 0
        }
        val bottomInset = when (shape) {
            ShadowDrawables.ShadowShape.BOTTOM, ShadowDrawables.ShadowShape.FULL -> (halfSize + offset).roundToInt()
            else -> 0
        }
        // The existing background is wrapped inside the shadow drawable.
        ViewCompat.setBackground(this, ShadowDrawable(this.background, shadow, sideInset, sideInset, topInset, bottomInset))
    }
}

fun updateTabIcons(tabViews: List<View>, tabData: List<TabData>) {
    // Tabs without matching data are left untouched.
    tabViews.forEachIndexed { index, tabView ->
        if (index < tabData.size) {
            // Active tabs get their normal icons, the shadow backdrop and full opacity; inactive
            // ones get disabled icons, no backdrop and 30 percent opacity.
            if (tabView.isActivated) {
                tabData.getOrNull(index)?.leftIconKey?.let {
                    LocalizedViews.bindSrcKey(tabView.findViewById<EdgeAntialiasingImageView>(R.id.tab_icon_left), it, true)
                }

                tabData.getOrNull(index)?.rightIconKey?.let { key ->
                    LocalizedViews.bindSrcKey(tabView.findViewById<EdgeAntialiasingImageView>(R.id.tab_icon_right), key, true)
                }

                tabView.findViewById<RelativeLayout>(R.id.tab_icon).setBackgroundResource(R.drawable.tab_icon_shadows)
                tabView.alpha = 1f
            } else {
                tabData.getOrNull(index)?.leftIconDisabledKey?.let {
                    LocalizedViews.bindSrcKey(tabView.findViewById<EdgeAntialiasingImageView>(R.id.tab_icon_left), it, true)
                }

                tabData.getOrNull(index)?.rightIconDisabledKey?.let {key ->
                    LocalizedViews.bindSrcKey(tabView.findViewById<EdgeAntialiasingImageView>(R.id.tab_icon_right), key, true)
                }

                ViewCompat.setBackground(tabView.findViewById<RelativeLayout>(R.id.tab_icon), null)
                tabView.alpha = 0.3f
            }
        }
    }
}

fun selectAccountTab(context: Context?, tabViews: List<View>, selectedIndex: Int, animate: Boolean = false) {
    if (context == null) return

    // Icon asset names are fixed for positions 0 and 1; other positions still change activation
    // and opacity but keep their icons.
    tabViews.forEachIndexed { index, tabView ->
        tabView.isActivated = index == selectedIndex
        if (index == selectedIndex) {
            when (index) {
                0 -> "tab_icon_star_blue.png"
                1 -> "tab_icon_id.png"
                else -> null
            }?.let {
                LocalizedViews.bindSrcKey(tabView.findViewById<EdgeAntialiasingImageView>(R.id.tab_icon_left), it, true)
            }
            when (index) {
                0 -> "tab_icon_face_red.png"
                1 -> "tab_icon_gear.png"
                else -> null
            }?.let {
                LocalizedViews.bindSrcKey(tabView.findViewById<EdgeAntialiasingImageView>(R.id.tab_icon_right), it, true)
            }

            tabView.findViewById<RelativeLayout>(R.id.tab_icon).setBackgroundResource(R.drawable.tab_icon_shadows)
            tabView.alpha = 1f
            if (animate) {
                animateSwap(
                        tabView.findViewById<EdgeAntialiasingImageView>(R.id.tab_icon_left),
                        tabView.findViewById<EdgeAntialiasingImageView>(R.id.tab_icon_right)
                )
            }
        } else {
            when (index) {
                0 -> "tab_icon_star_blue_disabled.png"
                1 -> "tab_icon_id_disabled.png"
                else -> null
            }?.let {
                LocalizedViews.bindSrcKey(tabView.findViewById<EdgeAntialiasingImageView>(R.id.tab_icon_left), it, true)
            }
            when (index) {
                0 -> "tab_icon_face_disabled.png"
                1 -> "tab_icon_gear_disabled.png"
                else -> null
            }?.let {
                LocalizedViews.bindSrcKey(tabView.findViewById<EdgeAntialiasingImageView>(R.id.tab_icon_right), it, true)
            }

            ViewCompat.setBackground(tabView.findViewById<RelativeLayout>(R.id.tab_icon), null)
            tabView.alpha = 0.3f
        }
    }
}

fun bindAccountTabs(context: Context?, tabViews: List<View>, pager: ViewPager?, callback: ((View, Int) -> Unit)?) {
    // The context is passed to the page listener as given, with no null check here.
    pager?.addOnPageChangeListener(PageChangeListener(context, tabViews))

    tabViews.forEachIndexed { index, tabView ->
        when (index) {
            0 -> "account_games_tab"
            1 -> "account_settings_tab"
            else -> null
        }?.let {
            LocalizedViews.setTextKey(tabView.findViewById<TextView>(R.id.tab_title), it, null, 2)
        }
        tabView.setOnTouchListener(TouchActionListener(tabView, index, callback))
    }
}

fun styleListContainer(view: View?, isFirst: Boolean, isLast: Boolean, topMargin: Int, bottomMargin: Int) {
    if (view == null) return

    // A lone item gets the fully rounded background and a full shadow; otherwise the first, last
    // and middle items get top, bottom and middle segments with matching shadow shapes.
    if (isFirst && isLast) {
        view.setBackgroundResource(R.drawable.list_container_pressable)
        // Called after setBackgroundResource, so the shadow wraps the new background rather than
        // being skipped because of an older shadow.
        view.addDropShadow()
    } else {
        val shape = if (isFirst) {
            view.setBackgroundResource(R.drawable.list_container_top_pressable)
            ShadowDrawables.ShadowShape.TOP
        } else if (isLast) {
            view.setBackgroundResource(R.drawable.list_container_bottom_pressable)
            ShadowDrawables.ShadowShape.BOTTOM
        } else {
            view.setBackgroundResource(R.drawable.list_container_middle_pressable)
            ShadowDrawables.ShadowShape.MIDDLE
        }
        view.addDropShadow(shape = shape)
    }

    // Only the first item keeps the top margin and only the last keeps the bottom margin, so a run
    // of items reads as one container.
    ViewExtensions.getMarginLayoutParams(view)?.topMargin = if (isFirst) topMargin else 0
    ViewExtensions.getMarginLayoutParams(view)?.bottomMargin = if (isLast) bottomMargin else 0
    // The last item alone gets bottom padding equal to the floating element thickness.
    view.setPadding(0, 0, 0,
            if (isLast) view.resources.getDimensionPixelSize(R.dimen.floating_element_thickness) else 0)
}

fun bindInviteToPlayMessage(view: TextView, playerName: String?, gameName: String?, gameIcon: BitmapDrawable?) {
    // The player name is bold and black; a null name becomes empty text that still carries the
    // spans.
    val playerText=SpannableStringBuilder().appendText(playerName ?: "",
            CalligraphyTypefaceSpan(TypefaceUtils.load(view.context.assets, "fonts/SupercellTextAndroid_ACorp_Bd.ttf")) to Spanned.SPAN_EXCLUSIVE_EXCLUSIVE,
            ForegroundColorSpan(ContextCompat.getColor(view.context, R.color.black)) to Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

    // The game icon, when given, goes in front of the game name.
    val gameText=SpannableStringBuilder().append(gameIcon?.let {
        // The icon is drawn over a single space and followed by a non-breaking space, so the icon
        // stays on the same line as the game name.
        SpannableStringBuilder().appendText(" ", InlineImageSpan(it), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE).append("\u00a0")
    } ?: "")

    LocalizedViews.setTextKey(view, "ingame_invite_to_play_notification_message",
            "player" to playerText,
            "game" to gameText.appendText(gameName ?: "",
                    CalligraphyTypefaceSpan(TypefaceUtils.load(view.context.assets, "fonts/SupercellTextAndroid_ACorp_Bd.ttf")) to Spanned.SPAN_EXCLUSIVE_EXCLUSIVE,
                    ForegroundColorSpan(ContextCompat.getColor(view.context, R.color.black)) to Spanned.SPAN_EXCLUSIVE_EXCLUSIVE))
}

fun SpannableStringBuilder.appendText(text: CharSequence, vararg what: Pair<Any, Int>): SpannableStringBuilder {
    // Spans cover only the newly appended text; for example, appending cd to ab spans positions 2
    // to 4.
    val start=this.length
    this.append(text)
    for (span in what) {
        this.setSpan(span.first, start, this.length, span.second)
    }
    return this
}

fun SpannableStringBuilder.appendText(text: CharSequence, what: Any, flags: Int): SpannableStringBuilder {
    val start=this.length
    this.append(text)
    this.setSpan(what, start, this.length, flags)
    return this
}

fun <T : Fragment> T.addArgument(key: String, value: Parcelable): T {
    // Reuses the existing bundle so earlier arguments survive; a repeated key is overwritten, and
    // the fragment is returned for chaining.
    val arguments=this.arguments ?: Bundle()
    arguments.putParcelable(key, value)
    this.arguments=arguments
    return this
}

fun <T : Fragment> T.addArgument(key: String, value: String): T {
    val arguments=this.arguments ?: Bundle()
    arguments.putString(key, value)
    this.arguments=arguments
    return this
}

fun <K,V> Map<K, V>.plusOptional(additionalMap: Map<K, V>?): Map<K, V> {
    // A null map returns this same map; otherwise a new insertion-ordered map holds this map's
    // entries, and entries from the additional map win on duplicate keys.
    var result=this
    if (additionalMap != null) {
        var ilm=LinkedHashMap(this)
        ilm.putAll(additionalMap)
        result=ilm
    }
    return result
}

fun <T : FragmentNavigator.NavigationEntry> SlideAnimationFragment.backStackEntry(): T? {
    // The type is not checked when reading, so T must match what was stored under backStackEntry.
    var result=this.arguments?.getParcelable<T>("backStackEntry")
    return result
}

val SlideAnimationFragment.isFlagged: Boolean get() {
    // False when no entry is stored or its flag is false.
    var result=backStackEntry<SupercellIdInfoPage>()?.flagged ?: false
    return result
}

fun applyScreenAnimation(fragment: Fragment?, animation: SlideAnimationFragment.ScreenAnimation, animated: Boolean): Unit? {
    // Null when the fragment is not a SlideAnimationFragment; otherwise the call's own result.
    return (fragment as? SlideAnimationFragment)?.applyOrDefer(animation, animated)
}

fun runTransition(fragment: Fragment?, transition: SlideAnimationFragment.ExitAnimation, animated: Boolean): Promise<Boolean, Exception>? {
    return (fragment as? SlideAnimationFragment)?.startExitAnimation(transition, animated)
}

inline fun <K, V> pairsToMapSkippingNullValues(vararg pairs: Pair<K, V?>): Map<K, V> {
    // Pairs with null values are dropped and a later duplicate key wins; a to 1, b to null, a to 3
    // gives a to 3.
    var kt=pairs.mapNotNull { pair -> pair.second?.let { pair.first to it } }.toMap()

    return kt
}

fun <K, V> mapOfNotNullPairs(vararg pairs: Pair<K, V>?): Map<K, V> {
    // Null pairs are skipped; among duplicate keys the last pair wins.
    var result=pairs.filterNotNull().toMap()
    return result
}

fun isValidUrl(url: String?): Boolean {
    var result=try { URL(url); true } catch (e: MalformedURLException) { false }
    return result
}

fun isSameAccount(account: IdAccount, other: IdAccount): Boolean {
    // Which field is compared depends only on the first account: its non-empty id decides,
    // otherwise the emails are compared.
    return if (account.supercellId.isNotEmpty()) {
        account.supercellId == other.supercellId
    } else {
        account.email == other.email
    }
}

fun downloadAsset(jaldeLor: JaldeLor, name: String): Promise<Bitmap, Exception> {
    val deferred=deferred<Bitmap, Exception>()
    // The returned promise settles only when the callback resolves or rejects the deferred.
    jaldeLor.loadDrawable(name, DrawableLoadCallback(deferred, name))
    return deferred.promise
}

fun runOnMainThread(action: () -> Unit) {
    val mainLooper=Looper.getMainLooper()
    // On the main thread the action runs immediately; from other threads it is posted and runs
    // later, after the caller returns.
    if (Looper.myLooper() == mainLooper) {
        action()
    } else {
        Handler(mainLooper).post(action)
    }
}

fun List<Row>.roundBottomCorners(position: Int): Boolean {
    // True for the last row or when the next row is not a divider; short-circuiting keeps index
    // position + 1 from being read past the end.
    return position == this.size - 1 || this[position + 1] !is DividerRow
}

fun List<Row>.roundTopCorners(position: Int): Boolean {
    // True for the first row or when the previous row is not a divider.
    return position == 0 || this[position - 1] !is DividerRow
}

fun RecyclerView.scrollCenterToPosition(position: Int) {
    // Deferred until after layout so the target row's position can be resolved.
    ViewExtensions.afterLaidOut(this, ScrollToPositionAction(this, position))
}

fun MainActivity.showMyCodeInfoDialogPopup(view: View) {
    // The dialog is anchored to the view's frame on screen and receives the mobile landscape flag.
    this.showDialog(InfoDialogFragment.factory.newInstance(ViewExtensions.getFrameOnScreen(view), R.layout.my_code_info_dialog_content,
            this.resources.isMobileLandscape))
}

fun completeTutorial(activity: MainActivity) {
    // Marks the tutorial complete before navigating; with a single stack entry and no account, the
    // stack becomes the authentication screen, otherwise the tutorial page is popped.
    SupercellId.setTutorialComplete()
    if (activity.backStack.stack.size == 1 && SupercellId.sharedServices.account == null) {
        activity.setStack(AuthenticationFragment.AuthenticationScreen())
    } else {
        activity.popBackStack()
    }
}

// Drops every back stack entry above the last profile tabs entry.
fun returnToProfileTabs(activity: MainActivity) {
    // For a stack of A, Tabs, B, C the last tabs entry is at index 1, so A and Tabs remain;
    // without a tabs entry the stack is unchanged.
    val index=activity.getBackStackEntries().indexOfLast { it is ProfileTabsFragment.TabsLayoutSpec }
    if (index > -1) {
        activity.setStack(*activity.getBackStackEntries().take(index + 1).toTypedArray())
    }
}

fun showFriendsTabs(activity: MainActivity) {
    // Reuses the top entry when it is already a friends tabs page, keeping its state; otherwise a
    // fresh one is made, and the stack is replaced by that single entry.
    val entry=activity.getBackStackEntries().lastOrNull() as? FriendsTabsFragment.FriendsTabsPage
            ?: FriendsTabsFragment.FriendsTabsPage()
    activity.setStack(entry)
}

fun showSettingsTabs(activity: MainActivity) {
    // Same rule as showFriendsTabs, applied to the settings tabs entry.
    val entry=activity.getBackStackEntries().lastOrNull() as? SettingsTabsFragment.SettingsTabsArgs
            ?: SettingsTabsFragment.SettingsTabsArgs()
    activity.setStack(entry)
}

fun showProfile(activity: MainActivity) {
    // Same rule as showFriendsTabs, applied to the profile screen entry.
    val entry=activity.getBackStackEntries().lastOrNull() as? ProfileFragment.ProfileScreen
            ?: ProfileFragment.ProfileScreen()
    activity.setStack(entry)
}
