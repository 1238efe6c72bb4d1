/*
 * Runs on the UI thread after GameRenderer.pause posts it, and pauses the launcher's GameSession
 * if one is set; the renderer argument is ignored.
 */
package app.render;

import app.game.platform.GameSession;

import com.obvatra.justfunracing.AndroidLauncher;

public class PauseRunnable implements Runnable {
    public PauseRunnable(GameRenderer renderer) {
    }

    @Override
    public void run() {
        GameSession session = AndroidLauncher.instance.game;
        if (session != null) {
            session.pause();
        }
    }
}
