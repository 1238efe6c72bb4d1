/*
 * Plays a scripted session through GameHost and prints the state after each command, so that a run
 * reads as a trace. The first word of each line picks a GameHost call and the remaining words are
 * parsed as float arguments. Pause and finish run while the GL thread keeps drawing. state reads
 * the static input buffer, the renderer's music and sound objects, the sound shadow's stream rates
 * and the launcher's scene status and session.
 */
package com.obvatra.justfunracing;

import app.render.GameRenderer;
import app.sound.AudioManager;
import app.sound.EngineVoice;
import app.sound.MusicPlayer;
import app.sound.ShadowDeviceSoundPool;

import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;

/**
 * The start: the launcher under Robolectric, played by the script that -Dplay=FILE names, one
 * command a line: frames N, down X Y, move X Y, up, down2 X Y, up2, back, pause, resume, offline,
 * finish. One line is printed after each command.
 */
@RunWith(RobolectricTestRunner.class)
public class AndroidLauncherRun {
    @Test
    public void play() throws Exception {
        GameHost host = new GameHost();
        // If -Dplay is not set, Paths.get receives null and throws before any command runs.
        for (String line : Files.readAllLines(Paths.get(System.getProperty("play")))) {
            String[] word = line.trim().split("\\s+");
            // Every word after the first must parse as a float, or parseFloat throws; a blank line
            // splits to a single empty word and falls to default.
            float[] at = new float[word.length - 1];
            for (int i = 1; i < word.length; i++) {
                at[i - 1] = Float.parseFloat(word[i]);
            }
            switch (word[0]) {
                // The count is cast from a float, so "frames 2.7" draws 2 frames.
                case "frames": host.frames((int) at[0]); break;
                // down and move share a call: touch chooses DOWN or MOVE by whether finger 0 is
                // already down.
                case "down": case "move": host.touch(0, at); break;
                case "up": host.touch(0); break;
                case "down2": host.touch(1, at); break;
                case "up2": host.touch(1); break;
                case "back": host.back(); break;
                case "pause": host.whileDrawing(host.controller::pause); break;
                case "resume": host.controller.resume(); break;
                case "offline": host.offline(); break;
                case "finish":
                    host.launcher.finish();
                    // launcher.finish comes first so that the pause after it sees isFinishing; in
                    // the dispose test, that pause releases audio, the input buffer and the
                    // session.
                    host.whileDrawing(() -> host.controller.pause().stop().destroy());
                    break;
                default: throw new IllegalArgumentException(line);
            }
            // %-14s pads the command to 14 columns so that the state columns line up.
            System.out.println(String.format("%-14s| %s", line, state(host)));
        }
    }

    private static String state(GameHost host) {
        StringBuilder out = new StringBuilder("in");
        // Slots 0 to 14 are printed; once the buffer is released it is null, and nothing follows
        // "in".
        for (int i = 0; GameRenderer.inputBuffer != null && i < 15; i++) {
            out.append(' ').append(GameRenderer.inputBuffer.get(i));
        }
        GameRenderer renderer = host.renderer;
        out.append(" | next action ").append(renderer.actionCode).append(" scene ").append(renderer.secondaryAction);
        AudioManager audio = renderer.soundManager;
        // soundManager is null after dispose, so nothing under it can be read.
        if (audio == null) {
            out.append(" | audio released");
        } else {
            MusicPlayer music = renderer.musicController.music;
            // The greedy pattern strips everything up to the last slash, leaving the file name.
            out.append(" | music ").append(music.trackPath.replaceAll(".*/", ""))
                    .append(music.mediaPlayer != null && music.mediaPlayer.isPlaying() ? " playing " : " stopped ")
                    .append(music.volume)
                    .append(" | effects played ").append(audio.shortSounds.playingCount)
                    .append(" | engine");
            // Each voice prints loaded or loading, then volume/rate.
            for (int i = 0; audio.engine.voices != null && i < audio.engine.voices.length; i++) {
                EngineVoice voice = audio.engine.voices[i];
                out.append(voice.loaded ? " loaded " : " loading ").append(voice.volume).append('/').append(voice.rate);
            }
            if (audio.engine.soundPool != null) {
                // Shadow.extract returns the shadow in use for this pool, and the cast to
                // ShadowDeviceSoundPool gives access to its rates and pause flag.
                ShadowDeviceSoundPool device = (ShadowDeviceSoundPool) Shadow.extract(audio.engine.soundPool);
                out.append(" streams ").append(device.rates).append(device.autoPaused ? " paused" : "");
            }
        }
        AndroidLauncher launcher = host.launcher;
        // The session reads "ended" once dispose has set launcher.game to null.
        out.append(" | scene ").append(launcher.sceneManager.getStatus())
                .append(" | session ").append(launcher.game == null ? "ended" : launcher.game.paused ? "paused" : "running")
                .append(launcher.isFinishing() ? " | finishing" : "");
        return out.toString();
    }
}
