package app.profile.valvolor;

import android.widget.CompoundButton;

// Referenced classes of package app.sdk.core.ui.valvolor:
//            ProfilePresenter

public final class ProfileCheckedListener
    implements android.widget.CompoundButton.OnCheckedChangeListener
{

    @Override
    public final void onCheckedChanged(CompoundButton compoundbutton, boolean flag)
    {
        // Forwards every toggle, including programmatic setChecked calls, since the listener
        // cannot tell them apart.
        ProfilePresenter.setSubscriptionsEnabled(presenter, flag);
    }

    public final ProfilePresenter presenter;

    public ProfileCheckedListener(ProfilePresenter profilepresenter)
    {
        presenter = profilepresenter;
    }
}
