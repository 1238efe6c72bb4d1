/*
 * Feeds two float buffers per frame to the effects pool and the engine pool, and forwards release,
 * pause and resume to both. Engine voices load only on an update whose engineBuffer slot 1 is
 * non-negative, and every such update releases and reloads them.
 */
package app.sound;

import java.nio.FloatBuffer;

public class AudioManager {

    public ShortSoundPool shortSounds = null;
    public EngineSoundPool engine = null;

    public AudioManager() {
        shortSounds = new ShortSoundPool();
        shortSounds.loadSounds(0);
        engine = new EngineSoundPool();
    }

    public void update(FloatBuffer effectsBuffer, FloatBuffer engineBuffer) {
        shortSounds.mix(effectsBuffer);
        if (engineBuffer.get(1) >= 0) {
            engine.release();
            engine.loadVoices((int)engineBuffer.get(1));
        }
        engine.update(engineBuffer);
    }

    public void release()
    {
        shortSounds.release();
        engine.release();
    }

    public void pause()
    {
        shortSounds.pause();
        engine.pause();
    }

    public void resume()
    {
        shortSounds.resume();
        engine.resume();
    }

}
