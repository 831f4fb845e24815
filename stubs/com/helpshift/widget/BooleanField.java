// Stand-in for the support SDK's core (a flag of the new-conversation form), which no registry serves.
package com.helpshift.widget;

public class BooleanField extends BaseField<Boolean> {
    public BooleanField() {
        value = false;
    }

    @Override
    public Boolean getValue() {
        return Boolean.TRUE.equals(value);
    }

    public void setAndNotify(boolean value) {
        setValue(value);
    }
}
