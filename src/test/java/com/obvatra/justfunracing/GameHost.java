/*
 * Builds the launcher under Robolectric and plays the device's part for the tests: a GL thread
 * that creates an 800 by 480 surface and draws frames, touch and back events sent to the game
 * view, and a switch that takes the network away. Every GL step runs on a single-thread executor
 * and is awaited before the next step starts. Main-looper work posted meanwhile, such as the sound
 * shadow's load reports, therefore runs between steps rather than inside them.
 */
package com.obvatra.justfunracing;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import app.render.GameRenderer;

import com.badlogic.gdx.backends.android.AndroidGraphics;
import com.badlogic.gdx.utils.GdxNativesLoader;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.opengles.GL10;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * The setup that the start and the tests share: libGDX's natives off, a MediaInfo for each track
 * and a device's errors for MediaPlayer calls in the wrong state, the launcher built by
 * Robolectric, and the GL thread's part on a thread of its own, as AndroidGraphics.pause and
 * destroy wait for it. The main looper is idled after each step.
 */
public class GameHost {
    public final ActivityController<AndroidLauncher> controller;
    public final AndroidLauncher launcher;
    private final AndroidGraphics graphics;
    public final GameRenderer renderer;
    /**
     * The stub EGL's current context gives a GL10 that draws nothing; every call shares it.
     */
    private final GL10 gl = (GL10) ((EGL10) EGLContext.getEGL()).eglGetCurrentContext().getGL();
    /**
     * A single thread, so surface setup and every frame run in order on the same GL thread.
     */
    private final ExecutorService glThread = Executors.newSingleThreadExecutor();
    /**
     * The last position of each finger, or null while it is up; touch builds two-pointer events
     * from both.
     */
    private final float[][] fingers = new float[2][];

    public GameHost() {
        // These settings are global and must be in place before setup builds the launcher.
        GdxNativesLoader.disableNativesLoading = true;
        // MediaInfo(1000, 0) makes every track 1000 ms long and ready to play with no preparation
        // delay.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        // EMULATE makes MediaPlayer calls made in the wrong state fail the way a device does,
        // instead of being accepted.
        System.setProperty("robolectric.shadowMediaPlayer.invalidStateBehavior", "EMULATE");
        controller = Robolectric.buildActivity(AndroidLauncher.class).setup();
        launcher = controller.get();
        graphics = (AndroidGraphics) launcher.getGraphics();
        renderer = (GameRenderer) launcher.getApplicationListener();
        // Waiting here means the constructor returns with the surface created and sized.
        finish(glThread.submit(() -> {
            graphics.onSurfaceCreated(gl, null);
            graphics.onSurfaceChanged(gl, 800, 480);
        }));
    }

    public void frames(int count) {
        for (int i = 0; i < count; i++) {
            // Each frame is awaited, so frames never overlap and a failure is raised at this call.
            finish(glThread.submit(() -> graphics.onDrawFrame(gl)));
        }
    }

    /**
     * Runs a lifecycle step on the main thread while the GL thread keeps drawing.
     */
    public void whileDrawing(Runnable step) {
        AtomicBoolean done = new AtomicBoolean();
        // The GL thread draws in a loop so that it keeps answering while the step blocks on it.
        Future<?> drawing = glThread.submit(() -> {
            while (!done.get()) {
                graphics.onDrawFrame(gl);
            }
        });
        step.run();
        // The loop stops only after the step returns; finish then waits for the last frame and
        // idles the looper.
        done.set(true);
        finish(drawing);
    }

    /**
     * Puts finger 0 or 1 down at x, y, moves it there, or lifts it when no position is given.
     */
    public void touch(int finger, float... at) {
        boolean other = fingers[1 - finger] != null;
        // Example: finger 1 going down while finger 0 rests at 10, 10 gives ACTION_POINTER_DOWN
        // with index 1 and an event carrying both pairs, while finger 0 lifted alone gives
        // ACTION_UP.
        int action = at.length == 0 ? (other ? MotionEvent.ACTION_POINTER_UP : MotionEvent.ACTION_UP)
                : fingers[finger] != null ? MotionEvent.ACTION_MOVE
                : other ? MotionEvent.ACTION_POINTER_DOWN : MotionEvent.ACTION_DOWN;
        if (at.length > 0) {
            fingers[finger] = at;
        }
        // The pointer index goes into the action only for a down or up while the other finger is
        // down; moves and single-pointer events carry none.
        if (other && action != MotionEvent.ACTION_MOVE) {
            action |= finger << MotionEvent.ACTION_POINTER_INDEX_SHIFT;
        }
        // With two fingers, both positions go in order 0 then 1, so each pointer's index equals
        // its finger number.
        view().dispatchTouchEvent(other
                ? event(action, fingers[0][0], fingers[0][1], fingers[1][0], fingers[1][1])
                : event(action, fingers[finger]));
        // The lifted finger is forgotten only after dispatch, because the up event still needs its
        // position.
        if (at.length == 0) {
            fingers[finger] = null;
        }
    }

    /**
     * A touch event with one pointer for each x, y pair.
     */
    public static MotionEvent event(int action, float... xy) {
        // An odd trailing value is dropped.
        int count = xy.length / 2;
        MotionEvent.PointerProperties[] ids = new MotionEvent.PointerProperties[count];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
        for (int i = 0; i < count; i++) {
            ids[i] = new MotionEvent.PointerProperties();
            ids[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
        }
        // Down and event time 0, no meta or button state, x and y precision 1, and device, edge
        // flags, source and flags all 0.
        return MotionEvent.obtain(0, 0, action, count, ids, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    public void back() {
        // Only a key down is sent; no key up follows.
        view().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    }

    public void offline() {
        // With a null active network, callers of getActiveNetworkInfo read the device as offline.
        shadowOf((ConnectivityManager) launcher.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    public View view() {
        return graphics.getView();
    }

    private void finish(Future<?> glWork) {
        try {
            glWork.get();
        } catch (Exception e) {
            // The GL thread's failure is rethrown with its cause, so the test fails at this step.
            throw new AssertionError(e.getCause());
        }
        // Posted main-looper work runs before returning, such as the sound shadow's load reports.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
