/*
 * Binds TextViews, EditTexts and ImageViews to localized strings and drawables named by keys. Each
 * bind method wraps the view in a WeakReference and builds a callback. It records that callback as
 * the latest one for the view in a synchronized WeakHashMap, then passes it to atlasLoader on the
 * shared services. A callback applies its result only if it is still the recorded one, so a later
 * bind for the same view wins over an earlier request that finishes late. The text variants differ
 * only in the formatter they attach, and appendTagged does the "[name]" handling they share.
 */
package app.jaldelor;

import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.sellerex.id.SupercellId;

import java.lang.ref.WeakReference;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.Map;
import java.util.WeakHashMap;

import kotlin.Pair;
import kotlin.TuplesKt;
import kotlin.Unit;
import kotlin.collections.MapsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

public final class LocalizedViews {
    /**
     * Weak keys let a registered view be garbage-collected. The synchronized wrapper makes each
     * single get, put and remove exclusive.
     */
    public static final Map<TextView, Function1<String, Unit>> textCallbacks = Collections.synchronizedMap(new WeakHashMap<>());

    public final static Map<EditText, Function1<String, Unit>> hintCallbacks = Collections.synchronizedMap(new WeakHashMap<>());

    public final static Map<ImageView, Function2<Drawable, DataSource, Unit>> imageCallbacks = Collections.synchronizedMap(new WeakHashMap<>());

    public static final void setHintKey(final EditText view, final String hintKey) {
        Intrinsics.checkParameterIsNotNull(view, "$this$setHintKey");
        Intrinsics.checkParameterIsNotNull(hintKey, "hintKey");
        WeakReference weakView = new WeakReference(view);
        EditHintCallback callback = new EditHintCallback(weakView);
        Map map = hintCallbacks;
        Intrinsics.checkExpressionValueIsNotNull(map, "lastEditTextHintKeyCallbacks");
        // The callback is registered before the request starts, so even a result delivered at once
        // finds itself in the map. The put also replaces any earlier callback for this view, and
        // that callback's hint is then ignored.
        map.put(view, callback);
        SupercellId.INSTANCE.getSharedServices$supercellId_release().atlasLoader.getLocalizedStringAsync(hintKey, callback);
    }

    public static final void bindSrcKey(final ImageView view, final String srcKey, boolean animateOnLoad) {
        ImageSrcCallback callback;
        Intrinsics.checkParameterIsNotNull(view, "$this$setSrcKey");
        Intrinsics.checkParameterIsNotNull(srcKey, "srcKey");
        WeakReference weakView = new WeakReference(view);
        callback = new ImageSrcCallback(weakView, animateOnLoad);
        Map map = imageCallbacks;
        Intrinsics.checkExpressionValueIsNotNull(map, "lastImageViewSrcKeyCallbacks");
        // Replacing the entry here makes any earlier image callback still pending for this view
        // discard its drawable.
        map.put(view, callback);
        SupercellId.INSTANCE.getSharedServices$supercellId_release().atlasLoader.loadDrawable(srcKey, callback);
    }

    /**
     * formatter may be null. TextViewCallback then shows the raw string, and it also falls back to
     * the raw string when the formatter returns null.
     */
    public static final void setTextKey(final TextView view, final String textKey, final Function1<? super String, ? extends CharSequence> formatter) {
        Intrinsics.checkParameterIsNotNull(view, "$this$setTextKey");
        Intrinsics.checkParameterIsNotNull(textKey, "textKey");
        WeakReference weakView = new WeakReference(view);
        TextViewCallback callback = new TextViewCallback(weakView, formatter);
        Map map = textCallbacks;
        Intrinsics.checkExpressionValueIsNotNull(map, "lastTextViewTextKeyCallbacks");
        map.put(view, callback);
        SupercellId.INSTANCE.getSharedServices$supercellId_release().atlasLoader.getLocalizedStringAsync(textKey, callback);
    }

    /**
     * When the bit with value 2 is set in the mask, animateOnLoad is forced to true; for example,
     * mask 2 with false still animates, while mask 0 keeps false.
     */
    public static void bindSrcKey(ImageView view, String key, boolean animateOnLoad, int defaultValue) {
        if ((defaultValue & 2) != 0) {
            animateOnLoad = true;
        }
        bindSrcKey(view, key, animateOnLoad);
    }

    /**
     * Removing the entry means any pending text callback for this view finds no match and skips
     * setText. The view's current text is left as it is.
     */
    public static final void clearTextBinding(final TextView view) {
        Intrinsics.checkParameterIsNotNull(view, "$this$clearPendingTextKey");
        textCallbacks.remove(view);
    }

    public static final void setTextKeyLinkSpanned(final TextView view, final String textKey, final Object what, int spanFlags) {
        Intrinsics.checkParameterIsNotNull(view, "$this$setTextKeyLinkSpanned");
        Intrinsics.checkParameterIsNotNull(textKey, "textKey");
        Intrinsics.checkParameterIsNotNull(what, "what");
        // The LinkSpanCallback becomes the formatter, so the bracketed parts of the loaded string
        // are appended with the span object what.
        setTextKey(view, textKey, new LinkSpanCallback(what, spanFlags));
    }

