/*
 * Wraps one account profile as a row of the profile selector list, with its own layout. Diffing
 * matches rows whose profiles belong to the same account through the shared helper. Whole profiles
 * are then compared to decide whether a matched row needs rebinding. equals and hashCode follow
 * the profile.
 */
package app.profile.selector.row;

import app.core.UiHelpersKt;
import app.async.Row;
import app.identity.model.IdAccountProfile;

import com.sellerex.id.R;

import kotlin.jvm.internal.Intrinsics;

public final class ProfileRow implements Row {
    public final IdAccountProfile profile;
    public final int layoutId = R.layout.fragment_profile_selector_profile_row_view;

    @Override
    public final int getLayoutId() {
        return this.layoutId;
    }

    @Override
    public final boolean isSameItem(Row row) {
        Intrinsics.checkParameterIsNotNull(row, "other");
        // Identity is the profile's account, so a profile whose other fields change is still the
        // same row.
        return (row instanceof ProfileRow) && UiHelpersKt.isSameAccount(((ProfileRow) row).profile.account, this.profile.account);
    }

    @Override
    public final boolean isSameContent(Row row) {
        Intrinsics.checkParameterIsNotNull(row, "other");
        // Content is the same only when the profiles are equal, so profile changes rebind a
        // matched row.
        return (row instanceof ProfileRow) && Intrinsics.areEqual(((ProfileRow) row).profile, this.profile);
    }

    public ProfileRow(IdAccountProfile idAccountProfile) {
        Intrinsics.checkParameterIsNotNull(idAccountProfile, "profile");
        this.profile = idAccountProfile;
    }

    @Override
    public final int hashCode() {
        IdAccountProfile idAccountProfile = this.profile;
        // The constructor rejects null, so a row built through it hashes as its profile.
        return idAccountProfile != null ? idAccountProfile.hashCode() : 0;
    }

    @Override
    public final String toString() {
        return "ProfileRow(profile=" + this.profile + ")";
    }

    @Override
    public final boolean equals(Object obj) {
        // Equal when the other object is the same row, or a ProfileRow holding an equal profile.
        // This is the same test isSameContent uses.
        if (this != obj) {
            if (obj instanceof ProfileRow) {
                ProfileRow profileRow = (ProfileRow) obj;
                if (Intrinsics.areEqual(this.profile, profileRow.profile)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }
}
