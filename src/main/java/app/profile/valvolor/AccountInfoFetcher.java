/*
 * Starts the account-info request that the connected-games screen chains after loading saved info.
 * The incoming value is ignored, and it only makes the request run after that load.
 */
package app.profile.valvolor;

import com.sellerex.id.SupercellId;

import app.account.api.ApiClient;
import app.account.api.ConnectionResponseRef;
import app.account.api.ResponseModelFactory;
import app.account.api.SettingsApi;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import nl.komponents.kovenant.Kovenant;
import nl.komponents.kovenant.KovenantApi;

public final class AccountInfoFetcher extends Lambda implements Function1 {
    public static final AccountInfoFetcher instance = new AccountInfoFetcher();

    @Override
    public final Object invoke(Object result) {
        SettingsApi apiClient = SupercellId.INSTANCE.getSharedServices$supercellId_release().settingsApi;
        // Posts to the account-info endpoint on the shared settings API, then maps the response in
        // two more steps: first ConnectionResponseRef bound to the same client, then
        // ResponseModelFactory. The resulting promise is returned, not awaited.
        return KovenantApi.then(KovenantApi.then(ApiClient.post$default(apiClient, "/api/account/info.get", null, null, 6, null), new ConnectionResponseRef(apiClient)), ResponseModelFactory.instance);
    }

    public AccountInfoFetcher() {
        super(1);
    }
}
