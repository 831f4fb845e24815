/*
 * Shows the onboarding page where the player picks in-game friends to add, then moves on to the
 * next screen. Friends fetched through friendsState are turned into sorted rows with dividers on a
 * background task, and rowsState applies the new rows and their DiffUtil result to FriendsAdapter.
 * Selection is kept as a set of scids in the fragment. Adapter rows read it and write it back
 * through setFriendSelected, and SelectionObservable pushes select-all changes to the bound view
 * holders. As the list scrolls, updateHeaderScroll pans the sticky header and morphs the
 * select-all bar between a rounded card and a flat strip.
 */
package app.onboarding

import android.content.Context
import android.graphics.drawable.BitmapDrawable
import android.os.Bundle
import android.support.constraint.ConstraintLayout
import android.support.v4.content.ContextCompat
import android.support.v4.view.ViewCompat
import android.support.v7.util.DiffUtil
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import app.async.AsyncLoader
import app.analytics.AnalyticsTracker
import app.async.AvatarRepository
import app.async.CallbackCache
import app.async.NormalizedError
import app.async.DividerRow
import app.async.ErrorRow
import app.async.ObservationRequest
import app.async.Row
import app.async.RowAdapter
import app.async.RowDiffCallback
import app.async.RowDiffResult
import app.async.SupercellIdFormatter
import app.async.ViewExtensions
import app.core.addDropShadow
import app.core.compareNonEmpty
import app.core.dpToPx
import app.core.backStackEntry
import app.core.mainActivity
import app.core.isMobileLandscape
import app.core.mapFail
import app.core.roundBottomCorners
import app.core.roundTopCorners
import app.identity.model.IdIngameFriendInfo
import app.identity.model.StatusUpdate
import app.jaldelor.LocalizedViews
import app.valvolor.ProfileFragment
import app.shadow.ShadowDrawables.ShadowShape
import com.sellerex.id.R
import com.sellerex.id.SupercellId
import com.sellerex.id.view.Checkbox
import com.sellerex.id.view.WidthAdjustingMultilineButton
import nl.komponents.kovenant.Promise
import nl.komponents.kovenant.all
import nl.komponents.kovenant.task
import nl.komponents.kovenant.then
import nl.komponents.kovenant.ui.successUi
import java.lang.ref.WeakReference
import java.text.Collator
import java.util.Comparator
import java.util.Observable
import kotlin.math.max
import kotlin.math.min
import kotlin.math.roundToInt

class InviteFriendsFragment : OnboardingChildFragment() {
    
    /**
     * java.util.Observable only notifies observers when its changed flag is set, so this override
     * sets the flag first and each call reaches every registered view holder.
     */
    class SelectionObservable : Observable() 
    {
        public override fun notifyObservers() {
            setChanged()
            super.notifyObservers()
        }
    }

    /**
     * Null while friends are loading or a retry is pending, which shows the progress bar instead
     * of the list. It is otherwise the list last applied to the adapter, and it also serves as the
     * identity token for the stale check in rowsState.
     */
    private var rows: List<Row>? = null

    /**
     * Keyed by scid rather than by row, so a selection survives row rebuilds and view recreation
     * while the fragment lives.
     */
    private val selectedScids = mutableSetOf<String>()
    private val selectionObservable = SelectionObservable()

    /**
     * On success the friends become FriendRows for submitFriends. On failure the whole list is
     * replaced by a single ErrorRow, diffed against the rows shown at that moment.
     */
    private val friendsState: AsyncLoader<List<IdIngameFriendInfo>> = AsyncLoader(
            updated = { friends ->
                submitFriends(friends.map { FriendRow(it.scid, it.name, it.avatarImage, it.username, it.relationship) })
            },
            updateFailed = { error ->
                val displayError = NormalizedError.FACTORY.fromException(error)
                val oldRows = rows

                rowsState.load(task {
                    val newRows = listOf<Row>(ErrorRow(displayError))
                    RowDiffResult(oldRows, newRows, DiffUtil.calculateDiff(RowDiffCallback.FACTORY.create(oldRows, newRows)))
                })
            }
    )

