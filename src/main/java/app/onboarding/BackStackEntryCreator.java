/*
 * Rebuilds an OnboardingPagerFragment.BackStackEntry from a Parcel in the order writeToParcel
 * writes it: the profile, then the list of navigation entries, then the skip-intro flag as one
 * byte.
 */
package app.onboarding;

import android.os.Parcel;
import android.os.Parcelable;

import app.identity.model.IdProfile;
import app.ui.animation.FragmentNavigator.NavigationEntry;

import java.util.ArrayList;

import kotlin.jvm.internal.Intrinsics;

public final class BackStackEntryCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        Intrinsics.checkParameterIsNotNull(parcel, "parcel");
        Parcelable readParcelable = parcel.readParcelable(IdProfile.class.getClassLoader());
        // A missing profile stops reading with a NullPointerException, because the entry requires
        // a non-null profile.
        if (readParcelable == null) {
            Intrinsics.throwNpe();
        }
        IdProfile idProfile = (IdProfile) readParcelable;
        ArrayList arrayList = new ArrayList();
        parcel.readList(arrayList, NavigationEntry.class.getClassLoader());
        // Any non-zero byte reads as true; writeToParcel only writes 1 or 0.
        return new OnboardingPagerFragment.BackStackEntry(idProfile, arrayList, parcel.readByte() != (byte) 0);
    }

    @Override
    public final Object[] newArray(int i) {
        return new OnboardingPagerFragment.BackStackEntry[i];
    }
}
