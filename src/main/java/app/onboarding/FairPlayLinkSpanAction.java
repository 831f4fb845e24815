/*
 * Turns a given text into a single link to the stored URL and puts it in the fair-play text view
 * of the nickname page. The page is reached through the callback's weak page reference, so nothing
 * happens if the page is gone or its view is not created yet.
 */
package app.onboarding;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.widget.TextView;

import com.sellerex.id.R;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class FairPlayLinkSpanAction extends Lambda implements Function1 {
    public final GuidelinesLinkCallback callback;
    public final String url;

    public FairPlayLinkSpanAction(GuidelinesLinkCallback guidelinesLinkCallback, String url) {
        super(1);
        this.callback = guidelinesLinkCallback;
        this.url = url;
    }

    @Override
    public final Object invoke(Object obj) {
        String text = (String) obj;
        Intrinsics.checkParameterIsNotNull(text, "text");
        NicknamePage nicknamePage = (NicknamePage) this.callback.pageRef.get();
        if (nicknamePage != null) {
            TextView textView = (TextView) nicknamePage.findCachedView(R.id.fair_play_text_view);
            if (textView != null) {
                // The whole text becomes the link, from 0 to its length; for the text "Rules" the
                // span covers characters 0 to 5.
                SpannableString spannableString = new SpannableString(text);
                // The span is exclusive at both ends, so text typed at either edge is not part of
                // the link.
                spannableString.setSpan(new URLSpan(this.url), 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                textView.setText(spannableString);
            }
        }
        return Unit.INSTANCE;
    }
}
