/*
 * Forwards checked-state changes to whatever listener the switch holds at that moment, and does
 * nothing if none is set.
 */
package com.sellerex.id.view;

import android.widget.CompoundButton;

public final class SwitchCheckedChangeDelegate implements CompoundButton.OnCheckedChangeListener {
    public final Switch switchView;

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // The field is read at each call, so a listener set or cleared later takes effect right
        // away.
        CompoundButton.OnCheckedChangeListener checkedChangeListener = this.switchView.checkedChangeListener;
        if (checkedChangeListener != null) {
            checkedChangeListener.onCheckedChanged(buttonView, isChecked);
        }
    }

    public SwitchCheckedChangeDelegate(Switch switchView) {
        this.switchView = switchView;
    }
}
