/*
 * Drives the main screen after login. It turns a story-tray JSON response into a list of Profile
 * rows with a placeholder row at every eighth index, and shows them in a RecyclerView. It also
 * routes row taps, drawer choices and toolbar menu items to other screens. The tray refresh and
 * the user-info fetch both report back through onSuccess with a select code of 1 or 2, which
 * decides whether the reply is rendered as stories or cached before the profile screen opens. The
 * stories list is shared by loadStories, the three sort menus and the click handlers, so a row
 * position always counts placeholders. Storage permission is checked before a story screen opens;
 * when it must be requested, storyRequested and clickedPosition record which screen to open once
 * the result arrives.
 */
package com.priverex.story;

import app.adapter.StoryAdapter;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.ValueCallback;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.priverex.postdownload.R;

import app.util.AdManager;
import app.util.Helper;
import app.util.MediaDownloader;

import app.callback.ResponseHandler;
import app.callback.ResponseHandler.ResponseListener;

import app.hashtags.Profile;

import app.sort.AscendingComparator;
import app.sort.DescendingComparator;
import app.sort.NameComparator;

import app.download.NetworkClient;

import app.ui.LoadingDialog;

import fragment.StoryDrawer;

import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONArray;
import org.json.JSONObject;

import app.widget.CustomTypefaceSpan;

/**
 * Listens to both the drawer fragment and each ResponseHandler it creates; the integers given to
 * those handlers here (1 for the tray, 2 for user info) are the select values that onSuccess
 * branches on.
 */
public class DashBoard extends AppCompatActivity implements StoryDrawer.StoryDrawerListener, ResponseListener{

