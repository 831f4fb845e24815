/*
 * Rebuilds an IdSystem from a Parcel by reading the name, store link and deep link in the order
 * writeToParcel wrote them.
 */
package app.identity.model;

import android.os.Parcel;
import android.os.Parcelable;

import kotlin.jvm.internal.Intrinsics;

public final class IdSystemCreator implements Parcelable.Creator<IdSystem> {
    public IdSystemCreator() {
    }

    @Override
    public final IdSystem createFromParcel(Parcel source) {
        Intrinsics.checkParameterIsNotNull(source, "source");
        Intrinsics.checkParameterIsNotNull(source, "parcel");
        String string = source.readString();
        // A null name fails here with NullPointerException, before the IdSystem constructor runs
        // its own check.
        if (string == null) {
            Intrinsics.throwNpe();
        }
        return new IdSystem(string, source.readString(), source.readString());
    }

    @Override
    public final IdSystem[] newArray(int size) {
        return new IdSystem[size];
    }
}
