/*
 * Task that runs only when sound effects are enabled in the shared config. It passes every entry
 * of the audio directory to SoundManager.loadSound, which keeps only files whose names match a
 * known effect.
 */
package app.sound;

import android.content.Context;

import app.jaldelor.FileStore;

import com.sellerex.id.SupercellId;

import java.io.File;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class SoundLoadAction extends Lambda<Unit> implements Function0<Unit> {

    public final Context context;
    public final SoundManager manager;

    public SoundLoadAction(SoundManager manager, Context context) {
        super(0);
        this.manager = manager;
        this.context = context;
    }

    @Override
    public Unit invoke() {
        if (SupercellId.INSTANCE.getSharedServices$supercellId_release().config.getSfxEnabled()) {
            File audioDirectory = FileStore.audioDirectory.getAudioDirectory(context);
            // Nothing is loaded when the directory is missing or is not a directory.
            if (audioDirectory != null && audioDirectory.isDirectory()) {
                for (String sound : audioDirectory.list()) {
                    manager.loadSound(new File(audioDirectory, sound));
                }
            }
        }
        return Unit.INSTANCE;
    }

}
