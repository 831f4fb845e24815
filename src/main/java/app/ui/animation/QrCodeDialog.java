/*
 * Popup dialog showing a QR code with a title built from the optional arguments "qrCodeUrl",
 * "scid" and "name". When the view is created, it sets the title icon, text and color. It starts
 * QR generation asynchronously, with the result handed to QrCodeDialogBitmapCallback through a
 * weak reference. It springs the container from 0.8 scale up to full size. On dismissal the base
 * class fades the root while the container shrinks to 0.7, and both last animationDuration. Views
 * are found through a lazy id-to-view cache that is cleared when the view is destroyed.
 */
package app.ui.animation;

import android.graphics.Rect;
import android.os.Bundle;
import androidx.dynamicanimation.animation.SpringAnimation;
import androidx.dynamicanimation.animation.SpringForce;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewPropertyAnimator;
import android.widget.FrameLayout;

import app.async.SupercellIdFormatter;
import app.async.QrCodeGenerator;
import app.core.UiHelpersKt;
import app.animation.Interpolators;

import com.sellerex.id.R;
import com.sellerex.id.view.WidthAdjustingMultilineTextView;

import java.lang.ref.WeakReference;
import java.util.HashMap;

import kotlin.math.MathKt;
import nl.komponents.kovenant.Promise;

public class QrCodeDialog extends AnimatedDialogFragment {
    public static final QrCodeDialog.Companion companion = new QrCodeDialog.Companion();


    /**
     * 70 ms serves as both the fade-out length (through getDismissDelay) and the shrink length, so
     * the two animations end together.
     */
    public final long animationDuration = (long)70;
    /**
     * True as constructed. When true, a tap anywhere on the root view dismisses the dialog.
     */
    public final boolean dismissOnClick;
    /**
     * Id-to-view cache filled by findCachedViewById and cleared when the view is destroyed.
     */
    public HashMap viewCache;

    @Override
    public void clearViewCache() {
        if (this.viewCache != null) {
            this.viewCache.clear();
        }

    }

    @Override
    public long getDismissDelay() {
        return this.animationDuration;
    }

    @Override
    public void dismissWithAnimation() {
        // The base call starts the root fade and dismisses when it ends. The container shrink
        // below runs alongside it over the same 70 ms.
        super.dismissWithAnimation();
        // Null when there is no view, in which case the base call has already dismissed without
        // animation.
        FrameLayout container = (FrameLayout)this.findCachedViewById(R.id.dialogContainer);
        if (container != null) {
            ViewPropertyAnimator animator = container.animate();
            if (animator != null) {
                animator.setDuration(this.animationDuration);
                animator.setInterpolator(Interpolators.DECELERATE);
                animator.scaleX(0.7F);
                animator.scaleY(0.7F);
                animator.start();
            }
        }

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (this.viewCache != null) {
            this.viewCache.clear();
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_qr_code_dialog, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (this.dismissOnClick) {
            view.setOnClickListener(new QrCodeClickListener(this));
        }

        Bundle arguments = this.getArguments();
        // Each argument is optional; a missing bundle or key gives null.
        String qrCodeUrl = arguments != null ? arguments.getString("qrCodeUrl") : null;
        arguments = this.getArguments();
        String scid = arguments != null ? arguments.getString("scid") : null;
        arguments = this.getArguments();
        String name = arguments != null ? arguments.getString("name") : null;

        WidthAdjustingMultilineTextView title = (WidthAdjustingMultilineTextView)this.findCachedViewById(R.id.qr_code_title);
        if (title != null) {
            // The icon is loaded by name as the start drawable, bounded to 25×23 dp converted to
            // pixels and rounded.
            UiHelpersKt.fetchCompoundDrawableStart(title, "AccountIcon.png", new Rect(0, 0, MathKt.roundToInt(UiHelpersKt.dpToPx(25)), MathKt.roundToInt(UiHelpersKt.dpToPx(23))));
        }

        title = (WidthAdjustingMultilineTextView)this.findCachedViewById(R.id.qr_code_title);
        if (title != null) {
            // The title falls back from name to the short code of scid. With neither, the text is
            // set to null and the title shows empty.
            title.setText(name != null?name:(scid != null?SupercellIdFormatter.instance.toShortCode(scid):null));
        }
        title = (WidthAdjustingMultilineTextView)this.findCachedViewById(R.id.qr_code_title);
        if (title != null) {
            // A real name is shown in black; the scid fallback is shown in gray.
            int color = name != null?R.color.black:R.color.gray40;
            title.setTextColor(ContextCompat.getColor(view.getContext(), color));
        }
        // Without a URL no QR code is generated.
        if (qrCodeUrl != null) {
            Promise qrCodePromise = QrCodeGenerator.INSTANCE.generate(qrCodeUrl);
            if (qrCodePromise != null) {
                // Weak reference so a pending QR code does not keep the dialog alive
                WeakReference dialogRef = new WeakReference(this);
                // successUi calls the callback on the UI thread, and only when generation
                // succeeds.
                nl.komponents.kovenant.ui.KovenantUiApi.successUi(qrCodePromise, new QrCodeDialogBitmapCallback(dialogRef));
            }
        }

        FrameLayout container = (FrameLayout)this.findCachedViewById(R.id.dialogContainer);
        // The container starts at 80% scale. Two independent springs then bring X and Y to 1, and
        // damping 0.3 makes them overshoot and bounce before settling.
        container.setScaleX(0.8F);
        container.setScaleY(0.8F);
        SpringAnimation animation = new SpringAnimation(container, SpringAnimation.SCALE_X, 1.0F);
        SpringForce spring = animation.getSpring();
        spring.setDampingRatio(0.3F);
        spring = animation.getSpring();
        spring.setStiffness(400.0F);
        animation.start();
        animation = new SpringAnimation(container, SpringAnimation.SCALE_Y, 1.0F);
        spring = animation.getSpring();
        spring.setDampingRatio(0.3F);
        spring = animation.getSpring();
        spring.setStiffness(400.0F);
        animation.start();
    }

    /**
     * Returns the cached view for this id, or finds it under the root and caches it. With no root
     * it returns null without caching. An id that is not found is cached as null and searched
     * again next time.
     */
    public View findCachedViewById(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        View view = (View)this.viewCache.get(id);
        if (view == null) {
            View root = this.getView();
            if (root == null) {
                return null;
            }

            view = root.findViewById(id);
            this.viewCache.put(id, view);
        }

        return view;
    }

    public QrCodeDialog() {
        this.dismissOnClick = true;
    }

    public static final class Companion {
    }

}
