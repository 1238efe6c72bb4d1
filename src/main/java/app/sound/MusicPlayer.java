package app.sound;

import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.util.Log;

import app.state.SharedState;

public class MusicPlayer {

    public MediaPlayer mediaPlayer = null;
    public String trackPath = "";
    public float volume = 0.0f;

    /**
     * An id other than 0 or 1 keeps the previous trackPath, so the last track is loaded again.
     */
    public void load(int trackId) {
        // Указываем путь к мелодии, она у нас лежит в папке Assets
        switch (trackId) {
            case 0:
                trackPath = "audio/music/music_menu.ogg";
                break;
            case 1:
                trackPath = "audio/music/music_game_0_part_1.ogg";
                break;
        }

        // Загружаем мелодию
        try {
            // Any existing player is stopped and released before a new one replaces it.
            if (mediaPlayer != null)
                release();

            // Создаем новый проигрыватель
            mediaPlayer = new MediaPlayer();

            // Получаем дескриптор доступа к файлу
            AssetFileDescriptor afd = SharedState.context.getAssets().openFd(trackPath);

            // Зададим заданный ресурс для медиа-проигрывателя
            mediaPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
            // The player already has the descriptor range, so the asset handle is closed here.
            afd.close();

            // Подготавливаем синхронно: start() до конца подготовки переводит плеер в ошибку
            mediaPlayer.prepare();
            // The player starts muted and looping. volume mirrors this, so the next play() call
            // applies the requested level.
            mediaPlayer.setVolume(0f, 0f);
            mediaPlayer.setLooping(true);
            volume = 0f;
        } catch (Exception e) {
            // Отобразим ошибку и выйдем
            Log.d("logo", "Не удалось загрузить медиа файл" + e);
        }
    }

    public void release()
    {
        if (null != mediaPlayer)
        {
            // Nulling the field makes pause() and play() do nothing until the next load().
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    public void pause()
    {
        if (null != mediaPlayer)
        {
            if (mediaPlayer.isPlaying())
            {
                mediaPlayer.pause();
            }
        }
    }

    public void play(float vol) {
        if (null != mediaPlayer)
        {
            // запускаем если не запущен
            if (!mediaPlayer.isPlaying())
            {
                mediaPlayer.start();
            }
            // меняем громкость
            if (volume != vol)
            {
                // The cached volume skips a setVolume call when the level has not changed between
                // calls.
                mediaPlayer.setVolume(vol, vol);
                volume = vol;
            }
        }
    }

}
