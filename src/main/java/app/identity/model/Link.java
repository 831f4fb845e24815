/*
 * Represents a link identified by a required scid, in two forms. BoundLink also carries a required
 * bind token and can be read from JSON; UnboundLink has only the scid. Both subclasses check the
 * scid inside the super call's argument, since no statement may come before that call.
 */
package app.identity.model;

import kotlin.jvm.internal.Intrinsics;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class Link {
    public static final LinkCompanion Companion = new LinkCompanion();
    public final String scid;

    public static final class LinkCompanion {
    }

    public static final class BoundLink extends Link {
        public final String bindToken;

        public BoundLink(String scid, String bindToken) {
            super(Link.checkedParam(scid, "scid"));
            Intrinsics.checkParameterIsNotNull(bindToken, "bindToken");
            this.bindToken = bindToken;
        }

        private static String scidOf(JSONObject jsonObject) throws JSONException {
            Intrinsics.checkParameterIsNotNull(jsonObject, "jsonObject");
            String string = jsonObject.getString("scid");
            Intrinsics.checkExpressionValueIsNotNull(string, "jsonObject.getString(\"scid\")");
            return string;
        }

        private static String bindTokenOf(JSONObject jsonObject) throws JSONException {
            String string = jsonObject.getString("bindToken");
            Intrinsics.checkExpressionValueIsNotNull(string, "jsonObject.getString(\"bindToken\")");
            return string;
        }

        /**
         * Both keys are mandatory: getString throws JSONException when "scid" or "bindToken" is
         * missing, and scid is read first.
         */
        public BoundLink(JSONObject jsonObject) throws JSONException {
            this(scidOf(jsonObject), bindTokenOf(jsonObject));
        }
    }

    public static final class UnboundLink extends Link {
        public UnboundLink(String scid) {
            super(Link.checkedParam(scid, "scid"));
        }
    }

    // Null-checks a constructor parameter before it is handed to the super constructor.
    private static String checkedParam(String value, String name) {
        Intrinsics.checkParameterIsNotNull(value, name);
        return value;
    }

    /**
     * Stores scid without a check of its own; the subclasses pass an already checked value.
     */
    public Link(String scid) {
        this.scid = scid;
    }
}
