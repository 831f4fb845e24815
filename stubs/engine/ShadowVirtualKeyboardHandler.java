// Stand-in for the native game engine's side of the keyboard: Robolectric routes
// VirtualKeyboardHandler's native methods here, and each records what the Java side hands the
// engine. The engine has no fonts of its own here, so it names no font path.
package engine;

import com.sellerex.titan.VirtualKeyboardHandler;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(value = VirtualKeyboardHandler.class, isInAndroidSdk = false)
public class ShadowVirtualKeyboardHandler {
    @Implementation
    protected static void keyboardSizeChanged(float x, float y) {
        Engine.received("keyboardSizeChanged", x, y);
    }

    @Implementation
    protected static void inputSelectionChanged(int selStart, int selEnd) {
        Engine.received("inputSelectionChanged", selStart, selEnd);
    }

    @Implementation
    protected static void inputTextChanged(String text) {
        Engine.received("inputTextChanged", text);
    }

    @Implementation
    protected static void inputKeyboardDismissed() {
        Engine.received("inputKeyboardDismissed");
    }

    @Implementation
    protected static void inputOkPressed() {
        Engine.received("inputOkPressed");
    }

    @Implementation
    protected static String getFontPath(String text) {
        Engine.received("getFontPath", text);
        return "";
    }
}
