/*
 * Holds a voice message's source and playback state: duration, position, whether it is playing and
 * whether it is still downloading. It also holds the seek bar and time view that display that
 * state. ChatModel.hasVoice requires src to be non-empty.
 */
package app.chat.model;

import android.widget.SeekBar;
import android.widget.TextView;

public class VoicePlayer {
    public SeekBar seekBar;
    public TextView timeView;
    /**
     * Starts at 60 * 1000 = 60000 until setDuration replaces it; position starts at 0.
     */
    public int duration = 60 * 1000;
    public int position;
    public String name;

    public String src;
    public boolean playing = false;
    /**
     * Cleared by VoiceDownloadCallback once the download completes.
     */
    public boolean downloading;


    /**
     * Only src is set here; name stays null, and playing and downloading stay false until
     * assigned.
     */
    public VoicePlayer(String src) {
        this.src = src;
    }

    public int getDuration() {
        return duration;
    }

    public String getName() {
        return name;
    }

    public String getSrc() {
        return src;
    }

    public int getPosition() {
        return position;
    }

    public boolean isDownloading() {
        return downloading;
    }

    public boolean isPlaying() {
        return playing;
    }


    public void setDownloading(boolean downloading) {
        this.downloading = downloading;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPlaying(boolean playing) {
        this.playing = playing;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
