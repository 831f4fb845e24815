// Stand-in for the support SDK's core (an FAQ section: its id, publish id and title), which no
// registry serves; SectionCreator rebuilds it from a Parcel.
package com.helpshift.support;

import android.os.Parcel;
import android.os.Parcelable;

public final class Section implements Parcelable {
    public static final Parcelable.Creator CREATOR = new SectionCreator();
    public final String id;
    public final String publishId;
    public final String title;

    public Section(String id, String publishId, String title) {
        this.id = id;
        this.publishId = publishId;
        this.title = title;
    }

    Section(Parcel parcel) {
        id = parcel.readString();
        publishId = parcel.readString();
        title = parcel.readString();
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(id);
        parcel.writeString(publishId);
        parcel.writeString(title);
    }
}
