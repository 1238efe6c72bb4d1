/*
 * Holds a scene status that the owner reads through getStatus: start sets it to 1 and resumeAction
 * sets it to 2, in whichever order they are called, and nothing here sets it back to -1.
 */
package app.game.platform;

import com.obvatra.justfunracing.AndroidLauncher;

/**
 * The scene manager. Its status goes back to native code through input slot 14.
 */
public class ActionCallback {
    public final AndroidLauncher launcher;
    /**
     * -1 while no scene has started, 1 once one has, 2 once its action has been resumed.
     */
    private int status = -1;

    public ActionCallback(AndroidLauncher launcher) {
        this.launcher = launcher;
    }

    public void start() {
        status = 1;
    }

    public void resumeAction() {
        status = 2;
    }

    public int getStatus() {
        return status;
    }
}
