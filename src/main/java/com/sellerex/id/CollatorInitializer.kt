/*
 * Each invoke calls Collator.getInstance() again, so the result follows the default locale at the
 * moment of the call.
 */
package com.sellerex.id

import java.text.Collator

/**
 * Builds the collator that sorts names, for the device's locale.
 */
object CollatorInitializer : () -> Collator {
    override fun invoke(): Collator = Collator.getInstance()
}
