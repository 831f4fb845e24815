/*
 * Bridges a host application and the identity screens. The host calls setupWithDelegate once to
 * store an application context and a delegate, and from then on most public methods return early
 * unless that context is still alive. present starts MainActivity. The other entry points forward
 * notifications, friend requests, cache work and account binding to the lazily built
 * sharedServices, which updateSharedServices refreshes from the delegate's config and current
 * account. Background work runs as Kovenant tasks or AsyncTask runnables, and delegate-facing
 * results come back through UI-thread callbacks or through the single pending binding deferred.
 * Remote configuration is cached in memory, persisted to shared preferences and pushed to weakly
 * held maintenance listeners.
 */
package com.sellerex.id

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.AsyncTask
import android.text.format.DateUtils
import android.util.TypedValue
import app.analytics.AnalyticsTracker
import app.analytics.DispatchAction
import app.identity.model.IdNotification
import com.sellerex.id.ui.MainActivity
import app.async.Avatar
import app.async.AvatarBitmapCropper
import app.async.AvatarDrawableLoader
import app.async.ClearProfilePreferences as ClearAccountApiAction
import app.async.ClearClientStateAction
import app.async.ClientStateSaver
import app.async.ConfigKey
import app.async.ErrorResultHandler
import app.async.PromiseErrorHandler as FriendsLoadFailedHandler
import com.sellerex.id.util.FriendsLoadedHandler
import app.async.FriendsReceivedHandler
import app.async.SessionController as IdServices
import app.async.JsonAttributes
import app.async.JwtDecoder
import app.async.ProfileSaver
import app.async.IdFriendsStore as ProxyFriendsManager
import app.async.ViewInsetsInterceptor
import app.async.ViewPumpInterceptor
import app.identity.model.IdFriendsSimple
import app.jaldelor.CompletionSignal
import app.jaldelor.LoadFailureHandler
import app.jaldelor.RemoteConfigFetcher
import app.jaldelor.RemoteTextInterceptor
import app.ui.mute.MuteInvitesDialog
import io.github.inflationx.calligraphy3.CalligraphyInterceptor
import io.github.inflationx.viewpump.ViewPump
import java.lang.ref.WeakReference
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.WeakHashMap
import app.core.PresentationInfo
import app.core.density
import app.core.hideKeyboard
import io.github.inflationx.calligraphy3.CalligraphyConfig
import nl.komponents.kovenant.Deferred
import nl.komponents.kovenant.Kovenant
import nl.komponents.kovenant.Promise
import nl.komponents.kovenant.deferred
import nl.komponents.kovenant.task
import nl.komponents.kovenant.ui.failUi
import nl.komponents.kovenant.ui.successUi
import org.json.JSONException
import org.json.JSONObject

object SupercellId {

    /**
     * Must run before anything else, since isInitialized needs both the context and the delegate.
     * Only the application context is kept, and only weakly, so no activity is retained by this
     * singleton.
     */
    fun setupWithDelegate(context: Context, delegate: SupercellIdDelegate) {
        weakContext = WeakReference(context.applicationContext)

        this.delegate = delegate

        // ViewPump wraps every view inflated through it, so these interceptors apply to all
        // screens started afterwards.
        ViewPump.init(ViewPump.builder()
                .addInterceptor(RemoteTextInterceptor())
                .addInterceptor(ViewPumpInterceptor.instance)
                .addInterceptor(CalligraphyInterceptor(CalligraphyConfig.Builder().build()))
                .addInterceptor(ViewInsetsInterceptor())
                .build())

        val appContext = context.applicationContext
        // Pixels per dp for the current display. On a display with a 2.0 density this is 2f, so a
        // 16 dp value scales to 32 px.
        density = TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                1f,
                appContext.resources.displayMetrics
        )

