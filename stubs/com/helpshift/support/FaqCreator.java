// Stand-in for the support SDK's core (the Parcelable creator of support.Faq, as SectionCreator is
// Section's), which no registry serves.
package com.helpshift.support;

import android.os.Parcel;
import android.os.Parcelable;

final class FaqCreator implements Parcelable.Creator<Faq> {
    public final Faq createFromParcel(Parcel parcel) {
        return new Faq(parcel);
    }

    public final Faq[] newArray(int n) {
        return new Faq[n];
    }
}
