/*
 * Shows one user's stories in a three-column grid and their highlights in a horizontal strip, and
 * can download every story. onCreate reads the user from the intent and sends two network
 * requests. Replies come back through onSuccess with request code 1 or 2, are moved to the UI
 * thread and are parsed into the stories and highlights lists that back the two adapters. Stories
 * are reversed and padded with ad placeholder items before display. The download menu item copies
 * the non-placeholder stories into downloadItems and hands them to MediaDownloadTask, whose
 * callback drives the progress dialog.
 */
package com.priverex.story;

import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.MediaAdapter;
import app.adapter.MediaGridAdapter;
import app.callback.ResponseHandler;
import app.download.MediaDownloadTask;
import app.download.NetworkClient;
import app.hashtags.Metadata;
import app.hashtags.ShareInfo;
import app.ui.LoadingDialog;
import app.ui.ProgressStoryDialog;
import app.util.AdManager;
import app.util.MediaDownloader;

import com.priverex.postdownload.ImageGallery;
import com.priverex.postdownload.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONObject;

import app.widget.CustomTypefaceSpan;

/**
 * Serves as the listener for both feed requests, which it tells apart only by the request code
 * given to each ResponseHandler.
 */
public class ShowActivity extends AppCompatActivity implements ResponseHandler.ResponseListener {

    Toolbar toolbar;
    RecyclerView storiesRecyclerView, highlightsRecyclerView;
    String userId, fullName, userName;
    MediaAdapter storyAdapter;
    MediaGridAdapter highlightAdapter;
    ProgressStoryDialog progressDialog;
    /**
     * Rebuilt on each download request from stories minus the placeholders; its size is the n of
     * the progress counter.
     */
    ArrayList<ShareInfo> downloadItems;
    /**
     * Shared singleton that supplies the API root, the ad constants, the screen size and the
     * typeface; onCreate also writes ownerName into it.
     */
    MediaDownloader mediaDownloader = MediaDownloader.getInstance();
    FrameLayout adContainer;
    LoadingDialog loadingDialog;
    /**
     * Backs the story grid, so adapter positions index this list, placeholders included;
     * loadStories only ever appends to it.
     */
    ArrayList<ShareInfo> stories = new ArrayList<>();
    /**
     * Backs the highlights strip; openHighlight looks entries up here by adapter position.
     */
    ArrayList<Metadata> highlights = new ArrayList<>();

    @Override
    public void onSuccess(String response, int requestCode) {
        // Parsing and all view updates are posted to the UI thread; runOnUiThread runs them at
        // once when already on it.
        runOnUiThread(() -> handleFeedResponse(requestCode, response));
    }

    @Override
    public void onError(String error) {
        // A failure of either request only closes the loading dialog; neither list changes and no
        // adapter is set.
        runOnUiThread(() -> loadingDialog.dismiss());
    }

    /**
     * An empty string reports the progress count. Any other value is taken as the saved path,
     * which closes the dialog and shows a toast.
     */
    private void onDownloadFinished(String savedPath, int progress) {
        if (savedPath.equals("")) {
            runOnUiThread(() -> updateProgress(progress));
        } else {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            AdManager.getInstance().maybeShowInterstitial(this);
            // Only a progress of exactly 100 counts as success; any other value that comes with a
            // non-empty path reports failure.
            Toast.makeText(ShowActivity.this, progress == 100 ? "Saved at: " + savedPath : "Download failed", Toast.LENGTH_SHORT).show();
        }
    }

