/*
 * Keeps a paused flag that pause and resume flip for the launcher's game, while dispose clears the
 * launcher's game field, so callers that check that field find null afterwards.
 */
package app.game.platform;

import com.obvatra.justfunracing.AndroidLauncher;

/**
 * The main game session: running or paused until dispose ends it.
 */
public class GameSession {
    public final AndroidLauncher launcher;
    public boolean paused = false;

    public GameSession(AndroidLauncher launcher) {
        this.launcher = launcher;
    }

    public void pause() {
        paused = true;
    }

    public void resume() {
        paused = false;
    }

    public void dispose() {
        // With no session left, later pause, resume and dispose posts are skipped.
        launcher.game = null;
    }
}
