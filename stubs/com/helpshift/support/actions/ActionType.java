// Stand-in for the support SDK's screens (the form actions the screen shows or hides), which no
// registry serves.
package com.helpshift.support.actions;

public enum ActionType {
    SCREENSHOT_ATTACHMENT, START_NEW_CONVERSATION
}
