/*
 * Hosts the single-activity account UI: a head and body inside a sliding panel, whose screens come
 * from a FragmentNavigator back stack. onCreate localizes the context, restores the saved stack or
 * builds one from the current login, maintenance and intent state, then animates the panel in once
 * the root is laid out. Navigation methods change the stack and hand old and new stacks to the
 * navigator, while layout helpers derive panel offsets and head and body sizes from the current
 * entry and the root view's system window insets. A static weak reference makes sure only the
 * newest instance stays open.
 */
package com.sellerex.id.ui

import android.animation.Animator
import android.animation.AnimatorSet
import android.content.ComponentCallbacks2
import android.content.Context
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.graphics.Rect
import android.net.UrlQuerySanitizer
import android.os.Build
import android.os.Bundle
import android.support.v4.view.ViewCompat
import android.support.v7.app.AppCompatActivity
import android.support.v7.app.AppCompatDelegate
import android.util.Log
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import android.widget.FrameLayout
import com.sellerex.id.view.RootFrameLayout
import com.sellerex.id.IdPendingLogin
import com.sellerex.id.R
import com.sellerex.id.SupercellId
import io.github.inflationx.viewpump.ViewPumpContextWrapper
import nl.komponents.kovenant.deferred
import nl.komponents.kovenant.then
import nl.komponents.kovenant.ui.failUi
import nl.komponents.kovenant.ui.successUi
import org.json.JSONException
import org.json.JSONObject
import app.account.api.AccountFactory
import app.account.api.WarningDataHandler
import app.async.AccountApi
import app.async.ViewExtensions
import app.async.ConfigKey
import app.async.NormalizedError
import app.async.ProfileLoadHandler
import app.async.PromiseErrorHandler
import app.core.dpToPx
import app.core.dropLast
import app.shadow.AppIconBackdrop as HeadBackgroundDrawable
import app.core.applyScreenAnimation
import app.core.runTransition
import app.core.hideKeyboard
import app.core.isLandscape
import app.core.isPhoneLandscape
import app.core.isSortOfATablet
import app.identity.model.IdFriendInfo
import app.identity.model.IdProfile
import app.core.plus
import app.ui.animation.AnimatedDialogFragment as BaseDialogFragment
import app.ui.animation.DialogDismissListener
import app.ui.animation.PanelAnimator
import app.ui.animation.ErrorDialogFragment
import app.ui.animation.FragmentNavigator
import app.ui.animation.InsetsListener
import app.ui.animation.MaintenanceFragment
import app.ui.animation.PanelLayoutAction
import app.ui.animation.ShowPanelsAction
import app.ui.animation.SlideAnimationFragment.ScreenAnimation
import app.ingame.addfriend.InGameAddFriendFragment
import app.auth.AuthenticationFragment
import app.ingame.invite.list.InviteToPlayFragment
import app.login.emailtab.LoginFragment
import app.onboarding.OnboardingPagerFragment
import app.valvolor.ProfileFragment
import app.onboarding.OnboardingPagerFragment as ProfilePromptFragment
import app.tutorial.SupercellIdInfoPage
import app.profile.valvolor.ProfileTabsFragment
import app.friend.profile.PublicProfileFragment
import app.register.email.RegisterFlowFragment
import app.scancode.ScanCodeFragment
import app.profile.selector.row.ProfileSelectorFragment
import java.lang.ref.WeakReference
import java.util.WeakHashMap
import kotlin.math.abs
import kotlin.math.max

private const val ERROR_DIALOG_TAG = "errorDialog"
private const val POPUP_DIALOG_TAG = "popupDialog"

private const val MAINTENANCE_MODE_VIEW_KEY = "maintenance"
private const val LOGIN_MODE_VIEW_KEY = "login"

class MainActivity : AppCompatActivity(), SupercellId.MaintenanceModeListener {

