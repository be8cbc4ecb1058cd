package app.download;

import android.content.Context;
import android.os.AsyncTask;

import app.util.MediaDownloader;

import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;

/**
 * Fetches one page of up to 100 items for userId after endCursor and passes the raw response text
 * to the listener.
 */
public class PagedFeedTask extends AsyncTask<String, String, String> {
    MediaDownloader settings = MediaDownloader.getInstance();
    ResultListener listener;
    String userId;
    String endCursor;
    String result = "";
    // region Constructor
    public PagedFeedTask(Context context, String userId, String endCursor, ResultListener listener) {
        this.userId         = userId;
        this.endCursor      = endCursor;
        this.listener       = listener;
        executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }
    // endregion
    // region buildUrl
    private String buildUrl(String userId, String endCursor) throws UnsupportedEncodingException {
        // An empty cursor requests the first page with after set to JSON null. Any other cursor is
        // quoted. endCursor must not be null. The JSON is URL-encoded, as a query value must be.
        if(endCursor.equals("")) {
            return settings.feedQueryPrefix + URLEncoder.encode("{\"id\":\"" + userId + "\",\"first\":100,\"after\":null}", "UTF-8");
        } else {
            return settings.feedQueryPrefix + URLEncoder.encode("{\"id\":\"" + userId + "\",\"first\":100,\"after\":\"" + endCursor + "\"}", "UTF-8");
        }
    }
    // endregion
    // region doInBackground
    @Override
    protected String doInBackground(String... aurl) {
        try {
            HttpHelper http = new HttpHelper();
            URL url = new URL(this.buildUrl(this.userId, this.endCursor));
            URLConnection urlConnection = url.openConnection();
            http.setHeaders((HttpURLConnection) urlConnection);
            result = http.readResponse((HttpURLConnection) urlConnection);
        } catch(Exception e) {
            e.printStackTrace();
        }
        return null;
    }
    // endregion
    // region onPostExecute
    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);
        // Uses the field rather than the parameter, since doInBackground always returns null. On
        // failure the listener receives "".
        listener.onResult(this.result);
    }
    // endregion
    // region interface
    public interface ResultListener {
        void onResult(String result);
    }
    // endregion
}
