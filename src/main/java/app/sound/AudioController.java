package app.sound;

import java.nio.FloatBuffer;

public class AudioController {
    public MusicPlayer music = null;

    public AudioController() {
        new AudioConfig();

        // Создание плейера
        music = new MusicPlayer();
    }

    /**
     * Buffer slots are: 0 active flag, 1 track id (negative keeps the current one), 2 play flag, 3
     * volume.
     */
    public void process(FloatBuffer buffer) {
        if (buffer.get(0) > 0) { // если активен то есть операция с треком
            if (buffer.get(1) >= 0) { // если задан трек
                // load() rebuilds the player on every call, so an id left in slot 1 restarts the
                // track on each call.
                music.load((int) buffer.get(1)); // грузим и ждем
            }
        } else { // иначе
            music.release(); // если был плеер релизим
        }


        if (buffer.get(2) > 0) { // если есть громкость трека
            music.play(buffer.get(3)); // проигрываем / возобновляем
        } else { // иначе
            music.pause();
        }

    }

    public void stop()
    {
        music.release();
    }

    public void pause()
    {
        music.pause();
    }
}
