/*
 * Shows a searchable, sectioned list of regions that support SMS and reports the tapped region's
 * code to a host listener. The fragment builds either a full-screen plain Dialog in mobile
 * landscape or an expanded BottomSheetDialog otherwise, inflates one layout, and wires a
 * RecyclerView driven by the inner RegionAdapter. The adapter lazily builds region data once, then
 * recomputes the visible rows from its query field on every call. The search field writes that
 * query and refreshes the list. Row taps, back presses and taps on the dimmer all end in
 * dismissWithAnimation, which fades the dimmer out and only then dismisses.
 */
package app.ui.animation

import kotlin.jvm.internal.Ref
import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.graphics.Rect
import android.os.Build
import android.os.Bundle
import android.support.design.widget.BottomSheetBehavior
import android.support.design.widget.BottomSheetDialog
import android.support.design.widget.CoordinatorLayout
import android.support.v4.app.DialogFragment
import android.support.v4.content.ContextCompat
import android.support.v4.view.ViewCompat
import android.support.v4.widget.TextViewCompat
import android.support.v7.app.AppCompatDialogFragment
import android.support.v7.content.res.AppCompatResources
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.Editable
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextWatcher
import android.text.style.ForegroundColorSpan
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import app.animation.Interpolators
import app.async.Region
import app.async.PhoneNumberHelper
import app.async.RegionFlags
import app.async.ViewExtensions
import app.core.addDropShadow
import app.core.appendText
import app.core.dpToPx
import app.core.isFullscreen
import app.core.isMobileLandscape
import app.core.isSortOfATablet
import app.progress.LabelProvider
import app.sound.SoundManager.SoundEffect
import com.google.i18n.phonenumbers.PhoneNumberUtil
import com.sellerex.id.R
import com.sellerex.id.SupercellId
import com.sellerex.id.view.FastScroll
import com.sellerex.id.view.TouchInterceptingFrameLayout
import java.util.Locale
import kotlin.math.roundToInt

class RegionListDialog : AppCompatDialogFragment() {

    /**
     * Returns the inflated root or throws; every view lookup in onViewCreated and getRegionAdapter
     * goes through it, so calling them before onCreateView or after the view is destroyed throws
     * IllegalStateException.
     */
    fun requireView(): View = view ?: throw IllegalStateException("Fragment $this did not return a View from onCreateView() or this was called before onCreateView().")

    interface RegionSelectionListener {
        fun onRegionSelected(regionCode: String)
    }

    companion object {
        /**
         * Packs the arguments read later: the two region codes by the adapter in onViewCreated,
         * and width and height by onActivityCreated to size the sheet or container. currentRegion
         * may be null, in which case no current-location section is built.
         */
        fun newInstance(currentRegion: String?, selectedRegion: String, width: Int, height: Int): RegionListDialog {
            val dialog = RegionListDialog()
            val arguments = Bundle()
            arguments.putString("currentRegion", currentRegion)
            arguments.putString("selectedRegion", selectedRegion)
            arguments.putInt("width", width)
            arguments.putInt("height", height)
            dialog.arguments = arguments
            return dialog
        }
    }

    /**
     * Assigned in onAttach from the parent fragment or the host context, and cleared in onDetach
     * so clicks arriving after detach reach no host.
     */
    var listener: RegionSelectionListener? = null

    class RegionHeaderViewHolder(inflater: LayoutInflater, parent: ViewGroup) : RecyclerView.ViewHolder(inflater.inflate(R.layout.fragment_region_list_dialog_header, parent, false)) {
        val titleText: TextView = itemView.findViewById(R.id.region_header_title)
    }

    /**
     * CurrentLocationItem extends RegionItem and CurrentLocationHeaderItem extends
     * RegionHeaderItem, so code that casts to the general types also accepts the current-location
     * rows, and any when over these types must test the subclasses first.
     */
    sealed class RegionListItem {
        open class RegionHeaderItem(@JvmField val title: String) : RegionListItem()
        class CurrentLocationItem(region: Region) : RegionItem(region)
        class CurrentLocationHeaderItem(title: String) : RegionHeaderItem(title)
        open class RegionItem(val region: Region) : RegionListItem()
    }


