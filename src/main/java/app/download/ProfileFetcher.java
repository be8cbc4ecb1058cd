/*
 * Fetches a profile page for a username using the activity's persistent cookies and passes the raw
 * response body, without parsing it, to the listener on the UI thread. The constructor enqueues
 * the request at once; the callbacks arrive on OkHttp's thread, and handleResponse switches to the
 * UI thread before notifying. A body of any HTTP status counts as success, including an error
 * page. The listener gets null only when the call fails or reading the body throws.
 */
package app.download;

import android.app.Activity;

import app.util.MediaDownloader;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import app.callback.PersistentCookieJar;

public class ProfileFetcher {

    Activity activity;
    String username;
    ProfileListener listener;

    public interface ProfileListener{
        void onResult(String body);
    }

    public ProfileFetcher( Activity activity,
                           String username,
                           ProfileListener listener){
        this.activity = activity;
        this.username = username;
        this.listener = listener;
        loadProfile();
    }

    private void loadProfile(){
        // The URL is the username plus config.urlSuffix with no encoding, so a username containing
        // '/' or '?' changes the path.
        final String url = MediaDownloader.getInstance().webRoot + username + MediaDownloader.getInstance().urlSuffix;
        final OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
        // The jar is built from the activity, so a cookie stored there for the logged-in user goes
        // with this request.
        clientBuilder.cookieJar(new PersistentCookieJar(activity));
        OkHttpClient client = clientBuilder.build();
        Request.Builder builder = new Request.Builder();
        builder.url(url);
        builder.header("User-Agent", MediaDownloader.getInstance().userAgent);
        builder.header("Connection", "close");
        builder.header("language", "en");
        builder.header("Accept", "*/*");
        builder.header("X-IG-Capabilities", "3QI=");
        builder.header("Content-type", "application/x-www-form-urlencoded; charset=UTF-8");
        Request request = builder.build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) {
                try{
                    // string reads the whole body regardless of the status code, so the listener
                    // has to check the content itself.
                    String resp = response.body().string();
                    handleResponse(resp);
                }catch (Exception e){
                    e.printStackTrace();
                    handleResponse(null);
                }
            }

            @Override
            public void onFailure(Call call, IOException e) {
                e.printStackTrace();
                handleResponse(null);
            }
        });
    }

    private void handleResponse(String resp){
        try{
            if (resp != null){
                // resp is captured by the lambda, which runs later on the UI thread.
                activity.runOnUiThread(() -> notifySuccess(resp));
            }else{
                activity.runOnUiThread(() -> notifyFailure());
            }
        }catch (Exception e){
            // An exception here, for example from runOnUiThread, is only printed, and the listener
            // then gets no call.
            e.printStackTrace();
        }
    }

    private void notifySuccess(String resp){
        listener.onResult(resp);
    }

    private void notifyFailure(){
        listener.onResult(null);
    }


}
