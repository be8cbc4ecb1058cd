/*
 * Shows the stored search history as a row of tappable tags and hands a chosen entry back to the
 * calling screen. onCreate reads the entries from HistoryDatabase, fills a TagAdapter only when
 * there is at least one, and wires each tag tap to returnSearch. returnSearch records the entry
 * again, returns it under the "NAME" extra with RESULT_OK, and finishes. The delete icon opens a
 * confirmation dialog whose Yes button clears the database and empties the tag view. Header sizes
 * and fonts come from the shared MediaDownloader singleton, which also holds the native ad state
 * that loadAd reads.
 */
package com.priverex.profile;

import app.adapter.TagAdapter;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import app.download.HistoryDatabase;
import app.ui.LoadingDialog;
import app.util.AdManager;
import app.util.MediaDownloader;

import java.util.ArrayList;
import java.util.Random;

import app.widget.TagLayout;

public class HistoryActivity extends AppCompatActivity {

    /**
     * Shared singleton that supplies screen width, the light typeface and native ad state to every
     * layout step below.
     */
    MediaDownloader config = MediaDownloader.getInstance();
    Toolbar toolbar;

    ImageView historyIcon,deleteIcon;
    TextView historyText;
    FrameLayout adContainer;
    HistoryDatabase searchHistory;
    TagLayout tagLayout;
    TagAdapter<String> adapter;
    /**
     * Filled once in onCreate and passed unchanged to adapter.addTags, so a tag's position is also
     * its index here.
     */
    ArrayList<String> history;


    /**
     * Fills adContainer with a native ad, either through AdManager with the big unified layout or,
     * when config.nativeAdLoaded is false, through config.showNative into an ImageView added here.
     */
    private void loadAd(){
        if(new Random().nextBoolean()){
            if(config.nativeAdLoaded)
                AdManager.getInstance().showNativeAd(this,adContainer, com.priverex.postdownload.R.layout.native_unified_big);
            else{
                // Height keeps a 720:500 ratio to screenWidth, multiplied before dividing so
                // integer math keeps precision; at screenWidth 1080 the slot is 1080 by 750 px.
                int adHeight =  config.screenWidth*500/720;
                LinearLayout.LayoutParams par = new LinearLayout.LayoutParams(config.screenWidth,adHeight);
                adContainer.setLayoutParams(par);
                ImageView adView=new ImageView(this);
                adContainer.addView(adView);
                config.showNative(this,adView);
            }
        }else{
            if(config.nativeAdLoaded)
                AdManager.getInstance().showNativeAd(this,adContainer,com.priverex.postdownload.R.layout.native_unified_big);
            else{
                int adHeight =  config.screenWidth*500/720;
                LinearLayout.LayoutParams par = new LinearLayout.LayoutParams(config.screenWidth,adHeight);
                adContainer.setLayoutParams(par);
                ImageView adView=new ImageView(this);
                adContainer.addView(adView);
                config.showNative(this,adView);
            }
        }
    }

    /**
     * The name is passed to searchHistory.addPath before the result is set, so picking an old
     * entry records it again. The caller reads it from the "NAME" extra, and finish() ends this
     * screen right after.
     */
    private void returnSearch(String name) {
        searchHistory.addPath(name);
        Intent returnIntent = new Intent();
        returnIntent.putExtra("NAME", name);
        setResult(RESULT_OK, returnIntent);
        finish();
    }

    private void onTagClick(TagLayout parent, View view, int position) {
        // The position indexes history directly because the adapter was filled from the same list
        // in the same order.
        returnSearch(history.get(position));
    }

    /**
     * Only the stored paths and the displayed tags are cleared. The in-memory history list keeps
     * its old entries.
     */
    private void clearHistory(DialogInterface dialog, int which) {
        searchHistory.clearHistory();
        tagLayout.setAdapter(null);
    }

    /**
     * Yes runs clearHistory, and NO just closes the dialog. Because the dialog is cancelable, back
     * or an outside tap also dismiss it without clearing.
     */
    private void showClearDialog(View view) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCancelable(true);
        builder.setTitle("Delete Search History");
        builder.setMessage("Are you sure to clear search history?");
        builder.setPositiveButton("Yes", (dialog, which) -> clearHistory(dialog,which));
        builder.setNegativeButton("NO", (dialog, which) -> {

        });
        builder.create().show();
    }

    @Override
    public void onBackPressed() {
        // super finishes the activity first, and then an interstitial may be shown.
        super.onBackPressed();
        AdManager.getInstance().maybeShowInterstitial(this);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.priverex.postdownload.R.layout.search_history);

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // Must exist before getPaths below and before any tag click or clear, since all of them
        // use it.
        searchHistory = new HistoryDatabase(this);
        new LoadingDialog(this);

        toolbar = (Toolbar) findViewById(com.priverex.postdownload.R.id.toolbar);
        setSupportActionBar(toolbar);
        // Turns on the up arrow, whose tap reaches onOptionsItemSelected as android.R.id.home.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("History");

        AdManager.getInstance().maybeShowInterstitial(this);

        // Looked up before loadAd, which sizes this container and adds views to it.
        adContainer = (FrameLayout)findViewById(com.priverex.postdownload.R.id.adbar);
        loadAd();


        tagLayout = (TagLayout) findViewById(com.priverex.postdownload.R.id.tag_group);
        tagLayout.setTagCheckedMode(0);

        history = searchHistory.getPaths();
        // With no entries, no adapter or click listener is set, so the tag area stays empty and
        // adapter stays null.
        if (history.size() > 0) {
            adapter = new TagAdapter<>(this);
            tagLayout.setAdapter(adapter);
            adapter.addTags(history);
            tagLayout.setOnTagClickListener((parent, view, position) -> onTagClick(parent,view,position));
        }

        historyIcon = (ImageView)findViewById(com.priverex.postdownload.R.id.icon_history);
        historyText = (TextView)findViewById(com.priverex.postdownload.R.id.text_history);
        deleteIcon = (ImageView)findViewById(com.priverex.postdownload.R.id.icon_delete);
        // Sizes scale from a 720 px design width. At screenWidth 1080 the text is 45 px, and the
        // icons are 60 px square with 30 px side margins.
        historyText.setTextSize(TypedValue.COMPLEX_UNIT_PX,config.screenWidth*30/720);
        historyText.setTypeface(config.typefaceLight);
        LinearLayout.LayoutParams pa = new LinearLayout.LayoutParams(config.screenWidth*40/720,config.screenWidth*40/720);
        // One params object serves both icons, so they always share the same size and margins.
        pa.rightMargin =pa.leftMargin = config.screenWidth*20/720;
        historyIcon.setLayoutParams(pa);
        deleteIcon.setLayoutParams(pa);

        deleteIcon.setOnClickListener(view -> showClearDialog(view));

        // Finds the toolbar's title TextView by matching its text against the title set above
        // ("History") and applies the light typeface to the first match only.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            View child = toolbar.getChildAt(i);
            if (child instanceof TextView) {
                TextView t = (TextView) child;
                if (t.getText().equals(toolbar.getTitle())) {
                    t.setTypeface(config.typefaceLight);
                    break;
                }
            }
        }
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow takes the same path as the back key, including the possible interstitial.
        if (item.getItemId() == android.R.id.home)
            onBackPressed();
        return super.onOptionsItemSelected(item);
    }
}
