/*
 * Opens the region picker when the region button is clicked. It measures the parent tab view,
 * removes any region dialog already shown under the same tag, and plays a button sound. It then
 * shows a new dialog, passing the detected region, the fragment's current region and the measured
 * size.
 */
package app.register.email;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import app.sound.SoundManager;
import app.ui.animation.RegionListDialog;

import com.sellerex.id.SupercellId;

public final class RegionButtonClickListener implements View.OnClickListener {
    public final RegisterPhoneTabFragment fragment;
    public final String detectedRegionCode;

    public RegionButtonClickListener(RegisterPhoneTabFragment fragment, String detectedRegionCode) {
        this.fragment = fragment;
        this.detectedRegionCode = detectedRegionCode;
    }

    @Override
    public final void onClick(View view) {
        int previousFragmentWidth;
        // Width and height each fall back to 0 when the fragment has no parent tab or the tab has
        // no view yet.
        int previousFragmentHeight = 0;
        View tabView;
        TabsFragment registerTabFragment = fragment.getParentRegisterTab();
        if (registerTabFragment != null && (tabView = registerTabFragment.getView()) != null) {
            previousFragmentWidth = tabView.getWidth();
        } else {
            previousFragmentWidth = 0;
        }
        registerTabFragment = fragment.getParentRegisterTab();
        if (registerTabFragment != null) {
            tabView = registerTabFragment.getView();
            if (tabView != null) {
                previousFragmentHeight = tabView.getHeight();
            }
        }
        FragmentTransaction ft = fragment.getChildFragmentManager().beginTransaction();
        Fragment dialog = fragment.getChildFragmentManager().findFragmentByTag("regionListDialog");
        // The old dialog is removed in the same transaction that shows the new one, so at most one
        // dialog exists under this tag.
        if (dialog != null) {
            ft.remove(dialog);
        }
        SupercellId.INSTANCE.getSharedServices$supercellId_release().soundManager.play(SoundManager.SoundEffect.BUTTON_01);
        RegionListDialog dialogFragment = RegionListDialog.Companion.newInstance(detectedRegionCode, fragment.regionCode, previousFragmentWidth, previousFragmentHeight);
        dialogFragment.show(ft, "regionListDialog");
    }
}
