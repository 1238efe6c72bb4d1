/*
 * Runs on the UI thread when a frame's slot 14 is 1, and stores the scene manager's status as
 * secondaryAction so the next frame sends it in slot 14. Nothing is stored when there is no scene
 * manager.
 */
package app.render;

import app.game.platform.ActionCallback;

import com.obvatra.justfunracing.AndroidLauncher;

public class StatusRunnable implements Runnable {
    public final GameRenderer renderer;

    public StatusRunnable(GameRenderer renderer) {
        this.renderer = renderer;
    }

    @Override
    public void run() {
        ActionCallback callback = AndroidLauncher.instance.sceneManager;
        if (callback != null) {
            GameRenderer.setSecondaryAction(renderer, callback.getStatus());
        }
    }
}
