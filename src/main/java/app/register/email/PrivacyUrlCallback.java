/*
 * Receives the asynchronously loaded privacy URL. If the phone tab fragment and its privacy text
 * view still exist, it sets the view's localized privacy text with the URL attached as an
 * exclusive link span. Because the fragment is held weakly, a fragment destroyed before the string
 * arrives is left untouched.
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

public final class PrivacyUrlCallback extends Lambda implements Function1 {
    public final WeakReference fragmentRef;

    public PrivacyUrlCallback(WeakReference fragmentRef) {
        super(1);
        this.fragmentRef = fragmentRef;
    }

    @Override
    public final Object invoke(Object object) {
        String url = (String) object;
        RegisterPhoneTabFragment fragment = (RegisterPhoneTabFragment) this.fragmentRef.get();
        if (fragment != null) {
            TextView privacyTextView = (TextView) fragment.findCachedView(R.id.privacyTextView);
            if (privacyTextView != null) {
                LocalizedViews.setTextKeyLinkSpanned(privacyTextView, "register_privacy_text", new URLSpan(url), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return Unit.INSTANCE;
    }
}
