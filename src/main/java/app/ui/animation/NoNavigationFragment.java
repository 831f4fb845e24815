/*
 * Supplies the navigation variant with no buttons for the fade transition by inflating
 * fragment_navigation_none; it caches no views, so releaseResources has nothing to clear.
 */
package app.ui.animation;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sellerex.id.R;

import kotlin.jvm.internal.Intrinsics;

public final class NoNavigationFragment extends FadeTransition {
    @Override
    public final void releaseResources() {
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkParameterIsNotNull(inflater, "inflater");
        View inflate = inflater.inflate(R.layout.fragment_navigation_none, container, false);
        return inflate;
    }

    /**
     * Only defers to the base, since there is no view cache to release here.
     */
    @Override
    public final void onDestroyView() {
        super.onDestroyView();
    }
}
