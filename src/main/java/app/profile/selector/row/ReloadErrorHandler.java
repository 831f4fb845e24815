/*
 * Recovery when loading account profiles fails. It shows the error, then rebuilds the selector
 * rows from the accounts known locally, with no fetched profile data, so the list still shows
 * every account.
 */
package app.profile.selector.row;

import app.core.UiHelpersKt;
import app.identity.model.IdAccountProfile;

import com.sellerex.id.IdAccount;
import com.sellerex.id.SupercellId;
import com.sellerex.id.ui.MainActivity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import nl.komponents.kovenant.Kovenant;
import nl.komponents.kovenant.KovenantApi;

public final class ReloadErrorHandler extends Lambda implements Function1 {
    public final WeakReference<ProfileSelectorFragment> presenterRef;

    @Override
    public final Object invoke(Object obj) {
        // Held weakly; if the fragment is gone, the error is neither shown nor followed by a
        // rebuild.
        ProfileSelectorFragment profileSelectorFragment = (ProfileSelectorFragment) this.presenterRef.get();
        if (profileSelectorFragment != null) {
            Exception exception = (Exception) obj;
            MainActivity mainActivity = UiHelpersKt.getMainActivity(profileSelectorFragment);
            if (mainActivity != null) {
                MainActivity.showException$default(mainActivity, exception, null, 2);
            }
            IdAccount[] accounts = SupercellId.INSTANCE.getAccounts();
            ArrayList arrayList = new ArrayList(accounts.length);
            for (IdAccount idAccountProfile : accounts) {
                // Each account is wrapped with its three other profile fields set to null, since
                // the fetch that would fill them failed.
                arrayList.add(new IdAccountProfile(idAccountProfile, null, null, null));
            }
            List list = (List) arrayList;
            // The new rows are diffed against the fragment's current profileItems and delivered
            // through its loader, the same path a successful load uses.
            profileSelectorFragment.loader.load(KovenantApi.task(new BuildRowsTask(list, profileSelectorFragment.profileItems)));
        }
        return Unit.INSTANCE;
    }

    public ReloadErrorHandler(WeakReference weakReference) {
        super(1);
        this.presenterRef = weakReference;
    }
}
