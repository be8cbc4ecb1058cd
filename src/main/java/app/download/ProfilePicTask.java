/*
 * Looks up a user's profile picture URL in the background and gives it to the listener on the main
 * thread. The constructor starts the task at once. It builds the request from apiRoot, sets the
 * headers and reads the response. It then picks the best URL the "user" object offers. When the
 * request or parsing fails, or no known key is present, the listener gets "".
 */
package app.download;

import android.os.AsyncTask;

import app.util.MediaDownloader;

import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;

import org.json.JSONArray;
import org.json.JSONObject;

public class ProfilePicTask extends AsyncTask<String, String, String> {
    String userId, picUrl = "";
    ResultListener listener;
    // region Constructor
    public ProfilePicTask(String userId, ResultListener listener) {
        this.userId         = userId;
        this.listener       = listener;
        executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }
    // endregion
    // region doInBackground
    @Override
    protected String doInBackground(String... aurl) {
        try {
            NetworkClient networkClient = new NetworkClient();
            URLConnection con = new URL(MediaDownloader.getInstance().apiRoot + "users/" + userId + "/info/")
                    .openConnection();
            networkClient.setHeaders((HttpURLConnection) con);
            String response   = networkClient.readResponse((HttpURLConnection) con);
            JSONObject user   = (new JSONObject( response ) ).getJSONObject("user");
            // The order of preference is the HD info URL, then the last entry of the HD versions
            // list, then the plain profile_pic_url.
            if(user.has("hd_profile_pic_url_info")) {
                picUrl = (user.getJSONObject("hd_profile_pic_url_info").getString("url"));
            } else if(user.has("hd_profile_pic_versions")) {
                JSONArray versions = user.getJSONArray("hd_profile_pic_versions");
                // An empty versions array asks for index -1, which throws, so picUrl becomes "".
                picUrl = (versions.getJSONObject(versions.length() - 1).getString("url"));
            } else if(user.has("profile_pic_url")) {
                picUrl = (user.getString("profile_pic_url"));
            }
        } catch (Exception e) {
            e.printStackTrace();
            picUrl = "";
        }
        return null;
    }
    // endregion
    // region onPostExecute
    @Override
    protected void onPostExecute(String result) {
        super.onPostExecute(result);
        // The listener gets "" on any failure, so it should treat an empty string as "no picture".
        listener.onResult(this.picUrl);
    }
    // endregion
    // region interface
    public interface ResultListener {
        void onResult(String result);
    }
    // endregion
}
