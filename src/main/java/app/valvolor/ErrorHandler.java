/*
 * Receives failures from the fragment's diff loader and shows them through the main activity when
 * the fragment has one; when there is no activity, the exception is dropped.
 */
package app.valvolor;

import app.core.UiHelpersKt;

import com.sellerex.id.ui.MainActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class ErrorHandler extends Lambda<Unit> implements Function1<Exception, Unit> {
    public final ValvoLorFragment fragment;

    @Override
    public final Unit invoke(Exception it) {
        MainActivity activity = UiHelpersKt.getMainActivity(fragment);
        if (activity != null) {
            MainActivity.showException(activity, it, null, 2);
        }
        return Unit.INSTANCE;
    }

    public ErrorHandler(ValvoLorFragment fragment) {
        super(1);
        this.fragment = fragment;
    }
}
