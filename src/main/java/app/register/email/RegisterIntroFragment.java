/*
 * First page of the registration flow. It inflates the intro layout, names its analytics screen
 * when its tab is selected, and wires the cancel and OK buttons to IntroCancelListener and
 * IntroOkListener. Both listeners look the buttons up again through findChildView.
 */
package app.register.email;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sellerex.id.R;
import com.sellerex.id.SupercellId;
import com.sellerex.id.view.WidthAdjustingMultilineButton;

import java.util.HashMap;

import kotlin.jvm.internal.Intrinsics;

public final class RegisterIntroFragment extends RegisterStepFragment {
    public HashMap viewCache;

    /**
     * Caches view lookups by id. It returns null without caching while there is no root view, and
     * the cache is emptied in onDestroyView so a recreated view is looked up afresh.
     */
    public final View findChildView(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap<>();
        }
        View view = (View) this.viewCache.get(id);
        if (view == null) {
            View rootView = getView();
            if (rootView == null) {
                return null;
            }
            view = rootView.findViewById(id);
            this.viewCache.put(id, view);
        }
        return view;
    }

    @Override
    public final void clearViewCache() {
        HashMap hashMap = this.viewCache;
        if (hashMap != null) {
            hashMap.clear();
        }
    }

    @Override
    public final void onTabSelected() {
        // The analytics screen name is set each time this page's tab becomes selected, not when
        // the fragment is created.
        SupercellId.INSTANCE.getSharedServices$supercellId_release().analytics.setScreenName("Register Progress Step Start");
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        Intrinsics.checkParameterIsNotNull(layoutInflater, "inflater");
        return layoutInflater.inflate(R.layout.fragment_register_intro_page, viewGroup, false);
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        // The superclass's onDestroyView already calls clearViewCache, so this second call finds
        // the cache empty.
        clearViewCache();
    }

    @Override
    public final void onViewCreated(View view, Bundle bundle) {
        Intrinsics.checkParameterIsNotNull(view, "view");
        // Listeners are attached after super.onViewCreated; by then getView returns this view,
        // which findChildView depends on.
        super.onViewCreated(view, bundle);
        ((WidthAdjustingMultilineButton) findChildView(R.id.cancelButton)).setOnClickListener(new IntroCancelListener(this));
        ((WidthAdjustingMultilineButton) findChildView(R.id.okButton)).setOnClickListener(new IntroOkListener(this));
    }
}
