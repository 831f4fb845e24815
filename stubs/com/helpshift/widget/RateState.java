// Stand-in for the support SDK's core (the satisfaction rating: whether it may be given and whether its prompt shows), which no registry serves.
package com.helpshift.widget;

public class RateState extends BaseField<Boolean> implements RateField {
    volatile boolean promptShown;

    public RateState(boolean enabled, boolean promptShown) {
        value = enabled;
        this.promptShown = promptShown;
    }

    @Override
    public boolean isEnabled() {
        return Boolean.TRUE.equals(value);
    }

    public void setEnabled(boolean enabled) {
        setValue(enabled);
    }

    @Override
    public boolean isPromptShown() {
        return promptShown;
    }

    public void setPromptShown(boolean shown) {
        promptShown = shown;
        notifyObservers();
    }

    /** A rating may be given while its prompt shows. */
    public boolean isReviewable() {
        return promptShown && isEnabled();
    }
}
