/*
 * Holds a login that is waiting to finish, with either an email or a phone number plus a remember
 * flag, and lets it travel through an Android Parcel. Each factory function fills exactly one of
 * email or phone and leaves the other null.
 */
package com.sellerex.id

import android.os.Parcel
import android.os.Parcelable
import android.support.v4.os.ParcelCompat

data class IdPendingLogin(val email: String?, val phone: String?, val remember: Boolean) :Parcelable {
    companion object {
        @JvmField
        val CREATOR = LoginCreator()

        @JvmStatic
        fun initWithEmail(email: String, remember: Boolean): IdPendingLogin {
            return IdPendingLogin(email, null, remember)
        }

        @JvmStatic
        fun initWithPhone(phone: String, remember: Boolean): IdPendingLogin {
            return IdPendingLogin(null, phone, remember)
        }
    }


    /**
     * Fields are read as email, phone, flag, the same order writeToParcel writes them; changing
     * either side alone shifts every value.
     */
    constructor(parcel: Parcel) : this(
            parcel.readString(),
            parcel.readString(),
            ParcelCompat.readBoolean(parcel))

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(email)
        parcel.writeString(phone)
        ParcelCompat.writeBoolean(parcel, remember)
    }

    class LoginCreator : Parcelable.Creator<IdPendingLogin> {
        override fun createFromParcel(parcel: Parcel) = IdPendingLogin(parcel)
        override fun newArray(size: Int) = arrayOfNulls<IdPendingLogin>(size)
    }
}
