// Stand-in for the support SDK's core (the satisfaction rating's state, as the view reads it), which no registry serves.
package com.helpshift.widget;

public interface RateField extends ReadableField<Boolean> {
    boolean isEnabled();

    boolean isPromptShown();
}
