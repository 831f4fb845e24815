/*
 * Client for the account settings endpoints, built on ApiClient. Each method posts to its endpoint
 * and then chains two Kovenant then steps. ConnectionResponseRef passes the response JSON through
 * extractData, and a parser reference turns the result into the returned model. An exception in
 * any step rejects the promise the caller gets.
 */
package app.account.api;

import app.identity.model.IdSubscriptions;

import kotlin.collections.MapsKt;
import kotlin.jvm.internal.Intrinsics;

import nl.komponents.kovenant.KovenantApi;
import nl.komponents.kovenant.Promise;

public class SettingsApi extends ApiClient {
    public SettingsApi(String url, String value) {
        super(url, value);
        Intrinsics.checkParameterIsNotNull(url, "url");
    }

    public final Promise<IdSubscriptions, Exception> getSettings() {
        // post$default is the Kotlin default-arguments bridge. Mask 6 (2+4) defaults the second
        // and third arguments, so the passed nulls are ignored and no fields are sent.
        Promise request = ApiClient.post$default(this, "/api/account/settings.get", null, null, 6, null);
        request = KovenantApi.then(request, new ConnectionResponseRef(this));
        return KovenantApi.then(request, new SubscriptionsParseRef(IdSubscriptions.parser));
    }

    public final Promise<IdSubscriptions.Scope, Exception> setConsent(String scopeId, boolean consent) {
        Intrinsics.checkParameterIsNotNull(scopeId, "scopeId");
        // Booleans are sent as the strings "true" or "false". Mask 4 defaults only the third
        // argument, so the map is used.
        Promise request = ApiClient.post$default(this, "/api/account/settings.setConsent", MapsKt.mapOf(kotlin.TuplesKt.to("marketing_scope", scopeId), kotlin.TuplesKt.to("marketing_scope_consent", consent ? "true" : "false")), null, 4, null);
        request = KovenantApi.then(request, new ConnectionResponseRef(this));
        return KovenantApi.then(request, new ScopeParseRef(IdSubscriptions.Scope.parser));
    }

    public final Promise<IdSubscriptions, Exception> setAcceptMarketing(boolean accept) {
        Promise request = ApiClient.post$default(this, "/api/account/settings.set", MapsKt.mapOf(kotlin.TuplesKt.to("accept_marketing", accept ? "true" : "false")), null, 4, null);
        request = KovenantApi.then(request, new ConnectionResponseRef(this));
        return KovenantApi.then(request, new SubscriptionsParseRef(IdSubscriptions.parser));
    }
}
