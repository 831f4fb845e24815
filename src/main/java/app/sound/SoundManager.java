/*
 * Plays a small fixed set of UI sound effects through a SoundPool. loadSound maps a file to an
 * effect by its base name and records the pool's sound ID, and play looks that ID up. release
 * drops every ID along with the pool and starts a new pool, so sounds must be loaded again. play
 * and loadSound return early when sound effects are disabled, and access to the map and pool is
 * synchronized on this manager.
 */
package app.sound;

import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;

import com.sellerex.id.SupercellId;

import org.jetbrains.annotations.NotNull;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.Map;

public final class SoundManager {

    public enum SoundEffect {
        BUTTON_01("generic_button_01"),
        CANCEL_BUTTON_01("cancel_btn_01"),
        TAB_SWITCH("switching_tabs_jump_02");

        public final String fileName;

        SoundEffect(@NotNull String fileName) {
            this.fileName = fileName;
        }

        public static final Companion Companion = new Companion();

        public static final SoundEffect[] ALL = values();

        public static final class Companion {}
    }

    /**
     * Sound IDs from the current pool. When an effect has no entry, play does nothing for it.
     */
    public final Map<SoundEffect, Integer> soundIds = new LinkedHashMap<>();
    public SoundPool pool;

    {
        pool = createPool();
    }

    public final void play(@NotNull SoundEffect effect) {
        if (!SupercellId.INSTANCE.getSharedServices$supercellId_release().config.getSfxEnabled()) {
            return;
        }
        synchronized (this) {
            Integer soundId = soundIds.get(effect);
            if (soundId == null) {
                return;
            }
            // Both channels play at 0.25 volume, with priority 1, no looping and normal rate.
            pool.play(soundId, 0.25f, 0.25f, 1, 0, 1f);
        }
    }

    public final void loadSound(@NotNull File file) {
        if (!SupercellId.INSTANCE.getSharedServices$supercellId_release().config.getSfxEnabled()) {
            return;
        }

        SoundEffect[] all = SoundEffect.values();
        int loadedEffect = 0;

        // An effect is matched by the file name without its extension
        String name = file.getName();
        // Only the last extension is removed: "generic_button_01.ogg" becomes "generic_button_01"
        // and matches BUTTON_01, while "a.b.ogg" becomes "a.b".
        int extensionStart = name.lastIndexOf(".");
        if (extensionStart != -1) {
            name = name.substring(0, extensionStart);
        }

        while (loadedEffect < all.length &&
                !name.equals(all[loadedEffect].fileName)) loadedEffect++;

        if (loadedEffect == all.length) {
            return;
        }

        SoundEffect soundEffect = all[loadedEffect];
        synchronized (this) {
            // Each effect is loaded only once, and later files with the same base name are
            // skipped.
            if (soundIds.get(soundEffect) == null) {
                int load = pool.load(file.getAbsolutePath(), 1);
                // SoundPool.load returns 0 on failure, so nothing is stored and the effect stays
                // silent.
                if (load == 0) {
                    return;
                }
                soundIds.put(soundEffect, load);
            }
        }
    }

    public final void release() {
        synchronized (this) {
            // The IDs belong to the pool being released, so they are cleared with it.
            soundIds.clear();

            pool.release();
            pool = createPool();
        }
    }

    @SuppressWarnings("deprecation")
    public final SoundPool createPool() {
        // Both branches allow one stream at a time. SoundPool.Builder needs API 21, so older
        // versions use the deprecated constructor.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            SoundPool pool = new SoundPool.Builder()
                    .setMaxStreams(1)
                    .setAudioAttributes(new AudioAttributes.Builder()
                            .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                            .setUsage(AudioAttributes.USAGE_GAME)
                            .build()
                    )
                    .build();
            return pool;
        } else {
            return new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
        }
    }

}
