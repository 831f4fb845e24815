/*
 * Parcelable creator that rebuilds Section objects from a Parcel and allocates Section arrays of
 * the requested size.
 */
package com.helpshift.support;

import android.os.Parcel;
import android.os.Parcelable;

final class SectionCreator implements Parcelable.Creator {

	public final Object createFromParcel(Parcel parcel) {
		return new com.helpshift.support.Section(parcel);
	}
	public final Object[] newArray(int n) {
		return new com.helpshift.support.Section[n];
	}
}
