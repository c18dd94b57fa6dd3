package app.chat.model;

import android.widget.SeekBar;
import android.widget.TextView;

/**
 * Playback state for a voice message, together with its seek bar and time views.
 */
public class VoicePlayer {
    public SeekBar seekBar;
    public TextView timeView;
    /**
     * Defaults to 60 seconds, in milliseconds, until the real duration is set.
     */
    public int duration = 60 * 1000;
    public int position;
    public String durationText;

    public String path;
    public boolean ready = false;
    /**
     * Cleared by DownloadCallback2 once the download completes.
     */
    public boolean playing;


    public VoicePlayer(String path) {
        this.path = path;
    }

    public int getDuration() {
        return duration;
    }

    public String getDurationText() {
        return durationText;
    }

    public String getPath() {
        return path;
    }

    public int getPosition() {
        return position;
    }

    public boolean isPlaying() {
        return playing;
    }

    public boolean isReady() {
        return ready;
    }


    public void setPlaying(boolean playing) {
        this.playing = playing;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setDurationText(String durationText) {
        this.durationText = durationText;
    }

    public void setReady(boolean ready) {
        this.ready = ready;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