    inner class RegionItemViewHolder(inflater: LayoutInflater, parent: ViewGroup) : RecyclerView.ViewHolder(inflater.inflate(R.layout.fragment_region_list_dialog_item, parent, false)) {
        val nameAndCountryCode: TextView = itemView.findViewById(R.id.region_name_and_country_code)
        val selectedIcon: ImageView = itemView.findViewById(R.id.region_selected)
        val flagImage: ImageView = itemView.findViewById(R.id.region_flag)

        init {
            // Plays the custom click sound first, then does nothing more if no listener is
            // attached. A row without a position is ignored without dismissing, while a row that
            // is not a RegionItem still dismisses without a callback.
            itemView.setOnClickListener {
                SupercellId.sharedServices.soundManager.play(SoundEffect.BUTTON_01)
                listener?.let { selectionListener ->
                    val position = adapterPosition
                    // NO_POSITION is reported while the holder is not bound to an adapter row, for
                    // example during a refresh after the query changed.
                    if (position == RecyclerView.NO_POSITION) return@let
                    (getRegionAdapter()?.getItem(position) as? RegionListItem.RegionItem)?.let {
                        selectionListener.onRegionSelected(it.region.code)
                    }
                    dismissWithAnimation()
                }
            }
            // Turns off the platform click sound so only the SoundManager effect is heard.
            itemView.isSoundEffectsEnabled = false
        }
    }

