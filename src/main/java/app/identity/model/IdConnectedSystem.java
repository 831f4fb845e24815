/*
 * A parcelable value for one connected game, built from server JSON or from a Parcel. parseList
 * applies the JSON constructor to every object entry, and readProgress copies the string entries
 * of the progress array. writeToParcel and ConnectedSystemCreator must agree on the field order:
 * game, username, progress, deeplink.
 */
package app.identity.model;

import android.os.Parcel;
import android.os.Parcelable;

import app.async.ParcelableRowModel;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A game the account is connected to, as the server lists it under "connectedSystems": system
 * name, the player's name and progress there, and the link that opens the game.
 */
public final class IdConnectedSystem implements ParcelableRowModel {
    public static final ConnectedSystemParser parser = new ConnectedSystemParser();
    public static final Parcelable.Creator<IdConnectedSystem> CREATOR = new ConnectedSystemCreator();
    public final String game;
    public final String username;
    public final List<String> progress;
    public final String deeplink;

    public static final class ConnectedSystemParser {
        /**
         * Entries that are not JSON objects are skipped; an object without "system" throws.
         */
        public final List<IdConnectedSystem> parseList(JSONArray data) throws JSONException {
            Intrinsics.checkParameterIsNotNull(data, "data");
            ArrayList<IdConnectedSystem> result = new ArrayList<>();
            for (int i = 0; i < data.length(); i++) {
                JSONObject item = data.optJSONObject(i);
                if (item != null) {
                    result.add(new IdConnectedSystem(item));
                }
            }
            return result;
        }
    }

    public static final class ConnectedSystemCreator implements Parcelable.Creator<IdConnectedSystem> {
        @Override
        public final IdConnectedSystem createFromParcel(Parcel in) {
            // Reads in exactly the order writeToParcel writes; changing one side alone shifts
            // every field after the change.
            return new IdConnectedSystem(in.readString(), in.readString(), in.createStringArrayList(), in.readString());
        }

        @Override
        public final IdConnectedSystem[] newArray(int size) {
            return new IdConnectedSystem[size];
        }
    }

    public IdConnectedSystem(String game, String username, List<String> progress, String deeplink) {
        Intrinsics.checkParameterIsNotNull(game, "game");
        this.game = game;
        this.username = username;
        // progress is stored as given, so the caller's list is shared rather than copied.
        this.progress = progress;
        this.deeplink = deeplink;
    }

    /**
     * username, progress and deeplink are optional; a progress entry that is not a string is
     * skipped.
     */
    public IdConnectedSystem(JSONObject data) throws JSONException {
        // getString throws JSONException when system is missing. The instanceof tests turn a JSON
        // null or a number under the optional keys into null rather than text.
        this(data.getString("system"),
                data.opt("username") instanceof String ? (String) data.opt("username") : null,
                readProgress(data.optJSONArray("progress")),
                data.opt("deeplink") instanceof String ? (String) data.opt("deeplink") : null);
    }

    private static List<String> readProgress(JSONArray array) {
        // A missing array stays null instead of becoming empty, and equals treats null and an
        // empty list as different.
        if (array == null) {
            return null;
        }
        ArrayList<String> progress = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            Object item = array.opt(i);
            if (item instanceof String) {
                progress.add((String) item);
            }
        }
        return progress;
    }

    public final String getGame() {
        return this.game;
    }

    public final String getUsername() {
        return this.username;
    }

    public final List<String> getProgress() {
        return this.progress;
    }

    public final String getLinkUrl() {
        return this.deeplink;
    }

    /**
     * Nothing written is a file descriptor, so the contents flags are 0.
     */
    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.game);
        dest.writeString(this.username);
        // writeStringList marks a null list, and createStringArrayList reads that mark back as
        // null, so a missing progress survives the round trip.
        dest.writeStringList(this.progress);
        dest.writeString(this.deeplink);
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof IdConnectedSystem)) {
            return false;
        }
        IdConnectedSystem system = (IdConnectedSystem) other;
        // game is compared directly because the constructor forbids null; the nullable fields go
        // through areEqual, which handles null on either side.
        return game.equals(system.game) && Intrinsics.areEqual(username, system.username)
                && Intrinsics.areEqual(progress, system.progress) && Intrinsics.areEqual(deeplink, system.deeplink);
    }

    @Override
    public final int hashCode() {
        // Only game and username are hashed, and equals compares both, so equal objects hash
        // alike; objects that differ only in progress or deeplink share a hash.
        return game.hashCode() * 31 + (username != null ? username.hashCode() : 0);
    }

    @Override
    public final String toString() {
        return "IdConnectedSystem(game=" + game + ", username=" + username + ", progress=" + progress + ", deeplink=" + deeplink + ")";
    }
}
