/*
 * Final page of the register flow. It inflates the done layout, wires its OK button to
 * OkButtonClickListener, and reports its screen name to analytics when its tab is selected. Found
 * views are cached by id in a map that is emptied when the view is destroyed.
 */
package app.register.email;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import app.analytics.AnalyticsTracker;

import com.sellerex.id.R;
import com.sellerex.id.SupercellId;

import java.util.HashMap;

import kotlin.jvm.internal.Intrinsics;

public final class RegisterDoneFragment extends RegisterStepFragment {
    /**
     * View cache keyed by resource id and created on first use. Its entries belong to one view
     * hierarchy, which is why onDestroyView clears it.
     */
    public HashMap _$_findViewCache;

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        Intrinsics.checkParameterIsNotNull(view, "view");
        super.onViewCreated(view, savedInstanceState);
        int okButtonId = R.id.okButton;
        if(this._$_findViewCache == null) {
            this._$_findViewCache = new HashMap();
        }

        View okButton = (View)this._$_findViewCache.get(okButtonId);
        if(okButton == null) {
            View root = this.getView();
            // A lookup is cached only when a root view exists. By the time onViewCreated runs,
            // getView already returns the view from onCreateView.
            if(root == null) {
                okButton = null;
            } else {
                okButton = root.findViewById(okButtonId);
                this._$_findViewCache.put(okButtonId, okButton);
            }
        }

        ((Button)okButton).setOnClickListener(new OkButtonClickListener(this));
    }

    @Override
    public final void clearViewCache() {
        if(this._$_findViewCache != null) {
            this._$_findViewCache.clear();
        }

    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        // Cleared after super, so views from the destroyed hierarchy are not reused when a new
        // view is created.
        this.clearViewCache();
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkParameterIsNotNull(inflater, "inflater");
        View view = inflater.inflate(R.layout.fragment_register_done_page, container, false);
        return view;
    }

    @Override
    public final void onTabSelected() {
        AnalyticsTracker tracker = SupercellId.INSTANCE.getSharedServices$supercellId_release().analytics;
        String screen = "Register Progress Step 3";
        // Reported on each tab selection rather than once at creation.
        tracker.setScreenName(screen);
    }
}
