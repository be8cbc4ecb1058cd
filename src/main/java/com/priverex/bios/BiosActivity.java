/*
 * The Bios home screen, which ties network lists, local storage and navigation together. onCreate
 * sets the server address and token on RequestSender and builds two BioListFragment pages keyed by
 * a WHAT argument. It then fires two requests: the tags fill a horizontal strip, and the languages
 * are stored in Helper to be parsed later. The drawer switches between the paged feeds and a
 * single RecyclerView showing favourites or saved bios from BiosDatabaseHelper. Filters chosen in
 * dialogs go into Helper, and every change reloads both feed pages.
 */
package com.priverex.bios;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import app.adapter.HashtagAdapter;
import app.adapter.LanguageListAdapter;
import app.adapter.PostAdapter;
import app.callback.BiosDatabaseHelper;
import app.callback.RequestSender;
import app.hashtags.Notice;
import app.hashtags.SessionData;
import app.hashtags.TaskInfo;
import app.util.Helper;

import com.google.android.material.tabs.TabLayout;
import com.loopj.android.http.TextHttpResponseHandler;
import com.priverex.postdownload.R;

import cz.msebera.android.httpclient.Header;

import fragment.BioListFragment;
import fragment.BiosDrawer;

import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Bios home: the popular and latest feeds in tabs, the tag search and the tag list. The drawer
 * rows are the feeds, the language, the gender, the favourites and the saved bios.
 */
public class BiosActivity extends AppCompatActivity implements BiosDrawer.BiosDrawerListener, PostAdapter.BiosActionListener {

