/*
 * Holds process-wide settings and mutable state for fetching media from a photo service, in public
 * fields on one lazily created instance returned by getInstance. fileNameFor turns a media URL
 * into a local file name using RegexUtil, and getDownloadDir gives the public folder those files
 * go into. Three lists of promoted apps each have a cursor that a next method advances
 * round-robin. showFeatured and showNative advance the cursor and then bind the entry's image and
 * a click that opens its store page, while showInterstitial shows the current entry without
 * advancing. formatCount shortens large counts with a letter suffix.
 */
package app.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Map;
import java.util.NavigableMap;
import java.util.TreeMap;

import app.callback.Decryptor;
import app.hashtags.App;
import app.hashtags.AppInfo;
import app.hashtags.Option;

public class MediaDownloader {
    public com.google.android.gms.ads.AdSize bannerAdSize;
    public static MediaDownloader instance;

    public Typeface typefaceLight;
    public Typeface typefaceRegular;
    public Typeface typefaceBold;

    public String userAgent;
    /**
     * The photo service's two roots: its private API and its web pages.
     */
    public String apiRoot = "https://i.instagram.com/api/v1/";
    public String webRoot = "https://www.instagram.com/";
    public String signingKey = "YOUR_SIGNING_KEY";
    public String assetFileName;
    public int linkCutAtSlash = 5;
    public String urlSuffix = "";


    /**
     * Client identification strings in the form used by the service's own mobile app, one for
     * Android and one for iOS.
     */
    public String userAgentAndroid = "Instagram 10.3.2 Android (18/4.3; 320dpi; 720x1280; Xiaomi; HM 1SW; armani; qcom; en_US)";
    public String userAgentIphone = "Instagram 9.5.2 (iPhone7,2; iPhone OS 9_3_3; en_US; en-US; scale=2.00; 750x1334) AppleWebKit/420+";

    public String adUnitIdBanner = "YOUR_BANNER_AD_UNIT_ID";
    public String adUnitIdNative = "YOUR_NATIVE_AD_UNIT_ID";
    public String adUnitIdInterstitial = "YOUR_INTERSTITIAL_AD_UNIT_ID";


    public String adUnitIdAppOpen = "";
    public String adUnitIdBannerFallback = "";
    public String adUnitIdInterstitialFallback = "";
    public String adUnitIdNativeFallback = "";
    public String adUnitIdAppOpenFallback = "";
    public boolean isPrivate = false;
    /**
     * Ad-slot rows in the story grids: the marker the adapters test for, and the spacing.
     */
    public static final String AD_ID = "zyxadcwjbrjdvbchbsvcfgutgncmvkfirheufbbfudbgf";
    public static final int AD_POSITION = 7;
    public String storyTrayJson = "";
    /**
     * Root of the photo service's user search; PageFetchTask adds the typed name.
     */
    public String searchQuery = "https://www.instagram.com/web/search/topsearch/?query=";
    public boolean nativeAdLoaded = false;
    /**
     * Default screen size in pixels; showFeatured sizes its banner from screenWidth.
     */
    public int screenWidth = 720;
    public int screenHeight = 1280;

    public String typeVideo = "GraphVideo";
    public String typeImage = "GraphImage";
    public String typeSidecar = "GraphSidecar";
    public String ownerName = "";
    public String fileName = "";
    public String filePath = "";
    public String downloadFolderName = "Instagram Download";
    public String feedQueryPrefixPassword = "Instagram Profile Download";
    public String feedQueryPrefix;
    public String sessionId;
    public String userInfoJson = "";

    public ArrayList<String> viewerPaths = new ArrayList<String>();
    public ArrayList<String> pendingNames = new ArrayList<String>();
    public ArrayList<Option> mediaItems = new ArrayList<Option>();

    public ArrayList<App> featuredApps = new ArrayList<App>();
    /**
     * Starts at 0, so the first showFeatured advances to index 1, or wraps back to 0 when the list
     * has one entry. The interstitial and native cursors start at -1, so their first advance lands
     * on 0.
     */
    public int featuredIndex = 0;

    public AppInfo adConfig;
    public ArrayList<App> interstitialApps = new ArrayList<App>();
    int interstitialIndex = -1;
    public ArrayList<App> nativeApps = new ArrayList<App>();
    int nativeIndex = -1;


    /**
     * Thresholds for formatCount, filled by the static block; floorEntry picks the largest
     * threshold that does not exceed the value.
     */
    private static final NavigableMap<Long, String> suffixMap = new TreeMap<>();

