/*
 * Fetches one post's media from a shortcode or a link and hands the result to a listener on the UI
 * thread as a Group of Options. The constructor builds the URL and enqueues an OkHttp GET straight
 * away. The response callback runs on OkHttp's thread and first parses the body in the "graphql"
 * form. If that fails and Helper reports a login, the post is requested again with the activity's
 * cookie jar and parsed in the "items" form. Each parse replaces the shared field post, and
 * notifySuccess hands that field over; the listener gets null only when no JSON body was obtained.
 */
package app.download;

import android.app.Activity;

import app.util.Helper;
import app.util.MediaDownloader;

import java.io.IOException;
import java.util.ArrayList;

import app.hashtags.Group;
import app.hashtags.Option;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

import app.callback.PersistentCookieJar;

public class MediaFetcher {

    Activity activity;
    String shortcode;
    MediaListener listener;
    /**
     * Supplies webRoot, urlSuffix, linkCutAtSlash and userAgent, which buildUrl and loadPost read.
     */
    MediaDownloader config;
    /**
     * Written by the parsers on the network thread and read later on the UI thread by
     * notifySuccess.
     */
    Group post;

    public interface MediaListener {
        void onResult(Group group);
    }


    /**
     * The request starts from the constructor, so the listener must be ready before construction.
     */
    public MediaFetcher( Activity activity, String shortcode, MediaListener listener){
        // This must be assigned before loadPost runs, because buildUrl reads config.
        config = MediaDownloader.getInstance();
        post = new Group();
        this.activity = activity;
        this.shortcode = shortcode;
        this.listener = listener;
        loadPost(false);
    }

