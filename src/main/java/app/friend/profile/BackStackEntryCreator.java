package app.friend.profile;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.os.ParcelCompat;

import app.identity.model.IdPresenceStatus;
import app.identity.model.StatusUpdate;

/**
 * Reads fields in exactly the order BackStackEntry.writeToParcel writes them. Reordering either
 * side shifts every later field onto the wrong value.
 */
public final class BackStackEntryCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel source) {
        String profileId = source.readString();
        String scid = source.readString();
        String nickname = source.readString();
        String avatarUrl = source.readString();
        StatusUpdate relationship = (StatusUpdate) source.readParcelable(StatusUpdate.class.getClassLoader());
        IdPresenceStatus presence = (IdPresenceStatus) source.readParcelable(IdPresenceStatus.class.getClassLoader());
        boolean blockIncomingFriendRequests = ParcelCompat.readBoolean(source);
        String sourceUrl = source.readString();
        boolean openAddFriendDialog = ParcelCompat.readBoolean(source);
        return new PublicProfileFragment.BackStackEntry(profileId, scid, nickname, avatarUrl, relationship, presence,
                blockIncomingFriendRequests, sourceUrl, openAddFriendDialog);
    }

    @Override
    public final Object[] newArray(int size) {
        return new PublicProfileFragment.BackStackEntry[size];
    }
}
