/*
 * Shows one reel's media in a three-column grid and can download all of it. onCreate reads the
 * reel and user ids from the intent and calls fetchReels, which shows a loader and posts a signed
 * form to the reels_media endpoint; the ResponseHandler answers through onSuccess or onError. On
 * the UI thread loadReelItems turns the JSON into ShareInfo rows, reverses them, mixes in ad
 * placeholders and sets the MediaAdapter, whose taps reach openImage. The items list is shared by
 * the grid, openImage and downloadAll, which filters placeholders out before handing the rest to
 * MediaDownloadTask.
 */
package com.priverex.story;

import app.adapter.MediaAdapter;

import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.priverex.postdownload.ImageGallery;
import com.priverex.postdownload.R;

import app.util.AdManager;
import app.util.Helper;
import app.util.MediaDownloader;

import app.callback.PersistentCookieJar;
import app.callback.ResponseHandler;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Formatter;
import java.util.UUID;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;

import app.hashtags.MediaInfo;
import app.hashtags.ShareInfo;

import app.download.MediaDownloadTask;
import app.download.NetworkClient;

import app.ui.LoadingDialog;
import app.ui.ProgressStoryDialog;

import org.json.JSONArray;
import org.json.JSONObject;

import app.widget.CustomTypefaceSpan;

public class HighActivity extends AppCompatActivity implements ResponseHandler.ResponseListener {

    Toolbar toolbar;
    /**
     * reelId is used twice: as the single user_ids entry in the request and as the key looked up
     * under reels in the response. userId becomes _uid. All three are filled from intent extras in
     * onCreate.
     */
    String reelId, name, userId;
    MediaDownloader config = MediaDownloader.getInstance();
    LoadingDialog loader;
    ProgressStoryDialog dialog;
    RecyclerView recyclerView;
    /**
     * items holds parsed media plus ad placeholders in display order and is only ever appended to.
     * downloadList stays null until downloadAll fills it, and updateProgress reads its size, so
     * progress reports must only arrive after downloadAll.
     */
    ArrayList<ShareInfo> items = new ArrayList<>(), downloadList;
    FrameLayout adBar;

    /**
     * Must run after onCreate has set loader and userId. The loader shown here is dismissed only
     * by loadReelItems or onError.
     */
    private void fetchReels() {
        loader.show();
        String[] users = new String[1];
        users[0] = reelId;
        // A fresh random device id is generated on every call, so no two fetches share one.
        String deviceId = UUID.randomUUID().toString();
        String csrfToken = Helper.getCsrfToken();
        // buildRequestBody reads csrfToken as _csrftoken, userId as _uid, deviceId as _uuid,
        // source as source and userIds as user_ids.
        String body = buildRequestBody(new MediaInfo(deviceId, this.userId, csrfToken, users, "feed_timeline"));

        String signature;
        try {
            // The signature is the hex HMAC-SHA256 of the JSON body. If signing throws, signature
            // stays null.
            signature = URLDecoder.decode(hmacSha256(config.signingKey, body));
        } catch (Exception e) {
            e.printStackTrace();
            signature = null;
        }

        // Build client
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.cookieJar(new PersistentCookieJar(this));
        builder.build();

        // Build request
        FormBody.Builder form = new FormBody.Builder();
        form.add("ig_sig_key_version", "4");
        // The body is sent as signature, a dot, then the unsigned JSON. Both halves must come from
        // the same body string.
        form.add("signed_body", signature + "." + body);
        FormBody formBody = form.build();

        // Make request
        new NetworkClient().postRequest(this, config.apiRoot + "feed/reels_media/", formBody).
                enqueue(new ResponseHandler(this, 1));
    }

    @Override
    public void onSuccess(String data, int code) {
        // handleReels touches the loader and the RecyclerView, so parsing is moved onto the UI
        // thread. The code argument is not used.
        runOnUiThread(() -> handleReels(data));
    }