    private void loadStories(String response) {
        try {
            JSONArray items = new JSONObject(response).getJSONArray("items");
            for (int i = 0; i < items.length(); i++) {
                ShareInfo shareInfo = new ShareInfo();
                String takenAt = items.getJSONObject(i).getString("taken_at");
                String timeAgo="";

                // Age in seconds, reading taken_at as epoch seconds.
                long age = (System.currentTimeMillis() / 1000) - Long.parseLong(takenAt);


                double minutes=age / 60.0;
                double hours = age / 3600.0;

                String hoursText = String.format("%.0f", hours);

                String minutesText = String.format("%.0f", minutes);

                // Example: age 10800 s gives hours 3.0 and "3 hours ago"; age 300 s gives minutes
                // 5.0 and "5 minutes ago"; age 100 s gives minutes of about 1.7 and "few moments
                // ago". %.0f rounds rather than truncates.
                if (hours > 2) {
                    timeAgo = hoursText + " hours ago";
                } else if (hours > 1) {
                    timeAgo = hoursText + " hour ago";
                } else {
                    if (minutes > 2)
                        timeAgo = minutesText + " minutes ago";
                    else
                        timeAgo = "few moments ago";
                }

                shareInfo.setTimeAgo(timeAgo);
                String type = items.getJSONObject(i).getString("media_type");
                shareInfo.setMediaType(type);

                // Media type "1" is treated as a photo with an empty video URL. Every other type
                // must carry video_versions, or the exception ends the whole parse.
                if (type.equalsIgnoreCase("1")) {
                    JSONArray candidates = items.getJSONObject(i).getJSONObject("image_versions2").getJSONArray("candidates");
                    String imageUrl = candidates.getJSONObject(0).getString("url");
                    // The first candidate is the full image. The second, when present, is kept as
                    // the thumbnail in the description field. The first candidate's height and
                    // width go into footer and subtitle.
                    String thumbUrl = candidates.length() > 1 ? candidates.getJSONObject(1).getString("url") : imageUrl;
                    String height = candidates.getJSONObject(0).getString("height");
                    String width = candidates.getJSONObject(0).getString("width");
                    shareInfo.setImageUrl(imageUrl);
                    shareInfo.setDescription(thumbUrl);
                    shareInfo.setFooter(height);
                    shareInfo.setSubtitle(width);
                    shareInfo.setVideoUrl("");
                } else {
                    JSONArray candidates = items.getJSONObject(i).getJSONObject("image_versions2").getJSONArray("candidates");
                    String imageUrl = candidates.getJSONObject(0).getString("url");

                    String thumbUrl = candidates.length() > 1 ? candidates.getJSONObject(1).getString("url") : imageUrl;
                    String height = candidates.getJSONObject(0).getString("height");
                    String width = candidates.getJSONObject(0).getString("width");
                    JSONArray videoVersions = items.getJSONObject(i).getJSONArray("video_versions");
                    String videoUrl = videoVersions.getJSONObject(0).getString("url");

                    shareInfo.setImageUrl(imageUrl);
                    shareInfo.setDescription(thumbUrl);
                    shareInfo.setFooter(height);
                    shareInfo.setSubtitle(width);
                    shareInfo.setVideoUrl(videoUrl);
                }
                stories.add(shareInfo);
            }
            // Reversed so the grid shows items in the opposite order to the response.
            Collections.reverse(stories);
            // an ad placeholder after every AD_POSITION stories
            for (int k = 0; k < stories.size(); k++) {
                // The list grows as placeholders are inserted, so the loop also walks over them,
                // and later multiples are counted on the padded list.
                if (k != 0 && k %  mediaDownloader.AD_POSITION== 0) {
                    ShareInfo shareInfo = new ShareInfo();
                    shareInfo.setImageUrl(mediaDownloader.AD_ID);
                    shareInfo.setDescription(mediaDownloader.AD_ID);
                    shareInfo.setFooter(mediaDownloader.AD_ID);
                    shareInfo.setSubtitle(mediaDownloader.AD_ID);
                    shareInfo.setVideoUrl(mediaDownloader.AD_ID);
                    stories.add(k, shareInfo);
                }
            }

            // short lists still get one ad placeholder at the end
            if (stories.size() <= mediaDownloader.AD_POSITION) {
                // An empty items array also ends up here, which leaves a grid holding only the
                // placeholder.
                ShareInfo shareInfo = new ShareInfo();
                shareInfo.setImageUrl(mediaDownloader.AD_ID);
                shareInfo.setDescription(mediaDownloader.AD_ID);
                shareInfo.setFooter(mediaDownloader.AD_ID);
                shareInfo.setSubtitle(mediaDownloader.AD_ID);
                shareInfo.setVideoUrl(mediaDownloader.AD_ID);
                stories.add(shareInfo);
            }
            // Reached only when every item parsed. After any exception no adapter is set.
            loadingDialog.dismiss();
            // Item clicks pass the adapter position to openImageGallery.
            storyAdapter = new MediaAdapter(this, stories, this::openImageGallery);
            storiesRecyclerView.setAdapter(storyAdapter);

        } catch (Exception e) {
            e.printStackTrace();
            loadingDialog.dismiss();
        }
    }

