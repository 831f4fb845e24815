/*
 * Parcelable creator for the editor page type: each parcel yields a new page instance without
 * reading any data from it, and newArray returns a typed array of the requested size.
 */
package app.profile.avatar;

import android.os.Parcel;
import android.os.Parcelable;

// Referenced classes of package app.sdk.core.ui.avatar:
//            ProfilePicEditorFragment

public final class AvatarStateCreator
    implements android.os.Parcelable.Creator
{

    @Override
    public final Object createFromParcel(Parcel parcel)
    {
        return new ProfilePicEditorFragment.ProfilePicEditorPage();
    }

    @Override
    public final Object[] newArray(int size)
    {
        return new ProfilePicEditorFragment.ProfilePicEditorPage[size];
    }

    public AvatarStateCreator()
    {
    }
}
