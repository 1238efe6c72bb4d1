/*
 * Marks an engine voice loaded when SoundPool reports status 0, using slot sampleId - 1, so ids
 * must follow load order starting at 1.
 */
package app.sound;

import android.media.SoundPool;

public class LoadCompleteListener implements SoundPool.OnLoadCompleteListener {
    public final EngineSoundPool engine;

    public LoadCompleteListener(EngineSoundPool engine) {
        this.engine = engine;
    }

    @Override
    public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
        if (0 == status) {
            engine.voices[sampleId - 1].loaded = true;
        }
    }
}
