// Stand-in for the support SDK's screens (who hears which form actions are available), which no
// registry serves.
package com.helpshift.support.actions;

public interface ActionListener {
    void setActionState(ActionType actionType, boolean enabled);
}