    /**
     * Implements LabelProvider so the fast scroller can ask for a section label per position.
     * selectedRegion only decides which row shows the check icon.
     */
    inner class RegionAdapter(currentRegion: String?, private val selectedRegion: String) : RecyclerView.Adapter<RecyclerView.ViewHolder>(), LabelProvider {
        /**
         * Maps each SMS region code to a display name in the configured locale and its calling
         * code from libphonenumber, then sorts by name with the configured collator so ordering
         * follows the user's language rather than raw code points.
         */
        private val supportedRegions: List<Region> by lazy {
            PhoneNumberHelper.INSTANCE.smsRegions.map {
                val name = Locale("", it).getDisplayCountry(SupercellId.sharedServices.config.locale)
                val callingCode = PhoneNumberUtil.getInstance().getCountryCodeForRegion(it)
                Region(name, it, callingCode)
            }.sortedWith(compareBy(SupercellId.sharedServices.config.collator) { it.name })
        }
        /**
         * Built once on first access. The current-location section comes first, only when
         * currentRegion is a supported code. The remaining sections are grouped by sectionTitle in
         * a map that keeps insertion order, so because regions are already sorted by name the
         * sections appear in the order their first region does.
         */
        private val regions: List<Pair<RegionListItem.RegionHeaderItem, List<RegionListItem.RegionItem>>> by lazy {
            val result = mutableListOf<Pair<RegionListItem.RegionHeaderItem, List<RegionListItem.RegionItem>>>()
            if (currentRegion != null) {
                val currentRegionInfo = supportedRegions.firstOrNull { it.code == currentRegion }
                if (currentRegionInfo != null) {
                    result += RegionListItem.CurrentLocationHeaderItem(SupercellId.sharedServices.atlasLoader.getLocalizedString("region_selection_current_location") ?: "") to listOf(RegionListItem.CurrentLocationItem(currentRegionInfo))
                }
            }
            val titleToRegions = mutableMapOf<String, MutableList<Region>>()
            supportedRegions.forEach { region ->
                val title = region.sectionTitle()
                titleToRegions.getOrPut(title) { mutableListOf() }.add(region)
            }
            result += titleToRegions.map { entry ->
                RegionListItem.RegionHeaderItem(entry.key) to entry.value.map { RegionListItem.RegionItem(it) }
            }
            result
        }
        /**
         * Written by the search field's TextWatcher; an empty string shows every section with its
         * header.
         */
        var query = ""

        /**
         * Recomputed on every call, so item count, view types, binding and labels all see the same
         * list for a given query. With a query, headers and the current-location section are
         * dropped and only matching region rows stay; for example, with English names, "ger"
         * yields Germany, Niger and Nigeria in sorted order.
         */
        fun getFilteredItems(): List<RegionListItem> {
            val result = mutableListOf<RegionListItem>()
            if (query.isEmpty()) {
                regions.forEach { result += listOf(it.first) + it.second }
            } else {
                regions.forEach {
                    result += when (it.first) {
                        is RegionListItem.CurrentLocationHeaderItem -> listOf()
                        else -> it.second.filter {
                            it.region.name.contains(query, ignoreCase = true)
                        }.ifEmpty { listOf() }
                    }
                }
            }
            return result
        }

        // 0: header rows, 1: region rows
        override fun getItemViewType(position: Int): Int {
            // The current-location types are tested before their parent types; all headers map to
            // 0 and all regions to 1.
            val item = getFilteredItems()[position]
            return when (item) {
                is RegionListItem.CurrentLocationHeaderItem -> 0
                is RegionListItem.CurrentLocationItem -> 1
                is RegionListItem.RegionHeaderItem -> 0
                is RegionListItem.RegionItem -> 1
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            return when (viewType) {
                // RegionHeaderViewHolder is a nested class because it needs nothing from the
                // fragment, while RegionItemViewHolder is inner so its click handler can reach the
                // listener and dismiss.
                0 -> RegionHeaderViewHolder(LayoutInflater.from(parent.context), parent)
                1 -> RegionItemViewHolder(LayoutInflater.from(parent.context), parent)
                else -> throw IllegalArgumentException("Unknown view type $viewType")
            }
        }

        override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
            when (viewHolder.itemViewType) {
                0 -> {
                    val item = getFilteredItems()[position] as RegionListItem.RegionHeaderItem
                    (viewHolder as RegionHeaderViewHolder).titleText.text = item.title
                }
                1 -> {
                    val item = getFilteredItems()[position] as RegionListItem.RegionItem
                    val holder = viewHolder as RegionItemViewHolder
                    // Without a context the name and flag are left as they were, but the selection
                    // icon below is still updated.
                    context?.let {
                        // The calling code is wrapped in left-to-right embedding and
                        // pop-directional-formatting marks so a label like "(+49)" keeps its order
                        // inside right-to-left text; the three spaces separate it from the name.
                        holder.nameAndCountryCode.text = SpannableStringBuilder().appendText(item.region.name, ForegroundColorSpan(ContextCompat.getColor(it, R.color.black)), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                                .append("   ")
                                .appendText("\u202A(+${item.region.callingCode})\u202C", ForegroundColorSpan(ContextCompat.getColor(it, R.color.gray67)), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

                        // The flag is set asynchronously; a late load is ignored if the holder has
                        // since been rebound to another region or the fragment is no longer added.
                        holder.flagImage.tag = item.region.code
                        SupercellId.sharedServices.atlasLoader.loadDrawable("regionFlags.png") { drawable, _ ->
                            if (isAdded && holder.flagImage.tag == item.region.code) {
                                holder.flagImage.setImageDrawable(RegionFlags.instance.getRegionFlag(item.region.code, drawable, resources))
                                holder.flagImage.addDropShadow(
                                        ContextCompat.getColor(it, R.color.blackTranslucent11),
                                        dpToPx(3), dpToPx(2), dpToPx(3)
                                )
                            }
                        }
                    }

                    // INVISIBLE rather than GONE keeps the icon's space, so names line up whether
                    // or not a row is selected.
                    holder.selectedIcon.visibility = if (item.region.code == selectedRegion) View.VISIBLE else View.INVISIBLE

                }
            }
        }

        /**
         * Reflects the current query; after query changes, notifyDataSetChanged must follow so the
         * RecyclerView asks again.
         */
        override fun getItemCount(): Int = getFilteredItems().size

        /**
         * The current-location cases return null and must precede the general cases, which they
         * would otherwise match. Region rows return their own section title, so a label exists
         * even when filtering removed the headers.
         */
        override fun getLabel(position: Int): String? {
            val item = getFilteredItems()[position]
            return when (item) {
                is RegionListItem.CurrentLocationHeaderItem -> null
                is RegionListItem.CurrentLocationItem -> null
                is RegionListItem.RegionHeaderItem -> item.title
                is RegionListItem.RegionItem -> item.region.sectionTitle()
            }
        }

        fun getItem(position: Int): RegionListItem {
            return getFilteredItems()[position]
        }
    }

    /**
     * Returns null if the list holds some other adapter or none, so callers use a safe call.
     */
    private fun getRegionAdapter(): RegionAdapter? {
        return requireView().findViewById<RecyclerView>(R.id.list).adapter as? RegionAdapter
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_region_list_dialog, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The dimmer is looked up with a safe call, so a layout without it simply loses
        // tap-to-dismiss.
        requireView().findViewById<View>(R.id.dimmer)?.setOnClickListener {
            SupercellId.sharedServices.soundManager.play(SoundEffect.CANCEL_BUTTON_01)
            dismissWithAnimation()
        }
        requireView().findViewById<View>(R.id.dimmer)?.isSoundEffectsEnabled = false
        // Hides the keyboard on any touch inside the interceptor; returning false lets the touch
        // continue to the list and other children.
        requireView().findViewById<TouchInterceptingFrameLayout>(R.id.touchInterceptor).setTouchInterceptor { _, _ ->
            hideKeyboard()
            false
        }
        // Tells RecyclerView that adapter changes do not change the list's own size, so it can
        // skip relayout of its parent.
        requireView().findViewById<RecyclerView>(R.id.list).setHasFixedSize(true)
        // Falls back to "us" as the selected code when the argument is missing.
        val adapter = RegionAdapter(arguments?.getString("currentRegion"), arguments?.getString("selectedRegion") ?: "us")
        requireView().findViewById<RecyclerView>(R.id.list).layoutManager = LinearLayoutManager(context)
        requireView().findViewById<RecyclerView>(R.id.list).adapter = adapter
        requireView().findViewById<FastScroll>(R.id.fastscroll).setRecyclerView(requireView().findViewById(R.id.list))

        // The sticky header view, the adapter and a mutable int cell starting at -1 are handed to
        // the listener.
        requireView().findViewById<RecyclerView>(R.id.list).addOnScrollListener(
                StickyHeaderScrollListener(
                        requireView().findViewById<TextView>(R.id.region_header_title_sticky),
                        adapter,
                        kotlin.jvm.internal.Ref.IntRef().apply { element = -1 }
                )
        )

        val magnifyingGlass = AppCompatResources.getDrawable(view.context, R.drawable.magnifying_glass)
        magnifyingGlass?.let {
            // setCompoundDrawablesRelative draws with the bounds already on the drawable, so a
            // 16dp square is set here first; dpToPx returns a fractional value that is rounded.
            it.bounds = Rect(0, 0, dpToPx(16).roundToInt(), dpToPx(16).roundToInt())
        }

        ViewExtensions.afterLaidOut(requireView().findViewById<EditText>(R.id.searchField)) {
            // Relative placement puts the icon at the start edge, which is the right side in
            // right-to-left layouts.
            TextViewCompat.setCompoundDrawablesRelative(requireView().findViewById<EditText>(R.id.searchField), magnifyingGlass, null, null, null)
        }

        requireView().findViewById<EditText>(R.id.searchField).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(newText: Editable?) {
                val query = newText.toString()
                getRegionAdapter()?.let { adapter ->
                    adapter.query = query
                    // The whole list is rebound because getFilteredItems can change any row,
                    // including row types.
                    adapter.notifyDataSetChanged()
                }
            }
            override fun beforeTextChanged(newText: CharSequence?, p1: Int, p2: Int, p3: Int) {}
            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {}
        })
        requireView().findViewById<EditText>(R.id.searchField).setOnFocusChangeListener { _, hasFocus ->
            if (!hasFocus) {
                hideKeyboard()
            }
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        val dialog = dialog as? BottomSheetDialog
        if (dialog != null) {
            // getInt gives 0 when the key is missing, so the let block still runs with a height of
            // 0.
            arguments?.getInt("height")?.let { height ->
                view?.layoutParams?.height = height
            }
            // Both bottom-sheet parents stop applying system-window insets, so the sheet is not
            // padded by the status bar.
            dialog.findViewById<FrameLayout>(android.support.design.R.id.container)?.fitsSystemWindows = false
            dialog.findViewById<CoordinatorLayout>(android.support.design.R.id.coordinator)?.fitsSystemWindows = false
            // On tablets the sheet takes the width argument and is pinned to the top right instead
            // of spanning the bottom.
            if (resources.isSortOfATablet) {
                dialog.findViewById<FrameLayout>(android.support.design.R.id.design_bottom_sheet)?.let { sheet ->
                    arguments?.getInt("width")?.let { width ->
                        sheet.layoutParams?.width = width
                    }
                    (sheet.layoutParams as? CoordinatorLayout.LayoutParams)?.gravity = Gravity.TOP or Gravity.RIGHT
                }
            }
        } else {
            val arguments = getArguments()
            if (arguments != null) {
                val width = arguments.getInt("width")
                val dimensionPixelSize = getResources().getDimensionPixelSize(R.dimen.region_code_dialog_max_width)
                val requireViewOrNull = requireView().findViewById<LinearLayout>(R.id.container)
                if (requireViewOrNull != null) {
                    val layoutParamsOrNull = requireViewOrNull.getLayoutParams()
                    if (layoutParamsOrNull != null) {
                        // Caps the container at the max-width dimension; for example, width 1200
                        // with a dimension of 480 gives 480.
                        layoutParamsOrNull.width = Math.min(width, dimensionPixelSize)
                    }
                }
            }
            val dimmer = requireView().findViewById<View>(R.id.dimmer)
            if (dimmer != null) {
                // The dimmer fades in over 300 ms; isAdded guards against running after the
                // fragment has been removed.
                ViewExtensions.afterLaidOut(dimmer) {
                    if (isAdded()) {
                        dimmer.animate().setDuration(300L).setInterpolator(Interpolators.DECELERATE).alpha(1.0f).start()
                    }
                }
            }
            val container = requireView().findViewById<LinearLayout>(R.id.container)
            if (container != null) {
                ViewExtensions.afterLaidOut(container) {
                    if (isAdded()) {
                        val isRtl = ViewCompat.getLayoutDirection(container) == ViewCompat.LAYOUT_DIRECTION_RTL
                        // Starts the container one width off-screen on the trailing side: for a
                        // 400 px container, translationX is 400 in left-to-right and -400 in
                        // right-to-left layouts, then it slides to 0.
                        val offset = if (isRtl) -container.width.toFloat() else container.width.toFloat()
                        container.translationX = offset
                        container.alpha = 1.0f
                        container.animate().setDuration(300L).setInterpolator(Interpolators.DECELERATE).translationX(0f).start()
                    }
                }
            }

        }
        this.dialog.window?.let { dialogWindow ->
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // Clearing translucent status lets the dialog window lay out below an opaque
                // status bar on API 21 and up.
                dialogWindow.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            }

            activity?.let { activity ->
                if (activity.isFullscreen) {
                    // In a fullscreen activity the dialog also hides the status bar, and
                    // NOT_TOUCH_MODAL lets touches outside the window reach windows behind it.
                    dialogWindow.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN or WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL)
                }
            }
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // A parent fragment must implement the listener, otherwise the cast throws
        // ClassCastException; the context is used only when there is no parent fragment.
        listener = parentFragment?.let { it as RegionSelectionListener }
                ?: context as RegionSelectionListener
    }

