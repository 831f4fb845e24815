/*
 * Click listener for the editor's save action. It records the click with a value of 1 when the
 * editor has changes and 0 otherwise, uploads the avatar only when there are changes, and then
 * leaves the screen by popping the back stack.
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

public final class SaveClickListener
    implements android.view.View.OnClickListener
{

    @Override
    public final void onClick(View view)
    {
        AnalyticsTracker.trackEvent(SupercellId.INSTANCE.getSharedServices$supercellId_release().analytics, "Profile Picture Editor", "click", "Save", Long.valueOf(fragment.hasChanges() ? 1L : 0L), false, 16);
        if(fragment.hasChanges())
            ProfilePicEditorFragment.uploadAvatar(fragment);
        // The screen is popped whether or not an upload was started.
        MainActivity activity = UiHelpersKt.getMainActivity((Fragment)fragment);
        if(activity != null)
            activity.popBackStack();
    }

    public final ProfilePicEditorFragment fragment;

    public SaveClickListener(ProfilePicEditorFragment profilepiceditorfragment)
    {
        fragment = profilepiceditorfragment;
    }
}
