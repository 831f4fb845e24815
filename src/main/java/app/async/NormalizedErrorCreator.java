/*
 * Rebuilds a NormalizedError from a parcel through its Parcel constructor and makes typed arrays
 * for the Parcelable machinery.
 */
package app.async;

import android.os.Parcel;
import android.os.Parcelable;

import kotlin.jvm.internal.Intrinsics;

public final class NormalizedErrorCreator implements Parcelable.Creator {
    @Override
    public final java.lang.Object createFromParcel(Parcel parcel) {
        Intrinsics.checkParameterIsNotNull(parcel, "source");
        return new NormalizedError(parcel);
    }

    @Override
    public final Object[] newArray(int size) {
        return new NormalizedError[size];
    }
}
