/*
 * Shows the logged-in head with the user's nickname and keeps it in step with the shared account
 * value. A NicknameUpdater is registered as a deferred listener on the account API from attach to
 * detach. It is also run once directly when the view is created, so the current value shows
 * without waiting for an update. Views are found through a per-id cache that is cleared when the
 * view is destroyed.
 */
package app.ui.animation;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.async.AccountHolder;

import com.sellerex.id.R;
import com.sellerex.id.SupercellId;

import java.util.HashMap;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public class LoggedInHeadFragment extends SlideAnimationFragment {
    public HashMap _$_cachedViews;
    /**
     * One final instance is both added and removed, so removeListener in onDetach matches the
     * registration in onAttach.
     */
    public final Function1<AccountHolder, Unit> nicknameCallback = new NicknameUpdater(this);

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Intrinsics.checkParameterIsNotNull(view, "view");
        super.onViewCreated(view, savedInstanceState);
        // Runs after super.onViewCreated so the view exists and the nickname lookup succeeds. A
        // null value falls back to the contact string.
        this.nicknameCallback.invoke(SupercellId.INSTANCE.getSharedServices$supercellId_release().getAccountApi().value);
    }

    @Override
    public void releaseResources() {
        if (this._$_cachedViews != null) {
            this._$_cachedViews.clear();
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The listener lives from attach to detach. Updates that arrive while there is no view are
        // ignored, since the nickname view lookup returns null.
        // The nickname is a view: its callback hears the account on the main thread.
        SupercellId.INSTANCE.getSharedServices$supercellId_release().getAccountApi().addDeferredListener(this.nicknameCallback);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkParameterIsNotNull(inflater, "inflater");
        return inflater.inflate(R.layout.fragment_head_logged_in, container, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        releaseResources();
    }

    @Override
    public void onDetach() {
        // Removed before super.onDetach, the reverse order of onAttach, ending the listener's
        // lifetime at detach.
        SupercellId.INSTANCE.getSharedServices$supercellId_release().getAccountApi().removeListener(this.nicknameCallback);
        super.onDetach();
    }

    /**
     * Public so NicknameUpdater can reach the nickname view; returns null when there is no view.
     */
    public View findCachedView(int id) {
        if (this._$_cachedViews == null) {
            this._$_cachedViews = new HashMap();
        }
        View view = (View) this._$_cachedViews.get(Integer.valueOf(id));
        if (view == null) {
            View root = getView();
            if (root == null) {
                return null;
            }
            view = root.findViewById(id);
            this._$_cachedViews.put(Integer.valueOf(id), view);
        }
        return view;
    }
}
