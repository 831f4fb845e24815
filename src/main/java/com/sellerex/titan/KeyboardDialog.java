/*
 * Full-screen, transparent dialog that holds a text input and a button for the game's virtual
 * keyboard. The constructor stores the dialog in the static instance and onStop clears it. While
 * the dialog is live, the static setters apply text, filters and IME options to its input;
 * otherwise they keep them as pending values that onCreate applies. getKeyboardSize uses the same
 * instance to work out how much of the game's height the keyboard covers.
 */
package com.sellerex.titan;

import android.app.Dialog;
import android.content.res.Resources;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RelativeLayout;

import java.util.concurrent.atomic.AtomicInteger;

public class KeyboardDialog extends Dialog {
    final GameApp app;
    final VirtualKeyboardEditText input;
    final Button button;
    final KeyboardRelativeLayout container;
    final int displayWidth;

    Typeface typeface;
    static KeyboardDialog instance;
    /**
     * Taken by onCreate and then cleared; onStop clears it too.
     */
    static String pendingText;
    /**
     * Cleared after onCreate applies it, but setPendingFilters stores it even when the dialog is
     * live.
     */
    private static InputFilter[] pendingFilters;
    /**
     * Never cleared, so every onCreate applies the last value, or 0 if it was never set.
     */
    private static int pendingImeOptions;

    /**
     * Static scratch rect that each getKeyboardSize call overwrites.
     */
    private final static Rect tmpRect = new Rect();
    private final static AtomicInteger idCounter = new AtomicInteger(1);

    public KeyboardDialog(GameApp app) {

        super(app, R.style.KeyboardDialog);
        this.app = app;
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        input = new VirtualKeyboardEditText(app);
        button = new Button(app);
        container = new KeyboardRelativeLayout(app);

        // Fullscreen width
        Point size = new Point();
        app.getWindowManager().getDefaultDisplay().getSize(size);
        displayWidth = size.x;
        instance = this;
    }


    /**
     * Covered height is gameHeight minus the visible frame height plus the input's own height.
     * With gameHeight 1920, a frame from 0 to 1200 and an input 100 high, the result is 1920 -
     * 1200 + 100 = 820. A negative result, or a hidden keyboard or no dialog, gives 0.
     */
    public static float getKeyboardSize(int gameHeight) {
    	
    	if (!VirtualKeyboardHandler.keyboardVisible || instance == null || instance.input == null) {
    		
    		return 0.0f;
    	}
    	instance.input.getWindowVisibleDisplayFrame(tmpRect);

        int inputEditTextHeight = instance.input.getHeight();

        float result = gameHeight - (tmpRect.bottom - tmpRect.top) + inputEditTextHeight;
        if (result < 0.0f) {
        	return 0.0f;
        }
		return result;
       
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Captures the input's default typeface before any styling.
        typeface = input.getTypeface();

        // Style text view
        input.setFocusable(true);
        input.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_AUTO_COMPLETE);
        input.setSingleLine();

        container.setOnTouchListener(new KeyboardTouchListener(this));

        // Generate a unique view id where View.generateViewId() is not available
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
            int id;
            int newValue;
            // Compare-and-set retry keeps ids unique across threads within 1 to 0xFFFFFF. When the
            // counter is 0xFFFFFF, the button gets 0xFFFFFF and the counter wraps to 1.
            do {
                id = idCounter.get();
                newValue = id + 1;
                if (newValue > 0xFFFFFF) {
                    newValue = 1; // Roll over to 1, not 0.
                }
            } while (!idCounter.compareAndSet(id, newValue));
            button.setId(id);
        } else {
            button.setId(View.generateViewId());
        }
        button.setOnClickListener(new KeyboardClickListener(this));
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        // The input is added after the button, so it is drawn on top of it.
        container.addView(button);
        container.addView(input);
        container.setFitsSystemWindows(true);
        setContentView(container, layoutParams);

        if (pendingText != null) {
            input.setText(pendingText);
            pendingText = null;
        }

        if (pendingFilters != null) {
            input.setFilters(pendingFilters);
            pendingFilters = null;
        }

        // Applied even if setImeOptions was never called.
        input.setImeOptions(pendingImeOptions);

        updateUIFlags();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Clearing instance sends later setter calls to the pending fields; pending filters and
        // IME options survive.
        pendingText = null;
        instance = null;
    }

    public void updateUIFlags() {
        Window window = getWindow();
        // Removes dimming and the window background, and fills the screen so the game shows
        // through.
        window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        window.setBackgroundDrawable(new ColorDrawable(0x0));
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION, WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    static int dpToPx(int dp) {
        GameApp.getInstance().getResources();
        // Rounds to the nearest pixel using the system density: 10 dp at density 2.75 gives 27.5 +
        // 0.5, which becomes 28.
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }

    static void setPendingText(String text) {
        // With a live dialog the text goes to the UI thread and is dropped if there is no GameApp;
        // with no dialog it waits for the next onCreate.
        if (instance != null) {
            if (GameApp.getInstance() != null) {
                GameApp.getInstance().runOnUiThread(new KeyboardTextTask(text));
            }
        } else {
            pendingText = text;
        }
    }

    static void setPendingFilters(InputFilter[] filters) {
        // Always stored, and applied at once on the calling thread when a live input exists.
        pendingFilters = filters;
        if (instance != null && instance.input != null) {
            instance.input.setFilters(filters);
        }
    }

    public static void setImeOptions(int options) {
        // Stored for later onCreate calls as well as applied to a live input.
        pendingImeOptions = options;
        if (instance != null && instance.input != null) {
            instance.input.setImeOptions(options);
        }
    }
}
