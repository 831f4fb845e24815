/*
 * Final step of SocialApi.validateName: it ignores the reply and returns the name it was built
 * with, so the promise yields the name that was sent.
 */
package app.account.api;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import org.json.JSONObject;

public final class ValidateResult extends Lambda<String> implements Function1<JSONObject, String> {
    public final String name;

    public ValidateResult(String name) {
        super(1);
        this.name = name;
    }

    @Override
    public final String invoke(JSONObject jSONObject) {
        return this.name;
    }
}
