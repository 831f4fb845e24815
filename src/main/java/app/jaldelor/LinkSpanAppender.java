/*
 * Handles one bracketed part that LocalizedViews.appendTagged finds for a LinkSpanCallback. It
 * appends the part's text to the result through UiHelpersKt.appendText, paired with the owner's
 * arg object and span flags.
 */
package app.jaldelor;

import android.text.SpannableStringBuilder;

import app.core.UiHelpersKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class LinkSpanAppender extends Lambda<Unit> implements Function2<String, SpannableStringBuilder, Unit> {

    @Override
    public final Unit invoke(String text, SpannableStringBuilder result) {
        Intrinsics.checkParameterIsNotNull(text, "text");
        Intrinsics.checkParameterIsNotNull(result, "result");

        LinkSpanCallback owner = this.owner;
        // Only one (arg, flags) pair is passed: the same values that were given to
        // setTextKeyLinkSpanned.
        UiHelpersKt.appendText(result, text, new kotlin.Pair[]{kotlin.TuplesKt.to(owner.arg, owner.flags)});
        return Unit.INSTANCE;
    }

    public LinkSpanAppender(LinkSpanCallback owner) {
        super(2);
        this.owner = owner;
    }

    public final LinkSpanCallback owner;

}
