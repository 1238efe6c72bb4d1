/*
 * Runs on the UI thread when a frame's slot 13 is 0, and sets actionCode to 1 only when the
 * launcher reports a network connection.
 */
package app.render;

import com.obvatra.justfunracing.AndroidLauncher;

public class ReadyRunnable implements Runnable {
    public final GameRenderer renderer;

    public ReadyRunnable(GameRenderer renderer) {
        this.renderer = renderer;
    }

    @Override
    public void run() {
        if (AndroidLauncher.instance.isNetworkConnected()) {
            GameRenderer.setActionCode(renderer, 1);
        }
    }
}
