/*
 * Rebuilds SettingsTabsArgs from a Parcel by ignoring its contents and returning a default
 * instance. This matches writeToParcel, which writes nothing.
 */
package app.account.settings;

import android.os.Parcel;
import android.os.Parcelable;

import kotlin.jvm.internal.Intrinsics;

public final class SettingsPageCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        Intrinsics.checkParameterIsNotNull(parcel, "source");
        Intrinsics.checkParameterIsNotNull(parcel, "parcel");
        return new SettingsTabsFragment.SettingsTabsArgs();
    }

    @Override
    public final Object[] newArray(int size) {
        return new SettingsTabsFragment.SettingsTabsArgs[size];
    }
}
