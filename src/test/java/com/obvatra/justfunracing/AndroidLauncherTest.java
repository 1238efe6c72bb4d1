/*
 * Tests the launcher end to end, with a fresh GameHost for each test that drives frames, touches,
 * keys and lifecycle steps. Each test then reads the static input buffer that GameRenderer fills,
 * the renderer's audio objects, and the launcher's scene and session. As these tests use the
 * buffer, slots 0 and 1 hold the 800 by 480 surface, slots 3 to 8 hold two pointers as pressed, x
 * and y, slot 9 the action code, 10 resume, 11 back and 14 scene requests. Because the input
 * buffer and SharedState are static, each new host replaces what the previous one set.
 */
package com.obvatra.justfunracing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.AudioManager;
import android.view.View;
import android.view.ViewGroup;

import app.render.GameRenderer;
import app.sound.EngineVoice;
import app.sound.MusicPlayer;
import app.sound.ShadowDeviceSoundPool;
import app.sound.ShortSoundPool;
import app.state.SharedState;

import com.obvatra.Native.Nativelib;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * One test a job, through the launcher as the program joins it, with the stand-ins.
 */
@RunWith(RobolectricTestRunner.class)
public class AndroidLauncherTest {
    private final GameHost host = new GameHost();
    private final AndroidLauncher launcher = host.launcher;
    private final GameRenderer renderer = host.renderer;

    private static float slot(int index) {
        return GameRenderer.inputBuffer.get(index);
    }

    @Test
    public void launchPutsTheGameViewOnScreen() {
        assertSame(host.view(), ((ViewGroup) launcher.findViewById(R.id.gl_layout)).getChildAt(0));
        assertSame(launcher, shadowOf(host.view()).getOnTouchListener());
        assertNotEquals(0, launcher.getWindow().getDecorView().getSystemUiVisibility() & View.SYSTEM_UI_FLAG_FULLSCREEN);
        assertEquals(AudioManager.STREAM_MUSIC, launcher.getVolumeControlStream());
        assertSame(launcher.getApplicationContext(), SharedState.context);
        assertNotNull(launcher.game);
        // Before any frame, no scene has started.
        assertEquals(-1, launcher.sceneManager.getStatus());
    }

    @Test
    public void frameLoopPacksInputRunsNativeAndFeedsAudio() {
        long start = System.currentTimeMillis();
        // One frame packs the surface size into slots 0 to 2 and sends action code 1 from the
        // network check.
        host.frames(1);
        assertEquals(800f, slot(0), 0);
        assertEquals(480f, slot(1), 0);
        assertEquals(800f, slot(2), 0);
        assertEquals(1f, slot(9), 0);
        assertEquals(0f, slot(13), 0); // written by Iteration
        assertEquals("audio/music/music_menu.ogg", renderer.musicController.music.trackPath);
        // The first frame also picks the menu track and sets up two engine voices.
        assertEquals(2, renderer.soundManager.engine.voices.length);
        host.frames(9);
        assertEquals(-1f, slot(9), 0);
        // Ten frames took at least 140 ms, so frames are paced at no less than 14 ms each.
        assertTrue(System.currentTimeMillis() - start >= 140);
    }

    @Test
    public void touchesFillBothPointerSlotsAndEachPressIsReportedOnce() {
        host.touch(0, 100, 200);
        host.touch(1, 300, 400);
        host.frames(1);
        // Both fingers went down before the frame, so slots 3 and 6 report presses, slot 4 the
        // first x and slot 8 the second y.
        assertEquals(1f, slot(3), 0);
        assertEquals(100f, slot(4), 0);
        assertEquals(1f, slot(6), 0);
        assertEquals(400f, slot(8), 0);
        host.touch(0, 150, 250);
        host.frames(1);
        // Pressed returns to -1 on the next frame, although both fingers are still down.
        assertEquals(-1f, slot(3), 0);
        assertEquals(250f, slot(5), 0);
        assertEquals(-1f, slot(6), 0);
        host.touch(1);
        host.frames(1);
        // Lifting finger 1 sets its x to -1, while finger 0 keeps 150.
        assertEquals(-1f, slot(7), 0);
        assertEquals(150f, slot(4), 0);
        host.touch(0);
        host.frames(1);
        assertEquals(-1f, slot(4), 0);
    }

    @Test
    public void backKeyReachesSlot11Once() {
        host.frames(1);
        host.back();
        host.frames(1);
        assertEquals(1f, slot(11), 0);
        // backPressed is reset to -1 once slot 11 has carried it for a frame.
        assertEquals(-1, renderer.backPressed);
    }

    @Test
    public void exitStopsNativeCallsAndFinishes() {
        host.frames(1);
        host.back();
        host.frames(1);
        // The same back and frame as in the test above also set exitRequested and finish the
        // launcher.
        assertTrue(renderer.exitRequested);
        assertTrue(launcher.isFinishing());
        host.touch(0, 10, 10);
        host.frames(1);
        // Touch tracking still runs after exit.
        assertTrue(SharedState.tracker.pointerPressed[0]);
    }

