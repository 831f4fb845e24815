/*
 * Applies loaded account info to the fragment on the main thread. Null info shows the progress bar
 * over a hidden list. Real info rebuilds the game rows and then swaps the spinner for the list.
 */
package app.profile.valvolor;

import android.view.View;
import android.widget.LinearLayout;

import app.identity.model.IdInfo;

import com.sellerex.id.R;
import com.sellerex.id.view.ProgressBar;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class ValvoLorVisibilityUpdater extends Lambda<Unit> implements Function0<Unit> {
    public final ValvoLorRefresher updater;
    public final IdInfo info;

    @Override
    public final Unit invoke() {
        // Null comes from the saved-info path when nothing was saved, so the spinner stays until
        // the fetch delivers.
        if (this.info == null) {
            LinearLayout gamesView = (LinearLayout) updater.fragment.findCachedView(R.id.valvoLorView);
            // findCachedView returns null once the fragment has no view, so each view is checked
            // before use.
            if (gamesView != null) {
                gamesView.setVisibility(View.INVISIBLE);
            }
            ProgressBar progressBar = (ProgressBar) updater.fragment.findCachedView(R.id.progressBar);
            if (progressBar != null) {
                progressBar.setVisibility(View.VISIBLE);
            }
        } else {
            // The rows are rebuilt before the list is shown, so the list first appears with the
            // sorted rows already in place.
            ValvoLorFragment.updateSystemRowsOf(
                    updater.fragment, this.info.connectedSystems, this.info.availableSystems);
            LinearLayout gamesView = (LinearLayout) updater.fragment.findCachedView(R.id.valvoLorView);
            if (gamesView != null) {
                gamesView.setVisibility(View.VISIBLE);
            }
            ProgressBar progressBar = (ProgressBar) updater.fragment.findCachedView(R.id.progressBar);
            if (progressBar != null) {
                progressBar.setVisibility(View.INVISIBLE);
            }
        }
        return Unit.INSTANCE;
    }

    public ValvoLorVisibilityUpdater(ValvoLorRefresher closure, IdInfo idInfo) {
        super(0);
        this.updater = closure;
        this.info = idInfo;
    }
}
