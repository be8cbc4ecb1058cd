/*
 * The profile tool screen. A name search runs PageFetchTask, and onUsers fills the list with
 * Gson-parsed users. Tapping a user, or a name returned from HistoryActivity, goes through lookUp,
 * which logs the name, shows the loading dialog and fetches the profile. onProfile records userId
 * and the owner name, then offers the picture (ProfilePicTask, onPicture and the save dialog) or
 * the posts (PagedFeedTask, repeated by onPage until the last page). The picture and posts
 * branches rely on onProfile having run first.
 */
package com.priverex.profile;

import android.Manifest;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.priverex.postdownload.FaceActivity;
import com.priverex.postdownload.R;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import app.adapter.ProfileAdapter;
import app.dialog.ProfileHelpDialog;
import app.dialog.SaveProfileDialog;
import app.download.HistoryDatabase;
import app.download.ImageDownloadTask;
import app.download.PageFetchTask;
import app.download.PagedFeedTask;
import app.download.ProfileFetcher;
import app.download.ProfilePicTask;
import app.hashtags.Option;
import app.hashtags.UserEntry;
import app.hashtags.UsersResponse;
import app.ui.LoadingDialog;
import app.util.AdManager;
import app.util.MediaDownloader;
import fragment.ProfileDrawer;

/**
 * The profile home: finds users by name, looks one up (each lookup goes into the history), saves
 * its profile picture or lists its posts; the history, the help pages and the drawer's rows.
 */
public class ProfileHome extends AppCompatActivity implements ProfileDrawer.ProfileDrawerListener, SaveProfileDialog.ProfileSaveCallback {