    override fun onDetach() {
        listener = null
        super.onDetach()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // setStyle runs before each dialog is built so the theme passed to it matches the chosen
        // style.
        if (resources.isMobileLandscape) {
            setStyle(DialogFragment.STYLE_NO_TITLE, R.style.SupercellIdTheme)
            return object : Dialog(context!!, theme) {
                // Back plays the cancel sound and animates out instead of closing at once.
                override fun onBackPressed() {
                    SupercellId.sharedServices.soundManager.play(SoundEffect.CANCEL_BUTTON_01)
                    dismissWithAnimation()
                }
            }
        }

        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.SupercellIdBottomSheetDialogTheme)
        val dialog = BottomSheetDialog(context!!, theme)
        // Expands the sheet when shown; skipCollapsed makes a downward drag hide it rather than
        // stop at a collapsed height, and isHideable allows that hide.
        dialog.setOnShowListener {
            val bottomSheet = dialog.findViewById<FrameLayout>(android.support.design.R.id.design_bottom_sheet)
            bottomSheet?.let {
                BottomSheetBehavior.from(it).run {
                    state = BottomSheetBehavior.STATE_EXPANDED
                    skipCollapsed = true
                    isHideable = true
                }
            }
        }
        return dialog
    }

    private fun hideKeyboard() {
        // Returns quietly when the view is gone, since the text watcher and focus callback can
        // fire late.
        val view = view ?: return
        val context = view.context ?: return
        val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(view.windowToken, 0)
    }

    fun dismissWithAnimation() {
        // The dimmer fades out over 150 ms and dismissal waits for the end of that animation;
        // dismissAllowingStateLoss avoids an exception if state was already saved by then. Without
        // a dimmer the dialog is dismissed at once.
        view?.findViewById<View>(R.id.dimmer)?.let { dimmingView ->
            dimmingView.animate()
                    .setDuration(150)
                    .setInterpolator(Interpolators.DECELERATE)
                    .alpha(0f)
                    .setListener(object : AnimatorListenerAdapter() {
                        override fun onAnimationEnd(animation: Animator?) {
                            dismissAllowingStateLoss()
                        }
                    })
                    .start()
        } ?: super.dismiss()

        // The container slides one width toward the trailing edge alongside the fade, the reverse
        // of the entry slide in onActivityCreated.
        view?.findViewById<LinearLayout>(R.id.container)?.let { container ->
            ViewExtensions.afterLaidOut(container) {
                if (isAdded) {
                    val isRtl = ViewCompat.getLayoutDirection(container) == ViewCompat.LAYOUT_DIRECTION_RTL
                    val offset = if (isRtl) -container.width.toFloat() else container.width.toFloat()
                    container.animate()
                            .setDuration(150)
                            .setInterpolator(Interpolators.DECELERATE)
                            .translationX(offset)
                            .start()
                }
            }
        }
    }

    /**
     * Cancellation, such as a swipe or outside touch on the bottom sheet, plays the same cancel
     * sound used by the back and dimmer paths.
     */
    override fun onCancel(dialog: DialogInterface?) {
        SupercellId.sharedServices.soundManager.play(SoundEffect.CANCEL_BUTTON_01)
        super.onCancel(dialog)
    }
}
