/*
 * Function reference bound to a SocialApi that turns one JSON reply into a Pair of its extracted
 * data and its parsed warnings.
 */
package app.account.api;

import kotlin.TuplesKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.FunctionReference;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KDeclarationContainer;

import org.json.JSONObject;

public final class ResponseWithWarningsHandler extends FunctionReference implements Function1 {

    @Override
    public final Object invoke(Object o) {
        JSONObject json = (JSONObject) o;
        ApiClient api = (SocialApi) this.receiver;
        // extractData runs before parseWarnings, so if it throws, the warnings are never parsed
        // and the step fails. The data is the pair's first element and the warnings its second.
        return TuplesKt.to(api.extractData(json), api.parseWarnings(json));
    }

    /**
     * The given SocialApi becomes the receiver that invoke casts back and calls.
     */
    public ResponseWithWarningsHandler(SocialApi api) {
        super(1, api);
    }

    @Override
    public final String getName() {
        return "handleResponseDataWithWarnings";
    }

    @Override
    public final KDeclarationContainer getOwner() {
        return Reflection.getOrCreateKotlinClass(SocialApi.class);
    }

    @Override
    public final String getSignature() {
        return "handleResponseDataWithWarnings(Lorg/json/JSONObject;)Lkotlin/Pair;";
    }
}
