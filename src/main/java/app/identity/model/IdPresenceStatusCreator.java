/*
 * Rebuilds IdPresenceStatus from a Parcel, reading system and then username as writeToParcel
 * writes them. A null system throws NullPointerException, while username may stay null.
 */
package app.identity.model;

import android.os.Parcel;
import android.os.Parcelable;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

public final class IdPresenceStatusCreator implements Parcelable.Creator<IdPresenceStatus> {
    @NotNull
    public IdPresenceStatus createFromParcel(@NotNull Parcel parcel) {
        Intrinsics.checkParameterIsNotNull(parcel, "source");
        Intrinsics.checkParameterIsNotNull(parcel, "parcel");
        String system = parcel.readString();
        if (system == null) {
            Intrinsics.throwNpe();
        }
        String username = parcel.readString();
        return new IdPresenceStatus(system, username);
    }

    /**
     * Returns an array of the requested size that is filled with nulls.
     */
    @NotNull
    public IdPresenceStatus[] newArray(int n) {
        return new IdPresenceStatus[n];
    }
}