        // successUi and failUi in requestFriends depend on Kovenant's Android dispatcher being
        // started here to deliver callbacks on the main thread.
        nl.komponents.kovenant.android.startKovenant()
    }

    fun present(activity: Activity, forcedView: String?, deeplink: String?) {
        // Public callers cannot pass friend info, so PUBLIC_PROFILE always carries no friend
        // object on this path.
        val info = PresentationInfo(forcedView, deeplink, null)
        present(activity, info)
    }

    internal fun present(activity: Activity, presentationInfo: PresentationInfo) {
        // Refreshes services and may start the asset manifest fetch before the activity exists.
        // forcedView stays set until enterProfileState clears it and feeds the maintenance check
        // meanwhile.
        preload()
        this.forcedView = presentationInfo.forcedView

        val intent = Intent(activity, MainActivity::class.java)
        intent.putExtra("ORIENTATION", activity.requestedOrientation)
        intent.putExtra("DEEPLINK", presentationInfo.deeplink)

        // scid is always written, while name and avatarImage are omitted when null rather than
        // stored as JSON nulls.
        var userObj: JSONObject? = null
        presentationInfo.friendInfo?.let { friendInfo ->
            val obj = JSONObject()
            obj.put("scid", friendInfo.scid)
            if (friendInfo.name != null) {
                obj.put("name", friendInfo.name)
            }
            if (friendInfo.avatarImage != null) {
                obj.put("avatarImage", friendInfo.avatarImage)
            }
            userObj = obj
        }

        // The string template turns a null userObj into the text "null", so the receiver gets
        // either a JSON object string or that literal.
        intent.putExtra("PUBLIC_PROFILE", "$userObj")

        activity.startActivity(intent)
    }

    /**
     * AsyncTask.execute uses the shared serial executor, so these four cache operations run one at
     * a time in call order, off the main thread.
     */
    fun reloadAssetsToMemoryCache() {
        AsyncTask.execute(RunWithContextTask.instance)
    }

    fun clearImageAssetsFromMemoryCache() {
        AsyncTask.execute(ClearCacheTask.instance)
    }

    fun clearAssetsFromMemoryCache() {
        AsyncTask.execute(ClearAllCachesTask.instance)
    }

    fun clearAssetsFromDisk() {
        AsyncTask.execute(ResetServicesTask.instance)
    }

    fun getAccounts(): Array<IdAccount> {
        // Without a delegate this returns an empty array, never null.
        return delegate?.getAccounts() ?: arrayOf()
    }

    fun closeAllWindows() {
        // Queued notifications are dropped first. Then dismiss saves state and animates the window
        // out.
        closeNotifications()
        dismiss()
    }

    fun setNotificationsAllowed(activity: Activity, allowed: Boolean) {
        if (weakContext?.get() == null) {
            return
        }

        val notificationHandler = sharedServices.notifications
        // The queue is drained only on the transition from not ready to allowed. Calling it again
        // with true while already ready shows nothing new.
        if (!notificationHandler.isReady && allowed) {
            val now = Date()
            var notification = notificationHandler.queue.poll()
            while (notification != null) {
                // A notification whose expiry is exactly now still shows; only strictly earlier
                // expiries are dropped.
                if (!notification.expires.before(now)) {
                    notificationHandler.showInDialog(activity, notification)
                }
                notification = notificationHandler.queue.poll()
            }
        }
        notificationHandler.isReady = allowed
    }

    fun getNotificationsAllowed(): Boolean {
        return if (weakContext?.get() != null) {
            sharedServices.notifications.isReady
        } else {
            false
        }
    }

    fun handleNotification(activity: Activity, notificationToken: String) {
        if (weakContext?.get() == null) {
            return
        }

        val notificationHandler = sharedServices.notifications
        var notification: IdNotification? = null

        // The token must decode to an object with a payload holding a string type and a data
        // object. Otherwise notification stays null and the call does nothing.
        val token = JwtDecoder.INSTANCE.decodePayload(notificationToken)
        val payload = token?.optJSONObject("payload")
        // Uppercasing with Locale.US makes the match case-insensitive without locale quirks, so
        // "invite_to_play" matches INVITE_TO_PLAY.
        val type = (payload?.opt("type") as? String)?.toUpperCase(Locale.US)
        val data = if (type != null) payload?.optJSONObject("data") else null
        if (token != null && type != null && data != null) {
            // iat and exp are seconds and become milliseconds: a value of 90 gives Date(90000).
            // Any type other than Int or Long, such as a string, falls back to the current time.
            val issuedAt = when (val iat = token.opt("iat")) {
                is Int -> Date(iat.toLong() * 1000L)
                is Long -> Date(iat * 1000L)
                else -> Date()
            }
            // Without an expiry time the notification stays valid for one day
            val expires = when (val exp = token.opt("exp")) {
                is Int -> Date(exp.toLong() * 1000L)
                is Long -> Date(exp * 1000L)
                else -> Date().apply { time += 86400000L }
            }

            // Each type requires certain fields, and a missing one yields null through the let
            // chain. INVITE_TO_PLAY needs scid and game. CUSTOM needs messageKey, link and
            // logoImageKey. FRIEND_REQUEST_ACCEPTED needs IdFriend.fromJson to succeed. Unknown
            // types map to null.
            notification = when (type) {
                "FRIEND_REQUEST_ACCEPTED" -> IdFriend.fromJson(data)?.let { friend ->
                    IdNotification.FriendNotification(friend, issuedAt, expires)
                }
                "FRIEND_REQUEST_CANCELLED" -> (data.opt("scid") as? String)?.let { scid ->
                    IdNotification.ScidEvent(scid, issuedAt, expires)
                }
                "INVITE_TO_PLAY" -> (data.opt("scid") as? String)?.let { scid ->
                    val name = data.opt("name") as? String
                    val avatarImage = data.opt("avatarImage") as? String
                    val link = data.opt("link") as? String
                    (data.opt("game") as? String)?.let { game ->
                        IdNotification.VisibleNotification.InviteToPlay(scid, name, avatarImage, link, game, issuedAt, expires)
                    }
                }
                "FRIEND_REQUEST_REJECTED" -> (data.opt("scid") as? String)?.let { scid ->
                    IdNotification.ScidAlert(scid, issuedAt, expires)
                }
                "FRIEND_REQUEST_CREATED" -> (data.opt("scid") as? String)?.let { scid ->
                    val name = data.opt("name") as? String
                    val avatarImage = data.opt("avatarImage") as? String
                    IdNotification.VisibleNotification.FriendRequestCreated(scid, name, avatarImage, issuedAt, expires, null)
                }
                "FRIEND_REMOVED" -> (data.opt("scid") as? String)?.let { scid ->
                    IdNotification.ScidNotice(scid, issuedAt, expires)
                }
                "CUSTOM" -> (data.opt("messageKey") as? String)?.let { messageKey ->
                    val buttonKey = data.opt("buttonKey") as? String
                    (data.opt("link") as? String)?.let { link ->
                        (data.opt("logoImageKey") as? String)?.let { logoImageKey ->
                            val gameIconKey = data.opt("gameIconKey") as? String
                            IdNotification.VisibleNotification.Custom(messageKey, buttonKey, link, logoImageKey, gameIconKey, issuedAt, expires)
                        }
                    }
                }
                else -> null
            }
        }

        // Unparseable or incomplete notifications are dropped silently, with no delegate callback.
        if (notification != null) {
            notificationHandler.handleNotification(activity, notification)
        }
    }

    fun getVersionString(): String {
        return versionString
    }

    /**
     * Clears pending notifications and closes the dialog only if its weak reference still holds
     * it.
     */
    fun closeNotifications() {
        val notificationHandler = sharedServices.notifications
        notificationHandler.queue.clear()
        notificationHandler.dialog?.get()?.dismiss()
    }

    /**
     * prepareForDismiss runs even when no window is showing. The animation starts only for a live
     * activity that is not already finishing.
     */
    fun dismiss() {
        prepareForDismiss()

        val activity = MainActivity.instance?.get()
        if (activity?.isFinishing == false) {
            activity.hideKeyboard()
            activity.dismissAnimator.start()
        }
    }

    /**
     * Takes the same save and analytics step as dismiss, but closes the activity at once.
     */
    internal fun dismissWithoutAnimation(activity: Activity) {
        prepareForDismiss()
        activity.finish()
    }

    /**
     * Does nothing without a live context. Otherwise it resets in-memory services, then clears
     * stored profile and client state in background tasks.
     */
    fun clearCaches() {
        val context = weakContext?.get()
        if (context != null) {
            sharedServices.reset()
            task(body = ClearAccountApiAction(context))
            task(body = ClearClientStateAction(context))
        }
    }

    fun requestFriends() {
        if (weakContext?.get() == null) {
            return
        }

        // Refreshing first makes the token come from the delegate's current account.
        updateSharedServices()
        val token = sharedServices.account
                ?.scidToken
        // Without a token the failure reaches the delegate synchronously on the caller's thread,
        // not through the UI callbacks.
        if (token == null) {
            delegate?.friendsFailed()
            return
        }

        val friendsManager = sharedServices.friends
        val friendsHandler = FriendsChangedCallback(token)
        val result = deferred<List<IdFriend>, Any>()
        ProxyFriendsManager(friendsHandler).let { manager ->
            friendsManager.eventSink = manager
            val order = deferred<IdFriendsSimple, Any>()
            // The simple friend list fetch settles order. order then feeds result through the two
            // handlers, which gives two promise stages between the network call and the delegate.
            sharedServices.socialApi.fetchSimpleFriends().success(FriendsReceivedHandler(manager, order)).fail(ErrorResultHandler(order))
            order.promise.success(FriendsLoadedHandler(friendsManager, result)).fail(FriendsLoadFailedHandler(result))
        }

        // Delegate callbacks run on the UI thread
        result.promise.successUi(FriendsCallback(token)).failUi(FriendsFailedOnTokenMatch(token))
    }

    /**
     * Saves one pending deferred and asks the delegate to bind. The promise settles when the host
     * later calls accountBound, accountAlreadyBound or accountBindingFailed.
     */
    internal fun bindAccount(
            token: String,
            scidToken: String,
            email: String?,
            phone: String?,
            upgraded: Boolean): Promise<String, String> {
        val handler = deferred<String, String>()

        // Only one binding can be pending. A second call replaces the stored deferred, so only the
        // latest promise can be settled.
        pendingAccountBinding = handler

        delegate?.bindAccount(token, scidToken, email, phone, upgraded)

        return handler.promise
    }

    /**
     * These three settle the pending binding and clear it. Calling any of them with nothing
     * pending does nothing, and the reject strings are the reasons callers see.
     */
    fun accountBindingFailed() {
        pendingAccountBinding?.reject("accountBindingFailed")
        pendingAccountBinding = null
    }

    fun accountAlreadyBound() {
        pendingAccountBinding?.reject("accountAlreadyBound")
        pendingAccountBinding = null
    }

    fun accountBound(token: String) {
        pendingAccountBinding?.resolve(token)
        pendingAccountBinding = null
    }

    /**
     * preload makes services and configuration current before the dialog reads them.
     */
    fun showMuteInvites(activity: Activity) {
        preload()
        MuteInvitesDialog(activity).show()
    }

    /**
     * The callback gets a drawable in both branches: a crop from the portraits atlas or the
     * unknown-user image.
     */
    fun requestImageDataForAvatarString(avatarString: String?) {
        val avatarCallback =
                AvatarImageCallback(avatarString)
        // A null string or a failed parse leaves avatar null, which leads to the unknown-user
        // branch.
        val avatar = avatarString?.let { Avatar.FACTORY.parse(it) }

        val imageIndex: Int
        if (avatar != null) {
            val avatarType = avatar.name
            // The index is the avatar name's position in the remote NAMES list. With the list
            // ["a","b","c"] and the name "b" the index is 1. A null name, a missing list or an
            // absent name gives -1.
            imageIndex = avatarType?.let {
                getRemoteConfiguration()
                        .getStringList(ConfigKey.NAMES)
                        ?.indexOf(avatarType)
            } ?: -1
        } else {
            imageIndex = -1
        }

        if (avatar != null && imageIndex >= 0) {
            sharedServices.atlasLoader.loadDrawable(
                    "portraits.png",
                    AvatarBitmapCropper(imageIndex, avatar, avatarCallback)
            )
        } else {
            sharedServices.atlasLoader.loadDrawable(
                    "unknown_user.png",
                    AvatarDrawableLoader(avatarCallback)
            )
        }
    }

    internal fun logout() {
        delegate?.logOut()
    }

    internal fun openSelfHelpPortal() {
        delegate?.openSelfHelpPortal()
    }

    /**
     * True once setupWithDelegate has run. The context is checked as a stored reference, not for
     * whether it is still alive.
     */
    internal fun isInitialized(): Boolean {
        return weakContext != null && delegate != null
    }

    internal fun isSelfHelpPortalAvailable(): Boolean {
        return delegate?.isSelfHelpPortalAvailable() ?: false
    }

    internal fun isTutorialComplete(): Boolean {
        return delegate?.isTutorialComplete() ?: false
    }

    internal fun setTutorialComplete() {
        delegate?.setTutorialComplete()
    }

    /**
     * Reference count of open windows. The post-increment tests the old value, so only the first
     * start reloads assets. With two windows, the count goes 1, 2, then 1 on the first stop, and
     * only the second stop clears memory.
     */
    internal fun onWindowClientStart() {
        if (clientCount++ == 0) {
            reloadAssetsToMemoryCache()
        }
    }

    internal fun onWindowClientStop() {
        clientCount--
        if (clientCount == 0) {
            clearAssetsFromMemoryCache()
        }
    }

    /**
     * These forwarders return Unit? so callers can tell a null result, meaning no delegate, from a
     * handled call.
     */
    internal fun loadAccount(email: String?, phone: String?, scidToken: String, unlinked: Boolean): Unit? {
        return delegate?.loadAccount(email, phone, scidToken, unlinked)
    }

    internal fun forgetAccount(supercellId: String, upgradingToken: String? = null): Unit? {
        return delegate?.forgetAccount(supercellId, upgradingToken)
    }

    fun getIngameFriends(): Array<IdIngameFriend> {
        return delegate?.getIngameFriends() ?: arrayOf()
    }

    internal fun getPendingLogin(): IdPendingLogin? {
        return delegate?.getPendingLogin()
    }

    internal fun setPendingLoginWithEmail(email: String, rememberMe: Boolean): Unit? {
        return delegate?.setPendingLoginWithEmail(email, rememberMe)
    }

    internal fun setPendingLoginWithPhone(phone: String, rememberMe: Boolean): Unit? {
        return delegate?.setPendingLoginWithPhone(phone, rememberMe)
    }

    internal fun clearPendingLogin(): Unit? {
        return delegate?.clearPendingLogin()
    }

    internal fun getPendingRegistration(): IdPendingRegistration? {
        return delegate?.getPendingRegistration()
    }

    internal fun setPendingRegistrationWithEmail(email: String, marketing: Boolean): Unit? {
        return delegate?.setPendingRegistrationWithEmail(email, marketing)
    }

    internal fun setPendingRegistrationWithPhone(phone: String): Unit? {
        return delegate?.setPendingRegistrationWithPhone(phone)
    }

    internal fun clearPendingRegistration(): Unit? {
        return delegate?.clearPendingRegistration()
    }

    internal fun setNotificationBadge(count: Int) {
        delegate?.setNotificationBadge(count)
    }

    /**
     * Clearing forcedView here stops a forced "maintenance" view from affecting later maintenance
     * checks. The back stack is then rebuilt and the profile refreshed.
     */
    internal fun enterProfileState(mainActivity: MainActivity) {
        updateSharedServices()
        forcedView = null
        mainActivity.setStack(*mainActivity.createBackStackEntries())
        mainActivity.refreshProfile(true)
    }

    /**
     * With no delegate config this falls back to IdConfiguration.NONE.
     */
    internal fun updateSharedServices() {
        sharedServices.update(delegate?.getConfig() ?: IdConfiguration.NONE, delegate?.getCurrentAccount())
    }

    internal fun setRemoteConfiguration(configuration: JsonAttributes) {
        remoteConfiguration = configuration

        // Listeners are notified under the map's lock, so this cannot interleave with registration
        // or removal. Maintenance counts as on if the config flag is set or the forced view is
        // "maintenance".
        synchronized(maintenanceListeners) {
            for (item in maintenanceListeners.keys) {
                item.onMaintenanceModeChanged(
                        configuration.getBoolean(ConfigKey.MAINTENANCE) || forcedView == "maintenance"
                )
            }
        }

        // Friend caching follows the remote lifetime, in milliseconds, on every configuration
        // update.
        sharedServices.friends.cacheDurationMillis = configuration.getLong(ConfigKey.FRIENDS_CACHE_LIFETIME)

        // Persisting the JSON lets getRemoteConfiguration restore it after a restart.
        // SharedPreferences.apply writes asynchronously.
        weakContext?.get()?.let { context ->
            val preferences = context.getSharedPreferences("MyPreferences", Context.MODE_PRIVATE)
            preferences.edit().apply {
                putString("storedConfiguration", remoteConfiguration?.let { it.json.toString() })
            }.apply()
        }
    }

    /**
     * Loads lazily on first use, and the result stays cached until setRemoteConfiguration replaces
     * it. Even an empty result from a missing context is kept, so the stored copy is not reread
     * later.
     */
    internal fun getRemoteConfiguration(): JsonAttributes {
        if (remoteConfiguration == null) {
            val context = weakContext?.get()
            remoteConfiguration = if (context != null) {
                val preferences = context.getSharedPreferences("MyPreferences", Context.MODE_PRIVATE)
                val storedConfiguration = preferences.getString("storedConfiguration", null)
                val configJson = storedConfiguration?.let {
                    try {
                        // Stored text that is not valid JSON gives empty attributes instead of an
                        // exception.
                        JSONObject(storedConfiguration)
                    } catch (ex: JSONException) {
                        null
                    }
                }
                JsonAttributes(configJson)
            } else {
                JsonAttributes(null)
            }
        }

        return remoteConfiguration!!
    }

    /**
     * The new listener is told the current state at once, inside the lock, so it does not miss an
     * update made during registration.
     */
    internal fun addMaintenanceModeListener(listener: MaintenanceModeListener) {
        synchronized(maintenanceListeners) {
            maintenanceListeners[listener] = 0

            listener.onMaintenanceModeChanged(
                    getRemoteConfiguration().getBoolean(ConfigKey.MAINTENANCE) ||
                            forcedView == "maintenance"
            )
        }
    }

    /**
     * Returns the stored value, or null if the listener was not registered.
     */
    internal fun removeMaintenanceModeListener(listener: MaintenanceModeListener): Int? {
        return synchronized(maintenanceListeners) {
            maintenanceListeners.remove(listener)
        }
    }

    /**
     * Without a live context nothing is refreshed or fetched.
     */
    fun preload() {
        weakContext?.get() ?: return
        updateSharedServices()

        val manager = sharedServices.assetsClient
        val handler = OnAccountStateChange()

        // The asset manifest is fetched at most once every five minutes
        val now = Calendar.getInstance().time
        val lastUpdated = manager.lastUpdated
        // Throttles the manifest fetch to once every five minutes. After a fetch at 10:00:00, a
        // call at 10:03 only signals the handler with false, while one after 10:05:00 fetches
        // again.
        if (lastUpdated != null && now.before(Date(lastUpdated.time + (5 * DateUtils.MINUTE_IN_MILLIS)))) {
            handler(false)
            return
        }
        // The timestamp is set before the fetch starts, so calls made while it is running are
        // throttled too.
        manager.lastUpdated = now

        val url = "${manager.baseUrl}/AssetManifest.json"
        task(body = RemoteConfigFetcher(url))
            .success(CompletionSignal(handler))
            .fail(LoadFailureHandler(manager, handler))
    }

    /**
     * Does nothing before setup. Otherwise it saves the current account's profile and client
     * state, then sends analytics and notifies the delegate.
     */
    internal fun prepareForDismiss() {
        if (!isInitialized()) {
            return
        }

        sharedServices.account?.supercellId?.let { accountId ->
            val profileHolder = sharedServices.accountApi
            val context = sharedServices.context

            // An empty account id skips both saves, while analytics and the delegate callback
            // still run.
            if (accountId.isNotEmpty()) {
                profileHolder.value?.let { accountHolder ->
                    accountHolder.effectiveProfile?.let { currentProfile ->
                        task(body = ProfileSaver(
                                currentProfile,
                                context,
                                accountId
                        ))
                    }
                }
            }

            val clientStateHolder = sharedServices.clientState

            if (accountId.isNotEmpty()) {
                clientStateHolder.value?.let { clientState ->
                    task(body = ClientStateSaver(
                            clientState,
                            sharedServices.context,
                            accountId
                    ))
                }
            }
        }

        // Analytics dispatch runs on its own Kovenant context, with or without an account.
        task(AnalyticsTracker.kovenantContext, DispatchAction(sharedServices.analytics))
        delegate?.windowDidDismiss()
    }

    interface MaintenanceModeListener {
        fun onMaintenanceModeChanged(enabled: Boolean)
    }

    /**
     * Created on first access through the factory, so early calls made before setup also build it.
     */
    internal val sharedServices: IdServices by lazy(CreateRootPresenterFactory.instance)

    /**
     * Debug builds append " debug" to the version string.
     */
    private val versionString = "3285-A" + if (BuildConfig.BUILD_TYPE == "debug") " debug" else ""

    internal var delegate: SupercellIdDelegate? = null

    internal var forcedView: String? = null
        private set

    private var remoteConfiguration: JsonAttributes? = null

    /**
     * Most public methods treat a null or cleared reference as not set up and return early.
     */
    internal var weakContext: WeakReference<Context>? = null

    private var pendingAccountBinding: Deferred<String, String>? = null

    private var clientCount = 0

    /**
     * Listeners are weak keys, so ones never removed drop out after garbage collection. All access
     * synchronizes on this map, and the Int values are not read here.
     */
    private val maintenanceListeners = WeakHashMap<MaintenanceModeListener, Int>()
}
