/*
 * Runs on the UI thread after GameRenderer.dispose posts it, and disposes the launcher's
 * GameSession if one is set; the renderer argument is ignored.
 */
package app.render;

import app.game.platform.GameSession;

import com.obvatra.justfunracing.AndroidLauncher;

public class DisposeRunnable implements Runnable {
    public DisposeRunnable(GameRenderer renderer) {
    }

    @Override
    public void run() {
        GameSession session = AndroidLauncher.instance.game;
        if (session != null) {
            session.dispose();
        }
    }
}
