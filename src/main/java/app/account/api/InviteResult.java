/*
 * Last step of SocialApi.inviteToPlay: it ignores its argument and yields true, and it is reached
 * only when the post and handleResponse succeeded.
 */
package app.account.api;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import org.json.JSONObject;

public final class InviteResult extends Lambda<Boolean> implements Function1<JSONObject, Boolean> {
    public static final InviteResult INSTANCE = new InviteResult();

    public InviteResult() {
        super(1);
    }

    @Override
    public final Boolean invoke(JSONObject jSONObject) {
        return true;
    }
}
