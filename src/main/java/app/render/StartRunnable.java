/*
 * Runs on the UI thread when a frame's slot 14 is 0, and starts the launcher's scene manager.
 * Without a scene manager it stores -2 as secondaryAction, which the next frame sends in slot 14.
 */
package app.render;

import app.game.platform.ActionCallback;

import com.obvatra.justfunracing.AndroidLauncher;

public class StartRunnable implements Runnable {
    public final GameRenderer renderer;

    public StartRunnable(GameRenderer renderer) {
        this.renderer = renderer;
    }

    @Override
    public void run() {
        ActionCallback callback = AndroidLauncher.instance.sceneManager;
        if (callback != null) {
            callback.start();
        } else {
            GameRenderer.setSecondaryAction(renderer, -2);
        }
    }
}
