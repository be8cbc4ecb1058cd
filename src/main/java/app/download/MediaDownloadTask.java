package app.download;

import android.content.Context;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;

import app.hashtags.ShareInfo;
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
 * Downloads each ShareInfo item into the download directory in list order, then asks the media
 * scanner to index the saved files and reports completion on the main thread.
 */
public class MediaDownloadTask extends AsyncTask<String, String, String> {
    MediaDownloader settings = MediaDownloader.getInstance();
    Context          context;
    ArrayList<ShareInfo> items;
    ProgressListener listener;
    String[] savedPaths;
    File directory;
    // region Constructor
    public MediaDownloadTask(Context context, ArrayList<ShareInfo> items, ProgressListener listener) {
        this.context = context;
        this.items   = items;
        this.listener = listener;
        // Sized to the item count so that slot i always belongs to item i. Slots for items the
        // loop never reaches stay null.
        savedPaths = new String[items.size()];
        // The task starts itself, so constructing it is enough. A second execute call would throw,
        // because an AsyncTask runs only once.
        executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }
    // endregion
    // region doInBackground
    @Override
    protected String doInBackground(String... params) {
        try {
            directory = settings.getDownloadDir();
            for (int i = 0; i < items.size(); i++) {
                String mediaUrl;
                // Media type "1" takes its URL from getImageUrl() instead of getVideoUrl().
                if (items.get(i).getMediaType().equalsIgnoreCase("1")) {
                    mediaUrl = items.get(i).getImageUrl();

                } else {
                    mediaUrl = items.get(i).getVideoUrl();
                }

                String fileKey    = settings.fileNameFor(mediaUrl);
                // The saved name is ownerName, an underscore, then the key from fileNameFor.
                String outputName = settings.ownerName + "_" + fileKey;
                String fileName   = directory.getPath() + File.separator + outputName;
                URL        url        = new URL(mediaUrl);
                URLConnection connection = url.openConnection();
                connection.connect();
                // this will be useful so that you can show a tipical 0-100% progress bar
                int lengthOfFile = connection.getContentLength();

                // download the file
                InputStream   input  = new BufferedInputStream(url.openStream());
                OutputStream    output = new FileOutputStream(new File(fileName));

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
                            // total * 100 does not overflow on large files. For example, 512 of
                            // 2048 bytes gives "25".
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
                savedPaths[i] = fileName;
                // This runs on the background thread, and reports how many items are finished.
                listener.onProgress("", i + 1);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
    // endregion
    // region onPostExecute
    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);
        try {
            // On API 19 and up the broadcast carries no data URI. The per-file scan is done by
            // scanFile below.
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
        // directory is set only once getDownloadDir has returned inside doInBackground.
        // 100 once every item is saved; 0 when an item failed and the rest were not reached.
        listener.onProgress(directory.getPath(), Arrays.asList(savedPaths).contains(null) ? 0 : 100);
    }
    // endregion
    // region interface
    public interface ProgressListener {
        void onProgress(String savedPath, int progress);
    }
    // endregion
}