    /**
     * Builds a .jpg name from the last path segment of an image URL, without its query string.
     */
    private String imageFileName(String url) {
        String fileName = RegexUtil.firstGroup(url, "([^/]+)$");
        if (fileName.contains("?")) {
            // Keeps only what comes before the first '?', which turns "pic.png?x=1" into
            // "pic.png".
            fileName = RegexUtil.firstGroup(fileName, "(^[^?]+)");
        }
        String extension = "";
        if(RegexUtil.firstGroup(fileName, "(\\.(png|jpg|gif)$)").isEmpty() && !RegexUtil.firstGroup(fileName, "(\\.[A-Za-z]{3})").isEmpty()){
            extension = RegexUtil.firstGroup(fileName, "(\\.[A-Za-z]{3})");
        }
        // Keeps the leading run of characters up to the first ".png", ".jpg" or ".gif", so
        // "pic.png" becomes "pic" and the result is "pic.jpg". Other extensions stay in the name,
        // so "a.webp" gives "a.webp.jpg".
        fileName = RegexUtil.firstGroup(fileName, "(((?!(\\.png|\\.jpg|\\.gif)).)*)");
        return fileName + ".jpg";
    }

    /**
     * Same steps as imageFileName, but it cuts at ".mp4" and appends ".mp4"; ".../v.mp4?dl=1"
     * gives "v.mp4".
     */
    private String videoFileName(String url) {
        String fileName = RegexUtil.firstGroup(url, "([^/]+$)");
        if (fileName.contains("?")) {
            fileName = RegexUtil.firstGroup(fileName, "(^[^?]+)");
        }
        fileName = RegexUtil.firstGroup(fileName, "(((?!(\\.mp4)).)*)");
        return fileName + ".mp4";
    }

    public static MediaDownloader getInstance() {
        if (instance == null)
            instance = new MediaDownloader();
        return instance;
    }

    static {
        suffixMap.put(1000L, "k");
        suffixMap.put(1000000L, "m");
        suffixMap.put(1000000000L, "g");
        suffixMap.put(1000000000000L, "t");
        suffixMap.put(1000000000000000L, "p");
        suffixMap.put(1000000000000000000L, "e");
    }

    /**
     * Values under 1000 come back as plain digits; larger ones as at most three digits followed by
     * a suffix from suffixMap.
     */
    public String formatCount(long value) {
        //Long.MIN_VALUE == -Long.MIN_VALUE so we need an adjustment here
        if (value == Long.MIN_VALUE) return formatCount(Long.MIN_VALUE + 1);
        // Negative values format their magnitude with a leading minus, so -1500 gives "-1.5k".
        if (value < 0) return "-" + formatCount(-value);
        if (value < 1000) return Long.toString(value); //deal with easy case

        Map.Entry<Long, String> e = suffixMap.floorEntry(value);
        Long divideBy = e.getKey();
        String suffix = e.getValue();

        // Scales to the shown number times ten, dropping the remainder: 1234 divided by 1000/10
        // gives 12, and 15678 gives 156.
        long truncated = value / (divideBy / 10); //the number part of the output times 10
        // A decimal appears only below 10 units and only when the tenths digit is nonzero: 12
        // gives "1.2k", 20 gives "2k", and 156 gives "15k".
        boolean hasDecimal = truncated < 100 && (truncated / 10d) != (truncated / 10);
        return hasDecimal ? (truncated / 10d) + suffix : (truncated / 10) + suffix;
    }

