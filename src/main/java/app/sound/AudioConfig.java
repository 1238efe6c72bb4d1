/*
 * Holds default playback settings (16000 Hz, stereo, 8-bit PCM, no track yet) and turns a channel
 * mask and an encoding into bytes per frame; the constructor runs that conversion and two static
 * AudioTrack queries on the defaults.
 */
package app.sound;

import android.media.AudioFormat;
import android.media.AudioTrack;

public class AudioConfig {
    public AudioTrack audioTrack = null;
    public int sampleRate = 16000;
    public int channelConfig = AudioFormat.CHANNEL_OUT_STEREO;
    public int audioFormat = AudioFormat.ENCODING_PCM_8BIT;

    public AudioConfig() {
        // результаты не используются
        bytesPerFrame(channelConfig, audioFormat);
        AudioTrack.getMinBufferSize(sampleRate, channelConfig, audioFormat);
        AudioTrack.getMaxVolume();
    }

    /**
     * Known constants map to 1 or 2 channels and 8 or 16 bits, and any other value is used as is.
     * Stereo 8-bit gives (2*8)/8 = 2.
     */
    public int bytesPerFrame(int channels, int encoding) {
        int c;
        switch (channels) {
            case AudioFormat.CHANNEL_OUT_MONO:
                c = 1;
                break;
            case AudioFormat.CHANNEL_OUT_STEREO:
                c = 2;
                break;
            default:
                c = channels;
                break;
        }

        int s;
        switch (encoding) {
            case AudioFormat.ENCODING_PCM_8BIT:
                s = 8;
                break;
            case AudioFormat.ENCODING_PCM_16BIT:
                s = 16;
                break;
            default:
                s = encoding;
                break;
        }

        return (c * s) / 8;
    }
}
