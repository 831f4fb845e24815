/*
 * Builds relationship statuses from a JSON object or a parcel and writes them back to a parcel.
 * Both readers map a RelationshipState name to one kind: STRANGER to the shared EmptyStatus, and
 * each of the other three states to a TimedStatus subclass holding a Date. Writing records the
 * state name and then, for timed kinds only, the epoch milliseconds, which is the exact order
 * createFromParcel reads them back.
 */
package app.identity.model

import android.os.Parcel
import android.os.ParcelFormatException
import android.os.Parcelable
import app.async.ParcelableRowModel
import org.json.JSONException
import org.json.JSONObject
import java.util.Date
import java.util.Locale
import java.util.NoSuchElementException

/**
 * Status read from JSON or a parcel; every kind except [EmptyStatus] carries a timestamp.
 */
sealed class StatusUpdate : ParcelableRowModel {

    companion object parser {

        /**
         * Exposed as a static field on StatusUpdate, which is where the Android Parcelable
         * machinery looks for a creator.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<StatusUpdate> = StatusUpdateCreator()

        fun parse(jsonObject: JSONObject): StatusUpdate {
            // An Int timestamp is widened to Long, and a Long is used as is. A missing or null
            // key, or any other type such as a Double or String, yields null and so no Date.
            val timestamp = when (val obj = jsonObject.opt("timestamp")) {
                null, JSONObject.NULL -> null
                is Int -> obj.toLong()
                is Long -> obj
                else -> null
            }?.let { number ->
                Date(number.toLong())
            }

            // Upper-casing with a fixed English locale makes a name such as friend map to FRIEND
            // whatever the device locale is. A missing key makes getString throw JSONException,
            // and an unknown name makes valueOf throw IllegalArgumentException.
            val typeName = jsonObject.getString("status").toUpperCase(Locale.ENGLISH)
            val state = RelationshipState.valueOf(typeName)

            return when (state) {
                // STRANGER ignores any timestamp, while the other three states reject a missing
                // one with JSONException.
                RelationshipState.STRANGER -> EmptyStatus.instance
                RelationshipState.REQUEST_SENT -> {
                    if (timestamp == null) throw JSONException("Invalid JSON")
                    TimedStatus.TimedStatusOne(timestamp)
                }
                RelationshipState.REQUEST_RECEIVED -> {
                    if (timestamp == null) throw JSONException("Invalid JSON")
                    TimedStatus.TimedStatusTwo(timestamp)
                }
                RelationshipState.FRIEND -> {
                    if (timestamp == null) throw JSONException("Invalid JSON")
                    TimedStatus.TimedStatusThree(timestamp)
                }
            }
        }
    }

    /**
     * Status without a timestamp.
     */
    class EmptyStatus : StatusUpdate() {

        companion object {
            /**
             * Shared instance.
             */
            @JvmField
            val instance = EmptyStatus()
        }
    }

    sealed class TimedStatus(val timestamp: Date) : StatusUpdate() {

        class TimedStatusOne(timestamp: Date) : TimedStatus(timestamp)

        class TimedStatusTwo(timestamp: Date) : TimedStatus(timestamp)

        class TimedStatusThree(timestamp: Date) : TimedStatus(timestamp)
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // Finds the state whose stateClass is this runtime class; first throws
        // NoSuchElementException if no state maps to it.
        val relationshipState = RelationshipState
            .values()
            .first { it.stateClass == javaClass }

        dest.writeString(relationshipState.name)
        if (this is TimedStatus) {
            dest.writeLong(timestamp.time)
        }
    }

    class StatusUpdateCreator : Parcelable.Creator<StatusUpdate> {

        override fun createFromParcel(source: Parcel): StatusUpdate {
            val relationshipState = source
                .readString()
                ?.toUpperCase(Locale.ENGLISH)
                ?.let { RelationshipState.valueOf(it) }

            // A null string from the parcel leaves relationshipState null and falls to the else
            // branch as a ParcelFormatException. A name that matches no state fails earlier, in
            // valueOf.
            return when (relationshipState) {
                RelationshipState.STRANGER -> EmptyStatus.instance

                RelationshipState.REQUEST_SENT -> TimedStatus.TimedStatusOne(
                    Date(source.readLong())
                )

                RelationshipState.REQUEST_RECEIVED -> TimedStatus.TimedStatusTwo(
                    Date(source.readLong())
                )

                RelationshipState.FRIEND -> TimedStatus.TimedStatusThree(
                    Date(source.readLong())
                )

                else -> throw ParcelFormatException("Invalid parcel")
            }
        }

        override fun newArray(size: Int): Array<StatusUpdate?> {
            return arrayOfNulls(size)
        }
    }
}
