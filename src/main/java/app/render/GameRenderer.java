/*
 * Drives a libGDX frame loop around a native game library. Each render packs screen size, touch
 * and lifecycle flags into a 15-float direct buffer, passes it to Nativelib.Iteration, then
 * fetches audio state buffers for music and sound playback. After the native call, render reads
 * slots 12 to 14 of that buffer to decide on exit and on which small runnables to post to the UI
 * thread. Those runnables write results back through the synchronized setters, and the next frame
 * sends them and resets them. create must run before render, because it allocates the static
 * buffers that dispose later sets to null.
 */
package app.render;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.graphics.GL20;
import com.obvatra.Native.Nativelib;
import com.obvatra.justfunracing.AndroidLauncher;

import app.sound.AudioController;
import app.sound.AudioManager;
import app.state.SharedState;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

public class GameRenderer extends ApplicationAdapter implements InputProcessor {
    /**
     * Milliseconds from the end of the previous limitFrameRate call to the start of the current
     * one, measured before any sleep.
     */
    public long frameTime;
    public AudioController musicController = null;
    public AudioManager soundManager = null;

    /**
     * Sent in slot 13 and reset to -1 after each send; ReadyRunnable sets it to 1 from the UI
     * thread.
     */
    public int actionCode = -1;
    /**
     * Sent in slot 14; StatusRunnable stores the scene manager status here, and StartRunnable
     * stores -2 when there is no scene manager.
     */
    public int secondaryAction = -1;
    /**
     * Once true, render only clears the screen and makes no further native or audio calls.
     */
    public boolean exitRequested = false;
    /**
     * Set to 1 by a BACK key press and kept until the next frame sends it in slot 11.
     */
    public int backPressed = -1;
    /**
     * Starts at 1 so the first frame sends it in slot 9, then becomes -1 after each send.
     */
    public int orientation = 1;
    /**
     * Index 0 latches a pause and index 1 a resume; slot 10 reports 1 only when both happened
     * since the last frame.
     */
    public boolean[] pauseResumeLatch = { false, false };

    public long lastFrameTime = System.currentTimeMillis();

    /**
     * Filled by Nativelib.GetStateAudio each frame: 4 floats for music, and 1000 each for effects
     * and engine.
     */
    public static FloatBuffer musicBuffer;
    public static FloatBuffer inputBuffer;
    public static FloatBuffer effectsBuffer;
    public static FloatBuffer engineBuffer;

    // Setters used by the runnables posted to the UI thread.
    public static int setActionCode(GameRenderer renderer, int code) {
        synchronized (renderer) {
            renderer.actionCode = code;
        }
        return code;
    }

    public static int setSecondaryAction(GameRenderer renderer, int code) {
        synchronized (renderer) {
            renderer.secondaryAction = code;
        }
        return code;
    }

    /**
     * Absolute put calls ignore the position, which is reset only so native code reads from the
     * start. Layout: 0-1 width and height, 2 the larger of the two, 3-5 the first pointer's press
     * flag and position, 6-8 the second pointer's, 9 orientation, 10 pause-and-resume, 11 back, 12
     * always -1, 13-14 action codes.
     */
    public final synchronized void updateInputBuffer() {
        ((Buffer) inputBuffer).position(0);
        inputBuffer.put(0, Gdx.graphics.getWidth());
        inputBuffer.put(1, Gdx.graphics.getHeight());
        inputBuffer.put(2,
                Gdx.graphics.getWidth() > Gdx.graphics.getHeight() ? Gdx.graphics.getWidth() : Gdx.graphics.getHeight());
        // The press flag is consumed here, so a tap between frames reports 1 on one frame only,
        // while positions are sent on every frame.
        if (SharedState.tracker.pointerPressed[0]) {
            inputBuffer.put(3, 1f);
            SharedState.tracker.pointerPressed[0] = false;
        } else {
            inputBuffer.put(3, -1f);
        }
        inputBuffer.put(4, SharedState.tracker.pointerX[0]);
        inputBuffer.put(5, SharedState.tracker.pointerY[0]);
        if (SharedState.tracker.pointerPressed[1]) {
            inputBuffer.put(6, 1f);
            SharedState.tracker.pointerPressed[1] = false;
        } else {
            inputBuffer.put(6, -1f);
        }
        inputBuffer.put(7, SharedState.tracker.pointerX[1]);
        inputBuffer.put(8, SharedState.tracker.pointerY[1]);
        inputBuffer.put(9, orientation);
        // A pause followed by a resume between frames sends 1; a pause alone sends -1 and is then
        // forgotten, because both latches are cleared below.
        if (pauseResumeLatch[0] && pauseResumeLatch[1]) {
            inputBuffer.put(10, 1f);
        } else {
            inputBuffer.put(10, -1f);
        }
        inputBuffer.put(11, backPressed);
        inputBuffer.put(12, -1f);
        inputBuffer.put(13, actionCode);
        inputBuffer.put(14, secondaryAction);
        // One-shot values are reset only after every slot is written, so each event reaches native
        // code exactly once.
        orientation = -1;
        pauseResumeLatch[0] = false;
        pauseResumeLatch[1] = false;
        backPressed = -1;
        actionCode = -1;
        secondaryAction = -1;
    }

