/*
 * Rebuilds a FaqFragment.BackStackEntryV1 from a parcel by reading the one byte its writeToParcel
 * writes, treating any nonzero value as showProfile true; newArray supplies a typed array for the
 * Parcelable framework.
 */
package app.ui.faq;

import android.os.Parcel;
import android.os.Parcelable;

import kotlin.jvm.internal.Intrinsics;

public final class BackStackEntryV1Creator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel source) {
        Intrinsics.checkParameterIsNotNull(source, "source");
        Intrinsics.checkParameterIsNotNull(source, "parcel");
        boolean showProfile = source.readByte() != 0;
        return new FaqFragment.BackStackEntryV1(showProfile);
    }

    @Override
    public final Object[] newArray(int size) {
        return new FaqFragment.BackStackEntryV1[size];
    }
}
