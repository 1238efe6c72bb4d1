/*
 * Plays two looping engine samples through one SoundPool and steers their volume and rate from a
 * float buffer each frame. loadVoices creates the pool, picks asset paths for a profile and starts
 * async loads, LoadCompleteListener flags each voice as loaded, and update then starts loaded
 * voices silently and later applies their volume and rate. paused, playingCount and voices are
 * shared across these calls, and update needs loadVoices to have run first because it indexes
 * voices.
 */
package app.sound;

import android.content.res.AssetFileDescriptor;
import android.media.SoundPool;
import android.os.Build;
import android.util.Log;

import app.state.SharedState;

import java.nio.Buffer;
import java.nio.FloatBuffer;

public class EngineSoundPool {

    public EngineVoice[] voices = null;
    public SoundPool soundPool = null;
    public String[] soundPaths = {"",""};
    public AssetFileDescriptor descriptor = null;
    public int bufferOffset = 0;
    public boolean paused = false;
    public int playingCount = 0;
    public int voiceCount = 2;

    /**
     * Sets each stream's rate back to 1.0 before stopping it, then unloads the sample and drops
     * the pool, so the next loadVoices builds a new pool.
     */
    public void release() {
        try {
            if (null != soundPool) {
                soundPool.autoPause();
                for (int i = 0; i < voiceCount; i++) {
                    soundPool.setRate(voices[i].streamId, 1.0f);
                    soundPool.stop(voices[i].streamId);
                    soundPool.unload(voices[i].sampleId);
                    voices[i] = null;
                }
                soundPool.release();
                soundPool = null;
                voices = null;
            }
        } catch (Exception e) {
            Log.d("logo", "Ошибка во время удаления медиа файла" + e);
        }
    }

    @SuppressWarnings("deprecation")
    public void loadVoices(int profile) {
        // Starts paused with no stream counted, so update resumes only after every voice has been
        // started.
        playingCount = 0;

        paused = true; // ожидаем подготовки

        voices = new EngineVoice[voiceCount];

        // SoundPool устонавливаем
        if (null == soundPool) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                soundPool = new SoundPool(voiceCount, android.media.AudioManager.STREAM_MUSIC, 0);
            } else {
                soundPool = new SoundPool.Builder().setMaxStreams(voiceCount).build();
            }
        }

        // устонавливаем имена или пути звуков

        switch (profile) {
            // Only profile 0 sets paths; any other value keeps the paths of the previous call.
            case 0:

                soundPaths[0] = "audio/engine/motor_normal_0.wav";
                soundPaths[1] = "audio/engine/motor_run_0.wav";

                break;
        }


        // создаем двигатель и грузим звуки
        for (int index = 0; index < voiceCount; index++) {
            try {
                if (null != SharedState.context) {
                    voices[index] = new EngineVoice();
                    voices[index].loaded = false;
                    soundPool.setOnLoadCompleteListener(new LoadCompleteListener(this));
                    descriptor = SharedState.context.getAssets().openFd(soundPaths[index]);
                    voices[index].sampleId = soundPool.load(descriptor, 1);
                    descriptor.close();
                }
            } catch (Exception e) {
                Log.d("logo", "Не удалось загрузить медиа файл " + e);
            }
        }

    } // end load voices

    public void pause() {
        if (null != soundPool) {
            soundPool.autoPause();
            paused = true;
        }
    }

    /**
     * Buffer layout: slot 0 above 0 runs, 0 pauses, and below 0 pauses and skips the voice loop.
     * Slots 2+2i and 3+2i hold the volume and rate of voice i, so voice 1 reads slots 4 and 5.
     */
    public void update(FloatBuffer buffer) {
        ((Buffer) buffer).position(0);
        if (null != soundPool) {
            // Проверяем пауза или рабоатет
            if (buffer.get(0) > 0) {
                // Trace after loadVoices: on the first active frame playingCount is 0, so there is
                // no resume, and the loop starts both voices (count 2). The next active frame
                // resumes the pool.
                if (paused == true && playingCount >= voiceCount) {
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
            for (int index = 0; index < voiceCount; ++index) {
                if (voices[index].loaded) { // если готов
                    if (!voices[index].playing) { // если не играет
                        // A new voice starts at zero volume, looping forever (-1) at rate 0.8, and
                        // gets its volume and rate from the buffer only on later frames. A stream
                        // id of 0 means play failed, and the voice is retried next frame.
                        voices[index].streamId = soundPool.play(voices[index].sampleId, 0.0f, 0.0f, 1, -1, 0.8f);
                        if (0 != voices[index].streamId) {
                            ++playingCount;
                            voices[index].playing = true;
                        } else {
                            voices[index].playing = false;
                        }
                    } else { // иначе - уже играет
                        soundPool.setVolume(voices[index].streamId,
                                buffer.get(bufferOffset),
                                buffer.get(bufferOffset));
                        voices[index].volume = buffer.get(bufferOffset);
                        soundPool.setRate(voices[index].streamId,
                                buffer.get(bufferOffset+1));
                        voices[index].rate = buffer.get(bufferOffset+1);
                    }
                }
                // The offset advances for every voice, loaded or not, so each voice keeps fixed
                // slots.
                bufferOffset += 2;
            }
        }
    }

    /**
     * Clears paused even if not every voice has started yet.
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
