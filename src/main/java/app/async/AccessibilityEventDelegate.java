/*
 * Plays a sound effect whenever the host view sends a click accessibility event, which happens on
 * ordinary clicks as well as on accessibility actions. The effect is picked from the sound effect
 * list by the index fixed at construction.
 */
package app.async;

import android.view.View;
import android.view.accessibility.AccessibilityEvent;

import app.sound.SoundManager;

import com.sellerex.id.SupercellId;

public final class AccessibilityEventDelegate extends View.AccessibilityDelegate {
    /**
     * Position in SoundManager.SoundEffect.ALL; negative values are never installed by
     * ViewExtensions.setTouchFeedback.
     */
    private final int index;

    public AccessibilityEventDelegate(int index) {
        super();
        this.index = index;
    }

    @Override
    public void sendAccessibilityEvent(View host, int eventType) {
        // The event is dispatched first, so playing the sound never blocks or replaces the normal
        // accessibility event.
        super.sendAccessibilityEvent(host, eventType);
        if (eventType == AccessibilityEvent.TYPE_VIEW_CLICKED) {
            SoundManager sound = SupercellId.INSTANCE.getSharedServices$supercellId_release().soundManager;
            // Fall back to the first sound effect when the index is out of range
            SoundManager.SoundEffect effect;
            if (index >= 0 && index < SoundManager.SoundEffect.ALL.length) {
                effect = SoundManager.SoundEffect.ALL[index];
            } else {
                SoundManager.SoundEffect.Companion.class.getSimpleName();
                effect = SoundManager.SoundEffect.ALL[0];
            }
            sound.play(effect);
        }
    }
}
