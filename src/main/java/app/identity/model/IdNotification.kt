/*
 * Models notifications as a sealed hierarchy in which every kind carries an issue date and an
 * expiry date, passed up through the constructors. The visible kinds are custom messages, friend
 * requests and play invites, and they share a flag that marks play invites; the friend, scid
 * event, alert and notice kinds sit directly under the root. The visible kinds define equality on
 * their identifying fields only, so the dates never affect equals or hashCode. A friend request
 * can be re-created with an outcome through copy and still equal the original.
 */
package app.identity.model

import app.async.Either
import com.sellerex.id.IdFriend
import java.util.Date

/**
 * Base class for notifications with an issue date and an expiry date.
 */
sealed class IdNotification(
    @JvmField val issuedAt: Date,
    @JvmField val expires: Date
) {

    companion object {}

    /**
     * Base class for all visible notifications
     */
    sealed class VisibleNotification(issuedAt: Date, expires: Date) :
        IdNotification(issuedAt, expires) {

        /**
         * This is evaluated while the base constructor runs, but the runtime type is already the
         * subclass being built, so it is true only for InviteToPlay instances and false for Custom
         * and FriendRequestCreated.
         */
        @JvmField val inviteToPlay: Boolean = this is InviteToPlay

        class Custom(
            @JvmField val messageKey: String,
            @JvmField val name: String?,
            @JvmField val link: String,
            @JvmField val logoImageKey: String,
            @JvmField val subtitle: String?,
            issuedAt: Date,
            expires: Date
        ) : VisibleNotification(issuedAt, expires) {

            companion object {}

            /**
             * Compares the five own fields and leaves out issuedAt and expires, so two Custom
             * notifications with the same content but different dates are equal.
             */
            override fun equals(other: Any?): Boolean {
                if (this === other) return true
                if (javaClass != other?.javaClass) return false

                other as Custom

                if (messageKey != other.messageKey) return false
                if (name != other.name) return false
                if (link != other.link) return false
                if (logoImageKey != other.logoImageKey) return false
                if (subtitle != other.subtitle) return false

                return true
            }

            /**
             * Combines the same five fields as equals using the multiply-by-31 scheme, with a null
             * name or subtitle adding 0, so equal objects always share a hash.
             */
            override fun hashCode(): Int {
                var result = messageKey.hashCode()
                result = 31 * result + (name?.hashCode() ?: 0)
                result = 31 * result + link.hashCode()
                result = 31 * result + logoImageKey.hashCode()
                result = 31 * result + (subtitle?.hashCode() ?: 0)
                return result
            }
        }

        /**
         * Friend request has been created.
         */
        class FriendRequestCreated(
            @JvmField val scid: String,
            @JvmField val name: String?,
            @JvmField val extraText: String?,
            issuedAt: Date,
            expires: Date,
            @JvmField val result: Either<IdPublicProfile, Exception>?
        ) : VisibleNotification(issuedAt, expires) {

            companion object {}

            /**
             * The same request with the outcome of accepting or rejecting it.
             */
            internal fun copy(result: Either<IdPublicProfile, Exception>?) =
                    FriendRequestCreated(scid, name, extraText, issuedAt, expires, result)

            /**
             * A request's identity is its scid alone; name, extraText, result and the dates are
             * ignored.
             */
            override fun equals(other: Any?): Boolean {
                if (this === other) return true
                if (javaClass != other?.javaClass) return false

                other as FriendRequestCreated

                if (scid != other.scid) return false

                return true
            }

            override fun hashCode(): Int {
                return scid.hashCode()
            }

            override fun toString(): String {
                return "FriendRequestCreated(scid='$scid', name=$name)"
            }
        }

        class InviteToPlay(
            @JvmField val scid: String,
            @JvmField val name: String?,
            subtitle: String?,
            @JvmField val extraText: String?,
            @JvmField val game: String,
            issuedAt: Date,
            expires: Date
        ) : VisibleNotification(issuedAt, expires) {

            companion object {}

            /**
             * Two invites are equal when both scid and game match; name, extraText and the dates
             * are ignored, so one sender inviting to two games gives two distinct invites.
             */
            override fun equals(other: Any?): Boolean {
                if (this === other) return true
                if (javaClass != other?.javaClass) return false

                other as InviteToPlay

                if (scid != other.scid) return false
                if (game != other.game) return false

                return true
            }

            override fun hashCode(): Int {
                var result = scid.hashCode()
                result = 31 * result + game.hashCode()
                return result
            }

            override fun toString(): String {
                return "InviteToPlay(scid='$scid', game='$game', name=$name)"
            }
        }
    }

    /**
     * Notification about a friend.
     */
    class FriendNotification(@JvmField val friend: IdFriend, issuedAt: Date, expires: Date) :
        IdNotification(issuedAt, expires) {

        companion object {}
    }

    /**
     * This class and the two below it override neither equals nor hashCode, so their instances
     * compare by identity even when scid and the dates match.
     */
    class ScidEvent(@JvmField val scid: String, issuedAt: Date, expires: Date) :
        IdNotification(issuedAt, expires) {

        companion object {}
    }

    class ScidAlert(@JvmField val scid: String, issuedAt: Date, expires: Date) :
        IdNotification(issuedAt, expires) {

        companion object {}
    }

    class ScidNotice(@JvmField val scid: String, issuedAt: Date, expires: Date) :
        IdNotification(issuedAt, expires) {

        companion object {}
    }
}
