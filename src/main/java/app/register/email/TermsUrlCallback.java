/*
 * Receives the asynchronously loaded terms URL. If the phone tab fragment and its terms text view
 * still exist, it fills that view with the localized terms text, carrying the URL as an exclusive
 * link span. A fragment collected before the string arrives is skipped.
 */
package app.register.email;

import android.text.Spanned;
import android.text.style.URLSpan;
import android.widget.TextView;

import app.jaldelor.LocalizedViews;

import com.sellerex.id.R;

import java.lang.ref.WeakReference;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class TermsUrlCallback extends Lambda implements Function1 {
    public final WeakReference fragmentRef;

    public TermsUrlCallback(WeakReference fragmentRef) {
        super(1);
        this.fragmentRef = fragmentRef;
    }

    @Override
    public final Object invoke(Object object) {
        String url = (String) object;
        RegisterPhoneTabFragment fragment = (RegisterPhoneTabFragment) this.fragmentRef.get();
        if (fragment != null) {
            TextView termsTextView = (TextView) fragment.findCachedView(R.id.termsTextView);
            if (termsTextView != null) {
                LocalizedViews.setTextKeyLinkSpanned(termsTextView, "register_terms_text", new URLSpan(url), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return Unit.INSTANCE;
    }
}
