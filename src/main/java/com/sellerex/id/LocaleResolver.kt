package com.sellerex.id

import java.util.Locale

/**
 * Language code chooser.
 *
 * Maps the language code of the configuration to the locale to use.
 *
 * @property configuration IdConfiguration whose language code is resolved
 */
class LocaleResolver(private val configuration: IdConfiguration) : () -> Locale {
    override fun invoke(): Locale {
        // Lowercased with the English locale so the match does not depend on the device locale's
        // case rules.
        val language = configuration.language.toLowerCase(Locale.ENGLISH)
        return when (language) {
            "cn" -> Locale.SIMPLIFIED_CHINESE
            "cnt" -> Locale.TRADITIONAL_CHINESE
            "kr" -> Locale.KOREAN
            "jp" -> Locale.JAPANESE
            else -> return Locale(language)
        }
    }
}
