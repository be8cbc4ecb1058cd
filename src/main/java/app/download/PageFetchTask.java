/*
 * Runs a single GET of config.searchQuery plus the given path on AsyncTask's thread pool, using
 * HttpHelper for the headers and the reading. The body is then passed to the listener on the main
 * thread. The task starts itself from the constructor, so it has to be built on the main thread
 * and can be executed only once.
 */
package app.download;

import android.content.Context;
import android.os.AsyncTask;

import app.util.MediaDownloader;

import java.net.HttpURLConnection;
import java.net.URL;

public class PageFetchTask extends AsyncTask<String, String, String> {
    
    /**
     * Set in the background and read in onPostExecute; it stays "" when anything fails.
     */
    String result = "";
    ResultListener listener;
    
    public interface ResultListener {
        void onResult(String resp);
    }
    
    String path;

    MediaDownloader config;

    public PageFetchTask(Context context, String path, ResultListener listener){
        config = MediaDownloader.getInstance();
        this.path = path;
        this.listener = listener;
        this.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    @Override
    protected void onPostExecute(String s) {
        super.onPostExecute(s);
        listener.onResult(result);
    }

    @Override
    protected String doInBackground(String... strings) {
        try{
            // path is appended without any encoding.
            String url = config.searchQuery + path;
            HttpHelper helper = new HttpHelper();
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            helper.setHeaders(conn);
            result = helper.readResponse(conn);
        }catch (Exception e){
            e.printStackTrace();
        }
        return null;
    }
}
