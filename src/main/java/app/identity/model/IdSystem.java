/*
 * Holds a record with a required name and two optional links (an Android store link and a deep
 * link), and converts it between JSON, Parcel and plain value form. The companion parser builds
 * each JSON object element of an array through the JSON constructor. That constructor pulls each
 * field with its own static helper. toJson writes the same keys the JSON constructor reads, so a
 * written object parses back to an equal instance. writeToParcel pairs with IdSystemCreator, which
 * must read the three strings in the same order.
 */
package app.identity.model;

import android.os.Parcel;
import android.os.Parcelable;

import app.async.ParcelableRowModel;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import kotlin.collections.IntIterator;
import kotlin.jvm.internal.Intrinsics;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class IdSystem implements ParcelableRowModel {
    public static final IdSystemParser Companion = new IdSystemParser();
    public static final Parcelable.Creator<IdSystem> CREATOR = new IdSystemCreator();
    public final String appStoreLink;
    public final String deepLink;
    public final String name;

    public static final class IdSystemParser {
        /**
         * Walks indices 0 to length-1 and skips elements that are not JSON objects. An object
         * without a "system" key throws JSONException out of the whole call, so one bad object
         * loses the entire list. Example: [{"system":"a"}, 7, {"system":"b"}] yields two entries,
         * and an empty array yields an empty list.
         */
        public final List<IdSystem> parseList(JSONArray data) {
            try {
                Intrinsics.checkParameterIsNotNull(data, "data");
                Iterable indices = kotlin.ranges.RangesKt.until(0, data.length());
                ArrayList<IdSystem> result = new ArrayList<>();
                Iterator it = indices.iterator();
                while (it.hasNext()) {
                    IdSystem idSystem;
                    JSONObject optJSONObject = data.optJSONObject(((IntIterator) it).nextInt());
                    if (optJSONObject != null) {
                        idSystem = new IdSystem(optJSONObject);
                    } else {
                        idSystem = null;
                    }
                    if (idSystem != null) {
                        result.add(idSystem);
                    }
                }
                return result;
            } catch (Throwable thrown) {
                throw sneakyThrow(thrown);
            }
        }

        // Rethrows checked exceptions such as JSONException without declaring them.
        @SuppressWarnings("unchecked")
        private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
            throw (T) thrown;
        }
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        Intrinsics.checkParameterIsNotNull(dest, "dest");
        // The write order name, appStoreLink, deepLink is the read order IdSystemCreator depends
        // on; changing one side alone mixes up the fields.
        dest.writeString(this.name);
        dest.writeString(this.appStoreLink);
        dest.writeString(this.deepLink);
    }

    /**
     * name must be non-null; both links may be null.
     */
    public IdSystem(String name, String appStoreLink, String deepLink) {
        Intrinsics.checkParameterIsNotNull(name, "name");
        this.name = name;
        this.appStoreLink = appStoreLink;
        this.deepLink = deepLink;
    }

    /**
     * getString throws JSONException when "system" is absent, which makes the name mandatory for
     * parsing.
     */
    private static String nameOf(JSONObject data) throws JSONException {
        Intrinsics.checkParameterIsNotNull(data, "data");
        String string = data.getString("system");
        Intrinsics.checkExpressionValueIsNotNull(string, "data.getString(\"system\")");
        return string;
    }

    /**
     * Reads appStoreLinks.android. A missing container, a JSON null or a non-string value all give
     * null rather than an error.
     */
    private static String appStoreLinkOf(JSONObject data) {
        String link = null;
        JSONObject optJSONObject = data.optJSONObject("appStoreLinks");
        if (optJSONObject != null) {
            Object opt = optJSONObject.opt("android");
            if (opt == null || Intrinsics.areEqual(opt, JSONObject.NULL)) {
                opt = null;
            }
            if (opt != null && (opt instanceof String)) {
                link = (String) opt;
            }
        }
        return link;
    }

    /**
     * Applies the same lenient rule as appStoreLinkOf to the top-level "deeplink" key.
     */
    private static String deepLinkOf(JSONObject data) {
        String deepLink = null;
        Object opt = data.opt("deeplink");
        if (opt == null || Intrinsics.areEqual(opt, JSONObject.NULL)) {
            opt = null;
        }
        if (opt != null && (opt instanceof String)) {
            deepLink = (String) opt;
        }
        return deepLink;
    }

    public IdSystem(JSONObject data) throws JSONException {
        this(nameOf(data), appStoreLinkOf(data), deepLinkOf(data));
    }

    /**
     * Omits appStoreLinks entirely when there is no store link, and putOpt skips a null deep link,
     * so absent values stay absent instead of becoming JSON nulls.
     */
    public final JSONObject toJson() throws JSONException {
        JSONObject json = new JSONObject();
        json.put("system", this.name);
        String appStoreLink = this.appStoreLink;
        if (appStoreLink != null) {
            JSONObject appStoreLinks = new JSONObject();
            appStoreLinks.put("android", appStoreLink);
            json.put("appStoreLinks", appStoreLinks);
        }
        json.putOpt("deeplink", this.deepLink);
        return json;
    }

    @Override
    public final boolean equals(Object other) {
        boolean equal = true;
        if (this == other) {
            return true;
        }
        if (!(other instanceof IdSystem)) {
            return false;
        }
        IdSystem idSystem = (IdSystem) other;
        // All three fields are compared null-safely, so two records with the same name and both
        // links null are equal.
        if (!(Intrinsics.areEqual(this.name, idSystem.name) && Intrinsics.areEqual(this.appStoreLink, idSystem.appStoreLink) && Intrinsics.areEqual(this.deepLink, idSystem.deepLink))) {
            equal = false;
        }
        return equal;
    }

    @Override
    public final int hashCode() {
        int deepLinkHash = 0;
        // Combines the fields as (h(name)*31 + h(appStoreLink))*31 + h(deepLink), counting null as
        // 0. Example: name "a" with no links gives (97*31)*31 = 93217. This uses the same three
        // fields as equals.
        int hashCode = (((this.name != null ? this.name.hashCode() : 0) * 31) + (this.appStoreLink != null ? this.appStoreLink.hashCode() : 0)) * 31;
        if (this.deepLink != null) {
            deepLinkHash = this.deepLink.hashCode();
        }
        return hashCode + deepLinkHash;
    }

    @Override
    public final String toString() {
        return "IdSystem(name=" + this.name + ", appStoreLink=" + this.appStoreLink + ", deepLink=" + this.deepLink + ")";
    }
}
