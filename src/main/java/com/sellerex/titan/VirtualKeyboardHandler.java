/*
 * Keeps static keyboard state for native code and forwards work to KeyboardDialog. showKeyboard
 * records singleLine and text so the no-argument overload can reopen with the last values. Shows
 * and dismissals are posted to the UI thread. setText and setMaxTextLength go through
 * KeyboardDialog's static pending setters rather than a dialog instance. The native methods carry
 * keyboard events back.
 */
package com.sellerex.titan;

import android.text.InputFilter;
import android.view.inputmethod.EditorInfo;

import java.io.UnsupportedEncodingException;

public class VirtualKeyboardHandler {
    private static String currentText;
    static KeyboardDialog keyboardDialog;
    /**
     * Cleared by dismissKeyboard; nothing in this class sets it to true.
     */
    public static boolean keyboardVisible = false;

    private static boolean singleLine;
    private static int lineMode = 1;
    /**
     * -1 means no length filter; setMaxTextLength adds one only for values of 0 or more.
     */
    private static int maxTextLength = -1;

    public static void showKeyboard() {
        // Before any other showKeyboard call this passes singleLine false and a null text.
        showKeyboard(singleLine, currentText);
    }

    public static void showKeyboard(boolean singleLine, String text) {
        final GameApp gameApp = GameApp.getInstance();
        
        VirtualKeyboardHandler.singleLine = singleLine;
        VirtualKeyboardHandler.currentText = text;
        
        gameApp.runOnUiThread(new ShowKeyboardRunnable(gameApp, singleLine, text));
    }

    protected static void dismissKeyboard(boolean textChanged,  boolean forceClose) {
        if (keyboardDialog != null) {
            final GameApp gameApp = GameApp.getInstance();
            gameApp.runOnUiThread(new HideKeyboardRunnable(textChanged, forceClose));
        }
        // Cleared even when no dialog exists, so a dismiss with no keyboard still resets the flag.
        keyboardVisible = false;
    }

    public static void hideKeyboard() {
        // Requests a forced close that reports the text as unchanged.
        dismissKeyboard(false, true);
    }

    public static void setText(byte[] textBytes)
    {
        String text;
        try {
            // UTF-8 must be supported by every Java platform, so the catch branch is not expected
            // to run.
            text = new String(textBytes, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            GameApp.debuggerException(e);
            return;
        }
        
        KeyboardDialog.setPendingText(text);
    }
    
    /**
     * One shared AsciiInputFilter instance is reused by every setMaxTextLength call with lineMode
     * 0.
     */
    private static final InputFilter textFilter = new AsciiInputFilter();
    
    public static void setMaxTextLength(int maxTextLength, int lineMode)
    {
        // The array size must match the two conditions below. For example, maxTextLength 20 with
        // lineMode 0 gives 2 filters: LengthFilter(20), then the ASCII filter. Passing -1 with
        // lineMode 1 gives an empty array, which removes all filters.
        final int filterCount = (maxTextLength >= 0 ? 1 : 0) + (lineMode == 0 ? 1 : 0);
        
        VirtualKeyboardHandler.maxTextLength = maxTextLength;
        VirtualKeyboardHandler.lineMode = lineMode;
        
        InputFilter[] filterArray = new InputFilter[filterCount];
        int filterPos = 0;
        if (maxTextLength >= 0)
        {
            filterArray[filterPos++] = new InputFilter.LengthFilter(maxTextLength);
        }
        
        int imeOptions;
        // Only lineMode 0 adds the forced-ASCII IME flag and the ASCII filter. Every other value
        // shares the no-extract, no-fullscreen and Done options.
        if (lineMode == 0)
        {
            filterArray[filterPos++] = textFilter;
            imeOptions = EditorInfo.IME_FLAG_FORCE_ASCII | EditorInfo.IME_FLAG_NO_EXTRACT_UI | EditorInfo.IME_FLAG_NO_FULLSCREEN | EditorInfo.IME_ACTION_DONE;
        }
        else
        {
            imeOptions = EditorInfo.IME_FLAG_NO_EXTRACT_UI | EditorInfo.IME_FLAG_NO_FULLSCREEN | EditorInfo.IME_ACTION_DONE;
        }
        
        // The filters and IME options are staged as pending in KeyboardDialog rather than applied
        // to a dialog here.
        KeyboardDialog.setPendingFilters(filterArray);
        KeyboardDialog.setImeOptions(imeOptions);
    }

    public static native void keyboardSizeChanged(float x, float y);
    public static native void inputSelectionChanged(int selStart, int selEnd);
    public static native void inputTextChanged(String text);
    public static native void inputKeyboardDismissed();
    public static native void inputOkPressed();
    
    public static void updateUIFlags()
    {
        // Does nothing while no dialog exists.
        if (keyboardDialog != null)
        {
            keyboardDialog.updateUIFlags();
        }
    }
    
    public static native String getFontPath(String fontPath);

    public static float getKeyboardSize(int size)
    {
        // Delegates to KeyboardDialog's static size lookup for the given size argument.
        return KeyboardDialog.getKeyboardSize(size);
    }
}
