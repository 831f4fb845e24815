/*
 * Rebuilds ProfileFragment.ProfileScreen from a parcel. ProfileScreen writes no fields, so each
 * call returns a new instance without reading the parcel.
 */
package app.valvolor;

import android.os.Parcel;
import android.os.Parcelable;

import kotlin.jvm.internal.Intrinsics;

public final class ProfileScreenCreator implements Parcelable.Creator {
	@Override
	public final Object createFromParcel(Parcel source) {
		Intrinsics.checkParameterIsNotNull(source, "source");
		Intrinsics.checkParameterIsNotNull(source, "parcel");
		ProfileFragment.ProfileScreen screen = new ProfileFragment.ProfileScreen();
		return screen;
	}
	
	@Override
	public final Object[] newArray(int size) {
		return new ProfileFragment.ProfileScreen[size];
	}
}
