/*
 * Runs on the UI thread after GameRenderer.resume posts it, and resumes the launcher's GameSession
 * if one is set; the renderer argument is ignored.
 */
package app.render;

import app.game.platform.GameSession;

import com.obvatra.justfunracing.AndroidLauncher;

public class ResumeRunnable implements Runnable {
    public ResumeRunnable(GameRenderer renderer) {
    }

    @Override
    public void run() {
        GameSession session = AndroidLauncher.instance.game;
        if (session != null) {
            session.resume();
        }
    }
}