    DrawerLayout drawerLayout;
    View feeds;
    RecyclerView localList;
    /**
     * Fixed at two pages, index 0 popular and 1 latest, matching the types array in onCreate. The
     * pager adapter returns these instances rather than creating new ones.
     */
    BioListFragment[] lists = new BioListFragment[2];
    /**
     * Filled only by the tags response and never cleared, so each run of that handler appends to
     * whatever is already there.
     */
    ArrayList<SessionData> tags = new ArrayList<>();
    BiosDatabaseHelper database;
    /**
     * The list currently shown in localList. Positions from the PostAdapter callbacks are indexes
     * into it, so it must be replaced together with the adapter.
     */
    ArrayList<TaskInfo> local;
    /**
     * True while the saved list is shown and false for favourites. It decides which table a
     * removal targets and which list onRestart shows again.
     */
    boolean savedShown;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bios_home);
        // The server is a setting; a run that moved the stand-in has set it already.
        if (RequestSender.baseUrl.equals("")) {
            RequestSender.baseUrl = getString(R.string.bios_server);
        }
        // The token is reassigned on every creation, unlike the base URL, which keeps a value that
        // is already set.
        RequestSender.token = getString(R.string.bios_token);
        database = new BiosDatabaseHelper(this);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        drawerLayout = findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar, R.string.bios_drawer_open, R.string.bios_drawer_close);
        drawerLayout.addDrawerListener(toggle);
        toggle.syncState();
        ((BiosDrawer) getSupportFragmentManager().findFragmentById(R.id.fragment_navigation_drawer)).setListener(this);

        // The same strings serve as the WHAT argument each list fragment receives and as the tab
        // titles.
        String[] types = {"popular", "latest"};
        for (int i = 0; i < lists.length; i++) {
            Bundle arguments = new Bundle();
            arguments.putString("WHAT", types[i]);
            lists[i] = new BioListFragment();
            lists[i].setArguments(arguments);
        }
        ViewPager viewPager = findViewById(R.id.viewpager);
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return lists[position];
            }

            @Override
            public int getCount() {
                return lists.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return types[position];
            }
        });
        ((TabLayout) findViewById(R.id.tabs)).setupWithViewPager(viewPager);
        feeds = findViewById(R.id.feeds);
        localList = findViewById(R.id.recyclerView);
        localList.setLayoutManager(new LinearLayoutManager(this));

        EditText searchEdit = findViewById(R.id.search_edit);
        searchEdit.setOnEditorActionListener((textView, actionId, keyEvent) -> {
            // The search action is consumed only for a non-blank trimmed query. Returning false
            // otherwise lets the editor handle the key itself.
            if (actionId != EditorInfo.IME_ACTION_SEARCH || textView.getText().toString().trim().equals("")) {
                return false;
            }
            Intent intent = new Intent(this, SearchActivity.class);
            intent.putExtra("extra_search_string", textView.getText().toString().trim());
            startActivity(intent);
            return true;
        });

        RecyclerView tagList = findViewById(R.id.tags);
        tagList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        // A failed request is dropped silently, and the tag strip stays empty.
        RequestSender.post("tags", null, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String res, Throwable t) {
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String response) {
                try {
                    // Expects an object holding a data array of id/name pairs. On a parse error
                    // the tags added so far stay in the list, but the adapter is set only when the
                    // whole array parsed.
                    JSONArray data = new JSONObject(response).getJSONArray("data");
                    for (int j = 0; j < data.length(); j++) {
                        SessionData tag = new SessionData();
                        tag.setId(data.getJSONObject(j).getString("id"));
                        tag.setName(data.getJSONObject(j).getString("name"));
                        tags.add(tag);
                    }
                    // The click callback gives an index into tags, which is the same list the
                    // adapter shows.
                    tagList.setAdapter(new HashtagAdapter(BiosActivity.this, tags, index -> {
                        Intent intent = new Intent(BiosActivity.this, TagActivity.class);
                        intent.putExtra("extra_bios", tags.get(index));
                        startActivity(intent);
                    }));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // Search and tag screens name each bio's language from this list.
        RequestSender.post("languages", null, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String res, Throwable t) {
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String response) {
                // The raw response is stored as it is. chooseLanguage parses it when the dialog
                // opens, and if it cannot be parsed the dialog offers only ALL.
                Helper.setLangRes(response);
            }
        });
    }

    @Override
    public void onItemSelected(int position) {
        drawerLayout.closeDrawers();
        // Row mapping: 0 is the feeds, 1 the language, 2 the gender, 3 the favourites and 4 the
        // saved bios. Any position above 4 also shows the favourites, since only 4 picks the saved
        // list.
        if (position == 1) {
            chooseLanguage();
        } else if (position == 2) {
            chooseGender();
        } else if (position > 2) {
            showLocal(position == 4);
        } else {
            // A favourite dropped from the list meanwhile shows unmarked again.
            reloadFeeds();
            localList.setVisibility(View.GONE);
            feeds.setVisibility(View.VISIBLE);
        }
    }

    // The first row, "ALL", clears the language.
    private void chooseLanguage() {
        ArrayList<Notice> languages = new ArrayList<>();
        Notice all = new Notice();
        all.setId("");
        all.setName("ALL");
        languages.add(all);
        // selected stays 0 (ALL) when the stored id matches no row. It is taken as
        // languages.size() before the add, which is the index the matching row receives. Example:
        // if the stored id equals the second language's id, selected becomes 2.
        int selected = 0;
        try {
            JSONArray data = new JSONObject(Helper.getLangRes()).getJSONArray("data");
            for (int i = 0; i < data.length(); i++) {
                Notice language = new Notice();
                language.setId(data.getJSONObject(i).getString("id"));
                language.setName(data.getJSONObject(i).getString("name"));
                if (language.getId().equals(Helper.getSelectedLangId())) selected = languages.size();
                languages.add(language);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        LanguageListAdapter adapter = new LanguageListAdapter(this, languages, selected);
        // The dialog's own click listener is null: the adapter tracks the choice, and OK reads it
        // back. Dismissing the dialog without OK keeps the previous language.
        new AlertDialog.Builder(this).setAdapter(adapter, null).setPositiveButton(android.R.string.ok, (dialog, which) -> {
            Helper.setSelectedLangId(adapter.getSelectedLanguage().getId());
            Helper.setSelectedLangName(adapter.getSelectedLanguage().getName());
            reloadFeeds();
        }).show();
    }

    private void chooseGender() {
        String[] genders = {"BOTH", "BOY", "GIRL"};
        // indexOf gives -1 when the stored category is none of the three, which leaves no item
        // checked.
        int selected = Arrays.asList(genders).indexOf(Helper.getSelectedCategory());
        // Picking an item applies it at once and dismisses the dialog; there is no OK button.
        new AlertDialog.Builder(this).setSingleChoiceItems(genders, selected, (dialog, which) -> {
            Helper.setSelectedCategory(genders[which]);
            dialog.dismiss();
            reloadFeeds();
        }).show();
    }

    private void reloadFeeds() {
        for (BioListFragment list : lists) {
            // Each fragment requests its feed again with the filters now held in Helper.
            list.reloadBios();
        }
    }

    // The saved list shows the delete icon where the favourites list has the favourite one.
    private void showLocal(boolean saved) {
        savedShown = saved;
        // The table is read afresh on every call, so after a removal the list reflects the
        // database.
        local = saved ? database.getSaved() : database.getFavourites();
        // A new adapter is built on every call; this activity serves as both the context and the
        // action listener.
        PostAdapter adapter = new PostAdapter(this, local, this);
        if (saved) adapter.enableDeleteMode();
        localList.setAdapter(adapter);
        localList.setVisibility(View.VISIBLE);
        feeds.setVisibility(View.GONE);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // An edit may have saved a bio meanwhile.
        if (localList.getVisibility() == View.VISIBLE) showLocal(savedShown);
    }

    @Override
    public void onFavouriteClick(int position) {
        // The position indexes local, so the removal goes through the same list the adapter shows,
        // and showLocal then reads the table again.
        if (savedShown) database.removeSaved(local.get(position));
        else database.removeFavourite(local.get(position));
        showLocal(savedShown);
    }

    @Override
    public void onViewClick(int position) {
        Intent intent = new Intent(this, PreviewActivity.class);
        intent.putExtra("extra_bios", local.get(position));
        startActivity(intent);
        // Slides the preview in from the top, with no exit animation for this screen.
        overridePendingTransition(R.anim.slide_in_top, 0);
    }

    @Override
    public void onCopyClick(int position) {
        ClipboardManager clipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        // A bio's text is held in its title field.
        clipboard.setPrimaryClip(ClipData.newPlainText("message", local.get(position).getTitle()));
        Toast.makeText(this, "Bios copied", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onEditClick(int position) {
        edit(position, true);
    }

    @Override
    public void onBiosClick(int position) {
        edit(position, false);
    }

    private void edit(int position, boolean typing) {
        Intent intent = new Intent(this, EditActivity.class);
        intent.putExtra("extra_bios", local.get(position));
        // The boolean travels under the extra_search_string key; EditActivity reads it as whether
        // to open the keyboard.
        intent.putExtra("extra_search_string", typing);
        startActivity(intent);
    }

    @Override
    public void onShareClick(int position) {
        Intent sendIntent = new Intent(Intent.ACTION_SEND).setType("text/plain");
        // The shared text is the bio followed by a store link built from this app's package name.
        sendIntent.putExtra(Intent.EXTRA_TEXT, local.get(position).getTitle() + "\n\nhttp://play.google.com/store/apps/details?id=" + getPackageName());
        startActivity(Intent.createChooser(sendIntent, "Share by..."));
    }
}
