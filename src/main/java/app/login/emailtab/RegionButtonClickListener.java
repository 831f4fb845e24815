/*
 * Click handler for the region button that opens the region list dialog. It sizes the dialog from
 * the parent tab's view and removes any dialog already shown under the tag "regionListDialog" in
 * the same child-fragment transaction. It then plays a button sound and shows a new dialog built
 * from the SIM country and the currently selected region.
 */
package app.login.emailtab;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import app.sound.SoundManager;
import app.ui.animation.RegionListDialog;

import com.sellerex.id.SupercellId;

public final class RegionButtonClickListener implements View.OnClickListener {
    public final PhoneLoginFragment fragment;
    /**
     * SIM country captured in onViewCreated; it is null when the helper reports no SIM country.
     */
    public final String regionCode;

    public RegionButtonClickListener(PhoneLoginFragment fragment, String regionCode) {
        this.fragment = fragment;
        this.regionCode = regionCode;
    }

    @Override
    public final void onClick(View v) {
        Fragment parentLoginFragment = fragment.getParentLoginFragment();
        int width;
        View parentView;
        if (parentLoginFragment != null && (parentView = parentLoginFragment.getView()) != null) {
            width = parentView.getWidth();
        } else {
            // Width and height fall back to 0 when there is no parent tab or when the parent has
            // no view yet.
            width = 0;
        }
        int height = 0;
        Fragment parentFragment = fragment.getParentLoginFragment();
        if (parentFragment != null) {
            View view = parentFragment.getView();
            if (view != null) {
                height = view.getHeight();
            }
        }

        FragmentTransaction transaction = fragment.getChildFragmentManager().beginTransaction();

        // remove a region dialog that is already showing
        Fragment existingDialog = fragment.getChildFragmentManager().findFragmentByTag("regionListDialog");
        if (existingDialog != null) {
            transaction.remove(existingDialog);
        }

        SupercellId.INSTANCE.getSharedServices$supercellId_release().soundManager.play(SoundManager.SoundEffect.BUTTON_01);

        // show new dialog
        RegionListDialog.Companion.newInstance(regionCode, fragment.regionCode, width, height).show(transaction, "regionListDialog");
    }
}
