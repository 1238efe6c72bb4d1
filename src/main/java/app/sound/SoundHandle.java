package app.sound;

/**
 * sampleId holds the id returned by SoundPool.load, which play() takes as the sound id.
 */
public class SoundHandle {
    public int sampleId = 0;
}
