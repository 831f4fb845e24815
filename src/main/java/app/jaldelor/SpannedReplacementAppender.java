/*
 * Handles one bracketed part for a ReplacementsCallback by appending the owner's replacement for
 * that name to the result being built.
 */
package app.jaldelor;

import android.text.SpannableStringBuilder;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class SpannedReplacementAppender extends Lambda<Unit> implements Function2<String, SpannableStringBuilder, Unit> {

    @Override
    public final Unit invoke(String text, SpannableStringBuilder result) {
        CharSequence charSequence;
        Intrinsics.checkParameterIsNotNull(text, "text");
        Intrinsics.checkParameterIsNotNull(result, "result");

        charSequence = (CharSequence)this.owner.replacements.get(text);
        // A name that is absent from the map, or mapped to null, appends nothing; for example,
        // "[x]" with no entry for x simply vanishes from the text.
        if (charSequence != null) {
            result.append(charSequence);
        }
        return Unit.INSTANCE;
    }

    public SpannedReplacementAppender(ReplacementsCallback owner) {
        super(2);
        this.owner = owner;
    }

    public final ReplacementsCallback owner;

}