    /**
     * Shared singleton holding the API root, the light typeface and the cached tray and user-info
     * JSON; this activity reads and writes its fields directly, so values written here stay
     * visible to other code using the same instance.
     */
    MediaDownloader config = MediaDownloader.getInstance();
    FrameLayout adBar;
    /**
     * Rows shown by the adapter, including placeholder entries whose every field is
     * MediaDownloader.AD_ID; the adapter is built over this same list, so it is edited in place
     * and followed by notifyDataSetChanged.
     */
    ArrayList<Profile> stories = new ArrayList<>();
    /**
     * Position of the last tapped row, kept so onRequestPermissionsResult can still open that
     * story after the user grants access.
     */
    int clickedPosition;
    RecyclerView recyclerView;
    StoryAdapter reelAdapter;
    Toolbar toolbar;
    DrawerLayout drawerLayout;
    StoryDrawer navDrawer;
    ActionBarDrawerToggle drawerToggle;
    LoadingDialog loadingDialog;
    /**
     * Both storage permissions must be granted before any story screen opens; see hasPermissions.
     */
    private static final String[] PERMISSIONS = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
    /**
     * True when the pending permission request came from the drawer's own-story item, false when
     * it came from a row tap; it decides which screen onRequestPermissionsResult opens.
     */
    boolean storyRequested = false;
    /**
     * Uses request code 0; the result handler reads only grantResults[0], the result for the first
     * permission in the array passed.
     */
    public static void askPermissions(final Activity activity, String[] permissions) {
        ActivityCompat.requestPermissions(activity, permissions,0);
    }
    /**
     * Holds the last response body from either request, or the cached tray at startup; loadStories
     * parses whatever it holds at the time.
     */
    String responseJson;
    /**
     * Read once when the activity is constructed; request URLs are built by appending paths to
     * this string.
     */
    String baseUrl = config.apiRoot;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dash);

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setTitleTextColor(getResources().getColor(R.color.white));
        setSupportActionBar(this.toolbar);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setTitle(Helper.getFullName());
        getSupportActionBar().setSubtitle(Helper.getUserName());



        AdManager.getInstance().maybeShowInterstitial(this);
        // Finds the toolbar's title and subtitle TextViews by comparing each child's text with the
        // values just set, then gives them the light typeface.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            View view = toolbar.getChildAt(i);
            if (view instanceof TextView) {
                TextView tv = (TextView) view;
                if(tv.getText().equals(toolbar.getTitle()) || tv.getText().equals(toolbar.getSubtitle())) {
                    tv.setTypeface(config.typefaceLight);
                }
            }
        }
        // Created before loadStories runs, because loadStories dismisses it on every path.
        loadingDialog = new LoadingDialog(this);
        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        // The drawer fragment reports profile, item and logout taps back to this activity through
        // the listener.
        navDrawer = (StoryDrawer) getSupportFragmentManager().findFragmentById(R.id.fragment_navigation_drawer);
        navDrawer.setListener(this);
        // Invalidating the options menu on open and close makes the toolbar menu get rebuilt each
        // time the drawer changes state.
        drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar, R.string.drawer_open, R.string.drawer_close) {
            @Override
            public void onDrawerOpened(View view) {
                super.onDrawerOpened(view);
                invalidateOptionsMenu();
            }
            @Override
            public void onDrawerClosed(View view) {
                super.onDrawerClosed(view);
                invalidateOptionsMenu();
            }
            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {
                super.onDrawerSlide(drawerView, slideOffset);
            }
        };
        drawerLayout.setDrawerListener(drawerToggle);
        // Posted so it runs after layout, letting the toggle icon match the drawer's actual open
        // or closed state.
        drawerLayout.post(new Runnable() {
            @Override
            public void run() {
                syncDrawerState();
            }
        });

        adBar = findViewById(R.id.adbar);
        AdManager.getInstance().showBanner(this, adBar);
        recyclerView = findViewById(R.id.recyclerView);
        LinearLayoutManager layout = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layout);
        recyclerView.addItemDecoration(new DividerItemDecoration(recyclerView.getContext(), LinearLayoutManager.VERTICAL));
        // The first render parses JSON already held in config.storyTrayJson, with no request made.
        // Only the refresh item fetches a new tray.
        responseJson = config.storyTrayJson;
        // Runs on the main thread here; later loads come from onSuccess, which posts them to the
        // UI thread, so the list and adapter are only touched on that thread.
        loadStories();


    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Each of the three sort items gets the light typeface on its title; the refresh item
        // keeps the default.
        getMenuInflater().inflate(R.menu.dash, menu);
        MenuItem item1 = menu.findItem(R.id.menu_1);
        tintMenuTitle(item1);
        MenuItem item2 = menu.findItem(R.id.menu_2);
        tintMenuTitle(item2);
        MenuItem item3 = menu.findItem(R.id.menu_3);
        tintMenuTitle(item3);
        return super.onCreateOptionsMenu(menu);
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Every case breaks rather than returns, so each selection also reaches
        // super.onOptionsItemSelected.
        switch (item.getItemId()) {

            case android.R.id.home:
                drawerLayout.openDrawer(GravityCompat.START);
                break;

            case R.id.refresh:
                // Re-runs onResume so the featured image is refreshed together with the tray; the
                // new tray arrives later through onSuccess with select 1.
                onResume();
                fetchReelsTray();
                break;

            // Each sort case first strips placeholders, found by a full name equal to AD_ID, sorts
            // only the real entries, and then reinserts placeholders by the same rule loadStories
            // uses, so placeholder rows never get sorted among the stories.
            case R.id.menu_1:
                for (int i = 0; i < stories.size(); i++) {
                    String name = stories.get(i).getFullName();
                    if (name.equals(MediaDownloader.AD_ID)) {
                        stories.remove(i);
                    }
                }
                Collections.sort(stories, new NameComparator());
                // Inserting at i shifts later rows up by one, so placeholders land at indexes 8,
                // 16, 24 and so on. Example: 20 stories become 22 rows with placeholders at 8 and
                // 16; a list of 8 or fewer gets none.
                for (int i = 0; i < stories.size(); i++) {
                    if (i != 0) {
                        if (i % 8 == 0) {
                            Profile placeholder = new Profile();
                            placeholder.setPk(MediaDownloader.AD_ID);
                            placeholder.setFullName(MediaDownloader.AD_ID);
                            placeholder.setBiography(MediaDownloader.AD_ID);
                            placeholder.setProfilePicUrl(MediaDownloader.AD_ID);
                            placeholder.setExternalUrl(MediaDownloader.AD_ID);
                            placeholder.setUsername(MediaDownloader.AD_ID);
                            stories.add(i, placeholder);
                        }
                    }
                }
                // reelAdapter is null while no tray has been parsed.
                if(reelAdapter != null) {
                    reelAdapter.notifyDataSetChanged();
                }
                break;
            // Same strip, sort and reinsert steps as menu_1, but with DescendingComparator, the
            // order loadStories also uses.
            case R.id.menu_2:
                //SortingDescending
                for(int i = 0; i < stories.size(); i++){
                    String name = stories.get(i).getFullName();
                    if(name.equals(MediaDownloader.AD_ID)){
                        stories.remove(i);
                    }
                }
                Collections.sort(stories, new DescendingComparator());
                for(int i = 0; i < stories.size(); i++) {
                    if(i != 0) {
                        if (i % 8 == 0) {
                            Profile placeholder = new Profile();
                            placeholder.setPk(MediaDownloader.AD_ID);
                            placeholder.setFullName(MediaDownloader.AD_ID);
                            placeholder.setBiography(MediaDownloader.AD_ID);
                            placeholder.setProfilePicUrl(MediaDownloader.AD_ID);
                            placeholder.setExternalUrl(MediaDownloader.AD_ID);
                            placeholder.setUsername(MediaDownloader.AD_ID);
                            stories.add(i, placeholder);
                        }
                    }
                }
                if(reelAdapter != null) {
                    reelAdapter.notifyDataSetChanged();
                }
                break;
            // Same steps as menu_2, but with AscendingComparator.
            case R.id.menu_3:
                //SortingAscending
                for(int i = 0; i < stories.size(); i++){
                    String name = stories.get(i).getFullName();
                    if(name.equals(MediaDownloader.AD_ID)){
                        stories.remove(i);
                    }
                }
                Collections.sort(stories, new AscendingComparator());
                for(int i = 0; i < stories.size(); i++) {
                    if(i != 0) {
                        if (i % 8 == 0) {
                            Profile placeholder = new Profile();
                            placeholder.setPk(MediaDownloader.AD_ID);
                            placeholder.setFullName(MediaDownloader.AD_ID);
                            placeholder.setBiography(MediaDownloader.AD_ID);
                            placeholder.setProfilePicUrl(MediaDownloader.AD_ID);
                            placeholder.setExternalUrl(MediaDownloader.AD_ID);
                            placeholder.setUsername(MediaDownloader.AD_ID);
                            stories.add(i, placeholder);
                        }
                    }
                }
                if(reelAdapter != null) {
                    reelAdapter.notifyDataSetChanged();
                }
                break;


        }
        // Reached for every item, including the cases handled above.
        return super.onOptionsItemSelected(item);
    }

    /**
     * Wraps the whole title, from index 0 to its length, in a span so the menu draws it in
     * config.typefaceLight.
     */
    private void tintMenuTitle(MenuItem item) {
        SpannableString styledTitle = new SpannableString(item.getTitle());
        styledTitle.setSpan(new CustomTypefaceSpan("", config.typefaceLight), 0, styledTitle.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        item.setTitle(styledTitle);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if(grantResults.length>0 && grantResults[0]==PackageManager.PERMISSION_GRANTED) {
            if (storyRequested) {
                Intent intent = new Intent(DashBoard.this, MyActivity_Story.class);
                startActivity(intent);
            } else {
                Intent intent = new Intent(DashBoard.this, ShowActivity.class);
                intent.putExtra("POSITION", clickedPosition);
                // These extras come from reused Profile fields set in loadStories: biography holds
                // the tray id and pk holds the username.
                intent.putExtra("ID", stories.get(clickedPosition).getBiography());
                intent.putExtra("USERNAME", stories.get(clickedPosition).getPk());
                intent.putExtra("FULLNAME", stories.get(clickedPosition).getFullName());
                startActivity(intent);
            }

        }
    }

    /**
     * Passed to StoryAdapter as its click callback; position indexes stories directly, so
     * placeholder rows count toward it.
     */
    public void onStoryClick(int position) {
        clickedPosition = position;
        storyRequested = false;
        if(!hasPermissions(DashBoard.this, PERMISSIONS)){
            askPermissions(this, PERMISSIONS);
        }else {
            Intent intent = new Intent(DashBoard.this, ShowActivity.class);
            intent.putExtra("POSITION", position);
            intent.putExtra("ID", stories.get(position).getBiography());
            intent.putExtra("USERNAME", stories.get(position).getPk());
            intent.putExtra("FULLNAME", stories.get(position).getFullName());
            startActivity(intent);
        }
    }

    @Override
    public void onProfileOpened() {
        if(drawerLayout != null){
            drawerLayout.closeDrawers();
        }
        // User info is fetched only while config.userInfoJson is empty. Once a response has been
        // stored there, the profile screen opens directly.
        if(config.userInfoJson.equals("")){
            fetchUserInfo();
        }else {
            startActivity(new Intent(this, ProfileActivity.class));
        }
    }

    /**
     * Shows the loading dialog and queues a request for the logged-in user's info; the dialog is
     * dismissed in onSuccess with select 2 or in onError.
     */
    private void fetchUserInfo() {
        loadingDialog.show();
        String url = baseUrl + "users/"+ Helper.getLoggedUserId()+"/info/";
        new NetworkClient().sendRequest(DashBoard.this, url).enqueue(new ResponseHandler(DashBoard.this, 2));

    }

    @Override
    public void onSuccess(String response, int select) {
        responseJson = response;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(select == 1){
                    loadStories();
                }else if(select == 2){
                    loadingDialog.dismiss();
                    config.userInfoJson = responseJson;
                    startActivity(new Intent(DashBoard.this, ProfileActivity.class));
                }
            }
        });


    }

    @Override
    public void onError(String errorText) {
        // Only dismisses the dialog; the list and the cached user info stay as they were, and no
        // message is shown.
        runOnUiThread(() -> loadingDialog.dismiss());
    }

    @Override
    public void onItemSelected(int position) {
        if(drawerLayout != null) {
            drawerLayout.closeDrawers();
        }
        if (position == 1) {
            storyRequested = true;
            if(!hasPermissions(DashBoard.this, PERMISSIONS)){
                askPermissions(this, PERMISSIONS);
            }else{
                Intent intent = new Intent(this, MyActivity_Story.class);
                startActivity(intent);
            }
        }else if (position == 2) {
            // The link is built from the running package name, so it points at this app's own
            // listing.
            String shareBody = "Hey, I have got best application for save Story from Instagram & download any Image & Video Post from Instagram. You can download from here:\nhttp://play.google.com/store/apps/details?id="+DashBoard.this.getPackageName();
            Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
            sharingIntent.setType("text/plain");
            sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareBody);
            try {
                // A chooser is always shown; the catch covers the case where no app can receive
                // plain text.
                startActivity(Intent.createChooser(sharingIntent, "Share App by..."));
            } catch (android.content.ActivityNotFoundException anfe) {
                Toast.makeText(getApplicationContext(), "No Application can found", Toast.LENGTH_SHORT).show();
            }
        } else if (position == 3) {
            // Tries the store app's own URI scheme first and falls back to a web address opened in
            // a browser when no app handles that scheme.
            Uri uri = Uri.parse("market://details?id=" + DashBoard.this.getPackageName());
            Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
            try {
                startActivity(goToMarket);
            } catch (ActivityNotFoundException e) {
                startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("http://play.google.com/store/apps/details?id=" + DashBoard.this.getPackageName())));
            }
        } else if (position == 4) {
            // Same two-step fallback, here searching by publisher name.
            Uri uri = Uri.parse("market://search?q=pub:Sample Studio");
            Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
            try {
                startActivity(goToMarket);
            } catch (ActivityNotFoundException e) {
                startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("https://play.google.com/store/search?q=pub:Sample Studio")));
            }
        }
    }

    @Override
    public void onLogout() {
        if(drawerLayout != null) {
            drawerLayout.closeDrawers();
        }
        android.app.AlertDialog.Builder alertDialogBuilder = new android.app.AlertDialog.Builder(DashBoard.this);
        alertDialogBuilder.setCancelable(true);
        alertDialogBuilder.setTitle("Logout!");
        alertDialogBuilder.setMessage("Are you sure you want to Logout?");
        alertDialogBuilder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                // Clears the stored credentials, session cookie and cached profile, then the WebView
                // cookies. On API 21 and up, removeAllCookies is asynchronous and its callback
                // ignores the result. Older versions use the synchronous removeAllCookie.
                Helper.setLoggedIn(false);
                Helper.setUserName("");
                Helper.setPassword("");
                Helper.setCookie("");
                config.userInfoJson = "";
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    try {
                        CookieSyncManager.createInstance(DashBoard.this);
                        CookieManager.getInstance().removeAllCookies(new ValueCallback<Boolean>() {
                            @Override
                            public void onReceiveValue(Boolean aBoolean) {

                            }
                        });
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                } else {
                    try {
                        CookieSyncManager.createInstance(DashBoard.this);
                        CookieManager.getInstance().removeAllCookie();
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
                // Leaves the dashboard through onBackPressed. If the drawer is no longer open,
                // this reaches the default back behaviour and then the interstitial call.
                DashBoard.this.onBackPressed();
            }
        });
        alertDialogBuilder.setNegativeButton("NO", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
            }
        });

        android.app.AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }

    @Override
    public void onBackPressed() {
        if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawers();
            return;
        }
        super.onBackPressed();
        AdManager.getInstance().maybeShowInterstitial(this);
    }

    /**
     * Returns false at the first permission not granted; an empty array counts as all granted.
     */
    public static boolean hasPermissions(Activity context, String[] permissions) {
        for(String permission:permissions) {
            int res = androidx.core.content.ContextCompat.checkSelfPermission(context, permission);
            if (res != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    private void syncDrawerState() {
        drawerToggle.syncState();
    }

    /**
     * Parses responseJson's tray array into Profile rows, sorts them with DescendingComparator,
     * inserts placeholders and installs a new StoryAdapter over the list. If the JSON or its tray
     * key cannot be read, the outer catch only dismisses the dialog.
     */
    private void loadStories() {
        String username, fullname, trayId, profilePicUrl, timeAgo, latestReelMedia;
        try {
            JSONObject jsonObject = new JSONObject(responseJson);
            JSONArray itemsArray = jsonObject.getJSONArray("tray");
            // Cleared only after the tray array is found, so a response without one leaves the
            // previous rows in place.
            stories.clear();
            if(itemsArray.length() > 0){
                for (int i = 0; i < itemsArray.length(); i++) {
                    // Each entry has its own try, so an entry with a missing field or a
                    // non-numeric latest_reel_media is skipped and the rest still load.
                    try {
                        username = itemsArray.getJSONObject(i).getJSONObject("user").getString("username");
                        fullname = itemsArray.getJSONObject(i).getJSONObject("user").getString("full_name");
                        trayId = itemsArray.getJSONObject(i).getString("id");
                        profilePicUrl = itemsArray.getJSONObject(i).getJSONObject("user").getString("profile_pic_url");
                        latestReelMedia = itemsArray.getJSONObject(i).getString("latest_reel_media");

                        // latest_reel_media is treated as seconds and subtracted from the current
                        // time in seconds. Example: an age of 7920 s is 2.2 hours and shows as 2
                        // hours ago; 600 s shows as 10 minutes ago; 90 s is 1.5 minutes and shows
                        // as few moments ago.
                        Long age = System.currentTimeMillis()/1000 - Long.parseLong(latestReelMedia);
                        double hours = age.doubleValue()/3600;
                        String hoursText = String.format("%.0f", hours);
                        if(hours > 2) {
                            timeAgo = hoursText + " hours ago";
                        } else if(hours > 1) {
                            timeAgo = hoursText + " hour ago";
                        }else {
                            double minutes = age.doubleValue()/60;
                            String minutesText = String.format("%.0f", minutes);
                            if(minutes > 2) {
                                timeAgo = minutesText + " minutes ago";
                            } else
                                timeAgo = "few moments ago";
                        }
                        // Profile setters are reused here: pk holds the username, biography the
                        // tray id, externalUrl the age text and username the raw
                        // latest_reel_media; onStoryClick and onRequestPermissionsResult read pk
                        // and biography back with these meanings.
                        Profile entry = new Profile();
                        entry.setPk(username);
                        entry.setFullName(fullname);
                        entry.setBiography(trayId);
                        entry.setProfilePicUrl(profilePicUrl);
                        entry.setExternalUrl(timeAgo);
                        entry.setUsername(latestReelMedia);
                        stories.add(entry);
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            }
            Collections.sort(stories, new DescendingComparator());
            // every 8th row is a placeholder entry
            for(int i = 0; i < stories.size(); i++) {
                if(i != 0) {
                    if (i % 8 == 0) {
                        Profile placeholder = new Profile();
                        placeholder.setPk(MediaDownloader.AD_ID);
                        placeholder.setFullName(MediaDownloader.AD_ID);
                        placeholder.setBiography(MediaDownloader.AD_ID);
                        placeholder.setProfilePicUrl(MediaDownloader.AD_ID);
                        placeholder.setExternalUrl(MediaDownloader.AD_ID);
                        placeholder.setUsername(MediaDownloader.AD_ID);
                        stories.add(i, placeholder);
                    }
                }
            }
            // Dismissed here as well as in the catch, so the dialog shown by fetchReelsTray closes
            // after either outcome.
            loadingDialog.dismiss();
            // A fresh adapter is built on each load over the same stories list, which is why the
            // sort menus only need notifyDataSetChanged afterwards.
            reelAdapter = new StoryAdapter(DashBoard.this,stories, this::onStoryClick);
            recyclerView.setAdapter(reelAdapter);
        } catch (Exception e) {
            e.printStackTrace();
            loadingDialog.dismiss();
        }
    }

    /**
     * Shows the dialog and queues the tray request with select 1; the reply replaces responseJson
     * and is rendered by loadStories on the UI thread.
     */
    private void fetchReelsTray() {
        loadingDialog.show();
        String url = baseUrl + "feed/reels_tray";
        new NetworkClient().sendRequest(DashBoard.this, url).enqueue(new ResponseHandler(DashBoard.this, 1));

    }

    @Override
    protected void onResume() {
        super.onResume();
        config.showFeatured(this, (ImageView) findViewById(R.id.banner_ad));
    }

}
