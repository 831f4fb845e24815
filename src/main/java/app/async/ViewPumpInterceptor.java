/*
 * Shared ViewPump interceptor that lets the rest of the chain inflate a view, then passes that
 * view through InflatedViewProcessor.process and returns the result with the processed view in its
 * place.
 */
package app.async;

import kotlin.jvm.internal.Intrinsics;

import io.github.inflationx.viewpump.InflateResult;
import io.github.inflationx.viewpump.Interceptor;

public final class ViewPumpInterceptor implements Interceptor {
    public static final ViewPumpInterceptor instance = new ViewPumpInterceptor();

    @Override
    public final InflateResult intercept(Chain chain) {
        Intrinsics.checkParameterIsNotNull(chain, "chain");
        // Proceeding first means processing sees the view after the rest of the chain and the
        // inflater have run.
        InflateResult result = chain.proceed(chain.request());
        result = result.toBuilder().view(InflatedViewProcessor.process(result.view())).build();
        Intrinsics.checkExpressionValueIsNotNull(result, "result.toBuilder().view(\u2026s(result.view())).build()");
        Intrinsics.checkExpressionValueIsNotNull(result, "chain.proceed(chain.requ\u2026iew())).build()\n        }");
        return result;
    }
}
