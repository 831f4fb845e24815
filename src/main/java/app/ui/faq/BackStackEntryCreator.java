/*
 * Rebuilds a FaqFragment.BackStackEntry from a parcel by reading the single boolean that its
 * writeToParcel writes with ParcelCompat.writeBoolean, so both sides must stay in the same format;
 * newArray supplies a typed array for the Parcelable framework.
 */
package app.ui.faq;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.os.ParcelCompat;

import kotlin.jvm.internal.Intrinsics;

public final class BackStackEntryCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel source) {
        Intrinsics.checkParameterIsNotNull(source, "source");
        Intrinsics.checkParameterIsNotNull(source, "parcel");
        boolean showProfile = ParcelCompat.readBoolean(source);
        return new FaqFragment.BackStackEntry(showProfile);
    }

    @Override
    public final Object[] newArray(int size) {
        return new FaqFragment.BackStackEntry[size];
    }
}
