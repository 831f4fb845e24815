/*
 * Parcelable creator that rebuilds an IdAccount from a non-null Parcel through its Parcel
 * constructor, and allocates typed arrays when Android unparcels collections.
 */
package com.sellerex.id;

import android.os.Parcel;

import kotlin.jvm.internal.Intrinsics;

public final class IdAccountCreator implements android.os.Parcelable.Creator<IdAccount> {
	
	@Override
	public final IdAccount createFromParcel(Parcel source) {
		Intrinsics.checkParameterIsNotNull(source, "source");
		return new IdAccount(source);
	}

	@Override
	public final IdAccount[] newArray(int size) {
		return new IdAccount[size];
	}
}
