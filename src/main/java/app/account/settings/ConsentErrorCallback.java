package app.account.settings;

import app.core.UiHelpersKt;
import com.sellerex.id.ui.MainActivity;

import kotlin.d.a.b_2;
import kotlin.d.b.j;
import kotlin.d.b.k;
import kotlin.m;

/**
 * Failure handler for one scope's consent update, bound to that scope's id so the right row is
 * reset.
 */
public final class ConsentErrorCallback extends k implements b_2 {

    public final SubscriptionsFragment fragment;
    public final String scope;

    public ConsentErrorCallback(SubscriptionsFragment subscriptionsFragment, String str) {
        super(1);
        this.fragment = subscriptionsFragment;
        this.scope = str;
    }

    @Override
    public final Object invoke(Object obj) {
        Exception exc = (Exception) obj;
        j.b(exc, "it");
        // Rebinding from stored state undoes the optimistic checkbox toggle before the error is
        // shown.
        this.fragment.focusSubscription(this.scope);
        MainActivity activity = UiHelpersKt.getMainActivity(this.fragment);
        // No activity means the fragment is detached; the error is dropped silently.
        if (activity != null) {
            MainActivity.showException$default(activity, exc, null, 2);
        }
        return m.a;
    }
}
