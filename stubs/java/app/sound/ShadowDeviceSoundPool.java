/*
 * Stand-in for the sound device: Robolectric's SoundPool neither numbers nor reports loads from
 * an asset descriptor. Here they get ids from 1 in load order per pool, and each load is reported
 * complete (status 0) to the listener later on the main looper, never inside load().
 */
package app.sound;

import android.content.res.AssetFileDescriptor;
import android.media.SoundPool;
import android.os.Handler;
import android.os.Looper;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowSoundPool;

@Implements(SoundPool.class)
public class ShadowDeviceSoundPool extends ShadowSoundPool {
    private int loads = 0;

    @Implementation
    protected int load(AssetFileDescriptor descriptor, int priority) {
        String path = "descriptor " + ++loads;
        new Handler(Looper.getMainLooper()).post(() -> notifyPathLoaded(path, true));
        return load(path, priority);
    }
}
