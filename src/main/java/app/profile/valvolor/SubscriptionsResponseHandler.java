/*
 * Success callback of the fragment's subscriptions loader: stores the returned subscriptions on
 * the fragment and redraws the settings UI from them.
 */
package app.profile.valvolor;

import app.identity.model.IdSubscriptions;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class SubscriptionsResponseHandler extends Lambda implements Function1 {
    @Override
    public Object invoke(Object value) {
        this.invoke((IdSubscriptions) value);
        return Unit.INSTANCE;
    }

    public final void invoke(IdSubscriptions response) {
        // The field must be set before updateUi, which reads it to choose and fill the shown
        // state.
        this.fragment.subscriptions = response;
        this.fragment.updateUi();
    }

    public SubscriptionsResponseHandler(ProfileSettingsFragment fragment) {
        super(1);
        this.fragment = fragment;
    }


    public final ProfileSettingsFragment fragment;
}
