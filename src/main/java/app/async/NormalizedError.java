/*
 * Describes an error as localization keys for a title, a body text and a button, plus an optional
 * placeholder and value to substitute into the text. ErrorFactory builds these from raw error keys
 * or exceptions, falling back to generic keys when a key has no localized heading. The Parcelable
 * support writes the fields in a fixed order and NormalizedErrorCreator reads them back through
 * the Parcel constructor. Equality and hashing cover all four fields.
 */
package app.async;

import android.os.Parcel;
import android.os.Parcelable;

import com.sellerex.id.SupercellId;

import app.account.api.ApiException;
import app.account.api.ErrorCodeException;
import app.analytics.AnalyticsTracker;

import kotlin.Pair;
import kotlin.TuplesKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public final class NormalizedError implements ParcelableRowModel {
    public static final ErrorFactory FACTORY = new ErrorFactory();
    public static final Parcelable.Creator<NormalizedError> CREATOR = new NormalizedErrorCreator();

    public final String titleKey;
    public final String textKey;
    public final String buttonKey;
    /**
     * First is the placeholder name and second the value to insert into the text, such as
     * error_code with the numeric code; null when the text needs no substitution.
     */
    public final Pair<String, String> textReplacement;

    public NormalizedError(String titleKey, String textKey, String buttonKey, Pair<String, String> textReplacement) {
        Intrinsics.checkParameterIsNotNull(titleKey, "titleKey");
        Intrinsics.checkParameterIsNotNull(textKey, "textKey");
        Intrinsics.checkParameterIsNotNull(buttonKey, "buttonKey");
        this.titleKey = titleKey;
        this.textKey = textKey;
        this.buttonKey = buttonKey;
        this.textReplacement = textReplacement;
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        // Fields go out in a fixed order that the Parcel constructor reads back the same way; the
        // pair is written as two separate strings, both null when there is no replacement.
        String second = null;
        Intrinsics.checkParameterIsNotNull(parcel, "dest");
        parcel.writeString(this.titleKey);
        parcel.writeString(this.textKey);
        parcel.writeString(this.buttonKey);
        Pair<String, String> replacement = this.textReplacement;
        parcel.writeString(replacement != null ? replacement.getFirst() : null);
        Pair<String, String> replacementCopy = this.textReplacement;
        if (replacementCopy != null) {
            second = replacementCopy.getSecond();
        }
        parcel.writeString(second);
    }

    /**
     * Reads the five strings in write order; a missing title, text or button key throws a
     * NullPointerException.
     */
    public NormalizedError(Parcel parcel) {
        String readString = parcel.readString();
        if (readString == null) {
            Intrinsics.throwNpe();
        }
        this.titleKey = readString;
        readString = parcel.readString();
        if (readString == null) {
            Intrinsics.throwNpe();
        }
        this.textKey = readString;
        readString = parcel.readString();
        if (readString == null) {
            Intrinsics.throwNpe();
        }
        this.buttonKey = readString;
        String firstReplacement = parcel.readString();
        String secondReplacement = parcel.readString();
        // The replacement is restored only when both halves came back, so a pair with a null half
        // becomes no replacement at all.
        this.textReplacement = (firstReplacement == null || secondReplacement == null) ? null : new Pair<>(firstReplacement, secondReplacement);
    }

    @Override
    public final java.lang.String toString() {
        return "NormalizedError(titleKey=" + this.titleKey + ", textKey=" + this.textKey + ", buttonKey=" + this.buttonKey + ", textReplacement=" + this.textReplacement + ")";
    }

    @Override
    public final int hashCode() {
        int replacementHash = 0;
        int hashCode = (((((this.titleKey != null ? this.titleKey.hashCode() : 0) * 31) + (this.textKey != null ? this.textKey.hashCode() : 0)) * 31) + (this.buttonKey != null ? this.buttonKey.hashCode() : 0)) * 31;
        Pair<String, String> replacement = this.textReplacement;
        if (replacement != null) {
            replacementHash = replacement.hashCode();
        }
        return hashCode + replacementHash;
    }

    @Override
    public final boolean equals(java.lang.Object obj) {
        if (this != obj) {
            if (obj instanceof NormalizedError) {
                NormalizedError normalizedError = (NormalizedError) obj;
                if (Intrinsics.areEqual(this.titleKey, normalizedError.titleKey) && Intrinsics.areEqual(this.textKey, normalizedError.textKey) && Intrinsics.areEqual(this.buttonKey, normalizedError.buttonKey) && Intrinsics.areEqual(this.textReplacement, normalizedError.textReplacement)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    public static final class ErrorFactory {
        public final NormalizedError fromKey(String error) {
            Intrinsics.checkParameterIsNotNull(error, "error");
            // A blank key is tracked and looked up as generic.
            String errorKey = StringsKt.isBlank(error) ? "generic" : error;
            // The analytics event records the key before the heading check, so an unknown key is
            // tracked under its own name even though generic texts end up shown.
            AnalyticsTracker.trackEvent(SupercellId.INSTANCE.getSharedServices$supercellId_release().analytics, "Error", errorKey, null, null, false, 28);
            StringBuilder lookupKeyBuilder = new StringBuilder("api_error_");
            lookupKeyBuilder.append(errorKey);
            lookupKeyBuilder.append("_heading");
            // Unknown error keys fall back to the generic texts.
            Object localizedHeading = SupercellId.INSTANCE.getSharedServices$supercellId_release().atlasLoader.getLocalizedString(lookupKeyBuilder.toString());
            String genericKey = "generic";
            // Only the heading is checked: key timeout with no localized api_error_timeout_heading
            // yields api_error_generic_heading, api_error_generic_description and
            // api_error_generic_btn, while a found heading means the description and button keys
            // are built from the same key unchecked.
            if (localizedHeading == null) {
                errorKey = genericKey;
            }
            StringBuilder headingBuilder = new StringBuilder("api_error_");
            headingBuilder.append(errorKey);
            headingBuilder.append("_heading");
            String headingKey = headingBuilder.toString();
            StringBuilder descriptionBuilder = new StringBuilder("api_error_");
            descriptionBuilder.append(errorKey);
            descriptionBuilder.append("_description");
            String descriptionKey = descriptionBuilder.toString();
            StringBuilder buttonBuilder = new StringBuilder("api_error_");
            buttonBuilder.append(errorKey);
            buttonBuilder.append("_btn");
            return new NormalizedError(headingKey, descriptionKey, buttonBuilder.toString(), null);
        }

        public final NormalizedError fromException(Exception exception) {
            Intrinsics.checkParameterIsNotNull(exception, "exception");
            // Error code exceptions skip the key lookup and analytics and get the fixed server
            // texts with the code as replacement, so code 503 gives the pair error_code to 503.
            if (exception instanceof ErrorCodeException) {
                return new NormalizedError("api_error_server_heading", "api_error_server_description", "api_error_server_btn", TuplesKt.to("error_code", String.valueOf(((ErrorCodeException) exception).errorCode)));
            }
            // Api exceptions pass their own error key through fromKey; any other exception is
            // reported as generic.
            return fromKey(exception instanceof ApiException ? ((ApiException) exception).error : "generic");
        }
    }
}
