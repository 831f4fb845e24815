/*
 * Builds request bodies for the account creation, login and PIN-confirmation endpoints, posts them
 * through the inherited ApiClient post helper, and turns each JSON reply into a typed Kovenant
 * promise. Every method prefers email over phone: a non-null email means the phone is ignored, and
 * when both are null the call fails at once with ApiException("generic") and nothing is sent. Each
 * reply then goes through two chained then steps. The first is a handler bound to this instance
 * that calls handleResponse or extractData; the second is a mapper that builds the result. An
 * exception thrown in either step rejects the returned promise.
 */
package app.account.api;

import nl.komponents.kovenant.Kovenant;

import app.identity.model.IdLoginValidateResponse;
import app.identity.model.Link;

import com.sellerex.id.SupercellId;

import java.util.Map;

import kotlin.TuplesKt;
import kotlin.collections.MapsKt;

import nl.komponents.kovenant.Promise;
import nl.komponents.kovenant.KovenantApi;

public class AccountApi extends ApiClient {
    /**
     * Both values go straight to ApiClient, and this class adds no fields of its own.
     */
    public AccountApi(String baseUrl, String token) {
        super(baseUrl, token);
    }

    /**
     * Sends the language read from the shared services, the marketing flag as the string "true" or
     * "false", the captcha field and exactly one contact field. The resolved value carries no data
     * from the reply.
     */
    public final Promise<Boolean, Exception> createAccount(String email, String phone,
                                                           boolean acceptMarketing) {
        Map param;
        if (email != null) {
            param = MapsKt.mapOf(TuplesKt.to("lang", SupercellId.INSTANCE.getSharedServices$supercellId_release().atlasLoader.getLanguage()),
                    TuplesKt.to("accept_marketing", acceptMarketing ? "true" : "false"),
                    TuplesKt.to("g-recaptcha-response", "null"),
                    TuplesKt.to("email", email));
        } else {
            if (phone == null) {
                // Neither contact was given, so a promise that has already failed is returned,
                // built on the global Kovenant context, and no request is made.
                return Promise.Companion.ofFail(new ApiException("generic"), Kovenant.INSTANCE.getContext());
            } else {
                param = MapsKt.mapOf(TuplesKt.to("lang", SupercellId.INSTANCE.getSharedServices$supercellId_release().atlasLoader.getLanguage()),
                        TuplesKt.to("accept_marketing", acceptMarketing ? "true" : "false"),
                        TuplesKt.to("g-recaptcha-response", "null"),
                        TuplesKt.to("phone", phone));
            }
        }

        // handleResponse checks the raw reply first, and any exception it throws rejects the
        // promise. AlwaysSucceed then maps every accepted reply to true.
        return KovenantApi.then(KovenantApi.then(ApiClient.post$default(this, "/api/account/create", param, null, 4, null), new HandleAccountResponse(this)), AlwaysSucceed.INSTANCE);
    }

    /**
     * Unlike createAccount, also sends game and env, read from the shared config, and sends no
     * marketing or captcha fields.
     */
    public final Promise<Boolean, Exception> login(String email, String phone) {
        Map param;
        if (email != null) {
            param = MapsKt.mapOf(TuplesKt.to("lang", SupercellId.INSTANCE.getSharedServices$supercellId_release().atlasLoader.getLanguage()),
                    TuplesKt.to("email", email),
                    TuplesKt.to("game", SupercellId.INSTANCE.getSharedServices$supercellId_release().config.getGame()),
                    TuplesKt.to("env", SupercellId.INSTANCE.getSharedServices$supercellId_release().config.getEnvironment()));
        } else {
            if (phone == null) {
                return Promise.Companion.ofFail(new ApiException("generic"), Kovenant.INSTANCE.getContext());
            } else {
                param = MapsKt.mapOf(TuplesKt.to("lang", SupercellId.INSTANCE.getSharedServices$supercellId_release().atlasLoader.getLanguage()),
                        TuplesKt.to("phone", phone),
                        TuplesKt.to("game", SupercellId.INSTANCE.getSharedServices$supercellId_release().config.getGame()),
                        TuplesKt.to("env", SupercellId.INSTANCE.getSharedServices$supercellId_release().config.getEnvironment()));
            }
        }

        // Same two-step shape as createAccount. Here SuccessMapper turns an accepted reply into
        // true.
        return KovenantApi.then(KovenantApi.then(ApiClient.post$default(this, "/api/account/login", param, null, 4, null), new HandleLoginResponse(this)), SuccessMapper.INSTANCE);
    }

    /**
     * Sends only the chosen contact field and the PIN. The data that extractData unwraps must
     * build a Link.BoundLink, so a reply the BoundLink constructor cannot parse rejects the
     * promise with its JSONException.
     */
    public final Promise<Link.BoundLink, Exception> confirmAccount(String email, String phone,
                                                                   String pin) {
        Map param;
        if (email != null) {
            param = MapsKt.mapOf(TuplesKt.to("email", email),
                    TuplesKt.to("pin", pin));
        } else {
            if (phone == null) {
                return Promise.Companion.ofFail(new ApiException("generic"), Kovenant.INSTANCE.getContext());
            } else {
                param = MapsKt.mapOf(TuplesKt.to("phone", phone),
                        TuplesKt.to("pin", pin));
            }
        }

        return KovenantApi.then(KovenantApi.then(ApiClient.post$default(this, "/api/account/create.confirm", param, null, 4, null), new HandleConfirmResponse(this)), BoundConnectionFactory.INSTANCE);
    }

    /**
     * Same request shape as confirmAccount, but against the login confirmation endpoint, and the
     * result may be either kind of Link rather than always a bound one.
     */
    public final Promise<Link, Exception> confirmLogin(String email, String phone,
                                                       String pin) {
        Map param;
        if (email != null) {
            param = MapsKt.mapOf(TuplesKt.to("email", email),
                    TuplesKt.to("pin", pin));
        } else {
            if (phone == null) {
                return Promise.Companion.ofFail(new ApiException("generic"), Kovenant.INSTANCE.getContext());
            } else {
                param = MapsKt.mapOf(TuplesKt.to("phone", phone),
                        TuplesKt.to("pin", pin));
            }
        }

        // ConnectionResponseParser picks BoundLink or UnboundLink by checking whether bindToken is
        // present.
        return KovenantApi.then(KovenantApi.then(ApiClient.post$default(this, "/api/account/login.confirm", param, null, 4, null), new HandleLoginConfirmResponse(this)), new ConnectionResponseParser(Link.Companion));
    }

    /**
     * Posts the contact and PIN to the validate endpoint. AccountStatusParser then needs an
     * isBound flag in the extracted data and treats the system object as optional.
     */
    public final Promise<IdLoginValidateResponse, Exception> validateLogin(String email,
                                                                           String phone,
                                                                           String pin) {
        Map param;
        if (email != null) {
            param = MapsKt.mapOf(TuplesKt.to("email", email),
                    TuplesKt.to("pin", pin));
        } else {
            if (phone == null) {
                return Promise.Companion.ofFail(new ApiException("generic"), Kovenant.INSTANCE.getContext());
            } else {
                param = MapsKt.mapOf(TuplesKt.to("phone", phone),
                        TuplesKt.to("pin", pin));
            }
        }

        return KovenantApi.then(KovenantApi.then(ApiClient.post$default(this, "/api/account/login.validate", param, null, 4, null), new HandleValidateResponse(this)), AccountStatusParser.INSTANCE);
    }
}