    /**
     * Returns the downloadFolderName folder under the shared public Downloads directory, creating
     * it and any missing parents when absent.
     */
    public File getDownloadDir() {
        File directory;
        directory = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), downloadFolderName);
        if (!directory.exists()) {
            directory.mkdirs();
        }
        return directory;
    }

    /**
     * Any URL containing ".mp4" anywhere, including in its query, takes the video rule; every
     * other URL is named as a .jpg image.
     */
    public String fileNameFor(String url) {
        if(url.contains(".mp4")){
            return videoFileName(url);
        }
        return imageFileName(url);
    }

    /**
     * Advances the cursor and wraps it to 0 once it reaches the list size, so an empty list leaves
     * it at 0; nextInterstitial and nextNative follow the same rule.
     */
    void nextFeatured(){
        featuredIndex++;
        if(featuredIndex >= featuredApps.size()){
            featuredIndex = 0;
        }
    }

    void nextInterstitial(){
        interstitialIndex++;
        if(interstitialIndex >= interstitialApps.size()){
            interstitialIndex = 0;
        }
    }

    void nextNative(){
        nativeIndex++;
        if(nativeIndex >= nativeApps.size()){
            nativeIndex = 0;
        }
    }

    public boolean isNetworkConnected(Context context) {

        if(context == null){
            return false;
        }

        ConnectivityManager cm = (ConnectivityManager)
                context.getSystemService(Context.CONNECTIVITY_SERVICE);

        // Network type 0 is the mobile type; either mobile or Wi-Fi in the CONNECTED state counts
        // as connected, and a null context gives false.
        return (cm.getNetworkInfo(0) != null && cm.getNetworkInfo(0).getState() == NetworkInfo.State.CONNECTED)
                || (cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI) != null
                && cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState() == NetworkInfo.State.CONNECTED);

    }

    /**
     * Reads the asset named assetFileName and decodes it as UTF-8; on an IOException it prints the
     * trace and returns "".
     */
    public String readAsset(Context context){
        String json = "";
        try {
            InputStream is = context.getAssets().open(assetFileName);
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            json = new String(buffer, "UTF-8");
        } catch (IOException ex) {
            ex.printStackTrace();
        }
        return json;
    }

    /**
     * Passes the text to Decryptor with a fixed key; any exception is printed and "" is returned.
     */
    public String decrypt(String json){
        String decoded = "";
        try {
            decoded = Decryptor.decrypt("YourSecKey", json);
        } catch (Exception ex){
            ex.printStackTrace();
        }
        return decoded;
    }

    public void showFeatured(final Context context, final ImageView imageView){
        if(featuredApps.size() > 0) {

            // Advancing before the lookup means each call shows the next entry instead of
            // repeating the last one.
            nextFeatured();

            int width = screenWidth;
            // Keeps a 720:120 banner proportion: a 1080 px width gives a 180 px height.
            int height = width*120/720;
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(width, height, Gravity.CENTER);
            imageView.setLayoutParams(layoutParams);
            imageView.setVisibility(View.VISIBLE);

            // Captured so a click opens the app that was shown, even after the index moves on or
            // InterstitialCacheTask reorders the list.
            final int index = featuredIndex;
            final App shown = featuredApps.get(index);
            // A cached file at getUrl() (InterstitialCacheTask's local path) takes precedence over
            // loading getUrl() remotely.
            if(new File(featuredApps.get(index).getUrl()).exists()){
                Glide.with(context).load(new File(featuredApps.get(index).getUrl())).into(imageView);
            } else {
                Glide.with(context).load(featuredApps.get(index).getUrl()).into(imageView);
            }

            imageView.setOnClickListener(v -> {
                openInMarket(shown, context, v);
            });
        }
    }

    /**
     * Shows the entry AdManager.showLocalInterstitial advanced to; getUrl() is loaded directly as
     * a file path here. Errors, such as an empty list, are printed and swallowed.
     */
    public void showInterstitial(final Activity activity, final ImageView imageView){

        try {

            // Captures the cursor now, so the click opens the entry that was shown;
            // openInterstitialApp looks up its package by this position when clicked.
            final int index = interstitialIndex;
            Glide.with(activity).load(new File(interstitialApps.get(index).getUrl())).into(imageView);
            imageView.setOnClickListener(v -> {
                openInterstitialApp(index, activity, v);
            });

        } catch (Exception ex){
            ex.printStackTrace();
        }
    }

    /**
     * Advances to the next native entry, sizes the image to fill its parent, and prefers a local
     * file at getUrl() over loading the URL. An empty list makes get throw, and that exception is
     * printed and swallowed.
     */
    public void showNative(final Context context, final ImageView imageView){
        try {

            nextNative();

            int width = FrameLayout.LayoutParams.MATCH_PARENT;
            int height = FrameLayout.LayoutParams.MATCH_PARENT;
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(width, height);
            imageView.setLayoutParams(layoutParams);

            final int index = nativeIndex;
            final App shown = nativeApps.get(index);
            if(new File(nativeApps.get(index).getUrl()).exists()){
                Glide.with(context).load(new File(nativeApps.get(index).getUrl())).into(imageView);
            } else {
                Glide.with(context).load(nativeApps.get(index).getUrl()).into(imageView);
            }

            imageView.setOnClickListener(v -> {
                openNativeApp(shown, context, v);
            });

        } catch (Exception ex){
            ex.printStackTrace();
        }
    }


    /**
     * Opens the package's page in the store app; if no activity handles the market scheme, it
     * opens the web store page instead.
     */
    private void openInMarket(App app, Context context, View view){

        try {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + app.getPackageName())));
        } catch (ActivityNotFoundException anfe) {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + app.getPackageName())));
        }

    }

    /**
     * Tries the market URI and then the web store page, and finishes the activity whether or not
     * either launch succeeded.
     */
    private void openInterstitialApp(int position, Activity activity, View view){
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + interstitialApps.get(position).getPackageName()));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(intent);
        } catch (Exception ex){
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + interstitialApps.get(position).getPackageName()));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                activity.startActivity(intent);
            } catch (Exception ex2){
                ex2.printStackTrace();
            }
        }
        activity.finish();
    }

    private void openNativeApp(App app, Context context, View view){
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + app.getPackageName()));
            // NEW_TASK lets the launch work when the context is not an Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception ex){
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + app.getPackageName()));
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            } catch (Exception ex2){
                ex2.printStackTrace();
            }
        }
    }

    /**
     * Returns the absolute path of the app-private "Interstitial" directory that getDir resolves,
     * creating it if missing.
     */
    private String getInterstitialDir(Context context){
        String path = "";
        ContextWrapper cw = new ContextWrapper(context);
        File directory = cw.getDir("Interstitial", Context.MODE_PRIVATE);
        if (!directory.exists()) {
            directory.mkdirs();
        }
        path = directory.getAbsolutePath();
        return path;
    }

}
