/*
 * Acts as the formatter for setTextKeyLinkSpanned. It copies the loaded string through
 * LocalizedViews.appendTagged and hands each "[name]" part to a new LinkSpanAppender, which reads
 * this instance's arg and flags.
 */
package app.jaldelor;

import android.text.SpannableStringBuilder;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class LinkSpanCallback extends Lambda<SpannableStringBuilder> implements Function1<String, SpannableStringBuilder> {

    @Override
    public final SpannableStringBuilder invoke(String value) {
        Intrinsics.checkParameterIsNotNull(value, "value");
        return LocalizedViews.appendTagged(value, new LinkSpanAppender(this));
    }

    public LinkSpanCallback(Object what, int spanFlags) {
        super(1);
        this.arg = what;
        this.flags = spanFlags;
    }

    public final Object arg;

    public final int flags;

}