    @Test
    public void networkCheckSendsActionCode1OnlyWhenConnected() {
        host.frames(1);
        assertEquals(1, renderer.actionCode);
        host.frames(1);
        // Action 1 goes out on the first frame only, and reads -1 after that.
        assertEquals(-1, renderer.actionCode);

        GameHost offline = new GameHost();
        // With no active network, action 1 is never sent.
        offline.offline();
        offline.frames(1);
        assertEquals(-1, offline.renderer.actionCode);
    }

    @Test
    public void sceneRequestsReachTheSceneManager() {
        host.frames(1);
        host.touch(0, 10, 10);
        // Finger 0 is held, and each press of finger 1 makes one request, numbered 0, 1 and 2 in
        // slot 14: request 0 starts a scene, 1 sets secondaryAction to 1, and 2 resumes the
        // scene's action.
        int[] status = {1, 1, 2};
        for (int request = 0; request < 3; request++) {
            host.touch(1, 20, 20);
            host.frames(1);
            assertEquals(request, slot(14), 0);
            assertEquals(status[request], launcher.sceneManager.getStatus());
            assertEquals(request == 1 ? 1 : -1, renderer.secondaryAction);
            host.touch(1);
        }
        // With no scene manager, a request gives secondaryAction -2.
        launcher.sceneManager = null;
        host.touch(1, 20, 20);
        host.frames(1);
        assertEquals(-2, renderer.secondaryAction);
    }

    @Test
    public void musicPlaysTheMenuThenTheRaceTrack() {
        host.frames(2);
        MusicPlayer music = renderer.musicController.music;
        assertTrue(music.mediaPlayer.isPlaying());
        assertEquals(1f, shadowOf(music.mediaPlayer).getLeftVolume(), 0);
        // The touch in the menu starts a race, and the race track is loaded and playing within two
        // frames.
        host.touch(0, 10, 10);
        host.frames(2);
        assertEquals("audio/music/music_game_0_part_1.ogg", music.trackPath);
        assertTrue(music.mediaPlayer.isPlaying());
    }

    @Test
    public void soundEffectsLoadTenAndPlayTheClick() {
        ShortSoundPool effects = renderer.soundManager.shortSounds;
        // Sample ids run from 1 in load order in the shadow, so the tenth sound has id 10.
        assertEquals(10, effects.sounds[9].sampleId);
        host.frames(1);
        host.touch(0, 10, 10);
        host.frames(1);
        assertEquals(1, effects.playingCount);
        // The click plays the seventh sound loaded.
        assertTrue(shadowOf(effects.soundPool).wasPathPlayed("descriptor 7"));
    }

    @Test
    public void engineVoicesLoadThenFollowTheFinger() {
        host.frames(2);
        EngineVoice voice = renderer.soundManager.engine.voices[1];
        // The frames idle the main looper, which delivers the shadow's load reports.
        assertTrue(voice.loaded);
        assertTrue(voice.playing);
        host.touch(0, 400, 10);
        host.frames(1);
        assertEquals(1f, voice.volume, 0);
        assertEquals(1.25f, voice.rate, 0);
    }

    @Test
    public void pauseAndResumeReachAudioNativeAndSession() {
        host.frames(2);
        // pause runs while frames are drawn, because AndroidGraphics.pause waits for the GL
        // thread.
        host.whileDrawing(host.controller::pause);
        assertTrue(launcher.game.paused);
        assertFalse(renderer.musicController.music.mediaPlayer.isPlaying());
        Nativelib.GetStateAudio(GameRenderer.musicBuffer, GameRenderer.effectsBuffer, GameRenderer.engineBuffer);
        assertEquals(0f, GameRenderer.musicBuffer.get(2), 0); // paused by Finish
        host.controller.resume();
        host.frames(1);
        assertFalse(launcher.game.paused);
        // Resume reaches slot 10 for one frame only.
        assertEquals(1f, slot(10), 0);
        host.frames(1);
        assertEquals(-1f, slot(10), 0);
        assertTrue(renderer.musicController.music.mediaPlayer.isPlaying());
        // On resume, both sound pools are auto-resumed.
        assertFalse(((ShadowDeviceSoundPool) shadowOf(renderer.soundManager.engine.soundPool)).autoPaused);
        assertFalse(((ShadowDeviceSoundPool) shadowOf(renderer.soundManager.shortSounds.soundPool)).autoPaused);
    }

    @Test
    public void disposeReleasesAudioBuffersAndSession() {
        host.frames(1);
        ShortSoundPool effects = renderer.soundManager.shortSounds;
        launcher.finish();
        // The pause that follows finish releases the music controller, the effects pool, the input
        // buffer and the session.
        host.whileDrawing(host.controller::pause);
        assertNull(renderer.musicController);
        assertNull(effects.soundPool);
        assertNull(GameRenderer.inputBuffer);
        assertNull(launcher.game);
    }
}
