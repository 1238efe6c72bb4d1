/*
 * Plays one-shot effect samples from a SoundPool of up to ten streams, triggered by requests
 * packed in a float buffer. loadSounds creates the pool and loads a profile's assets, mix reads
 * the pause flag and plays each requested sample once, and pause, resume and release act on the
 * whole pool. paused, playingCount and the sounds array are shared between these calls, and mix
 * needs loadSounds to have filled the slots it indexes.
 */
package app.sound;

import android.content.res.AssetFileDescriptor;
import android.media.SoundPool;
import android.os.Build;
import android.util.Log;

import app.state.SharedState;

import java.nio.FloatBuffer;

public class ShortSoundPool {

    public SoundHandle[] sounds = null;
    public SoundPool soundPool = null;
    public String[] soundPaths = null;
    public AssetFileDescriptor descriptor = null;
    public int bufferOffset = 0;
    public boolean paused = false;
    public int playingCount = 0;
    public int soundCount = 0;

    /**
     * Unloads every loaded sample and drops the pool, so the next loadSounds builds a fresh one.
     */
    public void release() {
        try {
            if (null != soundPool) {
                soundPool.autoPause();
                for (int i = 0; i < soundCount; i++) {
                    soundPool.stop(sounds[i].sampleId);
                    soundPool.unload(sounds[i].sampleId);
                    sounds[i] = null;
                }
                soundPool.release();
                soundPool = null;
                sounds = null;
            }
        } catch (Exception e) {
            Log.d("logo", "Ошибка во время удаления медиа файла" + e);
        }
    }

    @SuppressWarnings("deprecation")
    public void loadSounds(int profile) {
        playingCount = 0;

        paused = true; // ожидаем подготовки

        // SoundPool устонавливаем
        if (null == soundPool) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                soundPool = new SoundPool(10, android.media.AudioManager.STREAM_MUSIC, 0);
            } else {
                soundPool = new SoundPool.Builder().setMaxStreams(10).build();
            }
        }

        // Создаем звуки

        switch (profile) {
            // Profile 0 loads ten effects and profile 1 loads none; any other value keeps the
            // count, array and paths from the previous call.
            case 0:
                soundCount = 10; // количество звуков
                sounds = new SoundHandle[soundCount]; // создаем звуки

                // устанавливаем имена или пути звуков
                soundPaths = new String[soundCount];
                soundPaths[0] = "audio/short_normal/buy.wav";
                soundPaths[1] = "audio/short_normal/sweep_3.wav";
                soundPaths[2] = "audio/short_normal/sweep_2.wav";
                soundPaths[3] = "audio/short_normal/coin_3.wav";
                soundPaths[4] = "audio/short_normal/coin_2.wav";
                soundPaths[5] = "audio/short_normal/error_2.wav";
                soundPaths[6] = "audio/short_normal/click_1.wav";
                soundPaths[7] = "audio/short_normal/drop_2.wav";
                soundPaths[8] = "audio/short_normal/show_t_4_4.wav";
                soundPaths[9] = "audio/short_normal/fail_0_1.wav";

                break;
            case 1:
                soundCount = 0;
                break;
        }


        // создаем и грузим звуки
        for (int index = 0; index < soundCount; index++) {
            // A failure is logged and the loop goes on. The handle then keeps sampleId 0, and with
            // no context the slot stays null.
            try {
                if (null != SharedState.context) {
                    sounds[index] = new SoundHandle();
                    descriptor = SharedState.context.getAssets().openFd(soundPaths[index]);
                    sounds[index].sampleId = soundPool.load(descriptor, 1);
                    descriptor.close();
                }
            } catch (Exception e) {
                Log.d("logo", "SoundNormal Не удалось загрузить медиа файл " + e);
            }
        }

    } // end load sounds

    public void pause() {
        if (null != soundPool) {
            soundPool.autoPause();
            paused = true;
        }
    }

    /**
     * Buffer layout: slot 0 above 0 runs, 0 pauses, and below 0 pauses and plays nothing. Slot 1
     * is the request count, and each request takes four slots from offset 2: volume for both
     * sides, priority, rate and sound index.
     */
    public void mix(FloatBuffer buffer) {
        if (null != soundPool) {
            // Проверяем пауза или рабоатет
            if (buffer.get(0) > 0) {
                // Resuming waits until playingCount reaches soundCount; with profile 1 the count
                // is 0, so the first active frame resumes.
                if (paused == true && playingCount >= soundCount) {
                    paused = false;
                    soundPool.autoResume();
                }
            } else {
                if (paused == false) {
                    paused = true;
                    soundPool.autoPause();
                }
            }
            if (buffer.get(0) < 0) {
                return;
            }
            // формируем результат
            bufferOffset = 2;
            // Example: {1, 2, 0.5, 1, 1.0, 3, 1.0, 1, 1.5, 6} plays slot 3 (coin_3) at volume 0.5
            // and rate 1.0, then slot 6 (click_1) at volume 1.0 and rate 1.5.
            for (int index = 0; index < buffer.get(1); index++) {
                int soundIndex = (int)buffer.get(bufferOffset+3);
                // Loop count 0 plays each sample once, and a non-zero stream id counts as a
                // successful play.
                if (0 != soundPool.play(sounds[soundIndex].sampleId, buffer.get(bufferOffset), buffer.get(bufferOffset), (int)buffer.get(bufferOffset+1), 0, buffer.get(bufferOffset+2))) {
                    ++playingCount;
                }
                bufferOffset = bufferOffset + 4;
            }
        }
    }

    /**
     * Clears paused without checking playingCount, unlike mix.
     */
    public void resume()
    {
        if (null != soundPool)
        {
            paused = false;
            soundPool.autoResume();
        }
    }
}
