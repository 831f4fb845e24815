// Stand-in for the support SDK's core (a text field of the new-conversation form), which no
// registry serves; no text reads as empty.
package com.helpshift.widget;

public class TextField extends BaseField<String> {
    public final boolean required;

    public TextField(boolean required) {
        this.required = required;
        value = "";
    }

    @Override
    public boolean isRequired() {
        return required;
    }

    public void setText(String text) {
        setValue(text == null ? "" : text);
    }
}
