/*
 * Shows a dialog whose content layout is named in the arguments, places it beside an anchor
 * rectangle, and animates it in and out. The Factory writes the anchor rect, the content layout id
 * and a side flag into the arguments. onCreateView inflates the content into the dialog frame, and
 * onViewCreated hides the container and hands placement to ShowDialogAction once layout is done. A
 * click on the root dismisses the dialog and shrinks the container over the same 70 ms that
 * getDismissDelay reports. Views are found through an id cache that is cleared when the view is
 * destroyed.
 */
package app.ui.animation;

import android.graphics.Rect;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewPropertyAnimator;
import android.widget.FrameLayout;

import app.animation.Interpolators;
import app.async.ViewExtensions;

import com.sellerex.id.R;

import java.util.HashMap;

public class InfoDialogFragment extends AnimatedDialogFragment {
    public HashMap viewCache;

    /**
     * Used both as the length of the shrink animation and as the dismiss delay.
     */
    public final long duration = 70L;

    /**
     * Always true, so the root view always gets the dismiss click listener.
     */
    public final boolean clickable = true;
    @Override
    public long getDismissDelay() {
        return duration;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The style is set in onCreate, before the dialog is built, so the theme applies to it.
        setStyle(STYLE_NO_TITLE, R.style.SupercellIdInfoDialogTheme);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_info_dialog, container, false);
        Bundle bundle = getArguments();
        if (bundle != null) {
            int layoutRes = bundle.getInt("layout");

            // Passing true attaches the content directly to the content frame, so the returned
            // view is not needed.
            inflater.inflate(layoutRes, (FrameLayout) view.findViewById(R.id.info_dialog_content), true);
        }

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (this.clickable) {
            // Sound effects are turned off, so tapping to dismiss plays no click sound.
            view.setSoundEffectsEnabled(false);
            view.setOnClickListener(new AnimateOnClickListener(this));
        }

        Bundle bundle = getArguments();
        Rect anchorRect =  bundle != null ? bundle.getParcelable("rect") : null;
        Rect rect = (anchorRect instanceof Rect ? anchorRect : null);
        // Without a rect argument, the dialog is positioned against an empty Rect at the origin.
        if (rect == null) {
            rect = new Rect();
        }

        Bundle args = getArguments();
        // When true, ShowDialogAction shows the start-side tail and aligns the dialog to the start
        // side.
        boolean side = args != null ? args.getBoolean("side") : false;

        FrameLayout it = (FrameLayout) this.findCachedView(R.id.dialogContainer);
        // Stays transparent until ShowDialogAction has positioned it and set alpha back to 1.
        it.setAlpha(0.0F);
        // Positions the dialog next to the anchor once it has been laid out.
        ViewExtensions.afterLaidOut(it, new ShowDialogAction(it, this, side, view, rect));
    }

    @Override
    public void dismissWithAnimation() {
        // Alongside the base class's dismissal, the container shrinks toward 0.7 scale, the same
        // scale ShowDialogAction starts the entrance from.
        super.dismissWithAnimation();
        FrameLayout container = (FrameLayout) this.findCachedView(R.id.dialogContainer);
        if (container != null) {
            ViewPropertyAnimator animator = container.animate();
            if (animator != null) {
                animator.setDuration(this.duration);
                animator.setInterpolator(Interpolators.DECELERATE);
                animator.scaleX(0.7F);
                animator.scaleY(0.7F);
                animator.start();
            }

        }
    }

    @Override
    public void clearViewCache() {
        if (this.viewCache != null) {
            this.viewCache.clear();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (this.viewCache != null) {
            this.viewCache.clear();
        }
    }

    /**
     * Returns null without caching when there is no view yet. A null lookup result is stored but
     * searched again on the next call, because get cannot tell it apart from a miss.
     */
    public View findCachedView(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View viewA = (View) this.viewCache.get(id);
        if (viewA == null) {
            View view = this.getView();
            viewA = null;
            if (view == null) {
                return viewA;
            }
            viewA = view.findViewById(id);
            this.viewCache.put(id, viewA);
        }
        return viewA;
    }

    public InfoDialogFragment() {
        super();
    }

    public final static class Factory
    {
        /**
         * A newly built fragment normally has no arguments yet, so a fresh Bundle is created and
         * then set on it.
         */
        public final InfoDialogFragment newInstance(Rect rect, int layoutRes, boolean side) {
            InfoDialogFragment fragment = new InfoDialogFragment();
            Bundle args = fragment.getArguments();
            if (args == null) {
                args = new Bundle();
            }

            args.putParcelable("rect", rect);
            args.putInt("layout", layoutRes);
            args.putBoolean("side", side);
            fragment.setArguments(args);
            return fragment;
        }
    }

    /**
     * A single shared instance; the factory holds no state.
     */
    public final static InfoDialogFragment.Factory factory = new InfoDialogFragment.Factory();

}
