/*
 * Static slots shared across threads: TouchDispatcher sets the tracker, and GameRenderer reads
 * both.
 */
package app.state;

import android.content.Context;

import app.touch.PointerTracker;

public class SharedState {
    public static Context context = null;
    public static PointerTracker tracker = null;
}