    /**
     * pos indexes items directly, so it must be a position in the same list the adapter shows,
     * placeholders included. A photo item passes an empty VURL.
     */
    public void openImage(int pos) {
        Intent intent = new Intent(this, ImageGallery.class);
        intent.putExtra("URL", items.get(pos).getImageUrl());
        intent.putExtra("TYPE", items.get(pos).getMediaType());
        intent.putExtra("VURL", items.get(pos).getVideoUrl());
        startActivity(intent);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // super runs first, so the interstitial is requested while this activity is already
        // finishing.
        AdManager.getInstance().maybeShowInterstitial(HighActivity.this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.show);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        AdManager.getInstance().maybeShowInterstitial(HighActivity.this);
        loader = new LoadingDialog(this);
        dialog = new ProgressStoryDialog(this);
        adBar = (FrameLayout) findViewById(R.id.adbar);
        AdManager.getInstance().showBanner(this, adBar);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView1);
        GridLayoutManager layoutManager = new GridLayoutManager(this, 3);
        recyclerView.setLayoutManager(layoutManager);
        // getExtras() must be non-null here, or each of these reads throws.
        reelId = getIntent().getExtras().getString("ID");
        name = getIntent().getExtras().getString("NAME");
        userId = getIntent().getExtras().getString("USERID");
        getIntent().getExtras().getString("FULLNAME");
        getSupportActionBar().setTitle(name);
        // fetchReels only enqueues the request and the result is posted back to the UI thread, so
        // the typeface loop below still finishes before any response is handled.
        fetchReels();

