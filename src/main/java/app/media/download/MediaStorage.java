package app.media.download;

import android.os.Environment;

import app.chat.model.ImageInfo;
import app.chat.model.DocumentInfo;
import app.chat.model.VoicePlayer;

import java.io.File;
import java.io.IOException;

public class MediaStorage {
    public boolean imageExists(String fileName) {
        return new File(getBaseDirPath() + "Image/" + fileName).exists();
    }

    public File getDocumentFile(String fileName) {
        return new File(getBaseDirPath() + "Document/" + fileName);
    }

    public File getImageFile(String fileName) {
        return new File(getBaseDirPath() + "Image/" + fileName);
    }

    public String getDocumentDirPath() {
        return getBaseDirPath() + "Document/";
    }

    public String getImageDirPath() {
        return getBaseDirPath() + "Image/";
    }

    /**
     * Creates the Audio directory if needed and returns the path for fileName inside it; mkdir
     * only creates the last level, so BPM/ must already exist.
     */
    public String getAudioPath(String fileName) {

        File temp = getAudioFile("");

        if (!temp.exists()) {
            temp.mkdir();
        }

        return getBaseDirPath() + "Audio/" + fileName;
    }

    /**
     * The ImageInfo name is used as the file name and its src as the download URL.
     */
    public void downloadImage(ImageInfo image, DownloadListener listener) {
        Downloader downloader = new Downloader();
        downloader.listener = listener;
        downloader.fileName = image.getName();
        downloader.url = image.getSrc();

        // rootDir is set after the Downloader is built, because its constructor overwrites this
        // static field. Each task keeps the folder set when it is made, so a later call cannot
        // redirect an earlier task that has not started writing.
        Downloader.rootDir = Environment.getExternalStorageDirectory().getPath() + "/BPM/Image";
        downloader.new DownloadTask().execute("");
    }

    public void downloadAudio(VoicePlayer voice, DownloadListener listener) {
        Downloader downloader = new Downloader();
        downloader.listener = listener;
        // The voice name is used as the file name and its src as the URL.
        downloader.fileName = voice.getName();
        downloader.url = voice.getSrc();

        Downloader.rootDir = Environment.getExternalStorageDirectory().getPath() + "/BPM/Audio";
        downloader.new DownloadTask().execute("");
    }

    public void downloadDocument(DocumentInfo document, DownloadListener listener) {
        Downloader downloader = new Downloader();
        downloader.listener = listener;
        // The document name is used as the file name and its src as the URL.
        downloader.fileName = document.getName();
        downloader.url = document.getSrc();

        Downloader.rootDir = Environment.getExternalStorageDirectory().getPath() + "/BPM/Document";
        downloader.new DownloadTask().execute("");
    }

    public File getAudioFile(String fileName) {
        return new File(getBaseDirPath() + "Audio/" + fileName);
    }

    /**
     * Returns a new uniquely named .jpg in the Image directory, or null if it cannot be created.
     */
    public File createTempImageFile(String name) {
        try {
            File storageDir = getImageFile("");
            if (!storageDir.exists()) {
                storageDir.mkdir();

            }

            return File.createTempFile(name, ".jpg", storageDir);

        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    public final String getBaseDirPath() {
        return Environment.getExternalStorageDirectory().getAbsolutePath() + "/BPM/";
    }
}