    /**
     * Applies a finished diff only if rows is still the exact list it was computed from. A result
     * based on an older list would dispatch moves and removals that no longer match the adapter's
     * contents.
     */
    private val rowsState: AsyncLoader<RowDiffResult> = AsyncLoader(
            updated = { oldRowsAndDiffResult ->
                if (rows !== oldRowsAndDiffResult.oldRows) {
                    // the result was computed from outdated rows
                    return@AsyncLoader
                }

                rows = oldRowsAndDiffResult.newRows
                if (rows == null) {
                    // A null row list means loading, so the header and list are hidden and the
                    // spinner is shown; this mirrors the initial state set in onViewCreated.
                    view?.findViewById<View>(R.id.sticky_header_container)?.visibility = View.INVISIBLE
                    view?.findViewById<RecyclerView>(R.id.friends_list)?.visibility = View.INVISIBLE
                    view?.findViewById<View>(R.id.progress_bar)?.visibility = View.VISIBLE
                } else {
                    view?.findViewById<View>(R.id.sticky_header_container)?.visibility = View.VISIBLE
                    view?.findViewById<RecyclerView>(R.id.friends_list)?.visibility = View.VISIBLE
                    view?.findViewById<View>(R.id.progress_bar)?.visibility = View.INVISIBLE
                }

                updateSelectionUi()

                val adapter = view?.findViewById<RecyclerView>(R.id.friends_list)?.adapter as? FriendsAdapter
                if (adapter != null) {
                    // The adapter must hold the new rows before dispatchUpdatesTo runs, so that
                    // change callbacks bind against the new positions.
                    adapter.setRows(rows ?: listOf())
                    oldRowsAndDiffResult.diffResult.dispatchUpdatesTo(adapter)
                }
            },
            updateFailed = { error ->
                mainActivity?.showError(error)
            }
    )

    private var headerExpanded = true

