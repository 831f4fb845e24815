/*
 * EditText that reports Done, text changes and selection changes through GameApp.runOnView, with
 * selection offsets converted to code points.
 */
package com.sellerex.titan;

import android.content.Context;
import android.text.Editable;
import android.widget.EditText;

class VirtualKeyboardEditText extends EditText {
    /**
     * When true, TextChangeWatcher queues no text-change events.
     */
    boolean suppressTextEvents;
    static final Runnable inputOkAction = new InputOkRunnable();

    public VirtualKeyboardEditText(Context context) {
        super(context);
        this.setOnEditorActionListener(new EditorActionListener(this));
        this.addTextChangedListener(new TextChangeWatcher(this));
    }

    /**
     * Counts Unicode code points, so a surrogate pair counts once: "a" plus one emoji is 3 chars
     * but 2 code points.
     */
    private static int countCodePoints(String text) {
        int length = text.length();
        int index = 0;
        int count = 0;
        while (index < length) {
            int codePoint = Character.codePointAt(text, index);
            index += Character.charCount(codePoint);
            ++count;
        }
        return count;
    }

    protected void onSelectionChanged(int selStart, int selEnd) {
        super.onSelectionChanged(selStart, selEnd);
        GameApp gameApp = GameApp.getInstance();
        Editable editable = this.getText();
        // Offsets are counted on the prefix before each end. For "a", one emoji, then "b",
        // selStart 3 becomes 2.
        int start = VirtualKeyboardEditText.countCodePoints(editable.subSequence(0, selStart).toString());
        // A collapsed selection reuses start, so no second count is needed.
        int end = selEnd != selStart ? VirtualKeyboardEditText.countCodePoints(editable.subSequence(0, selEnd).toString()) : start;
        gameApp.runOnView(new SelectionChangedRunnable(this, start, end));
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        // On regaining window focus, the keyboard is shown again only if this field is focused and
        // the handler still marks it visible.
        if (hasWindowFocus) {
            boolean keyboardVisible = VirtualKeyboardHandler.keyboardVisible;
            if (this.hasFocus() && keyboardVisible) {
                VirtualKeyboardHandler.showKeyboard();
            }
            // GameApp.getInstance may return null here; the focus and UI-flag updates are then
            // skipped.
            if (GameApp.getInstance() != null) {
                GameApp.getInstance().handleFocusGained();
                VirtualKeyboardHandler.updateUIFlags();
            }
        }
    }

}
