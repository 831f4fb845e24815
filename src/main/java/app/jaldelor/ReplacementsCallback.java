/*
 * The formatter built by the replacements overload of setTextKey. It copies a loaded string
 * through LocalizedViews.appendTagged, and a SpannedReplacementAppender replaces each "[name]"
 * part using this instance's replacements map.
 */
package app.jaldelor;

import android.text.SpannableStringBuilder;

import java.util.Map;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class ReplacementsCallback extends Lambda<SpannableStringBuilder> implements Function1<String, SpannableStringBuilder> {

    @Override
    public final SpannableStringBuilder invoke(String value) {
        Intrinsics.checkParameterIsNotNull(value, "value");
        return LocalizedViews.appendTagged(value, new SpannedReplacementAppender(this));
    }

    public ReplacementsCallback(Map replacements) {
        super(1);
        this.replacements = replacements;
    }

    public final Map replacements;

}