    @Override
    public void create() {
        // Resets the flags so that a re-created app reports orientation again and resumes native
        // calls.
        exitRequested = false;
        orientation = 1;

        // Direct buffers in native byte order let native code access the memory in place.
        inputBuffer = ByteBuffer.allocateDirect(15 * Float.BYTES).order(ByteOrder.nativeOrder()).asFloatBuffer();
        musicBuffer = ByteBuffer.allocateDirect(4 * Float.BYTES).order(ByteOrder.nativeOrder()).asFloatBuffer();
        effectsBuffer = ByteBuffer.allocateDirect(1000 * Float.BYTES).order(ByteOrder.nativeOrder()).asFloatBuffer();
        engineBuffer = ByteBuffer.allocateDirect(1000 * Float.BYTES).order(ByteOrder.nativeOrder()).asFloatBuffer();
        ((Buffer) musicBuffer).position(0);
        ((Buffer) inputBuffer).position(0);
        ((Buffer) effectsBuffer).position(0);
        ((Buffer) engineBuffer).position(0);

        // Catching BACK keeps the system from handling it, so keyDown can forward it through slot
        // 11.
        Gdx.input.setCatchBackKey(true);
        Gdx.input.setInputProcessor(this);

        // Blending with GL_ONE and GL_ONE_MINUS_SRC_ALPHA adds the source colour unscaled and
        // scales the destination by one minus the source alpha.
        Gdx.gl20.glEnable(GL20.GL_BLEND);
        Gdx.gl20.glBlendFunc(GL20.GL_ONE, GL20.GL_ONE_MINUS_SRC_ALPHA);

        // The native side receives the context, its asset manager and a start time before the
        // first Iteration call.
        Nativelib.PutContext(SharedState.context, SharedState.context.getResources().getAssets(),
                System.currentTimeMillis());

        Gdx.app.log("logo", "create");
        musicController = new AudioController();
        soundManager = new AudioManager();
    }

    /**
     * Sleeps out the rest of the frame budget. At 60 fps the target is 1000/60 = 16 ms in integer
     * division, so a 10 ms frame sleeps 6 ms. An fps of 0 or below skips all timing, including the
     * lastFrameTime update, and an interrupted sleep simply ends early.
     */
    public void limitFrameRate(int fps) {
        if (fps > 0) {
            frameTime = System.currentTimeMillis() - lastFrameTime;
            long targetTime = 1000 / fps;
            if (frameTime < targetTime) {
                try {
                    Thread.sleep(targetTime - frameTime);
                } catch (InterruptedException e) {
                }
            }
            lastFrameTime = System.currentTimeMillis();
        }
    }

