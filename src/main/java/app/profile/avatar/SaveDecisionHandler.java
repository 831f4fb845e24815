/*
 * Callback for the result of the save-changes choice dialog, which receives the dialog's decision
 * as its second argument. The first choice records an analytics event, uploads the avatar and
 * closes the screen. The second choice closes the screen without saving. Any other result does
 * nothing. The main activity is looked up through the dialog, not through the editor fragment.
 */
package app.profile.avatar;

import app.core.UiHelpersKt;
import app.analytics.AnalyticsTracker;
import app.ui.animation.ChoiceDialog;
import app.ui.animation.ConfirmResult;

import com.sellerex.id.SupercellId;
import com.sellerex.id.ui.MainActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

// Referenced classes of package app.sdk.core.ui.avatar:
//            ProfilePicEditorFragment

public final class SaveDecisionHandler extends Lambda
    implements Function2
{

    @Override
    public final Object invoke(Object obj, Object result)
    {
        ConfirmResult decision = (ConfirmResult)result;
        // The branches depend on enum position, so reordering the result constants would change
        // which choice saves.
        int ordinal = decision.ordinal();
        MainActivity activity;
        if(ordinal != 0)
        {
            // Second choice leaves without saving
            if(ordinal == 1)
            {
                activity = UiHelpersKt.getMainActivity(decisionSource);
                if(activity != null)
                    activity.popBackStack();
            }
        } else
        {
            AnalyticsTracker.trackEvent(SupercellId.INSTANCE.getSharedServices$supercellId_release().analytics, "Profile Picture Editor - Save Changes Dialog", "click", "Save", null, false, 24);
            // The upload is started before the pop, while the editor is still on the stack.
            ProfilePicEditorFragment.uploadAvatar(fragment);
            activity = UiHelpersKt.getMainActivity(decisionSource);
            if(activity != null)
                activity.popBackStack();
        }
        return Unit.INSTANCE;
    }

    public final ChoiceDialog decisionSource;
    public final ProfilePicEditorFragment fragment;

    public SaveDecisionHandler(ChoiceDialog choicedialog, ProfilePicEditorFragment profilepiceditorfragment)
    {
        super(2);
        decisionSource = choicedialog;
        fragment = profilepiceditorfragment;
    }
}
