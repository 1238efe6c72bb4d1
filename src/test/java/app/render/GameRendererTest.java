/*
 * Checks that updateInputBuffer copies one-frame values from the renderer into input slots 9 to 14
 * and consumes them, so that each value reaches the buffer on a single call only.
 */
package app.render;

import static org.junit.Assert.assertArrayEquals;

import com.obvatra.justfunracing.GameHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GameRendererTest {
    private final GameRenderer renderer = new GameHost().renderer;

    private static float[] slots9To14() {
        float[] slots = new float[6];
        for (int i = 0; i < 6; i++) {
            slots[i] = GameRenderer.inputBuffer.get(9 + i);
        }
        return slots;
    }

    @Test
    public void inputBufferSendsOneFrameValuesOnce() {
        renderer.actionCode = 1;
        renderer.secondaryAction = 2;
        renderer.backPressed = 1;
        renderer.pauseResumeLatch[0] = true;
        GameRenderer.inputBuffer.put(12, 1f);
        renderer.updateInputBuffer();
        // Slot 12 was 1 before the call and now reads -1; action 1, back 1 and scene 2 land in
        // slots 9, 11 and 14, and latch 0 alone gives 1 in slot 13.
        assertArrayEquals(new float[] {1, -1, 1, -1, 1, 2}, slots9To14(), 0);

        renderer.pauseResumeLatch[1] = true;
        renderer.updateInputBuffer();
        // Only latch 1 has been set since the first call, and every slot reads -1, so the values
        // from that call are not sent a second time.
        assertArrayEquals(new float[] {-1, -1, -1, -1, -1, -1}, slots9To14(), 0);

        renderer.pauseResumeLatch[0] = true;
        renderer.pauseResumeLatch[1] = true;
        renderer.updateInputBuffer();
        // With both latches set, slot 10 gets the 1 and slot 13 stays at -1.
        assertArrayEquals(new float[] {-1, 1, -1, -1, -1, -1}, slots9To14(), 0);
    }
}