    private void applyMenuTypeface(MenuItem menuItem) {
        SpannableString spannableString = new SpannableString(menuItem.getTitle());
        // The span runs from 0 to the title's length, so the whole item title is drawn in the
        // light typeface.
        spannableString.setSpan(new CustomTypefaceSpan("", mediaDownloader.typefaceLight), 0, spannableString.length(),
                Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        menuItem.setTitle(spannableString);
    }

    private void downloadStories() {
        // A fresh list each time, so repeated taps don't pile up duplicates.
        downloadItems = new ArrayList<>();
        for (int i = 0; i < stories.size(); i++) {
            // Items whose image URL equals AD_ID are skipped, so the n in the progress counter
            // counts only real items.
            if (!stories.get(i).getImageUrl().equals(mediaDownloader.AD_ID)) {
                this.downloadItems.add(stories.get(i));
            }
        }
        // The counter of finished items starts at "0/n" and is set only when the dialog was not
        // already showing.
        if (progressDialog != null && !progressDialog.isShowing()) {
            progressDialog.show();
            progressDialog.showMessage("0/" + downloadItems.size());
            progressDialog.setCompressingText("Downloading...");
        }
        // Results come back through onDownloadFinished, which treats an empty path as a progress
        // update and any other path as the end of the download.
        new MediaDownloadTask(this, downloadItems, this::onDownloadFinished);
    }

    private void fetchUserStories() {
        loadingDialog.show();
        // Request code 1 routes the reply to loadStories, which closes the loading dialog opened
        // here.
        new NetworkClient().sendRequest(this, mediaDownloader.apiRoot + "feed/user/" + userId + "/reel_media/").enqueue(new ResponseHandler(this, 1));
    }

    private void fetchHighlights() {
        // Request code 2 routes the reply to loadHighlights; unlike fetchUserStories, this opens
        // no dialog.
        new NetworkClient().sendRequest(this, mediaDownloader.apiRoot + "highlights/" + userId + "/highlights_tray").enqueue(new ResponseHandler(this, 2));
    }

    private void loadHighlights(String response) {
        try {
            JSONArray tray = new JSONObject(response).getJSONArray("tray");
            for (int i = 0; i < tray.length(); i++) {
                // Every tray entry needs cover_media.cropped_image_version.url, title and id. A
                // missing key stops the loop and no adapter is set, though entries parsed before
                // it stay in highlights.
                String coverUrl = tray.getJSONObject(i).getJSONObject("cover_media")
                        .getJSONObject("cropped_image_version")
                        .getString("url");
                String title = tray.getJSONObject(i).getString("title");
                String id = tray.getJSONObject(i).getString("id");
                Metadata metadata = new Metadata();
                metadata.setCoverUrl(coverUrl);
                metadata.setTitle(title);
                metadata.setId(id);
                highlights.add(metadata);
            }
            // With an empty tray no adapter is attached, so the strip stays blank.
            if (highlights.size() > 0) {
                highlightAdapter = new MediaGridAdapter(this, highlights, this::openHighlight);
                highlightsRecyclerView.setAdapter(highlightAdapter);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void updateProgress(int count) {
        // count is shown as given, as the number of the current item.
        progressDialog.showMessage(count + "/" + downloadItems.size());
    }


    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.show);
        // Keeps the screen on while this activity is visible, which also covers long downloads.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        AdManager.getInstance().maybeShowInterstitial(this);
        loadingDialog = new LoadingDialog(this);
        progressDialog = new ProgressStoryDialog(this);
        // R.id.recyclerView holds the highlights in a horizontal row; R.id.recyclerView1 below
        // holds the stories.
        highlightsRecyclerView = findViewById(R.id.recyclerView);
        highlightsRecyclerView.setVisibility(View.VISIBLE);
        LinearLayoutManager horizontalLayoutManager
                = new LinearLayoutManager(ShowActivity.this, LinearLayoutManager.HORIZONTAL, false);
        highlightsRecyclerView.setLayoutManager(horizontalLayoutManager);
        adContainer = (FrameLayout) findViewById(R.id.adbar);
        AdManager.getInstance().showBanner(this, adContainer);

        storiesRecyclerView = (RecyclerView) findViewById(R.id.recyclerView1);
        // Three columns scrolling vertically for the stories.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3, LinearLayoutManager.VERTICAL, false);
        storiesRecyclerView.setLayoutManager(gridLayoutManager);

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        // Margins scale from a 1280x720 reference with integer division. Example: screenHeight 1920
        // gives 15 px top and bottom, and screenWidth 1080 gives 10 px on each side.
        layoutParams.topMargin = mediaDownloader.screenHeight * 10 / 1280;
        layoutParams.bottomMargin = mediaDownloader.screenHeight * 10 / 1280;
        layoutParams.leftMargin = mediaDownloader.screenWidth * 7 / 720;
        layoutParams.rightMargin = mediaDownloader.screenWidth * 7 / 720;
        highlightsRecyclerView.setLayoutParams(layoutParams);

        getIntent().getExtras().getInt("POSITION");
        // ID names the user whose stories and highlights are fetched. These extras must be read
        // before the two requests below are sent.
        userId = getIntent().getExtras().getString("ID");
        fullName = getIntent().getExtras().getString("FULLNAME");
        userName = getIntent().getExtras().getString("USERNAME");
        // The username is stored on the shared singleton before any download can start.
        mediaDownloader.ownerName = userName;
        getSupportActionBar().setTitle(fullName + "\'s story");
        // Both requests are in flight together, and replies can arrive in either order because
        // each carries its own request code.
        fetchUserStories();
        fetchHighlights();
        // apply the typeface to the toolbar's title view
        int count = toolbar.getChildCount();
        for (int i = 0; i < count; i++) {
            View child = toolbar.getChildAt(i);
            if (child instanceof TextView) {
                // The title view is found by matching text, so this relies on setTitle above
                // having run first.
                if (((TextView) child).getText().equals(toolbar.getTitle())) {
                    ((TextView) child).setTypeface(mediaDownloader.typefaceLight);
                    break;
                }
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.all, menu);
        applyMenuTypeface(menu.findItem(R.id.menu_1));
        // Only menu_1 is given the light typeface.
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        int itemId = menuItem.getItemId();
        // Home acts as back, so the interstitial in onBackPressed also shows; menu_1 starts the
        // download. The super call's result is returned in every case.
        if (itemId != android.R.id.home) {
            if (itemId == R.id.menu_1)
                downloadStories();
        } else {
            onBackPressed();
        }
        return super.onOptionsItemSelected(menuItem);
    }

    public void openHighlight(final int position) {

        Intent intent = new Intent(this, HighActivity.class);
        // position indexes highlights; HighActivity receives the highlight id, the owner's id, the
        // full name and the highlight title.
        intent.putExtra("ID", highlights.get(position).getId());
        intent.putExtra("USERID", userId);
        intent.putExtra("FULLNAME", fullName);
        intent.putExtra("NAME", highlights.get(position).getTitle());
        startActivity(intent);


    }

    public void openImageGallery(final int position) {
        Intent intent = new Intent(this, ImageGallery.class);
        // position indexes stories, placeholders included.
        intent.putExtra("URL", stories.get(position).getImageUrl());
        // For a photo VURL is the empty string; for a placeholder both URL and VURL are AD_ID.
        intent.putExtra("TYPE", stories.get(position).getMediaType());
        intent.putExtra("VURL", stories.get(position).getVideoUrl());
        startActivity(intent);
    }

    private void handleFeedResponse(int requestCode, String response) {
        // Any code other than 1 is treated as a highlights reply.
        if (requestCode == 1) {
            loadStories(response);
        } else {
            loadHighlights(response);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The interstitial is requested only after the back handling in super has run.
        AdManager.getInstance().maybeShowInterstitial(this);
    }
}
