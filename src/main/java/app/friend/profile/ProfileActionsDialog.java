/*
 * A drop-down dialog offering three profile actions: show the QR code, share the link, and report
 * the name. onViewCreated reads the id, name, QR URL, share link and anchor rectangle from the
 * arguments. It hides each action whose value is missing, wires a click listener to each action,
 * and keeps the container transparent until DialogRevealAction positions it after layout. Views
 * are found through a per-fragment cache that is emptied when the view is destroyed. Dismissal
 * shrinks the container over animationDuration, and getDismissDelay reports that same value to the
 * base class.
 */
package app.friend.profile;

import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewPropertyAnimator;
import android.widget.FrameLayout;
import android.widget.TextView;

import app.animation.Interpolators;
import app.async.ViewExtensions;
import app.core.UiHelpersKt;
import app.ui.animation.AnimatedDialogFragment;

import com.sellerex.id.R;

import java.util.HashMap;

import kotlin.math.MathKt;

public class ProfileActionsDialog extends AnimatedDialogFragment {

    public static final Companion Companion = new Companion();

    /**
     * Maps view ids to views found under getView(). It is created on first use and emptied by
     * onDestroyView and clearViewCache, so a new view hierarchy is not served views from an old
     * one.
     */
    private HashMap<Integer, View> viewCache;

    /**
     * 70 ms. The shrink animation and the dismiss delay both use it, so changing it changes both.
     */
    public final long animationDuration;

    public final boolean dismissOnTap;

    public ProfileActionsDialog() {
        animationDuration = 70L;
        dismissOnTap = true;
    }

