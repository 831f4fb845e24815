/*
 * Builds a friend entry from a JSON object in which only "scid" is required.
 */
package com.sellerex.id

import org.json.JSONException
import org.json.JSONObject

/**
 * Supercell ID friend model
 */
data class IdFriend(
        val supercellId: String,
        val name: String,
        val avatarImage: String
)
{
    companion object {
        internal fun fromJson(jsonObject: JSONObject): IdFriend?
        {
            try {
                val supercellId = jsonObject.getString("scid")
                // A missing or non-string name or avatar becomes "" rather than failing.
                val name = jsonObject.opt("name") as? String ?: ""
                val avatarImage = jsonObject.opt("avatarImage") as? String ?: ""

                return IdFriend(supercellId, name, avatarImage)
            } catch (e: JSONException) {
                e.localizedMessage

                // Reached when "scid" is missing and getString throws.
                return null
            }
        }
    }
}
