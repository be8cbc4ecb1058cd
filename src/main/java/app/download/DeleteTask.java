/*
 * Runs a one-shot background job that starts itself: the constructor stores a context, a list of
 * file paths and a listener, then queues the task on the shared thread pool. Creating the object
 * is therefore enough to start it. doInBackground walks the paths on a worker thread, and
 * onPostExecute reports back on the UI thread once every path is handled.
 */
package app.download;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;

import java.io.File;
import java.util.ArrayList;

/**
 * Deletes the given files off the UI thread, tells the media scanner of each, then calls the
 * listener on the UI thread. The list itself is left as it was.
 */
public class DeleteTask extends AsyncTask<Void, Void, Void> {
    Context context;
    ArrayList<String> paths;
    DeleteListener listener;

    public interface DeleteListener {
        void onDeleted();
    }

    public DeleteTask(Context context, ArrayList<String> paths, DeleteListener listener) {
        this.context = context;
        this.paths = paths;
        this.listener = listener;
        // Starts itself, as the download tasks do.
        executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    @Override
    protected Void doInBackground(Void... voids) {
        for (String path : paths) {
            File file = new File(path);
            file.delete();
            // The scan broadcast goes out for every path, whatever delete returned, so the media
            // index is refreshed for each entry.
            Intent scanFileIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            scanFileIntent.setData(Uri.fromFile(file));
            context.sendBroadcast(scanFileIntent);
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        listener.onDeleted();
    }
}
