/*
 * Rebuilds IdInfo from a Parcel in the order IdInfo.writeToParcel writes it: the IdSystem list
 * through IdSystem.CREATOR, then the string list. A null list read back throws
 * NullPointerException instead of producing an instance.
 */
package app.identity.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

public final class IdInfoCreator implements Parcelable.Creator<IdInfo> {
    @NotNull
    public IdInfo createFromParcel(@NotNull Parcel parcel) {
        Intrinsics.checkParameterIsNotNull(parcel, "source");
        Intrinsics.checkParameterIsNotNull(parcel, "parcel");
        ArrayList availableSystems = parcel.createTypedArrayList(IdSystem.CREATOR);
        if (availableSystems == null) {
            Intrinsics.throwNpe();
        }
        ArrayList<String> connectedSystems;
        if ((connectedSystems = parcel.createStringArrayList()) == null) {
            Intrinsics.throwNpe();
        }
        return new IdInfo(availableSystems, connectedSystems);
    }

    /**
     * Returns an array of the requested size that is filled with nulls.
     */
    @NotNull
    public IdInfo[] newArray(int n) {
        return new IdInfo[n];
    }
}
