/*
 * Binds localization keys, declared as layout attributes, to views right after ViewPump inflates
 * them. intercept lets the rest of the chain inflate first. It then reads the raw textKey,
 * hintKey, srcKey and fadeInExternalDrawable attributes by their entry names and hands any keys
 * found to LocalizedViews. Each non-null view is then tagged so a later pass skips it, and the
 * result is rebuilt around that same view.
 */
package app.jaldelor;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.sellerex.id.R;

import io.github.inflationx.viewpump.InflateResult;
import io.github.inflationx.viewpump.Interceptor;

import kotlin.jvm.internal.Intrinsics;

/**
 * Binds the text, hint and image keys declared in layout attributes to the inflated views.
 */
public final class RemoteTextInterceptor implements Interceptor {

    @Override
    public final InflateResult intercept(Interceptor.Chain chain) {
        Intrinsics.checkParameterIsNotNull(chain, "chain");
        // Inflation runs first through the rest of the chain. The view can be null when nothing
        // was created, and then only the rebuild at the end happens.
        InflateResult inflateResult = chain.proceed(chain.request());
        View view = inflateResult.view();
        Context context = inflateResult.context();
        Intrinsics.checkExpressionValueIsNotNull(context, "result.context()");
        AttributeSet attrs = inflateResult.attrs();
        // Views tagged on an earlier pass are already bound
        if (view != null && !Intrinsics.areEqual(view.getTag(R.id.remoteresources_tag_id), Boolean.valueOf(true))) {
            if (view instanceof TextView) {
                // The attribute's resource entry name is used as a raw attribute name with a null
                // namespace, so only unprefixed attributes with that exact name match.
                String textAttributeKey = context.getResources().getResourceEntryName(R.attr.textKey);
                String textKey = attrs != null ? attrs.getAttributeValue(null, textAttributeKey) : null;
                TextView textView = (TextView) view;
                if (textKey != null) {
                    LocalizedViews.setTextKey(textView, textKey, null, 2);
                }
                // EditText is a TextView, so an EditText receives its text key above and its hint
                // key here.
                if (view instanceof EditText) {
                    String hintAttributeKey = context.getResources().getResourceEntryName(R.attr.hintKey);
                    String hintKey = attrs != null ? attrs.getAttributeValue(null, hintAttributeKey) : null;
                    if (hintKey != null) {
                        LocalizedViews.setHintKey((EditText) view, hintKey);
                    }
                }
            } else if (view instanceof ImageView) {
                int srcKeyAttributeValue = R.attr.srcKey;
                String srcAttributeKey = context.getResources().getResourceEntryName(srcKeyAttributeValue);
                // A reference such as @string/some_key yields a positive resource id, and the key
                // is read from that string. A literal value leaves the -1 default, and the
                // attribute text itself becomes the key.
                int srcResourceId = attrs != null ? attrs.getAttributeResourceValue(null, srcAttributeKey, -1) : -1;
                String srcKey = srcResourceId > 0 ? context.getString(srcResourceId) : (attrs != null ? attrs.getAttributeValue(null, srcAttributeKey) : null);
                if (srcKey == null || srcKey.length() == 0) {
                    // Fall back to the styled attribute value
                    TypedArray array = context.obtainStyledAttributes(attrs, new int[]{srcKeyAttributeValue});
                    try {
                        srcKey = array.getString(0);
                    } finally {
                        array.recycle();
                    }
                    // An empty styled value counts as no key, so nothing is bound for this image.
                    if (srcKey == null || srcKey.length() == 0) {
                        srcKey = null;
                    }
                }
                boolean fadeIn = false;
                String fadeInAttributeKey = context.getResources().getResourceEntryName(R.attr.fadeInExternalDrawable);
                if (attrs != null) {
                    fadeIn = attrs.getAttributeBooleanValue(null, fadeInAttributeKey, false);
                }
                if (srcKey != null) {
                    LocalizedViews.bindSrcKey((ImageView) view, srcKey, fadeIn);
                }
            }
            // The tag is set on every non-null view, even one without keys or of another type, so
            // such views are not examined again.
            view.setTag(R.id.remoteresources_tag_id, Boolean.valueOf(true));
        }

        // A new result is built around the same view, so the chain receives the bound and tagged
        // view.
        InflateResult rebuiltResult = inflateResult.toBuilder().view(view).build();
        Intrinsics.checkExpressionValueIsNotNull(rebuiltResult, "result.toBuilder().view(…ewWithRemoteText).build()");
        return rebuiltResult;
    }
}
