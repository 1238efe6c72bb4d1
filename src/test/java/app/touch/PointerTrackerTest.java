/*
 * Checks PointerTracker's slots both directly and through TouchDispatcher, using events from
 * GameHost.event, in which pointer ids equal their indices. A down marks a slot as pressed and
 * down, a move copies each pointer's x and y into the down slots in order, and an up clears a
 * slot's flags and sets its coordinates to -1.
 */
package app.touch;

import static com.obvatra.justfunracing.GameHost.event;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;

import app.state.SharedState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PointerTrackerTest {
    /**
     * Pointer index 1 moved into the action's index bits, so that ORed with a masked action it
     * names the second pointer.
     */
    private static final int SECOND = 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT;

    @Test
    public void trackerKeepsSlotsForDownPointersOnly() {
        PointerTracker tracker = new PointerTracker(2);
        tracker.onPointerDown(event(MotionEvent.ACTION_DOWN, 1, 2));
        tracker.onPointerDown(event(MotionEvent.ACTION_POINTER_DOWN | SECOND, 1, 2, 3, 4));
        // A third pointer goes down at index 2, yet slot 2 stays neither pressed nor down.
        tracker.onPointerDown(event(MotionEvent.ACTION_POINTER_DOWN | 2 * SECOND, 1, 2, 3, 4, 5, 6));
        assertFalse(tracker.pointerPressed[2]);
        assertFalse(tracker.pointerDown[2]);

        // the first finger is lifted: the remaining pointer moves slot 1, and slot 0 keeps -1
        tracker.onPointerUp(event(MotionEvent.ACTION_POINTER_UP, 1, 2, 3, 4), false);
        tracker.onPointerMove(event(MotionEvent.ACTION_MOVE, 7, 8));
        assertArrayEquals(new float[] {-1, 7}, new float[] {tracker.pointerX[0], tracker.pointerX[1]}, 0);
        assertEquals(8f, tracker.pointerY[1], 0);

        // index 0 goes up again: the first down slot at or after it is cleared
        tracker.onPointerUp(event(MotionEvent.ACTION_POINTER_UP, 7, 8), false);
        assertFalse(tracker.pointerDown[1]);
        assertEquals(-1f, tracker.pointerY[1], 0);

        tracker.onPointerDown(event(MotionEvent.ACTION_DOWN, 1, 2));
        // The last finger's ACTION_UP, with the flag set to true, clears slot 0 and resets its x
        // to -1.
        tracker.onPointerUp(event(MotionEvent.ACTION_UP, 1, 2), true);
        assertFalse(tracker.pointerDown[0]);
        assertEquals(-1f, tracker.pointerX[0], 0);
    }

    @Test
    public void dispatcherRoutesMaskedAndRawActions() {
        TouchDispatcher dispatcher = new TouchDispatcher();
        // The dispatcher writes to the static tracker in SharedState, so state there can carry
        // over between tests that share it.
        PointerTracker tracker = SharedState.tracker;
        dispatcher.dispatchTouch(event(MotionEvent.ACTION_DOWN, 1, 2));
        dispatcher.dispatchTouch(event(MotionEvent.ACTION_POINTER_DOWN | SECOND, 1, 2, 3, 4));
        assertTrue(tracker.pointerPressed[1]);
        // A move carries every pointer, and slot 1 takes the second pair, with x 7.
        dispatcher.dispatchTouch(event(MotionEvent.ACTION_MOVE, 5, 6, 7, 8));
        assertEquals(7f, tracker.pointerX[1], 0);
        // The up action is masked and its index bits pick pointer 1, so slot 1 goes up while slot
        // 0 stays down.
        dispatcher.dispatchTouch(event(MotionEvent.ACTION_POINTER_UP | SECOND, 5, 6, 7, 8));
        assertFalse(tracker.pointerDown[1]);
        assertTrue(tracker.pointerDown[0]);
        dispatcher.dispatchTouch(event(MotionEvent.ACTION_UP, 5, 6));
        assertFalse(tracker.pointerDown[0]);
    }
}
