/*
 * Click handler for the delete button of an account row in the simpler row layout: it logs a
 * forget-credentials click, then asks the owning fragment to show its confirmation dialog for this
 * account.
 */
package app.profile.selector.row;

import android.view.View;

import app.analytics.AnalyticsTracker;

import com.sellerex.id.IdAccount;
import com.sellerex.id.SupercellId;

public final class DeleteAccountV1Listener implements View.OnClickListener {
    @Override
    public void onClick(View it) {
        AnalyticsTracker.trackEvent(SupercellId.INSTANCE.getSharedServices$supercellId_release().analytics, "Saved Credentials", "click", "Forget saved credentials", (Long)null, false, 24);
        // Nothing is removed here; removal waits for the dialog to be confirmed.
        this.adapter.fragment.confirmForgetAccount(this.account);
    }

    public DeleteAccountV1Listener(ProfileSelectorFragment.ProfileAdapter adapter, IdAccount account) {
        this.adapter = adapter;
        this.account = account;
    }

    public final ProfileSelectorFragment.ProfileAdapter adapter;
    public final IdAccount account;
}
