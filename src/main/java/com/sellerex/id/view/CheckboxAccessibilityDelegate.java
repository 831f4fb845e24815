/*
 * Makes accessibility services see the custom checkbox as a checkable control whose state mirrors
 * the checkbox's checked field. Both the event hook and the node-info hook first let the default
 * delegate fill in the common data, then add the checked state.
 */
package com.sellerex.id.view;

import android.support.v4.view.AccessibilityDelegateCompat;
import android.support.v4.view.accessibility.AccessibilityNodeInfoCompat;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;

import kotlin.jvm.internal.Intrinsics;

public final class CheckboxAccessibilityDelegate extends AccessibilityDelegateCompat {
    public final Checkbox checkbox;

    @Override
    public final void onInitializeAccessibilityEvent(View host, AccessibilityEvent event) {
        Intrinsics.checkParameterIsNotNull(host, "host");
        Intrinsics.checkParameterIsNotNull(event, "event");
        super.onInitializeAccessibilityEvent(host, event);
        // The field is read at each call, so every event reports the state at the moment it is
        // built.
        event.setChecked(this.checkbox.checked);
    }

    @Override
    public final void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfoCompat info) {
        Intrinsics.checkParameterIsNotNull(host, "host");
        Intrinsics.checkParameterIsNotNull(info, "info");
        super.onInitializeAccessibilityNodeInfo(host, info);
        info.setCheckable(true);
        // Marking the node checkable is what makes the checked flag meaningful to the service.
        info.setChecked(this.checkbox.checked);
    }

    public CheckboxAccessibilityDelegate(Checkbox checkbox) {
        this.checkbox = checkbox;
    }
}