    companion object {
        internal var instance: WeakReference<MainActivity>? = null

        // The forms the Java screens call (the third argument and the mask stand for a default).
        @JvmStatic fun getBackStack(activity: MainActivity) = activity.backStack
        /**
         * Each of these forwards only the activity and the error, key or dialog to the instance
         * method; the remaining arguments are not passed on.
         */
        @JvmStatic fun updatePanelMargins(activity: MainActivity) = activity.updatePanelMargins()
        @JvmStatic fun updateHeadSize(activity: MainActivity) = activity.updateHeadSize()
        @JvmStatic fun animatePanelChange(activity: MainActivity) = activity.schedulePanelLayout()
        @JvmStatic fun computeShadowWidth(activity: MainActivity) = activity.panelCornerRadius()
        @JvmStatic fun getBodyWidth(activity: MainActivity) = activity.computeBodyWidth()
        @JvmStatic fun getBodyHeight(activity: MainActivity) = activity.computeBodyHeight()
        @JvmStatic fun pushProfileEntry(activity: MainActivity, profile: IdProfile, notifyFriendsChange: Boolean) = activity.showProfilePrompt(profile, notifyFriendsChange)
        @JvmStatic fun showException(activity: MainActivity, error: Exception, tag: Any?, mask: Int) = activity.showError(error)
        @JvmStatic @JvmName("showException\$default") fun showExceptionDefault(activity: MainActivity, error: Exception, tag: Any?, mask: Int) = activity.showError(error)
        @JvmStatic @JvmName("showErrorDialog\$default") fun showErrorDialogDefault(activity: MainActivity, error: Exception, tag: Any?, mask: Int) = activity.showError(error)
        @JvmStatic fun showError(activity: MainActivity, error: Exception, listener: Any?, mask: Int) = activity.showError(error)
        @JvmStatic @JvmName("showError\$default") fun showErrorDefault(activity: MainActivity, errorKey: String, listener: Any?, mask: Int) = activity.showError(errorKey)
        @JvmStatic fun showErrorMessage(activity: MainActivity, errorKey: String, error: Any?, mask: Int) = activity.showError(errorKey)
        @JvmStatic @JvmName("showErrorMessage\$default") fun showErrorMessageDefault(activity: MainActivity, errorKey: String, error: Any?, mask: Int) = activity.showError(errorKey)
        @JvmStatic fun showDialog(activity: MainActivity, dialog: BaseDialogFragment, tag: Any?, mask: Int) = activity.showDialog(dialog)
        @JvmStatic fun showPopupDialog(activity: MainActivity, dialog: BaseDialogFragment, tag: Any?, mask: Int) = activity.showDialog(dialog)
        @JvmStatic @JvmName("showPopupDialog\$default") fun showPopupDialogDefault(activity: MainActivity, dialog: BaseDialogFragment, tag: Any?, mask: Int) = activity.showDialog(dialog)
        @JvmStatic fun showPopupWithDefaults(activity: MainActivity, dialog: BaseDialogFragment, tag: Any?, mask: Int) = activity.showDialog(dialog)
    }

    fun findCachedView(id: Int): View? = findViewById(id)
    fun getHeadBackground2() = headBackground

    /**
     * Serves as a weak set: only the keys matter and each value is 0, so a listener is dropped
     * once nothing else refers to it.
     */
    internal val listeners: WeakHashMap<DialogDismissListener, Int> = WeakHashMap()
    /**
     * These getters call findViewById on every access, so they only work after setContentView in
     * onCreate and must not be read before it.
     */
    private val root_layout: RootFrameLayout get() = findViewById(R.id.root_layout)
    private val panel: FrameLayout get() = findViewById(R.id.panel)
    private val head: FrameLayout get() = findViewById(R.id.head)
    private val body: FrameLayout get() = findViewById(R.id.body)
    private val dimmer: View get() = findViewById(R.id.dimmer)
    private val head_background: View get() = findViewById(R.id.head_background)
    val dismissAnimator: AnimatorSet by lazy { BuildPanelAnimator(this).invoke() as AnimatorSet }
    internal lateinit var backStack: FragmentNavigator

