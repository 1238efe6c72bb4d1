/*
 * Per-voice state for the engine pool: ids, last volume and rate, and flags.
 */
package app.sound;

public class EngineVoice {
    public float volume;
    public float rate; // скорость проигрывания
    public int sampleId = 0;
    public int streamId = 0;
    public boolean playing = false;
    public boolean loaded = false;
}
