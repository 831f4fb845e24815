/*
 * Holds two lists: availableSystems, an IdSystem built from each object in "availableSystems", and
 * connectedSystems, the "system" string taken from each object in "connectedSystems". Both lists
 * can also be passed in directly. Entries that are not objects, and connected entries without a
 * string "system", are skipped, and a missing array yields an empty list. writeToParcel writes the
 * typed IdSystem list first and the string list second, and IdInfoCreator, reached through
 * CREATOR, must read them back in that same order.
 */
package app.identity.model;

import android.os.Parcel;
import android.os.Parcelable;

import app.async.ParcelableRowModel;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import kotlin.collections.EmptyList;
import kotlin.collections.IntIterator;
import kotlin.jvm.internal.Intrinsics;
import kotlin.ranges.RangesKt;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class IdInfo
implements ParcelableRowModel {
    /**
     * Android uses CREATOR to rebuild IdInfo from a Parcel, so its read order has to match
     * writeToParcel.
     */
    public static final Parcelable.Creator<IdInfo> CREATOR = new IdInfoCreator();

    @NotNull
    public final List<String> connectedSystems;
    @NotNull
    public final List<IdSystem> availableSystems;

    public IdInfo(@NotNull JSONObject object) throws JSONException {
        Intrinsics.checkParameterIsNotNull(object, "data");
        JSONArray jSONArray = object.optJSONArray("availableSystems");
        List<IdSystem> systems;
        // A null array, meaning the key is absent or the value is not an array, leads to the
        // shared immutable empty list.
        if (jSONArray != null) {
            Iterable iterable = RangesKt.until(0, jSONArray.length());
            systems = new ArrayList<>();
            Iterator iterator = iterable.iterator();
            while (iterator.hasNext()) {
                int n = ((IntIterator)iterator).nextInt();
                JSONObject systemObject = jSONArray.optJSONObject(n);
                IdSystem system;
                if (systemObject != null) {
                    // There is no catch here, so any exception thrown while building an IdSystem
                    // leaves this constructor and no instance is created.
                    system = new IdSystem(systemObject);
                } else {
                    system = null;
                }
                if (system == null) continue;
                systems.add(system);
            }
        } else {
            systems = (List) EmptyList.INSTANCE;
        }
        JSONArray connectedArray = object.optJSONArray("connectedSystems");
        List<String> connected;
        if (connectedArray != null) {
            Iterable iterable = RangesKt.until(0, connectedArray.length());
            connected = new ArrayList<>();
            Iterator iterator = iterable.iterator();
            while (iterator.hasNext()) {
                int n = ((IntIterator)iterator).nextInt();
                // Entries must be objects rather than bare strings. For example, [{"system":"x"},
                // "y"] yields ["x"], because "y" is not an object.
                JSONObject connectedObject = connectedArray.optJSONObject(n);
                String systemName;
                if (connectedObject != null) {
                    Object value = connectedObject.opt("system");
                    if (value == null) {
                        value = null;
                    } else {
                        boolean bl = Intrinsics.areEqual(value, JSONObject.NULL);
                        value = bl ? null : value;
                    }
                    // A non-string value, such as a number, is skipped rather than converted, as
                    // is an explicit JSON null.
                    if (value != null && value instanceof String) {
                        systemName = (String) value;
                    } else {
                        systemName = null;
                    }
                } else {
                    systemName = null;
                }
                if (systemName == null) continue;
                connected.add(systemName);
            }
        } else {
            connected = (List) EmptyList.INSTANCE;
        }
        // The fields are assigned only after both arrays have been walked, so a failure part way
        // through leaves nothing half-set.
        this.availableSystems = systems;
        this.connectedSystems = connected;
    }

    public IdInfo(@NotNull List<IdSystem> availableSystems, @NotNull List<String> connectedSystems) {
        Intrinsics.checkParameterIsNotNull(availableSystems, "availableSystems");
        Intrinsics.checkParameterIsNotNull(connectedSystems, "connectedSystems");
        this.availableSystems = availableSystems;
        this.connectedSystems = connectedSystems;
    }

    public boolean equals(@Nullable
    Object object) {
        if (this != object) {
            if (object instanceof IdInfo) {
                IdInfo idInfo = (IdInfo)object;
                if (Intrinsics.areEqual(this.availableSystems, idInfo.availableSystems) && Intrinsics.areEqual(this.connectedSystems, idInfo.connectedSystems)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    public int hashCode() {
        Object object = this.availableSystems;
        int availableHash = object != null ? object.hashCode() : 0;
        object = this.connectedSystems;
        int connectedHash = object != null ? object.hashCode() : 0;
        // For example, list hashes 2 and 5 give 2*31+5 = 67.
        return availableHash * 31 + connectedHash;
    }

    @NotNull
    public String toString() {
        return "IdInfo(availableSystems=" + this.availableSystems + ", connectedSystems=" + this.connectedSystems + ")";
    }

    /**
     * Returns 0, the value that tells Android the parcel holds no special objects such as file
     * descriptors.
     */
    public int describeContents() {
        return 0;
    }

    /**
     * The flags value is ignored. availableSystems is written before connectedSystems, and
     * IdInfoCreator.createFromParcel depends on that order.
     */
    public void writeToParcel(@NotNull Parcel parcel, int flags) {
        Intrinsics.checkParameterIsNotNull(parcel, "dest");
        parcel.writeTypedList(this.availableSystems);
        parcel.writeStringList(this.connectedSystems);
    }
}