    val headBackground: HeadBackgroundDrawable by lazy { HeadBackgroundDrawable(this) }
    private val headShadowWidth: Int by lazy { resources.getDimensionPixelSize(R.dimen.head_shadow_width) }
    private val systemWindowInsetsChangedListener: InsetsListener by lazy { CreatePanelController(this).invoke() as InsetsListener }

    var lastInsets: Rect? = null
    @JvmField var exitAnimator: Animator? = null
    @JvmField var enterAnimator: Animator? = null


    /**
     * Before the base context is attached, it is given the configured locale and wrapped for
     * ViewPump. If initialization has not happened, the plain base context is attached with
     * neither change.
     */
    override fun attachBaseContext(newBase: Context) {
        if (!SupercellId.isInitialized()) {
            return super.attachBaseContext(newBase)
        }

        val newLocale = SupercellId.sharedServices.config.locale
        val res = newBase.resources
        val configuration = Configuration(res.configuration)
        var context = newBase

        // From API 17 a new configuration context carries the locale; older versions change the
        // shared Resources configuration in place.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            configuration.setLocale(newLocale)
            context = newBase.createConfigurationContext(configuration)
        } else {
            @Suppress("DEPRECATION")
            configuration.locale = newLocale
            @Suppress("DEPRECATION")
            res.updateConfiguration(configuration, res.displayMetrics)
        }

