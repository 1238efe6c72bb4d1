/*
 * Exercises the sound classes one at a time, feeding them FloatBuffers built in place of the
 * native audio state and reading back players, pools and the sound shadow. Effect requests and
 * their pause state go through ShortSoundPool, per-voice levels through EngineSoundPool, track
 * choice and cached volume through MusicPlayer, and the music lifecycle through AudioController.
 */
package app.sound;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.AudioFormat;

import com.obvatra.justfunracing.GameHost;

import java.nio.FloatBuffer;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AudioTest {
    private final GameHost host = new GameHost();

    private static FloatBuffer buffer(float... values) {
        return FloatBuffer.wrap(values);
    }

    @Test
    public void bytesPerFrameIsChannelsTimesBitsOver8() {
        AudioConfig config = new AudioConfig();
        // Stereo 16-bit is 2 channels of 2 bytes, giving 4; mono 8-bit gives 1.
        assertEquals(4, config.bytesPerFrame(AudioFormat.CHANNEL_OUT_STEREO, AudioFormat.ENCODING_PCM_16BIT));
        assertEquals(1, config.bytesPerFrame(AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_8BIT));
        // 6 and 24 give 6 * 24 / 8 = 18, so here they count as six channels of 24 bits.
        assertEquals(18, config.bytesPerFrame(6, 24));
    }

    @Test
    public void mixPlaysRequestsAndFollowsTheState() {
        ShortSoundPool effects = new ShortSoundPool();
        effects.loadSounds(0);
        // The tenth sound loaded has the path "descriptor 10", because the shadow numbers loads
        // from 1.
        FloatBuffer requests = buffer(1, 2, 1, 1, 1, 0, 1, 1, 1, 9);
        effects.mix(requests);
        assertTrue(shadowOf(effects.soundPool).wasPathPlayed("descriptor 10"));
        // With slot 0 at 1, the pool is paused after five mixes in all and runs again on the
        // sixth.
        for (int i = 0; i < 4; i++) {
            effects.mix(requests);
        }
        assertTrue(effects.paused);
        effects.mix(requests);
        assertFalse(effects.paused);

        // With slot 0 at 0, the pool pauses at once.
        requests.put(0, 0);
        effects.mix(requests);
        assertTrue(effects.paused);
        // With slot 0 at -1, the play count stays at 14, so no new effect was started.
        assertEquals(14, effects.playingCount);
        requests.put(0, -1);
        effects.mix(requests);
        assertEquals(14, effects.playingCount);
    }

    @Test
    public void engineUpdatePlaysLoadedVoicesFromTheirOwnSlots() {
        EngineSoundPool engine = new EngineSoundPool();
        engine.loadVoices(0);
        // The shadow reports loads only through the main looper, which this test never idles, so
        // only voice 1, marked by hand, counts as loaded.
        engine.voices[1].loaded = true;
        FloatBuffer state = buffer(1, -1, 0.3f, 0.4f, 0.7f, 1.5f);
        engine.update(state);
        assertFalse(engine.voices[0].playing);
        assertTrue(engine.voices[1].playing);
        // A voice starts at volume 0 on the update that plays it, and takes its slot values on the
        // next update.
        assertEquals(0f, engine.voices[1].volume, 0);
        engine.update(state);
        assertEquals(0.7f, engine.voices[1].volume, 0);
        assertEquals(1.5f, engine.voices[1].rate, 0);
        // The rate given to play, 1.5, is recorded by the shadow as the single stream's entry.
        assertEquals(Arrays.asList(1.5f), ((ShadowDeviceSoundPool) shadowOf(engine.soundPool)).rates);
    }

    @Test
    public void musicLoadsByIdAndCachesItsVolume() {
        MusicPlayer music = new MusicPlayer();
        music.load(1);
        assertEquals("audio/music/music_game_0_part_1.ogg", music.trackPath);
        music.load(0);
        music.load(7);
        assertEquals("audio/music/music_menu.ogg", music.trackPath);

        music.play(0.5f);
        assertEquals(0.5f, shadowOf(music.mediaPlayer).getLeftVolume(), 0);
        // The player is set to 0.2 directly, and a second play at the same 0.5 leaves it there, so
        // play skips setVolume when the cached volume has not changed.
        music.mediaPlayer.setVolume(0.2f, 0.2f);
        music.play(0.5f);
        assertEquals(0.2f, shadowOf(music.mediaPlayer).getLeftVolume(), 0);
    }

    @Test
    public void processLoadsKeepsPausesAndReleasesMusic() {
        AudioController audio = new AudioController();
        audio.process(buffer(1, 0, 1, 1));
        android.media.MediaPlayer player = audio.music.mediaPlayer;
        // -1 in slot 1 asks for no new track, so the same MediaPlayer is kept and keeps playing.
        audio.process(buffer(1, -1, 1, 1));
        assertSame(player, audio.music.mediaPlayer);
        assertTrue(player.isPlaying());
        // 0 in slot 2 pauses the player.
        audio.process(buffer(1, -1, 0, 1));
        assertFalse(player.isPlaying());
        // 0 in slot 0 releases the player and leaves the field null.
        audio.process(buffer(0, -1, 0, 1));
        assertNull(audio.music.mediaPlayer);
    }
}
