/*
 * Lists the entries filed under one tag, most liked first, twenty per page. onCreate reads the tag
 * from the launching intent, and loadTagBios posts to the tag's endpoint. parseResults appends
 * TaskInfo rows and places placeholder rows of types 3 and 2 among them, and a scroll listener
 * asks for the next page near the end. The page, totalCount, previousCount and canLoadMore fields
 * tie these steps together, and editPosition remembers which row the text returned by EditActivity
 * belongs to.
 */
package com.priverex.bios;

import app.adapter.PostAdapter;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.ClipboardManager;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.callback.BiosDatabaseHelper;
import app.callback.RequestSender;
import app.hashtags.Notice;
import app.hashtags.SessionData;
import app.hashtags.TaskInfo;
import app.util.Helper;
import app.util.AdManager;
import app.util.MediaDownloader;

import com.priverex.postdownload.R;

import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class TagActivity extends AppCompatActivity implements PostAdapter.BiosActionListener {

    MediaDownloader settings = MediaDownloader.getInstance();
    RecyclerView recyclerView;
    TextView noText;
    Toolbar toolbar;
    BiosDatabaseHelper favorites;
    PostAdapter adapter;
    /**
     * Rows shown by the list, placeholders included. Rows are only appended, never cleared, and
     * the list is handed to PostAdapter, so each change here is followed by a notify call.
     */
    ArrayList<TaskInfo> bios = new ArrayList<>();
    ProgressBar progressBar;
    /**
     * page is the 1-based page to request next; previousCount is where the next page's inserted
     * range begins.
     */
    int page = 1 , previousCount;
    /**
     * Cleared while a page request from the scroll listener is in flight; set again by a parsed
     * reply or a failure.
     */
    boolean canLoadMore = true;
    int visibleThreshold = 5;
    int totalCount = 0;
    LinearLayoutManager layoutManager;
    /**
     * The tag taken from the intent: its id builds the request path and its name becomes the
     * title.
     */
    SessionData tag;
    ArrayList<Notice> languages = new ArrayList<>();
    boolean alternateAd = true;
    /**
     * Row index of the entry sent to EditActivity, or -1 before any edit.
     */
    int editPosition = -1;

    // Inserts a placeholder item after every fifth entry, alternating between types 3 and 2.
    private void addAdIfNeeded(){
        // Sizes count placeholders too: the fifth entry makes size 5 and a type 3 row follows
        // (size 6), then four more entries reach size 10 and a type 2 row follows, alternating
        // from there.
        if(bios.size() > 3){
            if(bios.size() % 5 == 0){
                if(alternateAd) bios.add(new TaskInfo(3));
                else bios.add(new TaskInfo(2));
                alternateAd = !alternateAd;
            }
        }
    }

    /**
     * Fills languages from Helper.getLangRes(); a parse error is logged and leaves the entries
     * read before it.
     */
    private void loadLanguages(){
        try{
            JSONObject object = new JSONObject(Helper.getLangRes());
            JSONArray jsonArray = object.getJSONArray("data");
            for(int i = 0 ; i < jsonArray.length() ; i++){
                Notice language = new Notice();
                language.setId(jsonArray.getJSONObject(i).getString("id"));
                language.setName(jsonArray.getJSONObject(i).getString("name"));
                language.setCancelled(false);
                languages.add(language);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * pagination false only shows the progress bar. Nothing is cleared, because onCreate loads the
     * tag list from page 1 just once.
     */
    private void loadTagBios(boolean pagination){
        if(!pagination)
            progressBar.setVisibility(View.VISIBLE);
        // Each request asks for 20 items of the current page ordered by likes; the scroll listener
        // relies on that 20 when it compares page with totalCount.
        RequestParams params = new RequestParams();
        params.put("page", "" + page);
        params.put("with_content", "yes");
        params.put("limit", "20");
        params.put("order_by", "likes");
        // tag.getId() supplies the tag id in the request path.
        RequestSender.post("tags/" + tag.getId(), params, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String res, Throwable t) {
                progressBar.setVisibility(View.GONE);
                Toast.makeText(TagActivity.this, "Loading failed", Toast.LENGTH_SHORT).show();
                // The page that failed is asked for again on the next scroll.
                page--;
                canLoadMore = true;
            }
            @Override
            public void onSuccess(int statusCode, Header[] headers, String response) {
                parseResults(response);
            }
        });
    }

    /**
     * Linear search by id; an unknown id or an empty language list gives an empty string.
     */
    private String findLanguageName(String langId){
        for(int i = 0 ; i < languages.size() ; i++){
            if(languages.get(i).getId().equals(langId)) return languages.get(i).getName();
        }
        return "";
    }

    /**
     * A response with status false appends nothing and only hides the progress bar. Parse errors
     * are only logged.
     */
    private void parseResults(String result){
        // Hiding the progress bar first covers every outcome, a parse error included.
        progressBar.setVisibility(View.GONE);
        try{
            JSONObject object = new JSONObject(result);
            boolean status = object.getBoolean("status");
            if(status){
                totalCount = object.getInt("count");
                JSONArray jsonArray = object.getJSONArray("data");
                for(int i = 0 ; i < jsonArray.length() ; i++){
                    TaskInfo taskInfo = new TaskInfo();
                    taskInfo.setTitle(jsonArray.getJSONObject(i).getString("bio_text"));
                    taskInfo.setId(jsonArray.getJSONObject(i).getInt("id"));
                    taskInfo.setFavourite(false);
                    // The flag comes from the local favourites database, so saved entries show as
                    // favourites.
                    if(favorites.isFavourite(taskInfo)){
                        taskInfo.setFavourite(true);
                    }
                    taskInfo.setViewType(1);
                    taskInfo.setLanguage(findLanguageName(jsonArray.getJSONObject(i).getString("language_id")));
                    bios.add(taskInfo);
                    // Called after every entry, so a placeholder goes in as soon as bios reaches a
                    // qualifying size within the page.
                    addAdIfNeeded();
                }
                // The first successful page builds the adapter. Later pages report only the range
                // added since previousCount; e.g. with 24 rows before and 48 after, 24 items are
                // inserted at index 24.
                if(adapter == null){
                    adapter = new PostAdapter(this, bios , this );
                    recyclerView.setAdapter(adapter);
                }
                else {
                    adapter.notifyItemRangeInserted(previousCount , bios.size() - previousCount);
                }
                // Paging is enabled again, and previousCount moves to the new end.
                canLoadMore = true;
                previousCount = bios.size();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onViewClick(int position) {
        // position indexes bios, placeholders included; the entry goes to PreviewActivity under
        // extra_bios with a slide-in from the top.
        TaskInfo taskInfo = bios.get(position);
        Intent intent = new Intent(this , PreviewActivity.class);
        intent.putExtra("extra_bios", taskInfo);
        startActivity(intent);
        overridePendingTransition(R.anim.slide_in_top, 0);
    }

    @Override
    public void onCopyClick(int position) {
        String text = bios.get(position).getTitle();
        try {
            // Below API 11 the older android.text clipboard is used, otherwise a plain text
            // ClipData labelled message; the toast follows only a copy that did not throw.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
                ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                clipboard.setText(text);
            } else {
                android.content.ClipboardManager clipboard = (android.content.ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                android.content.ClipData clip = android.content.ClipData.newPlainText("message", text);
                clipboard.setPrimaryClip(clip);
            }
            Toast.makeText(this, "Bios copied", Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFavouriteClick(int position) {
        // Toggles the stored favourite, reads the stored state back into the row and rebinds that
        // row.
        favorites.toggleFavourite(bios.get(position));
        TaskInfo taskInfo = bios.get(position);
        taskInfo.setFavourite(favorites.isFavourite(bios.get(position)));
        bios.set(position , taskInfo);
        adapter.notifyItemChanged(position);
    }

    @Override
    public void onEditClick(int position) {
        // The row index is kept before launching so onActivityResult can find the entry the edited
        // text belongs to; request code 100 matches the check there.
        this.editPosition = position;
        TaskInfo taskInfo = bios.get(position);
        Intent intent = new Intent(TagActivity.this , EditActivity.class);
        intent.putExtra("extra_bios", taskInfo);
        intent.putExtra("extra_search_string" , true);
        startActivityForResult(intent, 100);
    }

    @Override
    public void onBiosClick(int position) {
        // Opens EditActivity without waiting for a result, with false under extra_search_string
        // where onEditClick passes true.
        TaskInfo taskInfo = bios.get(position);
        Intent intent = new Intent(TagActivity.this , EditActivity.class);
        intent.putExtra("extra_bios", taskInfo);
        intent.putExtra("extra_search_string" , false);
        startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 100) {
            // A screen made again (after a rotation) has no row to edit: its editPosition is -1
            // and its list is loaded anew, so the result is dropped there.
            if (resultCode == RESULT_OK && editPosition != -1) {
                // A RESULT_OK reply must carry extras holding the edited text as a String under
                // extra_bios. It replaces the title of the remembered row, and the whole list is
                // rebound.
                String editedText = data.getExtras().getString("extra_bios");
                TaskInfo taskInfo = this.bios.get(editPosition);
                taskInfo.setTitle(editedText);
                this.bios.set(editPosition , taskInfo);
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // super finishes the activity, then an interstitial may be shown.
        super.onBackPressed();
        AdManager.getInstance().maybeShowInterstitial(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.favorite);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        favorites = new BiosDatabaseHelper(this);
        AdManager.getInstance().maybeShowInterstitial(this);
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Applies the light typeface to toolbar text views whose text equals the title or subtitle
        // at this point, before the tag name is set as the title.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            View view = toolbar.getChildAt(i);
            if (view instanceof TextView) {
                TextView tv = (TextView) view;
                if (tv.getText().equals(toolbar.getTitle())
                    || tv.getText().equals(toolbar.getSubtitle())) {
                    tv.setTypeface(settings.typefaceLight);
                }
            }
        }
        // The launching intent must carry the tag as a Serializable under extra_bios; without it,
        // getSerializableExtra returns null and the next line throws.
        tag = (SessionData) getIntent().getSerializableExtra("extra_bios");
        getSupportActionBar().setTitle(tag.getName());
        // A banner is shown in adbar at once, whereas the search screen shows a native ad only for
        // empty results.
        FrameLayout adLayout = findViewById(R.id.adbar);
        AdManager.getInstance().showBanner(this, adLayout);
        recyclerView = findViewById(R.id.recyclerView);
        noText = findViewById(R.id.no_text);
        progressBar = findViewById(R.id.progreebar);
        noText.setTypeface(settings.typefaceLight);
        layoutManager = new LinearLayoutManager(TagActivity.this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        // Languages are loaded, and progressBar is found, before the first request, because
        // parseResults resolves language names and loadTagBios shows the progress bar.
        loadLanguages();
        loadTagBios(false);

        // Loads the next page when the list is scrolled near its end.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Once the pages of 20 received cover totalCount, no further pages are requested.
                if(page * 20 >= totalCount){
                    // With a count of 45, page 2 gives 40 and loading continues, while page 3
                    // gives 60 and stops. Before the first reply totalCount is 0, which always
                    // clears the flag here.
                    canLoadMore = false;
                }
                // Counts include placeholder rows. The next page is requested once the last
                // visible row is within 5 of the end, e.g. 30 rows with row 25 visible, and
                // canLoadMore blocks repeats until the reply.
                int totalItemCount = layoutManager.getItemCount();
                int lastVisibleItem = layoutManager.findLastVisibleItemPosition();
                if (canLoadMore && totalItemCount <= (lastVisibleItem + visibleThreshold)) {
                    canLoadMore = false;
                    page++;
                    loadTagBios(true);
                }
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow behaves like back, interstitial included; the item is still passed on to
        // the superclass.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onShareClick(int position) {
        // Shared text is the entry, a blank line and a store listing address built from the
        // package name; if no target app can be started, a toast is shown.
        String shareBody = bios.get(position).getTitle() + "\n\nhttp://play.google.com/store/apps/details?id=" + getPackageName();
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.setType("text/plain");
        sendIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
        try {
            startActivity(Intent.createChooser(sendIntent, "Share by..."));
        }catch (ActivityNotFoundException ex){
            Toast.makeText(this, "No Application can found", Toast.LENGTH_SHORT).show();
        }
    }
}
