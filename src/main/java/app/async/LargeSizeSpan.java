/*
 * Text span that scales the text it covers to 1.2 times its size.
 */
package app.async;

import android.text.style.RelativeSizeSpan;

public final class LargeSizeSpan extends RelativeSizeSpan {
    public LargeSizeSpan() {
        super(1.2f);
    }
}
