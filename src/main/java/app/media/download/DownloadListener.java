/*
 * Callbacks for the stages of a download: start, connect, percent progress and outcome.
 */
package app.media.download;

public interface DownloadListener {
    public void onStart();
    public void onProgress(int progress);
    public void onSuccess();
    public void onFailure();

    void onConnect();
}
