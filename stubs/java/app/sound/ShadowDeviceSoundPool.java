/*
 * Stand-in for the sound device: Robolectric's SoundPool neither numbers nor reports loads from
 * an asset descriptor. Here they get ids from 1 in load order per pool, and each load is reported
 * complete (status 0) to the listener later on the main looper, never inside load(). Streams get
 * their own ids from 1 in play order, each keeps its rate, and the pool keeps whether it is
 * auto-paused.
 */
package app.sound;

import android.content.res.AssetFileDescriptor;
import android.media.SoundPool;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowSoundPool;

@Implements(SoundPool.class)
public class ShadowDeviceSoundPool extends ShadowSoundPool {
    private int loads = 0;
    /** The rate of stream n at index n - 1. */
    public final List<Float> rates = new ArrayList<>();
    public boolean autoPaused = false;

    @Implementation
    protected int load(AssetFileDescriptor descriptor, int priority) {
        String path = "descriptor " + ++loads;
        new Handler(Looper.getMainLooper()).post(() -> notifyPathLoaded(path, true));
        return load(path, priority);
    }

    @Implementation
    protected int _play(int soundId, float left, float right, int priority, int loop, float rate, int playerId) {
        _play(soundId, left, right, priority, loop, rate);
        rates.add(rate);
        return rates.size();
    }

    @Implementation
    protected void setRate(int streamId, float rate) {
        if (streamId > 0 && streamId <= rates.size()) {
            rates.set(streamId - 1, rate);
        }
    }

    @Implementation
    protected void autoPause() {
        // Only a flag is set here and no stream is paused, unlike Android's SoundPool, whose
        // autoPause pauses every active stream.
        autoPaused = true;
    }

    @Implementation
    protected void autoResume() {
        autoPaused = false;
    }
}
