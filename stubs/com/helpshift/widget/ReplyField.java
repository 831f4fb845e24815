// Stand-in for the support SDK's core (the conversation screen's reply text), which no registry serves.
package com.helpshift.widget;

public class ReplyField extends TextField {
    public ReplyField() {
        super(false);
    }

    public void clear() {
        setText("");
    }
}
