/*
 * Creator for InviteScreen that reads nothing from the parcel and builds a fresh InviteScreen,
 * because the entry holds no state.
 */
package app.ingame.invite.list;

import android.os.Parcel;
import android.os.Parcelable;

public final class InviteScreenCreator implements Parcelable.Creator {

    @Override
    public final Object createFromParcel(Parcel parcel) {
        return new InviteToPlayFragment.InviteScreen();
    }

    @Override
    public final Object[] newArray(int size) {
        return new InviteToPlayFragment.InviteScreen[size];
    }
}