    override fun onTabSelected() {
        SupercellId.sharedServices.analytics.setScreenName("Onboarding Add Friends")
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_onboarding_invite_friends_page, container, false)
    }

    override fun onDestroyView() {
        // The observers are view holders of the view being destroyed, so they are detached here to
        // keep them from being notified after the view is gone.
        selectionObservable.deleteObservers()

        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // continue button
        view.findViewById<WidthAdjustingMultilineButton>(R.id.profile_continue_button)?.setOnClickListener {
            // Only scids that still appear in the current rows are sent, so a selected friend who
            // dropped out of a reload is not requested.
            val allSelected = (rows?.filterIsInstance<FriendRow>() ?: listOf())
                    .filter { selectedScids.contains(it.scid) }

            if (allSelected.isEmpty()) {
                SupercellId.sharedServices.analytics.trackEvent("Onboarding Add Friends", "click", "Skip")
            } else {
                SupercellId.sharedServices.analytics.trackEvent("Onboarding Add Friends", "click", "Confirm")

                // Splits the selection by relationship. Friends whose relationship is
                // TimedStatusTwo go through acceptFriendRequests and all others through
                // sendFriendRequests. A group with no members stays null and is skipped below.
                val (twoWayRows, otherRows) = allSelected
                        .groupBy { it.relationship is StatusUpdate.TimedStatus.TimedStatusTwo }
                        .let { it[true] to it[false] }

                // Each branch yields a promise of scid-to-error entries. Only response entries
                // whose right side is set are kept. A failure of the whole call is mapped to the
                // same error for every scid in that group, so both branches always resolve to a
                // map.
                val twoWayRequests = if (twoWayRows != null) {
                    SupercellId.sharedServices.friends.acceptFriendRequests(twoWayRows.map { it.scid })
                            .then { response -> response.filterValues { it.right != null }.mapValues { it.value.right!! } }
                            .mapFail { error -> twoWayRows.associate { it.scid to error } }
                } else {
                    Promise.ofSuccess<Map<String, Exception>, Exception>(emptyMap())
                }

                val otherRequests = if (otherRows != null) {
                    SupercellId.sharedServices.friends.sendFriendRequests(otherRows.map { it.scid }, null)
                            .then { response -> response.filterValues { it.right != null }.mapValues { it.value.right!! } }
                            .mapFail { error -> otherRows.associate { it.scid to error } }
                } else {
                    Promise.ofSuccess<Map<String, Exception>, Exception>(emptyMap())
                }

                // The request callbacks may finish after the user has left this page, so they hold
                // the fragment weakly and do nothing once it has been collected.
                val fragmentWeak = WeakReference(this)
                all(twoWayRequests, otherRequests) successUi { results ->
                    if (fragmentWeak.get() != null) {
                        SupercellId.sharedServices.friends.lastFetchTime = 0L

                        // Merges the failures of both groups into one map, and only the first
                        // error is shown to the user.
                        val errorsByFriend = LinkedHashMap<String, Exception>()
                        results.forEach { errorsByFriend.putAll(it) }

                        val error = errorsByFriend.values.firstOrNull()
                        if (error != null) {
                            fragmentWeak.get()?.mainActivity?.showError(error)
                        }
                    }
                }
            }

            // Navigation runs right away and does not wait for the friend requests. The next stack
            // comes from the onboarding pager's back-stack entry if one exists, and otherwise it
            // is a profile screen.
            mainActivity?.let { activity ->
                val nextStack = getOnboardingPager()?.backStackEntry<OnboardingPagerFragment.BackStackEntry>()?.backStackEntries
                        ?: listOf(ProfileFragment.ProfileScreen())
                activity.setStack(*nextStack.toTypedArray())
            }
        }

        val header = view.findViewById<View>(R.id.sticky_header_container)
        val friendsList = view.findViewById<RecyclerView>(R.id.friends_list)

        if (rows == null) {
            header.visibility = View.INVISIBLE
            friendsList.visibility = View.INVISIBLE
            view.findViewById<View>(R.id.progress_bar).visibility = View.VISIBLE
        } else {
            header.visibility = View.VISIBLE
            friendsList.visibility = View.VISIBLE
            view.findViewById<View>(R.id.progress_bar).visibility = View.INVISIBLE
        }

        friendsList.setHasFixedSize(true)
        // The adapter starts from whatever rows survived a previous view, so returning to the page
        // shows the list without waiting for a new diff.
        friendsList.adapter = FriendsAdapter(view.context, this).apply { setRows(rows ?: listOf()) }
        friendsList.layoutManager = LinearLayoutManager(context)

        val selectAll = view.findViewById<View>(R.id.friends_header_container)
        val systemInsetSpacing = view.findViewById<FrameLayout>(R.id.end_system_inset_guide)
        val horizontalPadding = header.resources.getDimensionPixelSize(R.dimen.list_padding_horizontal)
        // Re-applies the horizontal padding on every header layout pass, since updateHeaderScroll
        // keeps rewriting this view's layout params.
        header.addOnLayoutChangeListener { _, _, _, _, _, _, _, _, _ ->
            selectAll.setPadding(horizontalPadding, 0, horizontalPadding, 0)
        }

        // The drawable is configured once here with the full 12dp radius to match the expanded
        // state. updatePaths and invalidateSelf are needed because setting cornerRadius alone does
        // not redraw it.
        val layoutState = RoundedFrameDrawable(selectAll.context)
        val initialRadius = dpToPx(12)
        if (layoutState.cornerRadius != initialRadius) {
            layoutState.cornerRadius = initialRadius
            layoutState.updatePaths(layoutState.bounds)
            layoutState.invalidateSelf()
        }
        ViewCompat.setBackground(selectAll, layoutState)
        selectAll.addDropShadow()

        friendsList.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                updateHeaderScroll(
                        header = header,
                        selectAllView = selectAll,
                        systemInsetSpacingView = systemInsetSpacing,
                        layoutState = layoutState,
                        scrollOffset = recyclerView.computeVerticalScrollOffset(),
                        scrollDelta = dy
                )
            }
        })

        val viewWeakRef = WeakReference(this)
        // Runs one updateHeaderScroll with zero delta once the header has real sizes, so that a
        // view restored mid-scroll starts with the right pan and shape. The views are looked up
        // again through the fragment, which is held weakly.
        ViewExtensions.afterLaidOut(header) {
            viewWeakRef.get()?.let { fragment ->
                fragment.view?.let { root ->
                    fragment.updateHeaderScroll(
                            header = root.findViewById(R.id.sticky_header_container),
                            selectAllView = root.findViewById(R.id.friends_header_container),
                            systemInsetSpacingView = root.findViewById(R.id.end_system_inset_guide),
                            layoutState = layoutState,
                            scrollOffset = root.findViewById<RecyclerView>(R.id.friends_list).computeVerticalScrollOffset(),
                            scrollDelta = 0
                    )
                }
            }
        }

        // Each view creation starts a fresh fetch. Its result goes through friendsState and
        // submitFriends before anything reaches the list.
        friendsState.load(SupercellId.sharedServices.socialApi.fetchIngameFriends())

        updateSelectionUi()
        view.findViewById<WidthAdjustingMultilineButton>(R.id.all_friends_button).setOnClickListener {
            toggleSelectAll()
        }

        val viewWeak = WeakReference(this)
        // The title needs the game's localized name, which arrives through a callback, so it is
        // applied only if the fragment and its view still exist.
        SupercellId.sharedServices.config.gameLocalizedName { gameName ->
            viewWeak.get()?.let {
                it.view?.findViewById<TextView>(R.id.friends_title_view)?.let {
                    LocalizedViews.setTextKey(it, "onboarding_invite_friends_title", "game" to gameName)
                }
            }
        }
    }

    /**
     * Turns the list's scroll offset into a header pan (headerBottom) and a morph proportion. At a
     * proportion of 1 the select-all bar is a rounded card with margins; at 0 it is a flat strip.
     * All other visuals are scaled by that proportion.
     */
    fun updateHeaderScroll(
            header: View,
            selectAllView: View,
            systemInsetSpacingView: View?,
            layoutState: RoundedFrameDrawable,
            scrollOffset: Int,
            scrollDelta: Int
    ) {
        val topSpace = selectAllView.top
        val headerBottom: Int
        val proportion: Float
        if (isMobileLandscape) {
            // In mobile landscape, headerExpanded decides the mode. While expanded, the bar snaps
            // between fully rounded and flat, depending on whether the offset has passed the bar's
            // bottom edge. While collapsed, the pan follows the current translation plus dy,
            // clamped to [topSpace, header height], and the proportion grows back as the offset
            // nears topSpace. For example, with topSpace 40 and a bar height of 60, an offset of
            // 70 gives 1 - 30/60 = 0.5.
            var maxHeaderPan = header.height
            if (!headerExpanded) {
                maxHeaderPan = (-header.translationY.roundToInt() + scrollDelta).coerceIn(topSpace, maxHeaderPan)
            }

            headerBottom = min(scrollOffset, maxHeaderPan)
            proportion = if (headerExpanded) {
                if (scrollOffset <= selectAllView.bottom) 1.0f else 0.0f
            } else {
                (1.0f - (scrollOffset - topSpace).toFloat() / selectAllView.height).coerceIn(0.0f, 1.0f)
            }
            headerExpanded = proportion == 1.0f
        } else {
            // In portrait the header pans up by the scroll offset until the bar reaches the top.
            // For example, with topSpace 40 and an offset of 10, the pan is 10 and the proportion
            // is 0.75; at offset 40 or more it is 0. max(topSpace, 1) avoids dividing by zero when
            // the bar sits at the very top.
            headerBottom = min(scrollOffset, topSpace)
            proportion = (1.0f - headerBottom.toFloat() / max(topSpace, 1)).coerceIn(0.0f, 1.0f)
        }
        // The radius is 12dp at proportion 1, so 9dp at 0.75, and the path is only rebuilt when
        // the value actually changes.
        val cornerRadius = dpToPx(12) * proportion
        if (layoutState.cornerRadius != cornerRadius) {
            layoutState.cornerRadius = cornerRadius
            layoutState.updatePaths(layoutState.bounds)
            layoutState.invalidateSelf()
        }

        // The system inset guide's width is added to one side only. In RTL it goes into the value
        // written to leftMargin, otherwise into rightMargin.
        val endInsetPx = systemInsetSpacingView?.width ?: 0

        var startMargin = 0
        var endMargin = 0
        if (ViewCompat.getLayoutDirection(selectAllView) == ViewCompat.LAYOUT_DIRECTION_RTL) {
            startMargin += endInsetPx
        } else {
            endMargin += endInsetPx
        }

        val startMarginPx = startMargin + friendsHorizontalMargin
        val endMarginPx = endMargin + friendsHorizontalMargin

        // Margins shrink linearly with the proportion. For example, a 16px list padding plus a
        // 24px inset gives 40px, which becomes 20px at proportion 0.5.
        val newStartMargin = (startMarginPx * proportion).roundToInt()
        val newEndMargin = (endMarginPx * proportion).roundToInt()

        if (isMobileLandscape) {
            (selectAllView.layoutParams as? ConstraintLayout.LayoutParams)?.let {
                it.leftMargin = newStartMargin
                it.rightMargin = newEndMargin
                // Interpolates the bar's max width from the header's width at proportion 0 up to
                // friendsMaxWidth at proportion 1.
                it.matchConstraintMaxWidth = (header.width + ((friendsMaxWidth - header.width) * proportion)).roundToInt()
                selectAllView.layoutParams = it
            }
        } else {
            ViewExtensions.getMarginLayoutParams(selectAllView)?.let {
                it.leftMargin = newStartMargin
                it.rightMargin = newEndMargin

                // Reassigning layoutParams is what makes the margin change trigger a new layout.
                selectAllView.layoutParams = it
            }
        }

        header.translationY = -headerBottom.toFloat()
    }

    private fun submitFriends(friends: List<FriendRow>) {
        // the diff is computed against the rows shown at this point
        val oldRows = rows

        SupercellId.sharedServices.profileUpdates.addFriendsObservation(ObservationRequest.Friends.Scids(friends.map { it.scid }))

        rowsState.load(task {
            computeRows(friends, oldRows)
        })
    }

    /**
     * These lazy values read resources on first use, so they need the fragment attached; their
     * first reads happen from view callbacks.
     */
    private val isMobileLandscape by lazy { resources.isMobileLandscape }
    private val friendsHorizontalMargin by lazy { resources.getDimensionPixelSize(R.dimen.list_padding_horizontal) }
    private val friendsMaxWidth by lazy { resources.getDimensionPixelSize(R.dimen.onboarding_friends_max_width) }

    private fun computeRows(friends: List<FriendRow>, oldRows: List<Row>?): RowDiffResult {
        // sortedWith is stable, so friends that NameOrderComparator ranks equal keep the collator
        // order from the first pass.
        val sortedFriends = friends
                .sortedWith(CollatedNameComparator(SupercellId.sharedServices.config.collator))
                .sortedWith(NameOrderComparator())
        val newRows = buildRows(sortedFriends)
        return RowDiffResult(oldRows,
                newRows,
                DiffUtil.calculateDiff(RowDiffCallback.FACTORY.create(oldRows, newRows)))
    }

    /**
     * For example, friends A, B, C become A, divider, B, divider, C. The same dividerRow instance
     * is reused, and an empty list yields no rows, which is still non-null.
     */
    private fun buildRows(friends: List<FriendRow>): List<Row> {
        // a divider goes between consecutive friends
        return friends.withIndex().flatMap { (i, v) ->
            if (i == 0) {
                listOf<Row>(v)
            } else {
                listOf(dividerRow, v)
            }
        }
    }

    internal fun toggleSelectAll() {
        // Null rows leave scids null, so nothing is treated as fully selected and nothing is
        // added. An empty friend list passes the all() check, which only clears the set.
        val scids = rows?.filterIsInstance<FriendRow>()?.map { it.scid }

        val selectAll = scids != null
                && scids.all { selectedScids.contains(it) }

        if (selectAll) {
            SupercellId.sharedServices.analytics.trackEvent("Onboarding Add Friends", "click", "Deselect all")
            selectedScids.clear()
        } else {
            SupercellId.sharedServices.analytics.trackEvent("Onboarding Add Friends", "click", "Select all")
            selectedScids.addAll(scids ?: listOf())
        }

        selectionObservable.hasChanged()
        selectionObservable.notifyObservers()
        updateSelectionUi()
    }

    /**
     * Counts only selected scids that are present in the current rows. For example, 3 of 5 shows
     * "3/5", the select button offers deselect, and the continue button reads confirm; with
     * nothing loaded both counts are 0.
     */
    internal fun updateSelectionUi() {
            val scids = rows?.filterIsInstance<FriendRow>()?.map { it.scid }

            val selected = scids?. count { selectedScids.contains(it) } ?: 0
            val all = scids?.size ?: 0

            view?.findViewById<TextView>(R.id.friends_selected_text_view)?.let {
                LocalizedViews.setTextKey(it, "onboarding_invite_friends_selected", "count" to "$selected/$all")
            }

            view?.findViewById<WidthAdjustingMultilineButton>(R.id.all_friends_button)?.let {
                LocalizedViews.setTextKey(it, if (selected == all) "onboarding_invite_friends_deselect_all" else "onboarding_invite_friends_select_all")
            }

            view?.findViewById<WidthAdjustingMultilineButton>(R.id.profile_continue_button)?.let {
                LocalizedViews.setTextKey(it, if (selected == 0) "onboarding_skip" else "onboarding_confirm")
            }
    }

    /**
     * Rows count as the same item by scid alone. For content, only the name and game nickname are
     * compared.
     */
    data class FriendRow(val scid: String, val name: String?, val avatarUrl: String?, val gameNickname: String, val relationship: StatusUpdate): Row {
            override fun getLayoutId() = R.layout.fragment_onboarding_friends_list_item_friend
            override fun isSameItem(other: Row) = other is FriendRow && other.scid == scid
            override fun isSameContent(other: Row) =
                    other is FriendRow
                            && name == other.name
                            && gameNickname == other.gameNickname
    }

    private val dividerRow: DividerRow = DividerRow(R.layout.fragment_onboarding_friends_list_item_divider)

    class CollatedNameComparator(private val collator: Collator): Comparator<FriendRow> {
        override fun compare(o1: FriendRow, o2: FriendRow): Int {
            // A null name is compared as an empty string, so nameless friends collate together
            // with empty names.
            return collator.compare(o1.name ?: "", o2.name ?: "")
        }
    }

    //
    // Adapter
    //

    class FriendsAdapter(context: Context, private val fragment: InviteFriendsFragment) : RowAdapter() {

        /**
         * The loaded bitmap is rewrapped with the current context's resources, and nothing is
         * delivered once that context has been collected. This lambda only reads contextWeak when
         * it is invoked, after construction has set it.
         */
        private val imageRequestFunction: (String, (BitmapDrawable) -> Unit) -> Unit = { name, completion ->
            SupercellId.sharedServices.atlasLoader.loadDrawable(name) { drawable, _ ->
                contextWeak.get()?.let { completion(BitmapDrawable(it.resources, (drawable as BitmapDrawable).bitmap)) }
            }
        }
        private val imageLoader = CallbackCache(imageRequestFunction)
        private val contextWeak = WeakReference<Context>(context)


        override fun bindRow(holder: RowAdapter.RowViewHolder, position: Int, item: Row) {
            val view = holder.containerView

            if (item is FriendRow) {
                view.findViewById<LinearLayout>(R.id.friend_container)?.let {
                    // The two corner flags choose the background and shadow: both set gives a full
                    // card, only top or only bottom gives an end piece, and neither gives a middle
                    // piece. This lets consecutive friends read as one grouped card.
                    val topShadow = rows.roundTopCorners(position)
                    val bottomShadow = rows.roundBottomCorners(position)

                    if (topShadow && bottomShadow) {
                        it.setBackgroundResource(R.drawable.border_container_pressable)
                        it.addDropShadow()
                    } else {
                        val shadowShape: ShadowShape
                        if (topShadow) {
                            it.setBackgroundResource(R.drawable.border_container_top_pressable)
                            shadowShape = ShadowShape.TOP
                        } else if (bottomShadow) {
                            it.setBackgroundResource(R.drawable.border_container_bottom_pressable)
                            shadowShape = ShadowShape.BOTTOM
                        } else {
                            it.setBackgroundResource(R.drawable.border_container_middle_pressable)
                            shadowShape = ShadowShape.MIDDLE
                        }
                        it.addDropShadow(shape = shadowShape)
                    }
                    ViewExtensions.getMarginLayoutParams(it)?.topMargin = 0
                    ViewExtensions.getMarginLayoutParams(it)?.bottomMargin = 0
                }

                view.context?.resources?.let { resources ->
                    AvatarRepository.loadPortraitByName(item.avatarUrl, view.findViewById<ImageView>(R.id.friend_image_view), resources)
                }

                // Without a name, the row falls back to the short code of the scid in gray text.
                view.findViewById<TextView>(R.id.friend_name_label).text = item.name ?: SupercellIdFormatter.instance.toShortCode(item.scid)
                view.findViewById<TextView>(R.id.friend_name_label).setTextColor(ContextCompat.getColor(view.context, if (item.name == null) (R.color.gray40) else (R.color.black)))

                fun updateCheckbox() {
                    view.findViewById<Checkbox>(R.id.select_friend).setChecked(fragment.selectedScids.contains(item.scid))
                }

                // The checkbox is set from selectedScids on every bind, because recycled holders
                // would otherwise keep the previous row's state.
                view.findViewById<Checkbox>(R.id.select_friend).setCheckedAnimated(fragment.selectedScids.contains(item.scid), false, false)
                view.findViewById<LinearLayout>(R.id.friend_container).setOnClickListener {
                    view.findViewById<Checkbox>(R.id.select_friend).toggle()
                    fragment.setFriendSelected(item.scid, view.findViewById<Checkbox>(R.id.select_friend).isChecked)
                }

                // Registering the holder as an observer lets select-all re-check every visible row
                // through updateListener without a rebind.
                holder.updateListener = { _, _ -> updateCheckbox() }
                fragment.selectionObservable.addObserver(holder)

                val holderWeak = WeakReference(holder)
                // The game icon arrives asynchronously, so it is applied only if the holder still
                // shows this same row, and only after the label has been laid out.
                imageLoader.get("AppIcon_".let { it + SupercellId.sharedServices.config.game } + ".png") { imageLoaded ->
                    // only while the holder still shows this row
                    if (holderWeak.get()?.row == item) {
                        view.findViewById<TextView>(R.id.friend_playing_name_label).let { desiredView ->
                            ViewExtensions.afterLaidOut(desiredView) {
                                desiredView.setCompoundDrawablesRelativeWithIntrinsicBounds(imageLoaded, null, null, null)
                            }
                        }
                    }
                }

                view.findViewById<TextView>(R.id.friend_playing_name_label).text = item.gameNickname
            } else if (item is ErrorRow) {
                view.findViewById<WidthAdjustingMultilineButton>(R.id.errorRetryButton).setOnClickListener {
                    // Retry first diffs to a null row list, which shows the spinner, and then
                    // refetches; the failure path replaces the spinner with a new error row.
                    val oldRows = fragment.rows
                    fragment.rowsState.load(task {
                        RowDiffResult(oldRows, null, DiffUtil.calculateDiff(RowDiffCallback.FACTORY.create(oldRows, null)))
                    })
                    fragment.friendsState.load(SupercellId.sharedServices.socialApi.fetchIngameFriends())
                }
            }
        }

        override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
            holder as RowAdapter.RowViewHolder
            // Unregistering prevents a recycled holder from reacting to selection changes for a
            // row it no longer shows.
            holder.updateListener = null
            fragment.selectionObservable.deleteObserver(holder)
        }
    }

    //
    // Order
    //

    private class NameOrderComparator : Comparator<FriendRow> {

        override fun compare(lhs: FriendRow, rhs: FriendRow): Int =
                compareNonEmpty(lhs.name, rhs.name)
    }

    private fun setFriendSelected(scid: String, isSelected: Boolean) {
        // The event value is 1 for a selection and 0 for a deselection.
        AnalyticsTracker.trackEvent(SupercellId.sharedServices.analytics, "Onboarding Add Friends", "click", "Friend", if (isSelected) 1L else 0L, false, 16)
        if (isSelected) {
            selectedScids.add(scid)
        } else {
            selectedScids.remove(scid)
        }

        updateSelectionUi()
    }
}
