/*
 * Checked-change listener that passes every toggle of a compound button, with its new checked
 * state, to the settings fragment's subscription switch; the button argument itself is not used.
 */
package app.profile.valvolor;

import android.widget.CompoundButton;

// Referenced classes of package app.sdk.core.ui.valvolor:
//            ProfileSettingsFragment

public final class ProfileCheckedListener
    implements android.widget.CompoundButton.OnCheckedChangeListener
{

    @Override
    public final void onCheckedChanged(CompoundButton compoundbutton, boolean flag)
    {
        ProfileSettingsFragment.setSubscriptionsEnabled(presenter, flag);
    }

    public final ProfileSettingsFragment presenter;

    public ProfileCheckedListener(ProfileSettingsFragment profilepresenter)
    {
        presenter = profilepresenter;
    }
}
