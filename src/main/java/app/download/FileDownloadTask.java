package app.download;

import android.content.Context;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;

import app.hashtags.Option;
import app.util.MediaDownloader;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * Downloads each Option into the download directory in list order, then triggers a media scan and
 * reports completion on the main thread.
 */
public class FileDownloadTask extends AsyncTask<String, String, String> {
    MediaDownloader settings = MediaDownloader.getInstance();
    Context          context;
    ArrayList<Option> items;
    ProgressListener listener;
    String[] savedPaths;
    File directory;
    // region Constructor
    public FileDownloadTask(Context context, ArrayList<Option> items, ProgressListener listener) {
        this.context = context;
        this.items   = items;
        this.listener = listener;
        // Index i of savedPaths belongs to item i. Slots for items that are never reached stay
        // null.
        savedPaths = new String[items.size()];
        // Constructing the task starts it. An AsyncTask cannot be executed a second time.
        executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }
    // endregion
    @Override
    protected String doInBackground(String... params) {
        File downloadDir;
        // The file being written, deleted if the download fails before it is complete.
        String writing = null;
        try {
            downloadDir = settings.getDownloadDir();
            directory = downloadDir;
            for (int i = 0; i < items.size(); i++) {
                String mediaUrl;
                // A video option uses its videoUrl as the URL. Otherwise its imageUrl is used.
                if (items.get(i).isVideo) {
                    mediaUrl = items.get(i).videoUrl;

                } else {
                    mediaUrl = items.get(i).imageUrl;
                }

                String fileKey    = settings.fileNameFor(mediaUrl);
                // The saved name is ownerName, an underscore, then the key from fileNameFor.
                String outputName = settings.ownerName + "_" + fileKey;
                String filePath   = downloadDir.getPath() + File.separator + outputName;
                URL        url        = new URL(mediaUrl);
                URLConnection connection = url.openConnection();
                connection.connect();
                // this will be useful so that you can show a tipical 0-100% progress bar
                int lengthOfFile = connection.getContentLength();

                // download the file
                InputStream   input  = new BufferedInputStream(url.openStream());
                writing = filePath;
                OutputStream    output = new FileOutputStream(new File(filePath));

                byte    data[] = new byte[1024];
                long    total  = 0;
                int     count;

                while ((count = input.read(data)) != -1) {
                    total += count;
                    // publishing the progress....
                    if (lengthOfFile != 0) {
                        String percent;
                        try {
                            // The division is skipped when the length is 0. total is a long, so
                            // the multiply does not overflow. For example, 256 of 1024 bytes gives
                            // "25".
                            percent = "" + (int) ((total * 100) / lengthOfFile);
                        } catch (Exception e) {
                            e.printStackTrace();
                            return null;
                        }
                        publishProgress(percent);
                    }
                    output.write(data, 0, count);
                }
                output.flush();
                output.close();
                input.close();
                writing = null;
                savedPaths[i] = filePath;
                // This runs on the background thread, and reports how many items are finished.
                listener.onProgress("", i + 1);
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (writing != null) {
                new File(writing).delete();
            }
        }
        return null;
    }
    // endregion
    // region onPostExecute
    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);
        try {
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
                Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                this.context.sendBroadcast(mediaScanIntent);
            } else {
                this.context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.parse("file://" + Environment.getExternalStorageDirectory())));
            }
            MediaScannerConnection.scanFile(this.context, savedPaths, null, (path, uri) -> {

            });
        } catch (Exception e) {
            e.printStackTrace();
        }
        // directory is set only once getDownloadDir has returned.
        // 100 once every item is saved; 0 when an item failed and the rest were not reached.
        listener.onProgress(directory.getPath(), Arrays.asList(savedPaths).contains(null) ? 0 : 100);
    }
    // endregion
    // region interface
    public interface ProgressListener {
        void onProgress(String fileName, int percentage);
    }
    // endregion
}
