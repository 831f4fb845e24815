/*
 * Builds the styled text of a registration prompt: a prefix, then the button text in blue, then a
 * trailing arrow image. The blue part and the arrow are made clickable as one link. It is a
 * one-argument function object: invoke casts its argument to a String and passes it to applyText.
 * applyText writes into the TextView held by the callback's reference, and does nothing if that
 * reference is already cleared. The arrow bitmap is flipped horizontally when the shared
 * configuration reports a right-to-left layout.
 */
package app.auth;

import app.auth.AuthenticationFragment.RegisterDescriptionCallback;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v7.content.res.AppCompatResources;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.widget.TextView;

import com.sellerex.id.R;
import com.sellerex.id.SupercellId;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class ArrowTextBinder extends Lambda implements Function1 {
    public final RegisterDescriptionCallback callback;
    public final String prefix;

    public final void applyText(String buttonText) {
        Intrinsics.checkParameterIsNotNull(buttonText, "buttonText");
        TextView textView = (TextView) this.callback.textViewRef.get();
        if (textView != null) {
            SpannableStringBuilder stringBuilder = new SpannableStringBuilder();
            stringBuilder.append(this.prefix);
            stringBuilder.append("  ");
            // Non-breaking spaces keep the button text on one line
            stringBuilder.append(buttonText.replace(' ', '\u00a0'));
            stringBuilder.append("  ");
            ForegroundColorSpan colorSpan = new ForegroundColorSpan(ResourcesCompat.getColor(textView.getResources(), R.color.text_blue, null));
            // Swapping spaces for U+00A0 keeps the length, so buttonText.length() still measures
            // the appended text. In the example the span starts at 15 - 2 - 6 = 7, exactly where
            // the button text begins, and runs to 15, also covering both trailing spaces.
            stringBuilder.setSpan(colorSpan, stringBuilder.length() - 2 - buttonText.length(), stringBuilder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            Context context = textView.getContext();
            if (context == null) {
                Intrinsics.throwNpe();
            }

            Intrinsics.checkParameterIsNotNull(context, "context");
            Drawable drawable = AppCompatResources.getDrawable(context, R.drawable.register_arrow);
            if (drawable == null) {
                Intrinsics.throwNpe();
            }

            Drawable icon = drawable;
            // Before Lollipop the drawable is wrapped by DrawableCompat and mutated so it gets its
            // own state before being drawn; from Lollipop on it is drawn as loaded.
            icon = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ? icon : DrawableCompat.wrap(icon).mutate();
            // The drawable is drawn into a bitmap at its intrinsic size; Bitmap.createBitmap
            // throws if either intrinsic dimension is zero or negative.
            Bitmap bitmap = Bitmap.createBitmap(icon.getIntrinsicWidth(), icon.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            icon.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
            icon.draw(canvas);
            // Mirror the arrow for right-to-left layouts
            float dx = SupercellId.INSTANCE.getSharedServices$supercellId_release().config.isRTL() ? -1 : 1;
            Matrix matrix = new Matrix();
            matrix.postScale(dx, 1.0f);
            Bitmap mirroredBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
            Intrinsics.checkExpressionValueIsNotNull(mirroredBitmap, "Bitmap.createBitmap(bitm\u2026map.height, matrix, true)");
            bitmap = mirroredBitmap;
            Context imageContext = textView.getContext();
            if (imageContext == null) {
                Intrinsics.throwNpe();
            }

            // The image span covers only the last character, the second trailing space, so the
            // arrow sits after a one-space gap and is aligned to the line bottom.
            stringBuilder.setSpan(new ImageSpan(imageContext, bitmap, ImageSpan.ALIGN_BOTTOM), stringBuilder.length() - 1, stringBuilder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // The link span covers the same range as the colour span, so a tap on the button text,
            // the gap or the arrow reaches it; it gets the view, this binder and the original
            // text.
            stringBuilder.setSpan(new RegisterLinkSpan(textView, this, buttonText), stringBuilder.length() - 2 - buttonText.length(), stringBuilder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            textView.setText(stringBuilder);
        }

    }

    @Override
    public final Object invoke(Object buttonText) {
        this.applyText((String) buttonText);
        return Unit.INSTANCE;
    }

    /**
     * The 1 passed to the superclass is the function's arity.
     */
    public ArrowTextBinder(RegisterDescriptionCallback callback, String prefix) {
        super(1);
        this.callback = callback;
        this.prefix = prefix;
    }
}
