/*
 * A Parcelable creator that rebuilds the PIN entry view's saved state from a parcel and supplies
 * typed arrays of it, so the state can be written out and restored.
 */
package com.sellerex.id.view;

import android.os.Parcel;
import android.os.Parcelable;

import kotlin.jvm.internal.Intrinsics;

public final class PinEntryStateCreator implements Parcelable.Creator<PinEntryView.SavedState> {
    @Override
    public final PinEntryView.SavedState createFromParcel(Parcel in) {
        Intrinsics.checkParameterIsNotNull(in, "in");
        return new PinEntryView.SavedState(in);
    }

    @Override
    public final PinEntryView.SavedState[] newArray(int size) {
        // The array slots are all null; the platform fills them.
        return new PinEntryView.SavedState[size];
    }
}
