/*
 * Runs when the forget-account dialog is confirmed: it logs the confirmation, removes the saved
 * login by its ID, and starts a background diff task over the fragment's current rows and the
 * forgotten account, whose promise goes to the fragment's loader.
 */
package app.profile.selector.row;

import app.analytics.AnalyticsTracker;

import com.sellerex.id.IdAccount;
import com.sellerex.id.SupercellId;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import nl.komponents.kovenant.Kovenant;
import nl.komponents.kovenant.KovenantApi;

public final class ForgetConfirmHandler extends Lambda implements Function1 {
    @Override
    public Object invoke(Object dialog) {
        AnalyticsTracker.trackEvent(SupercellId.INSTANCE.getSharedServices$supercellId_release().analytics, "Saved Credentials", "click", "Confirm forget saved credentials", (Long)null, false, 24);
        SupercellId.INSTANCE.forgetAccount$supercellId_release(this.account.getSupercellId(), null);
        ProfileSelectorFragment fragment = this.fragment;
        IdAccount account = this.account;
        List items = fragment.profileItems;
        // The rows are read at this moment; ProfileStateHandler later applies the result only if
        // its oldRows is still the fragment's current list.
        fragment.loader.load(KovenantApi.task(new RowDiffTask(items, account)));
        return Unit.INSTANCE;
    }

    public ForgetConfirmHandler(ProfileSelectorFragment fragment, IdAccount account) {
        super(1);
        this.fragment = fragment;
        this.account = account;
    }

    public final IdAccount account;
    public final ProfileSelectorFragment fragment;
}
