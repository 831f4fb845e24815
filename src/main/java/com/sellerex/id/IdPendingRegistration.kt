/*
 * Holds a registration that is waiting to finish, with either an email or a phone number and a
 * marketing-consent flag, and makes it parcelable. The Parcel constructor reads fields in the same
 * order writeToParcel writes them.
 */
package com.sellerex.id

import android.os.Parcel
import android.os.Parcelable

data class IdPendingRegistration(val email: String?, val phone: String?, val acceptMarketing: Boolean) : Parcelable {
    companion object {
        @JvmField
        val CREATOR = RegistrationCreator()

        @JvmStatic
        fun initWithEmail(email: String, acceptMarketing: Boolean): IdPendingRegistration {
            return IdPendingRegistration(email, null, acceptMarketing)
        }

        /**
         * Phone registrations always carry acceptMarketing false; no consent value is taken for
         * them.
         */
        @JvmStatic
        fun initWithPhone(phone: String): IdPendingRegistration {
            return IdPendingRegistration(null, phone, false)
        }
    }

    /**
     * The flag is stored as one byte, and any nonzero byte reads back as true.
     */
    constructor(parcel: Parcel) : this(
            parcel.readString(),
            parcel.readString(),
            parcel.readByte() != 0.toByte())

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(email)
        parcel.writeString(phone)
        parcel.writeByte(if (acceptMarketing) 1 else 0)
    }

    class RegistrationCreator : Parcelable.Creator<IdPendingRegistration> {
        override fun createFromParcel(parcel: Parcel) = IdPendingRegistration(parcel)
        override fun newArray(size: Int) = arrayOfNulls<IdPendingRegistration>(size)
    }
}
