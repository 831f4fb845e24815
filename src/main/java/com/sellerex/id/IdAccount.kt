/*
 * Holds one account's identifiers, contact details, token and optional error, and moves them
 * between Android components as a Parcel; writeToParcel and the Parcel constructor must keep the
 * same six-field order.
 */
package com.sellerex.id

import android.os.Parcel
import android.os.Parcelable
import app.async.ParcelableRowModel

/**
 * Model representing Supercell ID account
 */
data class IdAccount(
        val supercellId: String,
        val email: String?,
        val phone: String?,
        val playerId: String?,
        val scidToken: String,
        val error: String? = null
): ParcelableRowModel
{
    internal val canShowProfile: Boolean

    init {
        // True only when the token contains a non-whitespace character, so an empty or spaces-only
        // token gives false.
        canShowProfile = scidToken.isNotBlank()
    }

    // Reads in write order; a null first or fifth string makes !! throw.
    constructor(parcel: Parcel) : this(
            parcel.readString()!!,
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString()!!,
            parcel.readString()
    )

    override fun describeContents(): Int
            = 0

    override fun writeToParcel(dest: Parcel, flags: Int)
    {
        dest.writeString(this.supercellId)
        dest.writeString(this.email)
        dest.writeString(this.phone)
        dest.writeString(this.playerId)
        dest.writeString(this.scidToken)
        dest.writeString(this.error)
    }

    companion object {
        @JvmField val CREATOR: Parcelable.Creator<IdAccount> = IdAccountCreator()
    }
}
