/*
 * Bundles endpoints, tokens, language, game and environment settings, and derives further values
 * from them. The localized game name is looked up through the shared atlas loader with a key built
 * from game (game "x" gives "game_name_x"), by callback or at once, yielding "" when the loader
 * returns null. Locale, collator, RTL and token flags are computed once, on first access.
 */
package com.sellerex.id

import java.text.Collator
import java.util.Locale

/**
 * Supercell ID configuration model containing URLs and tokens
 */
data class IdConfiguration(
        val apiUrl: String,
        val socialApiUrl: String,
        val assetsUrl: String,
        val gaTrackingId: String,
        val gameAccountToken: String,
        val gameAccountNickname: String,

        val language: String,
        val game: String,
        val environment: String,
        val gameHelpLink: String?,
        val sfxEnabled: Boolean,
        val socialFeatureEnabled: Boolean,
        val versionSuffix: String
)
{
    /**
     * Get actual game name
     */
    fun gameLocalizedName(callback: (String) -> Unit)
    {
        SupercellId.sharedServices.atlasLoader.getLocalizedStringAsync(gameLocalizedNameKey) { callback(it ?: "") }
    }

    fun getInstantGameLocalizedName() : String
    {
        return SupercellId.sharedServices.atlasLoader.getLocalizedString(gameLocalizedNameKey) ?: ""
    }

    val gameLocalizedNameKey = "game_name_${game}"

    val locale: Locale by lazy(LocaleResolver(this))

    val collator: Collator by lazy(CollatorInitializer)

    val isRTL: Boolean by lazy(IsRtlLayout(this))

    val hasGameAccountToken: Boolean by lazy(HasGameAccountToken(this))

    val isProdEnvironment: Boolean by lazy(IsProdEnvironment(this))

    companion object {
        // Empty fields except language "EN"; both feature flags off.
        @JvmField
        val NONE = IdConfiguration("", "", "", "", "", "", "", "EN", "", "", false, false, "")
    }
}