    private void loadPost(boolean isLogin){
        final String url = buildUrl(shortcode);
        // The first attempt uses a jar built without a Context; only the retry, with isLogin true,
        // builds the jar from the activity.
        PersistentCookieJar clientJar = new PersistentCookieJar();
        if (isLogin){
            clientJar = new PersistentCookieJar(activity);
        }
        final OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
        clientBuilder.cookieJar(clientJar);
        // Each attempt builds a new client, so nothing is shared between the first request and the
        // retry apart from what the jars hold.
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
        // enqueue returns at once and runs these callbacks on an OkHttp worker thread, which is
        // why handleResponse posts to the UI thread before calling the listener.
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onResponse(Call call, Response response) {
                try{
                    // The body is read in full for any HTTP status; a body that is not JSON makes
                    // the JSONObject constructor throw, and the listener then gets null.
                    String resp = response.body().string();
                    JSONObject jsonObject = new JSONObject(resp);
                    handleResponse(jsonObject, isLogin);
                }catch (Exception e){
                    e.printStackTrace();
                    handleResponse(null, isLogin);
                }
            }

            @Override
            public void onFailure(Call call, IOException e) {
                e.printStackTrace();
                handleResponse(null, isLogin);
            }
        });
    }

    /**
     * Null JSON reports null. A parse failure with no retry reports a fresh empty Group with
     * failed false, not null. Exceptions here are swallowed, so the listener may then get no
     * call at all.
     */
    private void handleResponse(JSONObject jsonObject, boolean isLogin){
        try{
            if (jsonObject != null){
                // isLogin chooses the parser: the first request expects the graphql form, and the
                // retry expects the items form.
                if (!isLogin){
                    if (!parseGraphql(jsonObject)){
                        if (Helper.isLoggedIn()){
                            // Retry as a logged-in request; that call reports the result.
                            loadPost(true);
                            return;
                        }else{
                            post = new Group();
                            post.failed = false;
                        }
                    }
                }else{
                    if (!parseItems(jsonObject)){
                        post = new Group();
                        post.failed = false;
                    }
                }
                // The lambda reads post when it runs on the UI thread, not when it is queued.
                activity.runOnUiThread(() -> notifySuccess());
            }else{
                activity.runOnUiThread(() -> notifyFailure());
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    private String buildUrl(String shortcode){
        String url;
        // Input that starts with "http" is treated as a link; anything else is a bare shortcode
        // placed under webRoot "p/".
        if (shortcode.startsWith("http")){
            if (shortcode.contains("/")){
                // A link with fewer '/' than linkCutAtSlash is taken whole.
                int end = indexOfNth('/', shortcode, config.linkCutAtSlash);
                url = (end == -1 ? shortcode : shortcode.substring(0, end)) + config.urlSuffix;
            }else{
                url = config.webRoot + "p/" + shortcode + config.urlSuffix;
            }
        }else{
            url = config.webRoot + "p/" + shortcode + config.urlSuffix;
        }
        return url;
    }

    private void notifySuccess(){
        listener.onResult(post);
    }

    private void notifyFailure(){
        listener.onResult(null);
    }

    /**
     * Reads the "items" form used by the retry. Each item overwrites userName and items, so only the
     * last one is kept. A missing "items" or any missing nested object throws and returns false.
     * An empty array returns true with items left unset.
     */
    private boolean parseItems(JSONObject resp){
        boolean isSuccess = true;
        post = new Group();
        // The Group starts as not failed and is set to failed only in the catch below.
        post.failed = false;
        try{
            // optJSONArray returns null when "items" is missing, so the length call below throws
            // and the catch returns false.
            JSONArray items = resp.optJSONArray("items");
            for (int i = 0; i< items.length(); i++) {

                JSONObject item_obj = items.optJSONObject(i);

                JSONObject user = item_obj.optJSONObject("user");

                post.userName = user.optString("username");

                // A carousel item yields one Option per child; any other item yields a single
                // Option read from its own image_versions2.
                if (item_obj.has("carousel_media")) {

                    JSONArray media_items = item_obj.optJSONArray("carousel_media");

                    ArrayList<Option> list_media = new ArrayList<>();

                    //noinspection ForLoopReplaceableByForEach
                    for (int j = 0; j < media_items.length(); j++) {

                        JSONObject media_item = media_items.optJSONObject(j);

                        Option media = new Option();
                        // Only the first candidate is used for size and imageUrl. optInt gives 0 when
                        // a key is absent.
                        media.width = media_item.optJSONObject("image_versions2").
                                optJSONArray("candidates").
                                optJSONObject(0).
                                optInt("width");

                        media.height = media_item.optJSONObject("image_versions2").
                                optJSONArray("candidates").
                                optJSONObject(0).
                                optInt("height");

                        media.imageUrl = media_item.optJSONObject("image_versions2").
                                optJSONArray("candidates").
                                optJSONObject(0).
                                optString("url");

                        // isVideo marks a video. videoUrl then holds the first video_versions URL,
                        // while imageUrl keeps the image.
                        if (media_item.has("video_versions")) {
                            media.isVideo =  true;
                            media.videoUrl = media_item.optJSONArray("video_versions").
                                    optJSONObject(0).
                                    optString("url");
                        }
                        list_media.add(media);
                    }

                    // The list is replaced, not appended to, for each item in the outer loop.
                    post.items = list_media;

                } else {

                    // An item with no image_versions2 throws here, and the whole parse then
                    // reports false.
                    JSONArray image_items = item_obj.optJSONObject("image_versions2").optJSONArray("candidates");

                    ArrayList<Option> list_media = new ArrayList<>();

                    Option media = new Option();
                    media.width = image_items.optJSONObject(0).optInt("width");
                    media.height = image_items.optJSONObject(0).optInt("height");
                    media.imageUrl = image_items.optJSONObject(0).optString("url");


                    if (item_obj.has("video_versions")) {
                        media.isVideo =  true;
                        media.videoUrl = item_obj.optJSONArray("video_versions").
                                optJSONObject(0).
                                optString("url");
                    }
                    list_media.add(media);

                    post.items = list_media;
                }
            }
        }catch (Exception e){
            isSuccess = false;
            // On a false return handleResponse replaces post with a new Group, so the listener
            // does not get the Group marked failed here.
            post.failed = true;
            e.printStackTrace();
        }
        return isSuccess;
    }

    private boolean parseGraphql(JSONObject jsonObject){
        boolean isSuccess = true;
        try{
            // A missing "graphql" gives null here, and the next line then throws; that exception
            // is caught and the method returns false.
            JSONObject graphql = jsonObject.optJSONObject("graphql");
            JSONObject shortcode_media = graphql.optJSONObject("shortcode_media");
            // post is replaced as soon as graphql is present, so a later exception leaves a partly
            // filled Group, which handleResponse then either retries or replaces.
            post = new Group();
            post.userName = shortcode_media.optJSONObject("owner").optString("username");
            // The sidecar edge holds several children, each read from its "node"; without it the
            // post is treated as a single media item.
            if (shortcode_media.has("edge_sidecar_to_children")){
                JSONArray edges = shortcode_media.optJSONObject("edge_sidecar_to_children").optJSONArray("edges");
                ArrayList<Option> items = new ArrayList<>();
                for (int i = 0; i < edges.length(); i++){
                    JSONObject edge = edges.optJSONObject(i);
                    Option item = new Option();
                    item.width = edge.optJSONObject("node").optJSONObject("dimensions").optInt("width");
                    item.height = edge.optJSONObject("node").optJSONObject("dimensions").optInt("height");
                    item.imageUrl = edge.optJSONObject("node").optString("display_url");
                    // Same convention as parseItems: isVideo means video and videoUrl holds
                    // video_url.
                    item.isVideo = edge.optJSONObject("node").optBoolean("is_video");
                    if (item.isVideo){
                        item.videoUrl = edge.optJSONObject("node").optString("video_url");
                    }
                    items.add(item);
                }
                post.items = items;
            }else{
                ArrayList<Option> items = new ArrayList<>();
                Option item = new Option();
                item.width = shortcode_media.optJSONObject("dimensions").optInt("width");
                item.height = shortcode_media.optJSONObject("dimensions").optInt("height");
                item.imageUrl = shortcode_media.optString("display_url");
                // The single-item branch reads the same fields directly from shortcode_media, not
                // from a node.
                item.isVideo = shortcode_media.optBoolean("is_video");
                if (item.isVideo){
                    item.videoUrl = shortcode_media.optString("video_url");
                }
                items.add(item);
                post.items = items;
            }
        }catch (Exception e){
            isSuccess = false;
            e.printStackTrace();
        }
        return isSuccess;
    }

    // Index of the n-th occurrence of ch in string, or -1 if there are fewer.
    @SuppressWarnings("SameParameterValue")
    public int indexOfNth(char ch, String string, int n) {

        // n must be at least 1; a count of zero has no matching occurrence.
        if (n < 1) {
            throw new IllegalArgumentException("n must be >= 1: " + n);
        } else {

            int count = 0;
            int result = string.indexOf(ch);
            // ++count runs only while a match exists. Example: for ('/', "a/b/c", 2), result
            // starts at 1, count becomes 1, the next search gives 3, count becomes 2, so 3 is
            // returned; with n 3, the next search gives -1, so -1 is returned.
            while (result != -1 && ++count < n) {
                result = string.indexOf(ch, result + 1);
            }
            return result;

        }

    }


}
