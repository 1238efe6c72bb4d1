/*
 * Runs on the UI thread when a frame's slot 14 is 2, and calls resumeAction on the launcher's
 * scene manager when one exists; the renderer argument is ignored.
 */
package app.render;

import app.game.platform.ActionCallback;

import com.obvatra.justfunracing.AndroidLauncher;

public class ResumeActionRunnable implements Runnable {
    public ResumeActionRunnable(GameRenderer renderer) {
    }

    @Override
    public void run() {
        ActionCallback callback = AndroidLauncher.instance.sceneManager;
        if (callback != null) {
            callback.resumeAction();
        }
    }
}