        super.attachBaseContext(ViewPumpContextWrapper.wrap(context))
    }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        // While the navigator is running a transition, every touch is swallowed (true is returned)
        // so screens cannot be tapped mid-animation.
        return if (backStack.isAnimating) true else super.dispatchTouchEvent(ev)
    }

    /**
     * Picks the first stack by precedence: maintenance (forced or remote config) wins, then a
     * forced login view, then game-token users, then everyone else. For example, with a game
     * token, a profile that can be shown, social features on and forcedView "scan-code", the stack
     * is profile then scan code, so back returns to the profile.
     */
    fun createBackStackEntries(): Array<out FragmentNavigator.NavigationEntry> {
        return if (MAINTENANCE_MODE_VIEW_KEY == SupercellId.forcedView
                || SupercellId.getRemoteConfiguration().getBoolean(ConfigKey.MAINTENANCE)) {
            arrayOf(MaintenanceFragment.MaintenanceScreen())
        } else if (LOGIN_MODE_VIEW_KEY == SupercellId.forcedView) {
            arrayOf(LoginFragment.LoginBackStackEntry())

        } else if (SupercellId.sharedServices.config.hasGameAccountToken) {
            val account = SupercellId.sharedServices.account

            if (account != null && account.canShowProfile) {
                // Without social features, a profile-capable account gets only the tabs layout,
                // and forcedView is not consulted.
                if (!SupercellId.sharedServices.config.socialFeatureEnabled) {
                    arrayOf(ProfileTabsFragment.TabsLayoutSpec())

                } else {
                    when (SupercellId.forcedView) {
                        "invite-players" -> {
                            arrayOf(InviteToPlayFragment.InviteScreen())
                        }

                        "add-friends" -> {
                            arrayOf(InGameAddFriendFragment.AddFriendNavigation())
                        }

                        "scan-code" -> {
                            arrayOf(ProfileFragment.ProfileScreen(), ScanCodeFragment.ScanCodeScreen())
                        }
                        else -> {
                            // Nullable candidates are built here and filterNotNull drops any that
                            // do not apply, so the profile screen is always first and at most two
                            // public-profile entries follow it.
                            arrayOf(
                                    ProfileFragment.ProfileScreen(),

                                    intent.getStringExtra("DEEPLINK")?.let {
                                        // Unregistered parameters must be allowed or the sanitizer
                                        // would drop the "p" value; a deep link whose query holds
                                        // p=abc yields an entry for token "abc", and one with no p
                                        // adds nothing.
                                        val sanitizer = UrlQuerySanitizer()
                                        sanitizer.allowUnregisteredParamaters = true
                                        sanitizer.parseUrl(it)
                                        sanitizer.getValue("p")?.let { token ->
                                            PublicProfileFragment.BackStackEntry(token, null, null, null,
                                                    null, null, false, it, false)
                                        }
                                    },

                                    intent.getStringExtra("PUBLIC_PROFILE")?.run {
                                        // A PUBLIC_PROFILE extra that is not valid JSON yields
                                        // null and is filtered out instead of aborting the
                                        // activity.
                                        try {
                                            val friend = IdFriendInfo(JSONObject(this))
                                            PublicProfileFragment.BackStackEntry(null, friend.scid,
                                                    friend.name, friend.avatarImage,
                                                    null, null, false, null, false)

                                        } catch (ex: JSONException) {
                                            null
                                        }
                                    }
                            ).filterNotNull().toTypedArray()
                        }
                    }
                }

            } else {
                // A token holder whose account cannot show a profile resumes a pending login
                // before a pending registration; with neither, the tutorial page shows until it is
                // complete, then authentication.
                val pendingLogin = SupercellId.getPendingLogin()
                val pendingRegistration = SupercellId.getPendingRegistration()

                when {
                    pendingLogin != null -> {
                        arrayOf(
                                AuthenticationFragment.AuthenticationScreen(),
                                LoginFragment.LoginBackStackEntry(pendingLogin)
                        )
                    }

                    pendingRegistration != null -> {
                        arrayOf(
                                AuthenticationFragment.AuthenticationScreen(),
                                RegisterFlowFragment.RegisterBackStackEntry(pendingRegistration)
                        )
                    }

                    !SupercellId.isTutorialComplete() -> {
                        arrayOf(SupercellIdInfoPage(true))
                    }

                    else -> {
                        arrayOf(AuthenticationFragment.AuthenticationScreen())
                    }
                }
            }

        } else {

            // Without a game token, known accounts lead to the profile selector, with a pending
            // login pushed on top of it; with no accounts, login opens directly and receives
            // whatever pending login exists, possibly null.
            val pendingLogin: IdPendingLogin? = SupercellId.getPendingLogin()

            when {
                pendingLogin != null && SupercellId.getAccounts().isNotEmpty() -> {
                    arrayOf(
                            ProfileSelectorFragment.BackStackEntry(),
                            LoginFragment.LoginBackStackEntry(pendingLogin)
                    )
                }

                SupercellId.getAccounts().isNotEmpty() -> {
                    arrayOf(ProfileSelectorFragment.BackStackEntry())
                }

                else -> {
                    arrayOf(LoginFragment.LoginBackStackEntry(pendingLogin))
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Only the newest activity instance is kept alive.
        instance?.get()?.takeUnless { it == this }?.finish()
        instance = WeakReference(this)

        // If the platform's onCreate throws, or initialization has not happened, the activity is
        // dismissed at once and returns before the layout or backStack is set up.
        try {
            super.onCreate(savedInstanceState)

        } catch(e: Exception) {
            SupercellId.dismissWithoutAnimation(this)
            return
        }

        if (!SupercellId.isInitialized()) {
            SupercellId.dismissWithoutAnimation(this)
            return
        }

        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true)
        // Must run before any of the view getters above are used.
        setContentView(R.layout.activity_main)

        ViewCompat.setBackground(head_background, headBackground)

        // Below API 18 the head background is drawn in a software layer.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
            head_background.setLayerType(View.LAYER_TYPE_SOFTWARE, null)
        }

        panel.addOnLayoutChangeListener(root_layout.layoutChangeListener)

        // The requested orientation from the intent is not applied on API 26.
        if (intent.hasExtra("ORIENTATION") && Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            requestedOrientation = intent.getIntExtra("ORIENTATION", ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        }

        // Phone landscape hides the status bar and pans for the keyboard; otherwise the window
        // resizes for it.
        if (isPhoneLandscape(resources)) {
            window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN)
        } else {
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
        }

        // A saved stack is restored from the "backstack" list written in onSaveInstanceState; a
        // missing list or any exception while reading it falls through to a freshly built stack
        // from createBackStackEntries.
        backStack = savedInstanceState?.let {
            try {
                it.getParcelableArrayList<FragmentNavigator.NavigationEntry>("backstack")?.run {
                    FragmentNavigator(this@MainActivity,
                            supportFragmentManager,
                            AnimatePanelChangeReference(this@MainActivity),
                            *toTypedArray())
                }

            } catch (e: Exception) {
                null
            }

        } ?: FragmentNavigator(this@MainActivity,
                supportFragmentManager,
                AnimatePanelChangeFunction(this@MainActivity),
                *createBackStackEntries())

        // Only on a fresh start are the current screen and its head and body fragments, found by
        // their tags, set to their enter animation.
        if (savedInstanceState == null) {
            backStack.currentEntry?.run {
                backStack.fragmentManager.findFragmentByTag(backStack.getNavigationTag(this))?.let { fragment ->
                    applyScreenAnimation(fragment, ScreenAnimation.ENTER, true)
                }

                backStack.fragmentManager.findFragmentByTag(getHeadFragmentName(backStack.mainActivity.resources))?.let { head ->
                    applyScreenAnimation(head, ScreenAnimation.ENTER, true)
                }

                backStack.fragmentManager.findFragmentByTag(getBodyFragmentName())?.let { body ->
                    applyScreenAnimation(body, ScreenAnimation.ENTER, true)
                }
            }
        }

        // Both actions wait until the root has been laid out so they can measure it; a fresh start
        // animates the panel in, while a restore uses ShowPanelsAction.
        if (savedInstanceState == null) {
            ViewExtensions.afterLaidOut(root_layout, PanelAnimator(this))

        } else {
            ViewExtensions.afterLaidOut(root_layout, ShowPanelsAction(this))
        }

        // Passing false means a loaded profile does not signal a friends change.
        refreshProfile(false)

        SupercellId.addMaintenanceModeListener(this)

        // In phone landscape the head extends to the right by the shadow width: with a width of 16
        // px, a right margin of -16 and 16 px of extra right padding keep its content where it
        // was.
        if (getRightOffset() > 0) {
            ViewExtensions.getMarginLayoutParams(head)?.rightMargin = -getRightOffset()
            head.setPadding(head.paddingLeft, head.paddingTop,
                    head.paddingRight + getRightOffset(), head.paddingBottom)
            ViewExtensions.getMarginLayoutParams(head_background)?.rightMargin = getRightOffset()
        }

        // A negative top margin pulls the body up under the head by the overdraw, and the same
        // amount of added top padding keeps the body's content in place.
        if (bodyOverdraw > 0) {
            ViewExtensions.getMarginLayoutParams(body)?.topMargin = -bodyOverdraw
            body.setPadding(body.paddingLeft, body.paddingTop + bodyOverdraw,
                    body.paddingRight, body.paddingBottom)
        }

        // On non-tablets a tap on the dimmer goes to the shared dismiss listener.
        if (!resources.isSortOfATablet) {
            dimmer.setOnClickListener(DismissClickListener.instance)
        }

        // In phone landscape the insets listener is registered with the root and called once with
        // the current insets, so the layout is right before any change arrives.
        if (isPhoneLandscape(resources)) {
            val listener = systemWindowInsetsChangedListener
            root_layout.insetsListeners.add(listener)
            listener.onSystemWindowInsetsChanged(root_layout.systemWindowInsets)
        }
    }

    public override fun onDestroy() {
        SupercellId.removeMaintenanceModeListener(this)
        // A nullable lookup is used because onCreate can return before setContentView, leaving no
        // root view.
        val root: RootFrameLayout? = findViewById(R.id.root_layout)
        root?.insetsListeners?.remove(systemWindowInsetsChangedListener)
        super.onDestroy()
    }

    override fun onKeyUp(keyCode: Int, event: KeyEvent?): Boolean {
        return super.onKeyUp(keyCode, event)
    }

    override fun onSaveInstanceState(outState: Bundle?) {
        // The stack saved here is what onCreate reads back under the same key.
        outState?.putParcelableArrayList("backstack", backStack.stack)
        super.onSaveInstanceState(outState)
    }

    fun getBackStackEntries(): List<FragmentNavigator.NavigationEntry> {
        return backStack.stack
    }

    /**
     * With more than one entry the top one is popped and the call counts as handled even if the
     * pop is skipped after state saving; with one or no entry the whole UI is dismissed. For
     * [profile, scan code], back gives [profile]; pressing it again dismisses.
     */
    fun popBackStack() {
        hideKeyboard()

        var consumed = false

        if (backStack.stack.size > 1) {
            consumed = true

            if (backStack.fragmentManager.isStateSaved) {
                // The fragment manager has already saved its state, the call is ignored.
            } else {
                // The old stack is kept so the navigator can transition from it to the new one;
                // the two false/true flags mark a backward move.
                val oldStack = backStack.stack
                backStack.stack = oldStack.dropLast(1)
                backStack.transitionTo(oldStack, backStack.stack, false, true)
            }
        }

        if (!consumed) {
            SupercellId.dismiss()
        }
    }

    /**
     * Appends one entry and animates forward from the previous stack; after the fragment manager
     * has saved state nothing changes.
     */
    fun pushEntry(entry: FragmentNavigator.NavigationEntry) {
        with(backStack) {
            if (fragmentManager.isStateSaved) {
                // The fragment manager has already saved its state, the call is ignored.
            } else {
                val oldStack = stack
                stack = oldStack.plus(entry)
                transitionTo(oldStack, stack, true, true)
            }
        }
    }

    /**
     * Exceptions and error keys are both turned into a NormalizedError and shown as the one error
     * dialog under ERROR_DIALOG_TAG.
     */
    fun showError(error: Exception, dismissListener: ((BaseDialogFragment) -> Unit)? = null) {
        Log.getStackTraceString(error)
        showError(NormalizedError.FACTORY.fromException(error), dismissListener)
    }

    fun showError(error: String, dismissListener: ((BaseDialogFragment) -> Unit)? = null) {
        showError(NormalizedError.FACTORY.fromKey(error), dismissListener)
    }

    fun showError(error: NormalizedError, dismissListener: ((BaseDialogFragment) -> Unit)?) {
        val errorDialogFragment = ErrorDialogFragment.Companion.newInstance(error)
        errorDialogFragment.onDismissListener = dismissListener
        showDialog(errorDialogFragment, ERROR_DIALOG_TAG)
    }

    /**
     * The conditions repeat the branch of createBackStackEntries that shows the social profile
     * screens, so the profile is only loaded when those screens can be on the stack.
     */
    fun refreshProfile(notifyFriendsChange: Boolean) {
        val account = SupercellId.sharedServices.account

        if (SupercellId.forcedView != MAINTENANCE_MODE_VIEW_KEY
                && !SupercellId.getRemoteConfiguration().getBoolean(ConfigKey.MAINTENANCE)
                && SupercellId.forcedView != LOGIN_MODE_VIEW_KEY
                && SupercellId.sharedServices.config.hasGameAccountToken
                && account != null && account.canShowProfile
                && SupercellId.sharedServices.config.socialFeatureEnabled) {

            SupercellId.sharedServices.run {
                val accountApi: AccountApi = this.accountApi

                // The deferred is passed to the success and failure handlers of the request chain,
                // and its promise, returned from run, is what apply attaches the UI callbacks to.
                val deferred = deferred<IdProfile, Exception>()
                val socialApi = socialApi

                socialApi.post("/api/profile.get").then(WarningDataHandler(socialApi)).then(AccountFactory.INSTANCE)
                        .successUi(ProfileLoadHandler(accountApi, deferred))
                        .fail(PromiseErrorHandler(deferred))

                deferred.promise
            }.apply {
                // The callbacks hold only a weak reference, so a request still pending does not
                // keep a finished activity alive.
                val mainActRef = WeakReference(this@MainActivity)
                successUi(PanelStateListener(mainActRef, notifyFriendsChange))
                failUi(PanelErrorHandler(mainActRef))
            }
        }
    }

    /**
     * A prompt is shown only while the activity is not finishing, no prompt entry is already on
     * top, and the profile is incomplete; it replaces the stack with one entry that holds the
     * previous entries.
     */
    internal fun showProfilePrompt(profile: IdProfile, notifyFriendsChange: Boolean) {
        if (!isFinishing && getBackStackEntries().lastOrNull() !is ProfilePromptFragment.BackStackEntry
                && profile.isProfileIncomplete()) {
            setStack(ProfilePromptFragment.BackStackEntry(profile, getBackStackEntries(), notifyFriendsChange))
        }
    }

    /**
     * Nothing is shown once the fragment manager has saved state, since committing a transaction
     * after that throws. Any fragment already under the same tag is removed in the same
     * transaction, so only one dialog per tag is open.
     */
    fun showDialog(dialogFragment: BaseDialogFragment, tag: String = POPUP_DIALOG_TAG) {
        if (supportFragmentManager.isStateSaved) {
            return
        }

        val trans = supportFragmentManager.beginTransaction()
        supportFragmentManager.findFragmentByTag(tag)?.let(trans::remove)
        dialogFragment.show(trans, tag)
    }

    /**
     * The panel layout action is deferred until the panel has been laid out.
     */
    internal fun schedulePanelLayout() {
        ViewExtensions.afterLaidOut(panel, PanelLayoutAction(this))
    }

    /**
     * The head is sized along the panel's direction of travel: its width in phone landscape,
     * otherwise its height; with no current entry it is left unchanged.
     */
    internal fun updateHeadSize() {
        if (isPhoneLandscape(resources)) {
            val width = computeBodyWidth() ?: return
            head.layoutParams.width = width
        } else {
            val height = computeBodyHeight() ?: return
            head.layoutParams.height = height
        }
        head.requestLayout()
    }

    /**
     * Corners are rounded only when the panel sits below a top offset; at 0 they are square.
     */
    internal fun panelCornerRadius(): Float = if (topOffset == 0) 0f else dpToPx(12)

    /**
     * Phone landscape moves the panel from the left; phones in portrait move it from the top and
     * update the head corner radius to match; tablets are left as they are.
     */
    internal fun updatePanelMargins() {
        if (isPhoneLandscape(resources)) {
            ViewExtensions.getMarginLayoutParams(panel)?.leftMargin = getLeftOffset()
            panel.requestLayout()
        } else if (!resources.isSortOfATablet) {
            ViewExtensions.getMarginLayoutParams(panel)?.topMargin = topOffset
            headBackground.setCornerRadius(panelCornerRadius())
            panel.requestLayout()
        }
    }

    // Extra body height drawn below the head; only used outside of phone landscape.
    private val bodyOverdraw: Int get() {
        return if (!isPhoneLandscape(resources)) abs(resources.getDimensionPixelSize(R.dimen.body_overdraw)) else 0
    }

    /**
     * The entry gets the height below the top offset and only the part of the top inset the offset
     * does not already cover: with a top inset of 48 and an offset of 200, it gets 0.
     */
    internal fun computeBodyHeight(): Int? {
        return backStack.currentEntry?.getBodyOffset(resources,
                root_layout.height - topOffset,
                max(0, root_layout.systemWindowInsets.top - topOffset),
                root_layout.systemWindowInsets.bottom)
    }

    /**
     * The left inset is reduced by the left offset the same way, and in right-to-left layouts the
     * two inset sides are swapped before the entry computes its width, to which the head shadow
     * width is added.
     */
    internal fun computeBodyWidth(): Int? {
        return backStack.currentEntry?.run {
            val left = getLeftOffset()
            val sysLeft = max(0, root_layout.systemWindowInsets.left - left)
            val sysRight = root_layout.systemWindowInsets.right
            val isRtl = ViewCompat.getLayoutDirection(root_layout) == ViewCompat.LAYOUT_DIRECTION_RTL

            getEnterOffset(
                    root_layout.width - left,
                    if (isRtl) sysRight else sysLeft,
                    if (isRtl) sysLeft else sysRight) + getRightOffset()
        }
    }

    fun addListener(listener: DialogDismissListener) {
        listeners.put(listener, 0)
    }

    fun removeListener(listener: DialogDismissListener) {
        if (listeners.containsKey(listener)) {
            listeners.remove(listener)
        }
    }

    /**
     * Non-zero only in phone landscape, where the current entry's head offset sets how far the
     * panel starts from the left.
     */
    fun getLeftOffset(): Int {
        return if (isPhoneLandscape(resources)) {
            backStack.currentEntry?.getHeadOffset(resources,
                    root_layout.width,
                    root_layout.systemWindowInsets.left,
                    root_layout.systemWindowInsets.right) ?: 0

        } else 0
    }

    /**
     * Zero in any landscape or on tablets; otherwise the current entry's exit offset, or 0 with no
     * entry.
     */
    val topOffset: Int get() {
        return if (resources.isLandscape || resources.isSortOfATablet) {
            0
        } else backStack.currentEntry?.getExitOffset(resources,
                root_layout.height,
                root_layout.systemWindowInsets.top,
                root_layout.systemWindowInsets.bottom) ?: 0
    }

    fun getRightOffset(): Int = if (isPhoneLandscape(resources)) headShadowWidth else 0

    /**
     * Uses the authentication screen's height calculator whatever entry is current.
     */
    fun getAvailableHeight(): Int {
        return AuthenticationFragment.AuthenticationScreen.heightCalculator.computeTopOffset(root_layout.height,
                root_layout.systemWindowInsets.top,
                root_layout.systemWindowInsets.bottom)
    }

    override fun onBackPressed() {
        popBackStack()
    }

    /**
     * Turns off the window transition so the activity closes without a system animation.
     */
    override fun finish() {
        super.finish()
        overridePendingTransition(0, 0)
    }

    /**
     * The head background is shown only for forward entries and starts solid when the entry
     * animates its head, or when there is no entry, without animating.
     */
    override fun onStart() {
        SupercellId.onWindowClientStart()

        val current = backStack.currentEntry
        headBackground.setShown(current?.isForward() ?: false)
        headBackground.setSolidVisible(current?.shouldAnimateHead(resources) ?: true, animate = false)
        super.onStart()
    }

    override fun onStop() {
        headBackground.setShown(false)
        SupercellId.onWindowClientStop()
        super.onStop()
    }

    /**
     * runOnUiThread makes the task run on the main thread whichever thread reports the change; the
     * listener is registered in onCreate and removed in onDestroy.
     */
    override fun onMaintenanceModeChanged(isMaintenance: Boolean) {
        runOnUiThread(ApplyPanelStateTask(this, isMaintenance))
    }

    override fun onTrimMemory(level: Int) {
        super.onTrimMemory(level)

        // Cached images are cleared from memory for any of the seven listed trim levels.
        if (level == ComponentCallbacks2.TRIM_MEMORY_RUNNING_MODERATE ||
                level == ComponentCallbacks2.TRIM_MEMORY_RUNNING_LOW ||
                level == ComponentCallbacks2.TRIM_MEMORY_RUNNING_CRITICAL ||
                level == ComponentCallbacks2.TRIM_MEMORY_UI_HIDDEN ||
                level == ComponentCallbacks2.TRIM_MEMORY_MODERATE ||
                level == ComponentCallbacks2.TRIM_MEMORY_BACKGROUND ||
                level == ComponentCallbacks2.TRIM_MEMORY_COMPLETE) {
            SupercellId.clearImageAssetsFromMemoryCache()
        }
    }

    /**
     * Replaces the whole stack through the navigator instead of pushing or popping one entry.
     */
    fun setStack(vararg stack: FragmentNavigator.NavigationEntry) {
        backStack.setStack(*stack)
    }
}
