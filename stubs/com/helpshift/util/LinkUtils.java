// Stand-in for the support SDK's UI helpers (links in a message's text), which no registry serves:
// web addresses, emails and phone numbers become links, and a tap on one is handed to the callback
// (where one is given) and then opens the link.
package com.helpshift.util;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.text.util.Linkify;
import android.view.View;
import android.widget.TextView;

public class LinkUtils {
    public interface ImageCallback {
        void onLinkClicked(String url);
    }

    public static void linkify(TextView textView, final ImageCallback callback) {
        Spannable text = new SpannableString(textView.getText());
        if (!Linkify.addLinks(text, Linkify.WEB_URLS | Linkify.EMAIL_ADDRESSES | Linkify.PHONE_NUMBERS)) {
            return;
        }
        if (callback != null) {
            for (URLSpan span : text.getSpans(0, text.length(), URLSpan.class)) {
                int start = text.getSpanStart(span);
                int end = text.getSpanEnd(span);
                text.removeSpan(span);
                text.setSpan(new URLSpan(span.getURL()) {
                    @Override
                    public void onClick(View widget) {
                        callback.onLinkClicked(getURL());
                        super.onClick(widget);
                    }
                }, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        textView.setText(text);
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }
}
