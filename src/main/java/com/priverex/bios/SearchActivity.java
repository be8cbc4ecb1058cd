/*
 * Shows paged search results for a query. The query arrives in the launching intent, can be
 * replaced from the search field, and is posted to the search/tags/name endpoint twenty items per
 * page. loadSearchResults sends the request. parseResults turns the JSON reply into TaskInfo rows
 * and places placeholder rows of view types 2 and 3 among them. The scroll listener set up in
 * onCreate asks for the next page near the list end. The list, page, totalCount, previousCount and
 * canLoadMore are shared by these steps, and the adapter callbacks read bios by position to copy,
 * share, favourite, preview or edit an entry.
 */
package com.priverex.bios;

import app.adapter.PostAdapter;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.res.TypedArray;
import android.os.Build;
import android.os.Bundle;
import android.text.ClipboardManager;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.callback.BiosDatabaseHelper;
import app.callback.RequestSender;
import app.hashtags.Notice;
import app.hashtags.TaskInfo;
import app.util.AdConstants;
import app.util.AdManager;
import app.util.Helper;
import app.util.MediaDownloader;

import com.priverex.postdownload.R;

import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;
import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class SearchActivity extends AppCompatActivity implements PostAdapter.BiosActionListener {

    /**
     * Singleton that supplies screenHeight for the search field's text size and the light typeface
     * used on the text views.
     */
    MediaDownloader settings = MediaDownloader.getInstance();
    RecyclerView recyclerView;
    TextView noText;
    BiosDatabaseHelper favorites;
    PostAdapter adapter;
    EditText searchEdit;
    FrameLayout adLayout;
    ImageView searchBack , searchClear;
    ProgressBar progressBar;
    /**
     * Rows shown by the list: view type 1 for results and types 2 and 3 for placeholders. The same
     * list is handed to PostAdapter, so every change to it here is followed by a notify call.
     */
    ArrayList<TaskInfo> bios = new ArrayList<>();
    /**
     * Language id and name pairs, filled once in onCreate and used only to turn each result's
     * language_id into a name.
     */
    ArrayList<Notice> languages = new ArrayList<>();
    /**
     * page is the 1-based page number sent with the next request; previousCount records the size
     * of bios after the last parsed page.
     */
    int page = 1 , previousCount;
    /**
     * Keeps page requests from overlapping: the scroll listener clears it when it starts a
     * request, and only a parsed reply or a failure sets it again.
     */
    boolean canLoadMore = true;
    int visibleThreshold = 5;
    /**
     * Total result count reported by the server; while it is 0, the scroll listener never requests
     * another page.
     */
    int totalCount = 0;
    String query = "";
    LinearLayoutManager layoutManager;
    /**
     * Picks the placeholder type for the next periodic insert and flips each time one is added.
     */
    boolean alternateAd = true;

    private void showKeyboard(EditText editText) {
        InputMethodManager inputMethodManager =
                (InputMethodManager) this.getSystemService(INPUT_METHOD_SERVICE);
        inputMethodManager.showSoftInput(editText, 0);
    }

    private void showKeyboardOnUiThread(EditText editText) {
        runOnUiThread(() -> {
            showKeyboard(editText);
        });
    }

    /**
     * Focus is requested first, and the keyboard is asked for 200 ms later, through
     * showKeyboardOnUiThread, on the now focused field.
     */
    public void requestFocusAndShowKeyboard(EditText editText) {
        editText.requestFocus();
        editText.postDelayed(() -> showKeyboardOnUiThread(editText), 200);
    }

    /**
     * Expects an object with status, count and a data array whose entries carry bio_text, id and
     * language_id. A missing key throws and ends parsing, and the exception is only logged.
     */
    private void parseResults(String result){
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
                    // The favourite flag is read from the local favourites database, so entries
                    // saved earlier show as favourites.
                    if(favorites.isFavourite(taskInfo)){
                        taskInfo.setFavourite(true);
                    }
                    taskInfo.setViewType(1);
                    taskInfo.setLanguage(findLanguageName(jsonArray.getJSONObject(i).getString("language_id")));
                    bios.add(taskInfo);
                    if(totalCount > 0){
                        addAdIfNeeded();
                    }
                }
                // A short list still gets one type 2 placeholder at its end; this also runs on
                // later pages while bios stays below AdConstants.frequency.
                if(bios.size() < AdConstants.frequency) bios.add(new TaskInfo(2));
                // A null adapter means a fresh search, because loadSearchResults(false) drops it,
                // so a new adapter is built over bios instead of reporting an insert.
                if(adapter == null){
                    adapter = new PostAdapter(SearchActivity.this , bios , SearchActivity.this );
                    recyclerView.setAdapter(adapter);
                }
                else {
                    // previousCount still holds the size before this page, so this passes where
                    // the new items start and how many were added.
                    adapter.notifyItemRangeInserted(previousCount , bios.size() - previousCount);
                }
                // Paging is enabled again, and previousCount moves to the new end so the next
                // page's range starts after this one.
                canLoadMore = true;
                previousCount = bios.size();
                progressBar.setVisibility(View.GONE);
                noText.setVisibility(View.GONE);
            }
            else {
                // A false status is shown as the empty-results message, with a large native ad
                // placed in adLayout.
                progressBar.setVisibility(View.GONE);
                noText.setVisibility(View.VISIBLE);
                adLayout.setVisibility(View.VISIBLE);
                AdManager.getInstance().showNativeAd(
                        SearchActivity.this, adLayout,
                        R.layout.native_unified_big);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Returning false on empty input leaves the event to
     * default handling; returning true consumes it.
     */
    private boolean onEditorAction(TextView v, int actionId, KeyEvent event){
        switch (actionId) {
            case EditorInfo.IME_ACTION_SEARCH :
                String searchString = searchEdit.getText().toString().trim();
                if(searchString.equals("")){
                    Toast.makeText(SearchActivity.this, "Please enter search text", Toast.LENGTH_SHORT).show();
                    return false;
                }
                query = searchString;
                page = 1;
                totalCount = 0;
                // A new search restarts at page 1 with totalCount 0, so the scroll listener sends
                // no page request until the first reply sets the count; false clears the current
                // rows and the adapter first.
                loadSearchResults(false);
                hideKeyboard();
                return true;
            default:
                return false;
        }
    }

    /**
     * The keyboard is hidden before finish, while the search field may still hold focus; after
     * that an interstitial may be shown.
     */
    private void onBackClicked(View v){
        hideKeyboard();
        finish();
        AdManager.getInstance().maybeShowInterstitial(this);
    }

    /**
     * Clickable and focusable are set so the borderless ripple can react to presses and focus.
     */
    private void setClickableBackground(ImageView view , int resId){
        view.setClickable(true);
        view.setFocusable(true);
        view.setBackgroundResource(resId);
    }

    /**
     * Empties the field and brings the keyboard back so a new query can be typed; no request is
     * sent until the search action.
     */
    private void onClearClicked(View v){
        searchEdit.setText("");
        requestFocusAndShowKeyboard(searchEdit);
    }

    private void setupViews(){
        searchEdit = findViewById(R.id.search_edit);
        // Text size in pixels scales with screen height: a screen 1920 px tall gives 1920 * 32 /
        // 1280 = 48 px.
        searchEdit.setTextSize(TypedValue.COMPLEX_UNIT_PX ,settings.screenHeight * 32/1280);
        searchEdit.setTypeface(settings.typefaceLight);
        // query must be set before setupViews runs, because the field is filled from it here.
        searchEdit.setText(query);
        // Places the cursor at the trimmed length, which is the end of the field when the query
        // has no trailing spaces.
        searchEdit.setSelection(searchEdit.getText().toString().trim().length());
        progressBar = findViewById(R.id.progreebar);
        searchEdit.setOnEditorActionListener((textView, actionId, keyEvent) -> onEditorAction(textView , actionId , keyEvent));
        searchBack = findViewById(R.id.search_back);
        searchClear = findViewById(R.id.search_clear);
        searchBack.setOnClickListener(view -> onBackClicked(view));
        searchClear.setOnClickListener(view -> onClearClicked(view));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // On API 21 and above, the theme's borderless selectable background is resolved and
            // put on both icons; getResourceId yields 0 if the theme lacks the attribute.
            TypedArray attributes = obtainStyledAttributes(new int[]{R.attr.selectableItemBackgroundBorderless});
            int backgroundResource = attributes.getResourceId(0, 0);
            setClickableBackground(searchBack , backgroundResource);
            setClickableBackground(searchClear , backgroundResource);
        }
        hideKeyboard();
    }

    /**
     * Reads the language list from Helper.getLangRes(). On a parse error the list keeps the
     * entries read before it, and ids it lacks later show as an empty name.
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
     * appendData false starts a fresh result set: rows are cleared, the adapter is dropped so
     * parseResults builds a new one, and the progress bar is shown. true keeps the rows and
     * appends the next page.
     */
    private void loadSearchResults(boolean appendData){
        if(!appendData){
            bios.clear();
            if(adapter != null) adapter.notifyDataSetChanged();
            adapter = null;
            progressBar.setVisibility(View.VISIBLE);
        }
        noText.setVisibility(View.GONE);
        adLayout.setVisibility(View.GONE);
        RequestParams params = new RequestParams();
        params.put("page", "" + page);
        params.put("with_content", "yes");
        params.put("limit", "20");
        // With a language selected, the request adds a where filter that matches language_id to
        // that id; with none selected, no filter is sent.
        if(!Helper.getSelectedLangId().equals("")){
            params.put("where", "[{\"key\":\"language_id\", \"condition\":\"=\", \"value\":\"" + Helper.getSelectedLangId() + "\"}]");
        }
        // The reply is handled asynchronously. A success goes to parseResults, which chooses
        // between the list and the empty-results view.
        RequestSender.post("search/tags/name/" + query, params, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String res, Throwable t) {
                progressBar.setVisibility(View.GONE);
                Toast.makeText(SearchActivity.this, "Loading failed", Toast.LENGTH_SHORT).show();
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
     * Linear search by id; returns an empty string for an unknown id or when the language list is
     * empty.
     */
    private String findLanguageName(String langId){
        for(int i = 0 ; i < languages.size() ; i++){
            if(languages.get(i).getId().equals(langId)) return languages.get(i).getName();
        }
        return "";
    }

    // Inserts a placeholder item after every fifth entry, alternating between types 2 and 3.
    private void addAdIfNeeded(){
        // The AdConstants.frequency check runs first and does not flip alternateAd. Otherwise
        // sizes count placeholders too: with a frequency equal to neither size, the fifth entry
        // makes size 5 and a type 2 row follows (size 6), then four more entries reach size 10 and
        // get a type 3 row.
        if(bios.size() == AdConstants.frequency){
            bios.add(new TaskInfo(2));
        }
        else if(bios.size() > 3){
            if(bios.size() % 5 == 0){
                if(alternateAd) bios.add(new TaskInfo(2));
                else bios.add(new TaskInfo(3));
                alternateAd = !alternateAd;
            }
        }
    }

    @Override
    public void onViewClick(int position) {
        // position indexes bios, placeholders included. The entry goes to PreviewActivity under
        // extra_bios, slides in from the top and has no exit animation.
        TaskInfo taskInfo = bios.get(position);
        Intent intent = new Intent(SearchActivity.this , PreviewActivity.class);
        intent.putExtra("extra_bios", taskInfo);
        startActivity(intent);
        overridePendingTransition(R.anim.slide_in_top, 0);
    }

    @Override
    public void onCopyClick(int position) {
        String text = bios.get(position).getTitle();
        try {
            // Below API 11 the older android.text clipboard is used; newer releases get a plain
            // text ClipData labelled message. The toast shows only once the copy has returned
            // without throwing.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
                ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                clipboard.setText(text);
            } else {
                android.content.ClipboardManager clipboard = (android.content.ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                android.content.ClipData clip = android.content.ClipData.newPlainText("message", text);
                clipboard.setPrimaryClip(clip);
            }
            Toast.makeText(SearchActivity.this, "Bios copied", Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFavouriteClick(int position) {
        // The database is toggled first and then read back, so the row's flag shows the stored
        // state; notifyItemChanged rebinds that row.
        favorites.toggleFavourite(bios.get(position));
        TaskInfo taskInfo = bios.get(position);
        taskInfo.setFavourite(favorites.isFavourite(bios.get(position)));
        bios.set(position , taskInfo);
        adapter.notifyItemChanged(position);
    }

    /**
     * Both edit callbacks open EditActivity with the entry under extra_bios and differ only in the
     * boolean under extra_search_string: true here, false in onBiosClick.
     */
    @Override
    public void onEditClick(int position) {
        TaskInfo taskInfo = bios.get(position);
        Intent intent = new Intent(SearchActivity.this , EditActivity.class);
        intent.putExtra("extra_bios", taskInfo);
        intent.putExtra("extra_search_string" , true);
        startActivity(intent);
    }

    @Override
    public void onBiosClick(int position) {
        TaskInfo taskInfo = bios.get(position);
        Intent intent = new Intent(SearchActivity.this , EditActivity.class);
        intent.putExtra("extra_bios", taskInfo);
        intent.putExtra("extra_search_string" , false);
        startActivity(intent);
    }

    @Override
    public void onBackPressed() {
        // super finishes the activity first; the keyboard is then hidden and an interstitial may
        // be shown.
        super.onBackPressed();
        hideKeyboard();
        AdManager.getInstance().maybeShowInterstitial(this);
    }

    /**
     * Order matters here: views and languages are set up and query is read before the first load,
     * because loadSearchResults uses progressBar, noText and adLayout, and the request path comes
     * from query.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.search);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        AdManager.getInstance().maybeShowInterstitial(this);
        favorites = new BiosDatabaseHelper(this);
        recyclerView = findViewById(R.id.recyclerView);
        noText = findViewById(R.id.no_text);
        noText.setTypeface(settings.typefaceLight);
        adLayout = findViewById(R.id.adbar);
        layoutManager = new LinearLayoutManager(SearchActivity.this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        loadLanguages();
        // The launching intent must carry extras holding extra_search_string, since getExtras()
        // returns null for an intent without extras.
        query = getIntent().getExtras().getString("extra_search_string");
        setupViews();
        loadSearchResults(false);
        // Loads the next page when the list is scrolled near its end.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Once the pages of 20 received cover totalCount, no further pages are requested.
                if(page * 20 >= totalCount){
                    // With a count of 45, page 2 gives 40 and loading continues, while page 3
                    // gives 60 and stops it. Before the first reply totalCount is 0, so this
                    // always clears the flag.
                    canLoadMore = false;
                }
                // Item counts include placeholder rows. The next page is requested when the last
                // visible row is within visibleThreshold (5) of the end, e.g. 26 rows with row 21
                // visible; canLoadMore is cleared and page raised before the call, so further
                // scrolls send nothing until the reply.
                int totalItemCount = layoutManager.getItemCount();
                int lastVisibleItem = layoutManager.findLastVisibleItemPosition();
                if (canLoadMore && totalItemCount <= (lastVisibleItem + visibleThreshold)) {
                    canLoadMore = false;
                    page++;
                    loadSearchResults(true);
                }
            }
        });
    }

    /**
     * Hides the keyboard using the focused view's window, or a fresh View when nothing has focus;
     * any exception is only logged.
     */
    public void hideKeyboard() {
        try {
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            View view = this.getCurrentFocus();
            if (view == null) {
                view = new View(this);
            }
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onShareClick(int position) {
        // The shared text is the entry, then a blank line, then a store listing address built from
        // this app's package name.
        String shareBody = bios.get(position).getTitle() + "\n\nhttp://play.google.com/store/apps/details?id=" + getPackageName();
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.setType("text/plain");
        sendIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
        try {
            // The chooser lets the user pick a target; if none can be started, a toast is shown
            // instead of the exception ending the activity.
            startActivity(Intent.createChooser(sendIntent, "Share by..."));
        }catch (ActivityNotFoundException ex){
            Toast.makeText(SearchActivity.this, "No Application can found", Toast.LENGTH_SHORT).show();
        }
    }
}