    /**
     * Starts the base dismissal first, then shrinks the container to 70% with a decelerating
     * curve. If the container cannot be found, the shrink is skipped.
     */
    @Override
    public void dismissWithAnimation() {
        super.dismissWithAnimation();

        FrameLayout dialogContainer = (FrameLayout) findCachedViewById(R.id.dialogContainer);
        if (dialogContainer != null) {
            ViewPropertyAnimator animator = dialogContainer.animate();
            if (animator != null) {
                animator.setDuration(animationDuration);
                animator.setInterpolator(Interpolators.DECELERATE);
                animator.scaleX(0.7f);
                animator.scaleY(0.7f);
                animator.start();
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (viewCache != null) {
            viewCache.clear();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Tapping the root view closes the dialog.
        if (dismissOnTap)
            view.setOnClickListener(new DismissClickListener(this));

        Bundle arguments = getArguments();
        // If the bundle or the rect is missing, an empty Rect is used. The reveal then centres the
        // container on x 0 and places its top 15 dp below y 0.
        Rect anchorRect = arguments != null ? (Rect) arguments.getParcelable("rect") : null;
        if (anchorRect == null) {
            anchorRect = new Rect();
        }
        // Any of these strings may be null. A null value hides the matching action below.
        String scid = getArguments() != null ? getArguments().getString("scid") : null;
        String name = getArguments() != null ? getArguments().getString("name") : null;
        String qrCodeUrl = getArguments() != null ? getArguments().getString("qrCodeUrl") : null;
        String shareLink = getArguments() != null ? getArguments().getString("universalLink") : null;

        TextView showQrCodeTitle = (TextView) findCachedViewById(R.id.button_show_qr_code_title);
        if (showQrCodeTitle != null) {
            // Each action icon is a 25 dp square, rounded to whole pixels.
            UiHelpersKt.fetchCompoundDrawableStart(showQrCodeTitle, "AccountIcon.png",
                    new Rect(0, 0, MathKt.roundToInt(UiHelpersKt.dpToPx(25)), MathKt.roundToInt(UiHelpersKt.dpToPx(25))));
        }
        TextView shareLinkTitle = (TextView) findCachedViewById(R.id.button_share_link_title);
        if (shareLinkTitle != null) {
            UiHelpersKt.fetchCompoundDrawableStart(shareLinkTitle, "ui_icon_share.png",
                    new Rect(0, 0, MathKt.roundToInt(UiHelpersKt.dpToPx(25)), MathKt.roundToInt(UiHelpersKt.dpToPx(25))));
        }
        TextView reportNameTitle = (TextView) findCachedViewById(R.id.button_report_name_title);
        if (reportNameTitle != null) {
            UiHelpersKt.fetchCompoundDrawableStart(reportNameTitle, "ui_icon_report.png",
                    new Rect(0, 0, MathKt.roundToInt(UiHelpersKt.dpToPx(25)), MathKt.roundToInt(UiHelpersKt.dpToPx(25))));
        }

        View showQrCodeButton = findCachedViewById(R.id.button_show_qr_code);
        if (showQrCodeButton != null) {
            showQrCodeButton.setVisibility(qrCodeUrl == null ? View.GONE : View.VISIBLE);
        }
        View separator1 = findCachedViewById(R.id.separator_1);
        if (separator1 != null) {
            // Shown only when the QR action is shown and at least one action follows it. Example:
            // with a QR URL and a name but no link, the result is visible.
            separator1.setVisibility(qrCodeUrl == null || shareLink == null && name == null ? View.GONE : View.VISIBLE);
        }
        View shareLinkButton = findCachedViewById(R.id.button_share_link);
        if (shareLinkButton != null) {
            shareLinkButton.setVisibility(shareLink == null ? View.GONE : View.VISIBLE);
        }
        View separator2 = findCachedViewById(R.id.separator_2);
        if (separator2 != null) {
            // Shown only when both the share action and the report action are shown.
            separator2.setVisibility(name == null || shareLink == null ? View.GONE : View.VISIBLE);
        }
        View reportNameButton = findCachedViewById(R.id.button_report_name);
        if (reportNameButton != null) {
            reportNameButton.setVisibility(name == null ? View.GONE : View.VISIBLE);
        }

        // Each listener holds the argument values it needs, captured when it is created here.
        View showQrCodeClickTarget = findCachedViewById(R.id.button_show_qr_code);
        if (showQrCodeClickTarget != null) {
            showQrCodeClickTarget.setOnClickListener(new ShowQrClickListener(this, qrCodeUrl, scid, name));
        }
        View shareLinkClickTarget = findCachedViewById(R.id.button_share_link);
        if (shareLinkClickTarget != null) {
            shareLinkClickTarget.setOnClickListener(new ShareLinkClickListener(this, shareLink));
        }
        View reportNameClickTarget = findCachedViewById(R.id.button_report_name);
        if (reportNameClickTarget != null) {
            reportNameClickTarget.setOnClickListener(new ReportNameClickListener(this, scid, name));
        }

        FrameLayout dialogContainer = (FrameLayout) findCachedViewById(R.id.dialogContainer);
        // Stays transparent until DialogRevealAction runs after layout. If the fragment is no
        // longer added at that point, the container remains at zero alpha.
        dialogContainer.setAlpha(0f);
        ViewExtensions.afterLaidOut(dialogContainer, new DialogRevealAction(dialogContainer, this, view, anchorRect));
    }

    /**
     * Returns the cached view for the id, or else finds it under getView() and caches it. It
     * returns null without caching when there is no view. A lookup that finds nothing stores null,
     * and that entry reads as a miss on the next call, so the search runs again.
     */
    public View findCachedViewById(int id) {
        if (viewCache == null) {
            viewCache = new HashMap<>();
        }
        View view = viewCache.get(id);
        if (view == null) {
            View root = getView();
            if (root == null) {
                return null;
            }
            view = root.findViewById(id);
            viewCache.put(id, view);
        }
        return view;
    }

    @Override
    public void clearViewCache() {
        if (viewCache != null) {
            viewCache.clear();
        }
    }

    /**
     * Matches the shrink animation's length.
     */
    @Override
    public long getDismissDelay() {
        return animationDuration;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Uses a no-title style with the dialog's own theme.
        setStyle(STYLE_NO_TITLE, R.style.SupercellIdInfoDialogTheme);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates without attaching to the container.
        return inflater.inflate(R.layout.fragment_report_drop_down, container, false);
    }

    public static final class Companion {}
}
