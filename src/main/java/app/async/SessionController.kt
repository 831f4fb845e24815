package app.async

import android.content.Context
import android.os.Build
import app.analytics.AnalyticsTracker
import app.analytics.CustomDimensionSetter
import app.account.api.AccountApi
import app.async.AccountApi as ProgressTarget
import app.account.api.SettingsApi
import app.account.api.SocialApi
import app.identity.model.ClientState
import app.jaldelor.JaldeLor
import app.jaldelor.Localizer
import app.jaldelor.PageLoader
import app.sound.SoundManager
import com.google.i18n.phonenumbers.NumberParseException
import com.google.i18n.phonenumbers.PhoneNumberUtil
import com.google.i18n.phonenumbers.PhoneNumberUtil.PhoneNumberFormat
import com.sellerex.id.IdAccount
import com.sellerex.id.IdConfiguration
import com.sellerex.id.SupercellId
import nl.komponents.kovenant.Promise
import nl.komponents.kovenant.task
import java.util.Locale

class SessionController(val context: Context, config: IdConfiguration, account: IdAccount?) {
	@JvmField val settingsApi = SettingsApi(config.apiUrl, account?.scidToken)
	@JvmField val socialApi = SocialApi(config.socialApiUrl, account?.scidToken)
	@JvmField val gameAccountApi = AccountApi(config.apiUrl, config.gameAccountToken)
	@JvmField val atlasLoader = JaldeLor(context)
	@JvmField val soundManager = SoundManager()
	@JvmField val notifications = NotificationPresenter(context)
	@JvmField val profileUpdates = ProfileUpdates()
	private var onBadgeChanged : (Int?) -> Unit = {}
	@JvmField var account: IdAccount? = null
	private var cachedNickname: Pair<String, Promise<String, Exception>>? = null

	lateinit var config: IdConfiguration
	lateinit var assetsClient: PageLoader
	lateinit var analytics: AnalyticsTracker

	lateinit var accountApi: ProgressTarget
	lateinit var friends: FriendsRepository
	lateinit var clientState: SeenFriendsReducer
	lateinit var nicknameCache: CallbackCache<List<String>>

	init {
		this.config = config
		this.analytics = AnalyticsTracker(context, config.gaTrackingId, config.isProdEnvironment)
		this.assetsClient = PageLoader(config.assetsUrl)
		reset()
		update(config, account)
		analytics.setCustomDimension(2, SupercellId.getVersionString())
	}

	fun reset() {
		this.accountApi = ProgressTarget()
		this.friends = FriendsRepository()
		this.friends.cacheDurationMillis = SupercellId.getRemoteConfiguration().getLong(ConfigKey.FRIENDS_CACHE_LIFETIME)
		this.clientState = SeenFriendsReducer()
		// The cache reloads in-game friends through the shared social API when asked.
		this.nicknameCache = CallbackCache { _, loaded -> SupercellId.sharedServices.socialApi.fetchIngameFriends().success(FriendIdsCallback(loaded)) }
	}

	val accountContact: String?
		get() {
			// An email address takes precedence over a phone number.
			this.account?.email?.let { email ->
				return email
			}
			this.account?.phone?.let { number ->
				try {
					val phoneNumberUtil = PhoneNumberUtil.getInstance()
					// The "ZZ" region means the number must carry its own country code; otherwise
					// parsing fails and the raw string is shown.
					val phone = phoneNumberUtil.parse(number, "ZZ")
					// Left-to-right embedding keeps the number readable in right-to-left layouts
					return StringBuilder().apply {
						append("\u202a")
						append(phoneNumberUtil.format(phone, PhoneNumberFormat.INTERNATIONAL))
						append("\u202c")
					}.toString()
				} catch (e: NumberParseException) {
					return number
				}
			}
			return null
		}

	fun update(config: IdConfiguration, account: IdAccount?) {
		val accountId = account?.supercellId
		// State is rebuilt only when the signed-in account changes, so a config-only update keeps
		// caches and listeners.
		if (this.account?.supercellId != accountId) {
			reset()
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
				// Stored preferences from the previous account are wiped so the next account does
				// not inherit them.
				context.deleteSharedPreferences("SupercellIdSystems")
			} else {
				context.getSharedPreferences("SupercellIdSystems", Context.MODE_PRIVATE)?.edit()?.clear()?.apply()
			}

			if (accountId != null) {
				// An empty account ID loads no profile and resets the client state to its
				// defaults.
				if (!accountId.isNullOrEmpty()) {
					task(body = ProfileLoader(accountApi, context, accountId))
				}

				if (!accountId.isNullOrEmpty()) {
					task(body = ClientStateLoader(clientState, context, accountId))
				} else {
					clientState.update(SeenFriendsReducer.SeenFriendsAction.ResetToAction(ClientState()))
				}
			}

			val userId = account?.supercellId ?: ""
			// The listener checks the current account, so a badge count arriving late for an
			// earlier account is ignored.
			onBadgeChanged = { if (it != null && this.account?.supercellId == userId) SupercellId.setNotificationBadge(it) }
			friends.friendCounter.addDeferredListener(onBadgeChanged)

			// Pending notifications and any open dialog belong to the previous account and are
			// discarded.
			notifications.queue.clear()
			notifications.dialog?.get()?.dismiss()
			friends.addProfileChangeListener(notifications)
		}

		// The new account is stored only after the comparison above, which needs the previous
		// value.
		this.config = config
		this.account = account
		this.analytics = AnalyticsTracker(context, config.gaTrackingId, config.isProdEnvironment)
		task(AnalyticsTracker.kovenantContext, CustomDimensionSetter(analytics, 1, if (config.socialFeatureEnabled) "true" else "false"))
		this.settingsApi.configure(config.apiUrl, account?.scidToken)
		this.socialApi.configure(config.socialApiUrl, account?.scidToken)
		this.gameAccountApi.configure(config.apiUrl, config.gameAccountToken)
		this.assetsClient = PageLoader(config.assetsUrl)
		// This throws if the configuration has no language.
		atlasLoader.localizations.loadLanguage(config.language!!.toLowerCase(Locale.ENGLISH), null)
	}

	val nicknameValidation: Promise<String, Exception>
		get() {
			val trimmed = config.gameAccountNickname!!.trim()
			// Repeated reads for the same trimmed nickname reuse the earlier promise instead of
			// calling the server again.
			cachedNickname?.let { (name, result) ->
				if (name == trimmed) return result
			}
			// Local length checks fail fast; only names that pass them are sent to the server for
			// validation.
			val validation = AvatarRepository.validateName(trimmed) ?.let { Promise.ofFail<String, Exception>(it) } ?: SupercellId.sharedServices.socialApi.validateName(trimmed)
			cachedNickname = Pair(trimmed, validation)
			return validation
		}
}