    /**
     * ownerName and mediaItems are written into this shared singleton for use outside this class.
     */
    MediaDownloader settings = MediaDownloader.getInstance();
    DrawerLayout drawerLayout;
    EditText nameInput;
    RecyclerView recyclerView;
    ArrayList<UserEntry> users;
    HistoryDatabase history;
    LoadingDialog loadingDialog;
    SaveProfileDialog saveDialog;
    ProfileHelpDialog helpDialog;
    /**
     * Id of the user looked up last, and the posts of that user's pages read so far.
     */
    String userId;
    ArrayList<Option> posts;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.profile_home);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(R.string.profile_title);
        drawerLayout = findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar, R.string.profile_drawer_open, R.string.profile_drawer_close);
        drawerLayout.addDrawerListener(drawerToggle);
        drawerToggle.syncState();
        ((ProfileDrawer) getSupportFragmentManager().findFragmentById(R.id.fragment_navigation_drawer)).setListener(this);
        AdManager.getInstance().showBanner(this, (FrameLayout) findViewById(R.id.adbar));

        nameInput = findViewById(R.id.name);
        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        history = new HistoryDatabase(this);
        loadingDialog = new LoadingDialog(this);
        // The dialog reports back through saveImage, since this activity is its callback.
        saveDialog = new SaveProfileDialog(this);
        saveDialog.setCallback(this);
        helpDialog = new ProfileHelpDialog(this, this);

        // The trimmed query is URI-encoded before it goes into the request; an empty field still
        // sends a request.
        findViewById(R.id.search).setOnClickListener(v -> new PageFetchTask(this, Uri.encode(nameInput.getText().toString().trim()), this::onUsers));
        // Request code 8 marks the history result, which onActivityResult handles.
        findViewById(R.id.history).setOnClickListener(v -> startActivityForResult(new Intent(this, HistoryActivity.class), 8));
        findViewById(R.id.help).setOnClickListener(v -> {
            helpDialog.show();
            // resetPage runs after show, so every opening starts from the first page.
            helpDialog.resetPage();
        });
        // Saving needs storage; asked for here, as long as it is not granted.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, 0);
        }
    }

    private void onUsers(String resp) {
        try {
            // A null or unparsable response ends in the catch, which shows the not-found toast.
            users = new Gson().fromJson(resp, UsersResponse.class).getUsers();
            // The click callback reads users at tap time and indexes the list this adapter was
            // built with.
            recyclerView.setAdapter(new ProfileAdapter(this, users, i -> lookUp(users.get(i).getUser().getUsername())));
        } catch (Exception e) {
            Toast.makeText(this, "No user found", Toast.LENGTH_SHORT).show();
        }
    }

    private void lookUp(String name) {
        // The name enters the history before the fetch, so failed lookups are listed too.
        history.addPath(name);
        loadingDialog.show();
        new ProfileFetcher(this, name, this::onProfile);
    }

    /**
     * The looked-up user's name becomes the download folder (the saved files' prefix); a dialog
     * then offers the profile picture or the posts.
     */
    private void onProfile(String resp) {
        loadingDialog.dismiss();
        try {
            JSONObject user = new JSONObject(resp).getJSONObject("graphql").getJSONObject("user");
            // userId is kept for both follow-up requests and for the repeat after login.
            userId = user.getString("id");
            // The owner name is set before the choice is made, so it applies to whichever download
            // follows.
            settings.ownerName = user.getString("username");
            new AlertDialog.Builder(this).setTitle(user.getString("full_name"))
                    .setItems(new String[]{"Profile Picture", "Posts"}, (dialog, which) -> {
                        if (which == 0) {
                            new ProfilePicTask(userId, this::onPicture);
                        } else {
                            // A fresh list for each posts request; onPage appends every page to
                            // it.
                            posts = new ArrayList<>();
                            loadingDialog.show();
                            new PagedFeedTask(this, userId, "", this::onPage);
                        }
                    }).show();
        } catch (Exception e) {
            Toast.makeText(this, "User not found", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The picture comes from the service's API, which answers a logged-in user only: without a
     * session the login opens first.
     */
    private void onPicture(String url) {
        // An empty URL is the no-session result. Request code 7 opens the login, and
        // onActivityResult repeats the picture request with the same userId when the login returns
        // RESULT_OK.
        if (url.equals("")) {
            Toast.makeText(this, "Please login to save the profile picture", Toast.LENGTH_SHORT).show();
            startActivityForResult(new Intent(this, FaceActivity.class), 7);
            return;
        }
        saveDialog.show();
        saveDialog.showImagePreview(url);
    }

    @Override
    public void saveImage(String url, String filename) {
        new ImageDownloadTask(this, url, filename, (path, percentage) -> {
            // An empty path gives no toast. Otherwise 100 percent is reported as saved, and any
            // other value as a failed download.
            if (!path.equals("")) {
                Toast.makeText(this, percentage == 100 ? "Saved at: " + path : "Download failed", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Reads one page of posts and asks for the next while there is one; after the last page the
     * posts open in MultiPicsActivity.
     */
    private void onPage(String resp) {
        try {
            // Expected shape: data.user.edge_owner_to_timeline_media, holding edges[].node and
            // page_info. video_url is read with optString, so a node without it gets an empty
            // string.
            JSONObject media = new JSONObject(resp).getJSONObject("data").getJSONObject("user").getJSONObject("edge_owner_to_timeline_media");
            JSONArray edges = media.getJSONArray("edges");
            for (int i = 0; i < edges.length(); i++) {
                JSONObject node = edges.getJSONObject(i).getJSONObject("node");
                Option option = new Option();
                option.imageUrl = node.getString("display_url");
                option.isVideo = node.getBoolean("is_video");
                option.videoUrl = node.optString("video_url");
                posts.add(option);
            }
            JSONObject pageInfo = media.getJSONObject("page_info");
            // While pages remain, the next request is chained with end_cursor and this call
            // returns early, leaving the loading dialog up. The dialog is dismissed only after the
            // last page or a failure. Example: three pages mean three onPage calls, posts grows
            // each time, and MultiPicsActivity starts on the third call.
            if (pageInfo.getBoolean("has_next_page")) {
                new PagedFeedTask(this, userId, pageInfo.getString("end_cursor"), this::onPage);
                return;
            }
            // The whole list is handed over through the singleton rather than through the intent.
            settings.mediaItems = posts;
            startActivity(new Intent(this, MultiPicsActivity.class));
        } catch (Exception e) {
            // On a parse error, the posts gathered so far are not shown.
            Toast.makeText(this, "Posts not found", Toast.LENGTH_SHORT).show();
        }
        loadingDialog.dismiss();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 7 && resultCode == RESULT_OK) {
            new ProfilePicTask(userId, this::onPicture);
        } else if (requestCode == 8 && resultCode == RESULT_OK) {
            // HistoryActivity returns the chosen name under NAME; with RESULT_OK it is looked up
            // as if it had been picked from the list.
            lookUp(data.getStringExtra("NAME"));
        }
    }

    @Override
    public void onItemSelected(int position) {
        drawerLayout.closeDrawers();
        // Drawer rows: 1 opens MyActivity, 2 shares the app, 3 opens its store page and 4 opens
        // the publisher's store search. Any other position only closes the drawer.
        if (position == 1) {
            startActivity(new Intent(this, MyActivity.class));
        } else if (position == 2) {
            Intent share = new Intent(Intent.ACTION_SEND);
            share.setType("text/plain");
            share.putExtra(Intent.EXTRA_TEXT, "Save profile pictures and posts with this app:\nhttp://play.google.com/store/apps/details?id=" + getPackageName());
            startActivity(Intent.createChooser(share, "Share App by..."));
        } else if (position == 3) {
            openStore("market://details?id=" + getPackageName(), "http://play.google.com/store/apps/details?id=" + getPackageName());
        } else if (position == 4) {
            openStore("market://search?q=pub:Sample Studio", "https://play.google.com/store/search?q=pub:Sample Studio");
        }
    }

    /**
     * The store URI is tried first; if no app can handle it, the web URI opens instead.
     */
    private void openStore(String storeUri, String webUri) {
        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(storeUri)));
        } catch (ActivityNotFoundException e) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(webUri)));
        }
    }
}
