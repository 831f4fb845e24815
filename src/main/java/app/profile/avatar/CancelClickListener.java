/*
 * Click listener for the editor's cancel action. It records a cancel click in analytics and then
 * pops the hosting main activity's back stack, without uploading anything.
 */
package app.profile.avatar;

import android.support.v4.app.Fragment;
import android.view.View;

import app.core.UiHelpersKt;
import app.analytics.AnalyticsTracker;

import com.sellerex.id.SupercellId;
import com.sellerex.id.ui.MainActivity;

// Referenced classes of package app.sdk.core.ui.avatar:
//            ProfilePicEditorFragment

public final class CancelClickListener
    implements android.view.View.OnClickListener
{

    @Override
    public final void onClick(View view)
    {
        AnalyticsTracker.trackEvent(SupercellId.INSTANCE.getSharedServices$supercellId_release().analytics, "Profile Picture Editor", "click", "Cancel", null, false, 24);
        MainActivity activity = UiHelpersKt.getMainActivity((Fragment)fragment);
        // With no main activity there is nothing to pop, so the click only records the event.
        if(activity != null)
            activity.popBackStack();
    }

    public final ProfilePicEditorFragment fragment;

    public CancelClickListener(ProfilePicEditorFragment profilepiceditorfragment)
    {
        fragment = profilepiceditorfragment;
    }
}
