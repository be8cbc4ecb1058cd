package app.download;

import android.app.Activity;

import app.util.MediaDownloader;

import java.io.IOException;

import k.b0;
import k.e_2;
import k.f_2;
import k.w_2;
import k.z;

import app.callback.PersistentCookieJar;

/**
 * Fetches a profile page with the activity-backed cookie jar and hands the raw body text to the
 * listener on the UI thread.
 */
public class ProfileFetcher {

    Activity activity;
    String username;
    ProfileListener listener;

    public interface ProfileListener{
        void onResult(String script);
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
        // The URL is the username plus config.caption with no encoding, so a username containing
        // '/' or '?' changes the path.
        final String url = "https://www.instagram.com/" + username + MediaDownloader.getInstance().caption;
        final w_2.b_2 client = new w_2.b_2();
        client.c(new PersistentCookieJar(activity));
        w_2 instance = client.b();
        z.a_2 builder = new z.a_2();
        builder.h(url);
        builder.c("User-Agent", MediaDownloader.getInstance().baseUrl);
        builder.c("Connection", "close");
        builder.c("language", "en");
        builder.c("Accept", "*/*");
        builder.c("X-IG-Capabilities", "3QI=");
        builder.c("Content-type", "application/x-www-form-urlencoded; charset=UTF-8");
        z request = builder.b();
        // Any body is passed on unparsed. Only a failed read or the error callback gives null.
        instance.p(request).J(new f_2() {
            @Override
            public void a(e_2 call, b0 response) {
                try{
                    String resp = response.a().z();
                    handleResponse(resp);
                }catch (Exception e){
                    e.printStackTrace();
                    handleResponse(null);
                }
            }

            @Override
            public void b(e_2 call, IOException e) {
                e.printStackTrace();
                handleResponse(null);
            }
        });
    }

    /**
     * Exceptions here are swallowed, so the listener may then receive no call.
     */
    private void handleResponse(String resp){
        try{
            if (resp != null){
                activity.runOnUiThread(() -> notifySuccess(resp));
            }else{
                activity.runOnUiThread(() -> notifyFailure());
            }
        }catch (Exception e){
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
