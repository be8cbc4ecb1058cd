/*
 * Downloads one URL on a pool thread into MediaDownloader's download folder, under the given name
 * prefixed with the owner name and an underscore. Percentages go to the DownloadListener while
 * bytes arrive. When the download ends, the saved file is passed to the media scanner and the
 * outcome is reported once more from onPostExecute.
 */
package app.download;

import android.content.Context;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;

import app.util.MediaDownloader;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

public class ImageDownloadTask extends AsyncTask<String, String, String> {
    /**
     * Holds one slot because MediaScannerConnection.scanFile takes an array of paths; the slot
     * stays null unless the whole file was written.
     */
    String[] savedPaths = new String[1];
    MediaDownloader config = MediaDownloader.getInstance();
    String filePath;
    DownloadListener listener;
    Context context;
    String url;
    String fileName;

    /**
     * Starts the task immediately on the shared thread pool, so every field must be assigned
     * before executeOnExecutor. doInBackground reads its inputs from these fields, not from its
     * params.
     */
    public ImageDownloadTask(Context context, String url, String fileName, DownloadListener listener) {
        this.context = context;
        this.url = url;
        this.fileName = fileName;
        this.listener = listener;
        executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    @Override
    protected String doInBackground(String... params) {
        // The file being written, deleted if the download fails before it is complete.
        String writing = null;
        try {
            // Changes the fileName field itself, so filePath carries the owner prefix: owner "o1"
            // and name "x.jpg" give "o1_x.jpg".
            fileName = config.ownerName + "_" + fileName;
            filePath = config.getDownloadDir().getPath() + File.separator + fileName;
            int count;
            URL url = new URL(this.url);//get the downloadable url
            URLConnection connection = url.openConnection();
            connection.connect();
            // getting file length
            int lengthOfFile = connection.getContentLength();
            InputStream input = new BufferedInputStream(url.openStream());
            writing = filePath;
            OutputStream output = new FileOutputStream(filePath);

            byte data[] = new byte[1024];

            long total = 0;

            while ((count = input.read(data)) != -1) {
                // total is a long, so total * 100 does not overflow on large files; 512 of 2048
                // bytes publishes "25".
                total += count;
                if (lengthOfFile != 0) {
                    publishProgress("" + (int) ((total * 100) / lengthOfFile));
                }
                output.write(data, 0, count);
            }

            output.flush();
            output.close();
            input.close();
            writing = null;
            savedPaths[0] = filePath;
        } catch (Exception e) {
            e.printStackTrace();
            if (writing != null) {
                new File(writing).delete();
            }
        }
        return null;
    }

    /**
     * Runs on the main thread. It reports filePath with 100 when the file was saved, and with 0
     * when the download threw.
     */
    @Override
    protected void onPostExecute(String unused) {
        super.onPostExecute(unused);
        try {
            // From KitKat on, a scan broadcast is sent with no file attached; earlier versions get
            // a mounted broadcast for the external storage root. In both cases scanFile then scans
            // the saved path directly.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                context.sendBroadcast(intent);
            } else {
                context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED,
                        Uri.parse("file://" + Environment.getExternalStorageDirectory())));
            }

            MediaScannerConnection.scanFile(context, savedPaths, null,
                    new MediaScannerConnection.OnScanCompletedListener() {
                        @Override
                        public void onScanCompleted(String path, Uri uri) {
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
        listener.onProgress(filePath, savedPaths[0] != null ? 100 : 0);
    }

    @Override
    protected void onProgressUpdate(String... progress) {
        super.onProgressUpdate(progress);
        // Progress arrives as text from publishProgress and is passed on with an empty path,
        // unlike the final report, which carries filePath.
        String value = progress[0];
        listener.onProgress("",Integer.parseInt(value));
    }

    public interface DownloadListener {
        void onProgress(String path, int percentage);
    }

}
