/*
 * Opens or reuses the keyboard dialog held in VirtualKeyboardHandler, styles its field and button
 * for expanded or collapsed mode, shows it, and brings up the soft keyboard. A new dialog is made
 * only when none exists or the current one is not showing, so a visible dialog is restyled in
 * place. Expanded mode gives a padded, styled field beside a button. Collapsed mode shrinks both
 * to a single pixel with no background. It ends by marking the keyboard visible in
 * VirtualKeyboardHandler.
 */
package com.sellerex.titan;

import android.content.Context;
import android.os.Build;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.RelativeLayout;

final class ShowKeyboardRunnable
implements Runnable {
    final GameApp gameApp;
    final boolean expanded;
    final String initialText;

    ShowKeyboardRunnable(GameApp gameApp, boolean expanded, String initialText) {
        this.gameApp = gameApp;
        this.expanded = expanded;
        this.initialText = initialText;
    }

    public final void run() {
        // A dialog that exists but is no longer showing is replaced with a new one rather than
        // shown again.
        if (VirtualKeyboardHandler.keyboardDialog == null || !VirtualKeyboardHandler.keyboardDialog.isShowing()) {
            VirtualKeyboardHandler.keyboardDialog = new KeyboardDialog(this.gameApp);
            // A new dialog's field starts with the engine's text.
            KeyboardDialog.pendingText = this.initialText;
        }
        KeyboardDialog keyboardDialog = VirtualKeyboardHandler.keyboardDialog;
        String text = this.initialText;
        keyboardDialog.updateUIFlags();
        if (this.expanded) {
            keyboardDialog.input.setBackgroundResource(R.drawable.edit_text_style);
            keyboardDialog.input.setTextAppearance(keyboardDialog.app, R.style.largeEdittextText);
            keyboardDialog.input.setWidth(keyboardDialog.displayWidth);
            keyboardDialog.input.setTypeface(keyboardDialog.typeface);
            // Padding is 8 dp left and right and 6 dp top and bottom, converted to pixels.
            int horizontalPadding = KeyboardDialog.dpToPx(8);
            int verticalPadding = KeyboardDialog.dpToPx(6);
            keyboardDialog.input.setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding);
            // Null, empty or whitespace-only text skips the font task; for example, "  " trims to
            // length 0.
            if (text != null && text.trim().length() > 0) {
                keyboardDialog.app.runOnView(new KeyboardFontTask(keyboardDialog, text));
            }
            int buttonPadding = KeyboardDialog.dpToPx(14);
            keyboardDialog.button.setBackgroundResource(R.drawable.edit_text_style);
            keyboardDialog.button.setText("\u2714");
            keyboardDialog.button.setPadding(buttonPadding, 0, buttonPadding, 0);
            // A 2 dp left margin separates the button from the field.
            int buttonMargin = KeyboardDialog.dpToPx(2);
            RelativeLayout.LayoutParams buttonParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            buttonParams.setMargins(buttonMargin, 0, 0, 0);
            RelativeLayout.LayoutParams inputParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            // The field and button stay at the dialog's bottom edge.
            inputParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            buttonParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            // Below API 17 there are no start and end rules. Fixed left and right rules pin the
            // field left of the button, which sits at the right edge.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
                inputParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                inputParams.addRule(RelativeLayout.LEFT_OF, keyboardDialog.button.getId());
                buttonParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                buttonParams.addRule(RelativeLayout.ALIGN_TOP, keyboardDialog.input.getId());
            } else {
                // End and start follow the layout direction.
                buttonParams.addRule(RelativeLayout.ALIGN_PARENT_END);
                inputParams.addRule(RelativeLayout.START_OF, keyboardDialog.button.getId());
            }
            keyboardDialog.button.setLayoutParams(buttonParams);
            // The button takes the field's current height, which is 0 if the field has not been
            // laid out yet.
            keyboardDialog.button.setHeight(keyboardDialog.input.getHeight());
            keyboardDialog.input.setLayoutParams(inputParams);
        } else {
            // collapsed mode keeps the input invisible and minimal
            keyboardDialog.button.setBackgroundDrawable(null);
            keyboardDialog.button.setText("");
            // One-pixel height and width keep both views in the layout while they take almost no
            // room.
            keyboardDialog.button.setHeight(1);
            keyboardDialog.input.setBackgroundDrawable(null);
            keyboardDialog.input.setTextAppearance(keyboardDialog.app, R.style.invisibleText);
            keyboardDialog.input.setWidth(1);
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            keyboardDialog.input.setLayoutParams(layoutParams);
        }
        // Adjust-resize before showing; after showing, the keyboard is asked to be visible.
        keyboardDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        keyboardDialog.show();
        keyboardDialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        keyboardDialog.input.requestFocus();
        InputMethodManager inputMethodManager = (InputMethodManager)keyboardDialog.app.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Showing is tried on the container first, then forced on the field. toggleSoftInput is
        // used only if both calls return false.
        if (!inputMethodManager.showSoftInput(keyboardDialog.container, 0) && !inputMethodManager.showSoftInput(keyboardDialog.input, InputMethodManager.SHOW_FORCED)) {
            inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_IMPLICIT_ONLY);
        }
        // VirtualKeyboardEditText reads this flag to show the keyboard again when its window
        // regains focus.
        VirtualKeyboardHandler.keyboardVisible = true;
    }
}
