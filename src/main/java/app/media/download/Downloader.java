/*
 * Downloads one URL into a file with an AsyncTask and reports each stage to a DownloadListener.
 * The caller sets url, fileName and listener on a Downloader, then runs an inner DownloadTask,
 * which reads those fields when it runs. The target folder comes from the static rootDir, which
 * each task copies when it is created. The file name is resolved inside that folder, and a name
 * that leads outside it makes the download fail.
 */
package app.media.download;

import android.os.AsyncTask;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class Downloader {
     public String url;
     public String fileName;
     /**
      * This must be set before the task runs, since every stage calls it directly.
      */
     public DownloadListener listener;

    public Downloader() {
        // This resets the shared folder to the base folder, so a caller that wants a subfolder
        // must set rootDir after construction.
        rootDir = Environment.getExternalStorageDirectory().getPath() + "/BPM";
    }

    public class DownloadTask extends AsyncTask<String, String, String> {

        /**
         * Any exception in doInBackground clears this, and onPostExecute reads it to choose
         * between onSuccess and onFailure.
         */
        public boolean success = true;
        // The folder set when the task is made; a later download of another kind sets the shared
        // field before this one runs.
        public String rootDir = Downloader.rootDir;

        @Override
        public String doInBackground(String... params) {
            int count;
            try {
                URL downloadUrl = new URL(url);

                HttpURLConnection conexion = (HttpURLConnection) downloadUrl.openConnection();
                conexion.setRequestMethod("GET");
                conexion.setDoOutput(false);
                conexion.connect();
                conexion.getResponseCode();

                // onConnect runs on the background thread, while AsyncTask delivers onStart,
                // onProgress and the outcome callbacks on the UI thread.
                listener.onConnect();

                // This is -1 when the server sends no length, which makes the progress values
                // unknown, so none are published then.
                int lenghtOfFile = conexion.getContentLength();
                checkAndCreateDirectory(rootDir);

                // For a name outside rootDir, resolveInDirectory throws before any file is opened,
                // and the outer catch then reports failure.
                FileOutputStream output = new FileOutputStream(resolveInDirectory(rootDir, fileName));


                // A failed read or write closes the file and the connection and removes the file,
                // as a partial one would count as downloaded.
                try {
                    InputStream input = conexion.getInputStream();

                    byte[] data = new byte[1024];

                    long total = 0;

                    while ((count = input.read(data)) > 0) {
                        // Because total is a long, total * 100 does not overflow past about 21 MB.
                        // For example, 512000 of 2048000 bytes gives 51200000 / 2048000 = 25
                        // percent.
                        total += count;
                        // publishing the progress....
                        if (lenghtOfFile > 0)
                            publishProgress("" + (int) ((total * 100) / lenghtOfFile));
                        output.write(data, 0, count);
                    }

                    output.close();
                } catch (Exception e) {
                    output.close();
                    conexion.disconnect();
                    resolveInDirectory(rootDir, fileName).delete();
                    // Rethrowing sends control to the outer catch, which marks the task as failed.
                    throw e;
                }
            } catch (Exception e) {
                success = false;
                e.printStackTrace();
            }

            // The return value is unused, because onPostExecute takes the outcome from success.
            return null;
        }

        @Override
        public void onPostExecute(String file_url) {
            if (success) {
                listener.onSuccess();
            } else {
                listener.onFailure();
            }
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            listener.onStart();

        }

        @Override
        public void onProgressUpdate(String... values) {

            // This parses back the integer percentage string built in doInBackground.
            listener.onProgress(Integer.parseInt(values[0]));
        }
    }

    /**
     * Every Downloader shares this field. The constructor and MediaStorage's download methods both
     * write it.
     */
    public static String rootDir;

    /**
     * Both paths are canonicalized, which resolves .. and symbolic links, and the target must then
     * begin with the folder path plus a separator. For example, folder /sd/BPM/Image with name
     * ../x.jpg gives /sd/BPM/x.jpg, which is rejected, and the added separator also rejects a
     * sibling folder such as /sd/BPM/Image2.
     */
    private static File resolveInDirectory(String dirName, String name) throws IOException {
        File base = new File(dirName).getCanonicalFile();
        File target = new File(base, name).getCanonicalFile();
        String basePath = base.getPath();
        if (!basePath.endsWith(File.separator)) {
            basePath = basePath + File.separator;
        }
        if (!target.getPath().startsWith(basePath)) {
            throw new IOException("File name outside of directory: " + name);
        }
        return target;
    }

    /**
     * This returns true when the folder already exists or mkdirs creates it. doInBackground does
     * not act on a false result, and a folder that could not be made shows up as a failure to open
     * the output file.
     */
    public boolean checkAndCreateDirectory(String dirName) {
        File audioDir = new File(dirName);
        boolean mkdirs = true;
        if (!audioDir.exists()) {
            Log.e("TAG", "checkAndCreateDirectory: " + dirName);
            mkdirs = audioDir.mkdirs();
        }
        return mkdirs;
    }
}
