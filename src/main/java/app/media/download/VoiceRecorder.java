package app.media.download;

import android.media.MediaRecorder;

import express.psp.bpm.customer.view.chat.ChatActivity;

import app.chat.ui.ChatCallback;

import java.io.File;

public class VoiceRecorder {
    public RecordListener recordListener;
    public String fileName;
    public MediaStorage storage = new MediaStorage();
    public MediaRecorder recorder;
    public long startTime;

    /**
     * Deletes the recorded file, notifies the chat screen and releases the recorder. An exception
     * from stop, such as when recording never started, still releases it and clears recorder.
     */
    public void cancel() {
        File audioFile = storage.getAudioFile(fileName);
        if (audioFile.exists()) {
            audioFile.delete();
        }

        if (recordListener != null) {

            // Assumes the listener is a ChatCallback; any other RecordListener throws
            // ClassCastException.
            ChatActivity.resetRecordingUi(((ChatCallback) recordListener).activity);
        }


        try {
            recorder.stop();
            recorder.release();
            recorder = null;
        } catch (Exception e) {
            e.printStackTrace();
            if (recorder != null) recorder.release();
            recorder = null;
        }
    }

    public interface RecordListener {

    }

}