    @Override
    public synchronized void dispose() {
        Gdx.app.log("logo", "dispose");
        AndroidLauncher.instance.runOnUiThread(new DisposeRunnable(this));
        if (musicController != null) {
            musicController.stop();
            musicController = null;
        }
        if (soundManager != null) {
            soundManager.release();
            soundManager = null;
        }
        inputBuffer = null;
        musicBuffer = null;
        effectsBuffer = null;
        engineBuffer = null;
    }

    @Override
    public boolean keyDown(int keycode) {
        // Only BACK is recorded; touch positions reach native code through SharedState.tracker
        // rather than through these callbacks.
        if (keycode == Input.Keys.BACK) {
            backPressed = 1;
        }
        return false;
    }

    @Override
    public boolean keyTyped(char character) {
        return false;
    }

    @Override
    public boolean keyUp(int keycode) {
        return false;
    }

    @Override
    public boolean mouseMoved(int screenX, int screenY) {
        return false;
    }

    @Override
    public synchronized void pause() {
        Gdx.app.log("logo", "pause");
        AndroidLauncher.instance.runOnUiThread(new PauseRunnable(this));
        if (musicController != null) {
            musicController.pause();
        }
        if (soundManager != null) {
            soundManager.pause();
        }
        pauseResumeLatch[0] = true;
        Nativelib.Finish(SharedState.context);
    }

    @Override
    public void render() {
        if (exitRequested) {
            Gdx.gl.glClearColor(0f, 0f, 0f, 1f);
            Gdx.gl20.glClear(GL20.GL_COLOR_BUFFER_BIT | GL20.GL_DEPTH_BUFFER_BIT);
        } else {
            Gdx.gl.glClearColor(0f, 0f, 0f, 1f);
            Gdx.gl20.glClear(GL20.GL_COLOR_BUFFER_BIT | GL20.GL_DEPTH_BUFFER_BIT);
            updateInputBuffer();
            Nativelib.Iteration(SharedState.context, inputBuffer, System.currentTimeMillis());
            Nativelib.GetStateAudio(musicBuffer, effectsBuffer, engineBuffer);
            if (musicController != null) {
                musicController.process(musicBuffer);
            }
            if (soundManager != null) {
                soundManager.update(effectsBuffer, engineBuffer);
            }
            // A positive slot 12 sets exitRequested, which stops all later native calls, and asks
            // libGDX to exit.
            if (inputBuffer.get(12) > 0f) {
                exitRequested = true;
                Gdx.gl.glClearColor(0f, 0f, 0f, 1f);
                Gdx.gl20.glClear(GL20.GL_COLOR_BUFFER_BIT | GL20.GL_DEPTH_BUFFER_BIT);
                Gdx.app.exit();
            }
            limitFrameRate(60);
            // Slot 13 equal to 0 posts a network check; if connected, actionCode becomes 1 and is
            // sent on the next frame.
            if ((int) inputBuffer.get(13) == 0) {
                AndroidLauncher.instance.runOnUiThread(new ReadyRunnable(this));
            }
            // Slot 14 selects a scene manager call: 0 start, 1 status query, 2 resume action; any
            // other value posts nothing.
            switch ((int) inputBuffer.get(14)) {
                case 0:
                    AndroidLauncher.instance.runOnUiThread(new StartRunnable(this));
                    break;
                case 1:
                    AndroidLauncher.instance.runOnUiThread(new StatusRunnable(this));
                    break;
                case 2:
                    AndroidLauncher.instance.runOnUiThread(new ResumeActionRunnable(this));
                    break;
            }
        }
    }

    @Override
    public synchronized void resume() {
        Gdx.app.log("logo", "resume");
        AndroidLauncher.instance.runOnUiThread(new ResumeRunnable(this));
        if (soundManager != null) {
            soundManager.resume();
        }
        pauseResumeLatch[1] = true;
    }

    @Override
    public boolean scrolled(int amount) {
        return false;
    }

    @Override
    public boolean touchDown(int screenX, int screenY, int pointer, int button) {
        return false;
    }

    @Override
    public boolean touchDragged(int screenX, int screenY, int pointer) {
        return false;
    }

    @Override
    public boolean touchUp(int screenX, int screenY, int pointer, int button) {
        return false;
    }
}