        // Set typeface
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            View view = toolbar.getChildAt(i);
            if (view instanceof TextView) {
                TextView textView = (TextView) view;
                if (textView.getText().equals(toolbar.getTitle())) {
                    textView.setTypeface(config.typefaceLight);
                    break;
                }
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.all, menu);
        // Set typeface
        MenuItem item = menu.findItem(R.id.menu_1);
        // The title is wrapped in a span over its full length so the menu item is drawn in the
        // light typeface.
        applyTypeface(item);
        return super.onCreateOptionsMenu(menu);
    }

    private void applyTypeface(MenuItem item) {
        SpannableString s = new SpannableString(item.getTitle());
        s.setSpan(new CustomTypefaceSpan("", config.typefaceLight), 0, s.length(),
                Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        item.setTitle(s);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // menu_1 starts a full download. Home acts like back, which also requests an interstitial.
        // Both cases still fall through to the superclass.
        switch (id) {
            case R.id.menu_1:
                // Download all
                downloadAll();
                break;
            case android.R.id.home:
                onBackPressed();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    private void handleReels(String response) {
        loadReelItems(response);
    }

    @Override
    public void onError(String error) {
        // Only the loader is closed. The grid is left without an adapter and no message is shown.
        runOnUiThread(() -> loader.dismiss());
    }

    /**
     * Returns the lowercase hex HMAC-SHA256 of data, keyed with key's bytes in the platform
     * default charset. Any exception, such as a null key, makes it return null.
     */
    public static String hmacSha256(String key, String data) {
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(key.getBytes(), "HmacSHA256"));
            return toHex(mac.doFinal(data.getBytes()));
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * To a hex string, byte by byte.
     */
    private static String toHex(byte[] digest) {
        // Each byte becomes two lowercase digits read as unsigned: 0x0A gives 0a and -1 gives ff.
        // A 32-byte HMAC therefore yields 64 characters.
        Formatter formatter = new Formatter();
        for (byte b : digest) {
            formatter.format("%02x", b);
        }
        return formatter.toString();
    }

    /**
     * downloadList is rebuilt from items on every call, so a second tap starts from a fresh list.
     */
    private void downloadAll() {
        downloadList = new ArrayList<>();
        for (int i = 0; i < items.size(); i++){
            // Skip the ad placeholders
            if (!items.get(i).getImageUrl().equals(MediaDownloader.AD_ID)){
                downloadList.add(items.get(i));
            }
        }
        // If the dialog is already showing, its counter and text are left unchanged while a new
        // task still starts.
        if (dialog != null) {
            if (!dialog.isShowing()) {
                dialog.show();
                // The counter of finished items starts at "0/N" before the task reports any.
                dialog.showMessage("0" + "/" + downloadList.size());
                dialog.setCompressingText("Downloading...");
            }
        }
        // onDownloadResult is passed as the callback and receives both the per-item and the final
        // reports.
        new MediaDownloadTask(this, downloadList, this::onDownloadResult);
    }

    private void onDownloadResult(String savedPath, int progress) {
        // An empty path means one item finished and progress is the count of finished items. A
        // non-empty path closes the dialog and ends the batch.
        if (savedPath.equals("")) {
            runOnUiThread(() -> updateProgress(progress));
        } else {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
            AdManager.getInstance().maybeShowInterstitial(HighActivity.this);
            // Only a progress of exactly 100 counts as success. Any other value that arrives with
            // a path shows the failure text.
            Toast.makeText(this, progress == 100 ? "Saved at: " + savedPath : "Download failed", Toast.LENGTH_SHORT).show();
        }
    }

    private void updateProgress(int number) {
        // For example, after 3 of 8 items the dialog reads 3/8.
        dialog.showMessage("" + number + "/" + downloadList.size());
    }

    private void loadReelItems(String response) {
        ShareInfo shareInfo;
        try {
            JSONObject jsonObject = new JSONObject(response);
            JSONObject reelsObject = jsonObject.getJSONObject("reels");
            // The response is keyed by the reel id under "reels". A missing key or any parse error
            // jumps to the catch, which skips setting the adapter.
            JSONObject idObject = reelsObject.getJSONObject(reelId);
            JSONArray itemsArray = idObject.getJSONArray("items");
            for (int i = 0; i < itemsArray.length(); i++) {
                JSONObject itemsObject = itemsArray.getJSONObject(i);
                shareInfo = new ShareInfo();
                // Video items are recognised by the presence of video_versions. Both branches read
                // image_versions2 candidates the same way and differ only in the video URL.
                if (itemsObject.has("video_versions")) {
                    // Candidate 0 supplies the image and the size. Candidate 1, when present,
                    // goes into the description; otherwise candidate 0 is reused.
                    String imageUrl = itemsObject.getJSONObject("image_versions2").getJSONArray("candidates").getJSONObject(0).getString("url");
                    String thumbUrl;
                    if (itemsObject.getJSONObject("image_versions2").getJSONArray("candidates").length() > 1) {
                        thumbUrl = itemsObject.getJSONObject("image_versions2").getJSONArray("candidates").
                                getJSONObject(1).getString("url");
                    } else {
                        thumbUrl = imageUrl;
                    }
                    // The first entry of video_versions is taken as the video URL.
                    String videoUrl = itemsObject.getJSONArray("video_versions").getJSONObject(0).getString("url");
                    String height = itemsObject.getJSONObject("image_versions2").getJSONArray("candidates").
                            getJSONObject(0).getString("height");
                    String width = itemsObject.getJSONObject("image_versions2").getJSONArray("candidates").
                            getJSONObject(0).getString("width");
                    shareInfo.setImageUrl(imageUrl);
                    shareInfo.setDescription(thumbUrl);
                    shareInfo.setVideoUrl(videoUrl);
                    // Subtitle and footer hold the first candidate's height and width as strings.
                    shareInfo.setSubtitle(height);
                    shareInfo.setFooter(width);
                } else {
                    String imageUrl = itemsObject.getJSONObject("image_versions2").getJSONArray("candidates").getJSONObject(0).getString("url");
                    String thumbUrl;
                    if (itemsObject.getJSONObject("image_versions2").getJSONArray("candidates").length() > 1) {
                        thumbUrl = itemsObject.getJSONObject("image_versions2").getJSONArray("candidates").
                                getJSONObject(1).getString("url");
                    } else {
                        thumbUrl = imageUrl;
                    }
                    String height = itemsObject.getJSONObject("image_versions2").getJSONArray("candidates").
                            getJSONObject(0).getString("height");
                    String width = itemsObject.getJSONObject("image_versions2").getJSONArray("candidates").
                            getJSONObject(0).getString("width");
                    shareInfo.setImageUrl(imageUrl);
                    shareInfo.setDescription(thumbUrl);
                    // An empty video URL marks a photo item; openImage passes it on as VURL.
                    shareInfo.setVideoUrl("");
                    shareInfo.setSubtitle(height);
                    shareInfo.setFooter(width);
                }
                // media_type and taken_at are required. A missing key jumps to the catch, so the
                // list built so far is never shown.
                shareInfo.setMediaType(itemsObject.getString("media_type"));
                String takenAt = itemsObject.getString("taken_at");
                // taken_at is parsed as epoch seconds, so now is converted to seconds before
                // subtracting.
                long now = System.currentTimeMillis() / 1000;
                double time_diff = now - Long.parseLong(takenAt);
                double hour_diff = time_diff / 3600.0;
                double days_diff = hour_diff / 24.0;
                double minutes_diff = time_diff / 60.0;
                String timeAgo;
                // Branches run from coarsest to finest, and %.0f rounds each value. 10 days gives
                // days_diff 10, which is above 7, and 10/7 = 1.43 prints as 1 week ago. 70 minutes
                // gives hour_diff 1.17, so 1 hour ago. 90 seconds falls through to few moments
                // ago.
                if (days_diff > 30.) {
                    timeAgo = String.format("%.0f", days_diff / 30.) + " month ago";
                } else if (days_diff > 7) {
                    timeAgo = String.format("%.0f", days_diff / 7.) + " week ago";
                } else if (hour_diff > 24.) {
                    timeAgo = String.format("%.0f", days_diff) + " days ago";
                } else if (hour_diff > 2.0) {
                    timeAgo = String.format("%.0f", hour_diff) + " hours ago";
                } else if (hour_diff > 1.0) {
                    timeAgo = String.format("%.0f", hour_diff) + " hour ago";
                } else if (minutes_diff > 2.0) {
                    timeAgo = String.format("%.0f", minutes_diff) + " minutes ago";
                } else {
                    timeAgo = "few moments ago";
                }
                shareInfo.setTimeAgo(timeAgo);
                items.add(shareInfo);
            }
            // Reversing flips the order the response listed items in, and it happens before any
            // placeholders go in.
            Collections.reverse(items);
            // Insert an ad placeholder at every 7th position
            for (int i = 0; i < items.size(); i++) {
                if (i != 0) {
                    if (i % MediaDownloader.AD_POSITION == 0) {
                        ShareInfo placeholder = new ShareInfo();
                        placeholder.setImageUrl(MediaDownloader.AD_ID);
                        placeholder.setDescription(MediaDownloader.AD_ID);
                        placeholder.setSubtitle(MediaDownloader.AD_ID);
                        placeholder.setFooter(MediaDownloader.AD_ID);
                        placeholder.setVideoUrl(MediaDownloader.AD_ID);
                        items.add(i, placeholder);
                    }
                }
            }
            // A list that got no inserted placeholder gets one appended. An empty reel therefore
            // shows a single ad cell, and a list of exactly AD_POSITION entries also gains one at
            // the end.
            if (items.size() <= MediaDownloader.AD_POSITION) {
                ShareInfo placeholder = new ShareInfo();
                placeholder.setImageUrl(MediaDownloader.AD_ID);
                placeholder.setDescription(MediaDownloader.AD_ID);
                placeholder.setSubtitle(MediaDownloader.AD_ID);
                placeholder.setFooter(MediaDownloader.AD_ID);
                placeholder.setVideoUrl(MediaDownloader.AD_ID);
                items.add(placeholder);
            }
            // The loader closes only once the list is complete. The adapter is given the same
            // items list that openImage and downloadAll read.
            loader.dismiss();
            recyclerView.setAdapter(new MediaAdapter(this, items, this::openImage));
        } catch (Exception e) {
            e.printStackTrace();
            loader.dismiss();
        }
    }

    /**
     * Builds the JSON text that fetchReels both signs and sends. Any JSON error yields an empty
     * string, which is then signed and sent as is.
     */
    private String buildRequestBody(MediaInfo mediaInfo) {
        try {
            JSONObject jsonData = new JSONObject();
            jsonData.put("_csrftoken", mediaInfo.csrfToken);
            jsonData.put("_uid", mediaInfo.userId);
            jsonData.put("_uuid", mediaInfo.deviceId);
            jsonData.put("source", mediaInfo.source);
            JSONArray array = new JSONArray();
            // Each id in userIds becomes one array entry, in order.
            for (int i = 0; i < mediaInfo.userIds.length; i++) {
                array.put(mediaInfo.userIds[i]);
            }
            jsonData.put("user_ids", array);
            return jsonData.toString();

        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }
}
