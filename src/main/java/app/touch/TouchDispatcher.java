/*
 * Creates the shared two-slot PointerTracker and routes each MotionEvent to it. The masked action
 * handles moves and the down and up of additional pointers. The raw action handles the first
 * finger's down and the final up, and that final up clears every slot. Any exception is logged and
 * not rethrown, so touch handling never propagates errors to its caller.
 */
package app.touch;

import android.util.Log;
import android.view.MotionEvent;

import app.state.SharedState;

public class TouchDispatcher {
    public TouchDispatcher() {
        SharedState.tracker = new PointerTracker(2);
    }

    public void dispatchTouch(MotionEvent event) {
        try {
            switch (event.getAction() & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_MOVE:
                    SharedState.tracker.onPointerMove(event);
                    break;
                case MotionEvent.ACTION_POINTER_UP:
                    SharedState.tracker.onPointerUp(event, false);
                    break;
                case MotionEvent.ACTION_POINTER_DOWN:
                    SharedState.tracker.onPointerDown(event);
                    break;
            }
            switch (event.getAction()) {
                case MotionEvent.ACTION_UP:
                    SharedState.tracker.onPointerUp(event, true);
                    break;
                case MotionEvent.ACTION_DOWN:
                    SharedState.tracker.onPointerDown(event);
                    break;
            }
        } catch (Exception ex) {
            Log.d("logo", "Ошибка в onTouchEvent");
        }
    }
}