    public static final void setTextKey(final TextView view, final String textKey, final Map<String, ? extends CharSequence> replacements) {
        Intrinsics.checkParameterIsNotNull(view, "$this$setTextKey");
        Intrinsics.checkParameterIsNotNull(textKey, "textKey");
        Intrinsics.checkParameterIsNotNull(replacements, "replacements");
        // Each "[name]" in the loaded string becomes replacements.get(name). Names without a
        // mapping are dropped from the text.
        setTextKey(view, textKey, new ReplacementsCallback(replacements));
    }

    /**
     * When the bit with value 2 is set in the mask, the formatter is replaced with null, so the
     * plain string is shown.
     */
    public static void setTextKey(TextView view, String key, Function1 formatter, int defaultValue) {
        if ((defaultValue & 2) != 0) {
            formatter = null;
        }
        setTextKey(view, key, formatter);
    }

    public static final void setTextKey(final TextView view, final String textKey, final Pair<String, ? extends CharSequence>... replacements) {
        Intrinsics.checkParameterIsNotNull(view, "$this$setTextKey");
        Intrinsics.checkParameterIsNotNull(textKey, "textKey");
        Intrinsics.checkParameterIsNotNull(replacements, "replacements");
        // mapOf keeps the last pair when a name is repeated.
        setTextKey(view, textKey, MapsKt.mapOf(replacements));
    }

    public static final void setTextKeyTimeAgo(final TextView view, final Date date) {
        Intrinsics.checkParameterIsNotNull(view, "$this$setTextKeyTimeAgo");
        Intrinsics.checkParameterIsNotNull(date, "date");
        Calendar calendar = Calendar.getInstance();
        Intrinsics.checkExpressionValueIsNotNull(calendar, "Calendar.getInstance()");
        Date now = calendar.getTime();
        Intrinsics.checkExpressionValueIsNotNull(now, "now");
        // This is negative for a future date. Such a value falls in the minute bucket, where
        // truncating division gives 0 for -30,000 ms and -2 for -120,000 ms.
        long elapsed = now.getTime() - date.getTime();
        long count;
        String key;
        // The buckets use fixed lengths: an hour is 3,600,000 ms, a day 86,400,000, a week
        // 604,800,000, a month 30 days, and a year 365 days. For example, 90 minutes (5,400,000
        // ms) is under a day, so count = 5,400,000 / 3,600,000 = 1 with the hour key.
        if (elapsed < 3600000L) {
            count = elapsed / 60000L;
            key = "date_util_time_ago_minute";
        } else if (elapsed < 86400000L) {
            count = elapsed / 3600000L;
            key = "date_util_time_ago_hour";
        } else if (elapsed < 604800000L) {
            count = elapsed / 86400000L;
            key = "date_util_time_ago_day";
        } else if (elapsed < 2592000000L) {
            // Weeks run up to 30 days, so 29 days (2,505,600,000 ms) gives a count of 4.
            count = elapsed / 604800000L;
            key = "date_util_time_ago_week";
        } else if (elapsed < 31536000000L) {
            count = elapsed / 2592000000L;
            key = "date_util_time_ago_month";
        } else {
            count = elapsed / 31536000000L;
            key = "date_util_time_ago_year";
        }
        // The count is offered as the replacement for a "[time]" part of the loaded string.
        setTextKey(view, key, MapsKt.mapOf(TuplesKt.to("time", String.valueOf(count))));
    }

    // Copies the text, handing each "[name]" part to partHandler instead of appending it.
    public static final SpannableStringBuilder appendTagged(final CharSequence text, final Function2 partHandler) {
        int wordStart = 0;
        SpannableStringBuilder result = new SpannableStringBuilder();
        int index = 0;
        while (index < text.length()) {
            final char c = text.charAt(index);
            if (c != '[') {
                result.append(c);
            } else {
                // index moves past '[' to the first character of the name, and wordStart then
                // scans forward to the next ']'. A '[' inside the name is not special, so "[a[b]"
                // passes "a[b".
                wordStart = ++index;
                while (wordStart < text.length() && text.charAt(wordStart) != ']') {
                    ++wordStart;
                }
                // For an unclosed '[', no handler is called. wordStart equals the length, so the
                // loop ends and the '[' and everything after it are dropped. An empty "[]" calls
                // the handler with "".
                if (wordStart < text.length()) {
                    partHandler.invoke(text.subSequence(index, wordStart).toString(), result);
                }
                // Setting index to the ']' lets the ++index below step past it. For example, in
                // "Hi [name]!", the handler gets "name" and copying resumes at '!'.
                index = wordStart;
            }
            ++index;
        }
        if (index < text.length()) {
            result.append(text.charAt(index));
        }
        return result;
    }
}
