/*
 * Holds a pair of a required system string and an optional username, built either directly or from
 * JSON, and passed through a Parcel by writeToParcel and IdPresenceStatusCreator. From JSON,
 * "system" must be present. A "username" that is missing, JSON null or not a string becomes null.
 */
package app.identity.model;

import android.os.Parcel;
import android.os.Parcelable;

import app.async.ParcelableRowModel;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.json.JSONException;
import org.json.JSONObject;

public final class IdPresenceStatus
implements ParcelableRowModel {
    /**
     * Android uses CREATOR to rebuild instances, reading fields in the order writeToParcel writes
     * them.
     */
    public static final Parcelable.Creator<IdPresenceStatus> CREATOR = new IdPresenceStatusCreator();

    @Nullable
    public final String username;
    @NotNull
    public final String system;

    public IdPresenceStatus(@NotNull String system, @Nullable String username) {
        Intrinsics.checkParameterIsNotNull(system, "system");
        this.system = system;
        this.username = username;
    }

    public IdPresenceStatus(@NotNull JSONObject object) throws JSONException {
        Intrinsics.checkParameterIsNotNull(object, "jsonObject");
        // getString throws JSONException when "system" is absent, which aborts construction.
        String systemValue = object.getString("system");
        Intrinsics.checkExpressionValueIsNotNull(systemValue, "jsonObject.getString(\"system\")");
        Object value = object.opt("username");
        String fallback = null;
        if (value == null) {
            value = null;
        } else {
            boolean bl = Intrinsics.areEqual(value, JSONObject.NULL);
            value = bl ? null : value;
        }
        // A username held as a number or another non-string type falls back to null rather than
        // being converted.
        String userName = value != null && value instanceof String ? (String) value : fallback;
        this.system = systemValue;
        this.username = userName;
    }

    public boolean equals(@Nullable
    Object object) {
        if (this != object) {
            if (object instanceof IdPresenceStatus) {
                IdPresenceStatus idPresenceStatus = (IdPresenceStatus)object;
                if (Intrinsics.areEqual(this.system, idPresenceStatus.system) && Intrinsics.areEqual(this.username, idPresenceStatus.username)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    public int hashCode() {
        Object object = this.system;
        int usernameHash = 0;
        int systemHash = object != null ? object.hashCode() : 0;
        object = this.username;
        if (object != null) {
            usernameHash = object.hashCode();
        }
        // A null username adds 0. For example, a system hash of 4 with no username gives 4*31 =
        // 124.
        return systemHash * 31 + usernameHash;
    }

    @NotNull
    public String toString() {
        return "IdPresenceStatus(system=" + this.system + ", username=" + this.username + ")";
    }

    public int describeContents() {
        return 0;
    }

    /**
     * system is written before username. A null username is written as a null string and comes
     * back as null in IdPresenceStatusCreator.
     */
    public void writeToParcel(@NotNull Parcel parcel, int flags) {
        Intrinsics.checkParameterIsNotNull(parcel, "dest");
        parcel.writeString(this.system);
        parcel.writeString(this.username);
    }
}
