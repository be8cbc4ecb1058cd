package app.download;

import android.content.Context;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;

import app.hashtags.Post;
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
 * Same flow as MediaDownloadTask, but an item whose file already exists is not downloaded again.
 * Files are named as ImageDownloadTask names them, with the download folder value as prefix.
 */
public class ImageDownloadTask2 extends AsyncTask<String, String, String> {
    MediaDownloader settings = MediaDownloader.getInstance();
    Context          context;
    ArrayList<Post> items;
    ProgressListener listener;
    String[] savedPaths;
    File directory;
    // region Constructor
    public ImageDownloadTask2(Context context, ArrayList<Post> items, ProgressListener listener) {
        this.context = context;
        this.items   = items;
        this.listener = listener;
        savedPaths = new String[items.size()];
        executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }
    // endregion
    // region getCachePath
    private String getCachePath(String fileName) {
        // Builds the same path that doInBackground builds, so a cached item and a fresh download
        // give the same savedPaths entry.
        return settings.getDownloadDir().getPath() + File.separator + fileName;
    }
    // endregion
    // region isCached
    private boolean isCached(String fileName) {
        // The only test is whether the file exists. Its size and content are not checked.
        String path = settings.getDownloadDir().getPath() + File.separator + fileName;
        File   file = new File(path);
        if(file.exists()) {
            return true;
        }
        return false;
    }
    // endregion
    // region doInBackground
    @Override
    protected String doInBackground(String... aurl) {
        File downloadDir;
        // The file being written, deleted if the download fails before it is complete.
        String writing = null;
        try {
            downloadDir = settings.getDownloadDir();
            directory = downloadDir;
            for (int i = 0; i < items.size(); i++) {
                String imageURL;
                // A video is saved from its video URL, anything else from its image.
                if (items.get(i).getMediaType().equals(settings.typeVideo)) {
                    imageURL = items.get(i).getVideo();

                } else {
                    imageURL = items.get(i).getImage();
                }

                String fileKey    = settings.ownerName + "_" + settings.fileNameFor(imageURL);
                String fileName   = downloadDir.getPath() + File.separator + fileKey;
                // A cached item skips the network entirely but still fills its savedPaths slot and
                // reports progress.
                if(!this.isCached(fileKey)) {
                    URL        url        = new URL(imageURL);
                    URLConnection conection = url.openConnection();
                    conection.connect();
                    // this will be useful so that you can show a tipical 0-100% progress bar
                    int lenghtOfFile = conection.getContentLength();

                    // download the file
                    InputStream   input  = new BufferedInputStream(url.openStream());
                    writing = fileName;
                    OutputStream    output = new FileOutputStream(new File(fileName));

                    byte    data[] = new byte[1024];
                    long    total  = 0;
                    int     count;

                    while ((count = input.read(data)) != -1) {
                        total += count;
                        // publishing the progress....
                        if (lenghtOfFile != 0) {
                            String percent;
                            try {
                                // The division is skipped when the length is 0. total is a long,
                                // so total * 100 does not overflow. For example, 300 of 1200 bytes
                                // gives "25".
                                percent = "" + (int) ((total * 100) / lenghtOfFile);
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
                } else {
                    fileName = this.getCachePath(fileKey);
                }
                savedPaths[i] = fileName;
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
            // On API 19 and up the broadcast carries no data URI. The per-file scan is done by
            // scanFile below.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
                Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                this.context.sendBroadcast(mediaScanIntent);
            } else {
                this.context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.parse("file://" + Environment.getExternalStorageDirectory())));
            }
            MediaScannerConnection.scanFile(this.context, savedPaths, null, new MediaScannerConnection.OnScanCompletedListener() {
                @Override
                public void onScanCompleted(String path, Uri uri) {}
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
        // directory is set only once getDownloadDir has returned inside doInBackground.
        // 100 once every item is saved; 0 when an item failed and the rest were not reached.
        listener.onProgress(directory.getPath(), Arrays.asList(savedPaths).contains(null) ? 0 : 100);
    }
    // @endregion
    // region onProgressUpdate
    @Override
    protected void onProgressUpdate(String... progress) {
        super.onProgressUpdate(progress);
        String prog = progress[0];
    }
    // endregion
    // region interface
    public interface ProgressListener {
        public void onProgress(String fileName, int percentage);
    }
    // endregion
}
