/*
 * Keeps touch state in fixed 10-entry arrays updated from Android MotionEvents, and uses only the
 * first pointerLimit slots. A down event marks its slot as pressed and down and records its
 * position. Moves copy event positions into down slots in order, and up events clear slots and set
 * their positions to -1. pointerPressed is a one-shot flag that the consumer clears after reading.
 */
package app.touch;

import android.view.MotionEvent;

public class PointerTracker {
    public int pointerLimit = 0;
    public boolean[] pointerDown = { false, false, false, false, false, false, false, false, false, false };
    public boolean[] pointerPressed = { false, false, false, false, false, false, false, false, false, false };
    public float[] pointerX = { 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 };
    public float[] pointerY = { 0, 0, 0, 0, 0, 0, 0, 0, 0, 0 };

    public PointerTracker(int limit) {
        pointerLimit = limit;
    }

    public void onPointerDown(MotionEvent event) {
        int idx = event.getActionIndex();
        if (idx < pointerLimit) {
            pointerPressed[idx] = true;
            pointerDown[idx] = true;
            pointerX[idx] = event.getX(idx);
            pointerY[idx] = event.getY(idx);
        }
    }

    /**
     * Matches event pointers to down slots in ascending order, with each event index taking the
     * next down slot after the previous match. For example, with slots 0 and 1 down and two
     * pointers, event 0 updates slot 0 and event 1 updates slot 1. The count is capped at
     * pointerLimit.
     */
    public void onPointerMove(MotionEvent event) {
        boolean searching;
        int count = event.getPointerCount();
        if (count > pointerLimit) {
            count = pointerLimit;
        }
        int i = 0;
        for (int eventIndex = 0; eventIndex < count; eventIndex++) {
            searching = true;
            while (searching) {
                if (pointerDown[i]) {
                    pointerX[i] = event.getX(eventIndex);
                    pointerY[i] = event.getY(eventIndex);
                    searching = false;
                }
                i++;
                if (i >= pointerLimit) {
                    searching = false;
                }
            }
        }
    }

    public void onPointerUp(MotionEvent event, boolean allUp) {
        if (allUp) {
            for (int k = 0; k < pointerLimit; k++) {
                pointerDown[k] = false;
                pointerX[k] = -1f;
                pointerY[k] = -1f;
            }
        } else {
            // Clears the first down slot at or after the lifted pointer's action index; for
            // example, index 0 with slot 0 already up clears slot 1 instead.
            int idx = event.getActionIndex();
            boolean searching = true;
            int offset = 0;
            while (searching) {
                if (pointerDown[idx + offset]) {
                    pointerDown[idx + offset] = false;
                    pointerX[idx + offset] = -1f;
                    pointerY[idx + offset] = -1f;
                    searching = false;
                }
                offset++;
                if ((idx + offset) >= pointerLimit) {
                    searching = false;
                }
            }
        }
    }
}
