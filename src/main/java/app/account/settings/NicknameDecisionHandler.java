/*
 * Runs when the nickname dialog closes, receiving the dialog, the user's decision and the entered
 * nickname. Only the first ConfirmResult constant with a non-null nickname does anything: it logs
 * a Continue click, asks the account API to update the profile name, and attaches a failure
 * handler that reports errors on the UI thread. Any other decision is ignored.
 */
package app.account.settings;

import app.core.UiHelpersKt;
import app.analytics.AnalyticsTracker;
import app.async.AccountApi;
import app.ui.animation.ConfirmResult;

import com.sellerex.id.SupercellId;
import com.sellerex.id.ui.MainActivity;

import java.lang.ref.WeakReference;

import kotlin.Unit;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import nl.komponents.kovenant.Promise;

public final class NicknameDecisionHandler extends Lambda implements Function3 {
    public final ChangeNameClickListener parent;

    @Override
    public final Object invoke(Object dialogArg, Object decisionArg, Object nicknameArg) {
        NicknameDialogFragment dialog = (NicknameDialogFragment) dialogArg;
        ConfirmResult decision = (ConfirmResult) decisionArg;
        String nickname = (String) nicknameArg;
        Intrinsics.checkParameterIsNotNull(dialog, "<anonymous parameter 0>");
        Intrinsics.checkParameterIsNotNull(decision, "decision");
        // Ordinal 0 is the first constant declared in ConfirmResult, so reordering that enum
        // changes which decision triggers the update.
        if (decision.ordinal() == 0 && nickname != null) {
            AnalyticsTracker.trackEvent(SupercellId.INSTANCE.getSharedServices$supercellId_release().analytics, "Edit nickname dialog",
                    "click", "Continue", null, false, 24);
            Promise promise = AccountApi.updateProfile$default(SupercellId.INSTANCE.getSharedServices$supercellId_release().getAccountApi(), nickname, null, null, null, 14);
            MainActivity activity = UiHelpersKt.getMainActivity(parent.fragment);
            // The activity is held weakly so a pending request does not keep it alive
            WeakReference reference = new WeakReference<>(activity);
            // Only failures are handled here. If the activity was null or has since been
            // collected, WeakErrorHandler drops the error.
            nl.komponents.kovenant.ui.KovenantUiApi.failUi(promise, new WeakErrorHandler(reference));
        }
        return Unit.INSTANCE;
    }

    public NicknameDecisionHandler(ChangeNameClickListener changeNameClickListener) {
        super(3);
        this.parent = changeNameClickListener;
    }
}
