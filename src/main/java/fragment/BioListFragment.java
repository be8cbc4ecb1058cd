/*
 * Shows a paged list of bio texts fetched from the "contents" endpoint, with placeholder rows
 * mixed in, and handles the row actions the adapter reports. onCreateView reads the "WHAT"
 * argument into type and calls reloadBios, which resets the paging state and calls loadBios. The
 * response goes to parseBios, which appends to bios, the list the adapter itself displays, and a
 * scroll listener asks for further pages through page and loading. Every click callback indexes
 * bios by adapter position, so positions count placeholder rows too. Favourite state is read and
 * toggled through a local database helper.
 */
package fragment;

import app.adapter.PostAdapter;
import app.callback.BiosDatabaseHelper;
import app.callback.RequestSender;
import app.hashtags.TaskInfo;
import app.util.Helper;
import app.util.MediaDownloader;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.ClipboardManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.priverex.bios.EditActivity;
import com.priverex.bios.PreviewActivity;
import com.priverex.postdownload.R;

import com.loopj.android.http.RequestParams;
import com.loopj.android.http.TextHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class BioListFragment extends Fragment implements PostAdapter.BiosActionListener {
    SwipeRefreshLayout swipeRefresh;
    RecyclerView recyclerView;

    PostAdapter adapter;
    BiosDatabaseHelper favorites;

    String type;
    /**
     * Shared with the adapter: rows are appended or cleared here and the adapter is then notified,
     * never handed a new list.
     */
    ArrayList<TaskInfo> bios = new ArrayList();

    /**
     * page starts at 1 and goes back to 1 on each reload. lastCount is the list size after the
     * last parsed page. loading allows the next page request: it is cleared when a request goes
     * out and set again after a successful parse or a failed request.
     */
    int page = 1;
    int lastCount;
    int totalCount=0;
    int loadedCount;
    boolean loading = true;
    /**
     * Rows left below the last visible one when the next page is requested.
     */
    int threshold = 5;
    /**
     * Picks the placeholder type; the first one added is type 3.
     */
    boolean adToggle=true;
    LinearLayoutManager layoutManager;

    public BioListFragment() {
        MediaDownloader.getInstance();
    }

    // Every fifth item (after the first few) adds a placeholder entry, alternating between types 3 and 2.
    private void insertAd() {
        // insertAd runs after each bio is appended, so sizes 5, 10 and 15 each get a placeholder.
        // Ten bios therefore make 12 rows.
        if (bios.size() > 3) {
            if (bios.size() % 5 == 0) {
                if (adToggle) {
                    bios.add(new TaskInfo(3));
                } else {
                    bios.add(new TaskInfo(2));
                }
                adToggle=!adToggle;
            }
        }
    }

    private void loadBios() {
        RequestParams params = new RequestParams();
        params.put("page", page + "");
        params.put("with", "languages");
        // "popular" sorts by likes over 7 days and "latest" asks for random order. Any other
        // value, including the "" default from onCreateView, sends neither key.
        if (type.equalsIgnoreCase("popular")) {
            params.put("order_by", "likes");
            params.put("day", "7");
        } else if (type.equalsIgnoreCase("latest")) {
            params.put("order_by", "random");
        }

        if (Helper.getSelectedCategory().equals("BOY")) {
            params.put("filter", "boy-active");
        } else if (Helper.getSelectedCategory().equals("GIRL")) {
            params.put("filter", "girl-active");
        }

        // The language id is placed unescaped inside a JSON filter string sent as the "where"
        // value.
        if (!Helper.getSelectedLangId().equals("")) {
            params.put("where", "[{\"key\":\"language_id\", \"condition\":\"=\", \"value\":\"" + Helper.getSelectedLangId() + "\"}]");
        }

        RequestSender.post("contents", params, new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                // Runs for any response the library treats as success; parseBios decides from the
                // body's status field.
                parseBios(responseString);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                // Stops the pull-to-refresh spinner whether or not the request was the first page.
                swipeRefresh.setRefreshing(false);
                // The page that failed is asked for again on the next scroll.
                page--;
                loading = true;
            }
        });
    }

    private void onRefresh() {
        reloadBios();
    }

    /**
     * Parses only when status is true. count is the server's total, which the scroll listener
     * compares with loadedCount, the bios received without placeholders.
     */
    private void parseBios(String json) {
        // The spinner stops even if the body fails to parse.
        swipeRefresh.setRefreshing(false);
        try {
            JSONObject jsonObject = new JSONObject(json);
            // When status is false nothing is added and loading stays cleared, so no more pages
            // are requested until reloadBios runs.
            if (jsonObject.getBoolean("status")) {
                totalCount = jsonObject.getInt("count");
                JSONArray jsonArray = jsonObject.getJSONArray("data");
                for (int i = 0; i < jsonArray.length(); i++) {
                    TaskInfo bio = new TaskInfo();
                    bio.setTitle(jsonArray.getJSONObject(i).getString("bio_text"));
                    // The server id is kept through setId and the language name through
                    // setLanguage. The favourite flag is read from the local helper for each item.
                    bio.setId(jsonArray.getJSONObject(i).getInt("id"));
                    bio.setFavourite(false);
                    if (favorites.isFavourite(bio)) {
                        bio.setFavourite(true);
                    }
                    bio.setViewType(1);
                    bio.setLanguage(jsonArray.getJSONObject(i).getJSONObject("languages").getString("name"));

                    this.bios.add(bio);
                    // loadedCount counts only real bios, so placeholder rows don't hold back the
                    // end-of-list check.
                    loadedCount++;
                    insertAd();
                }

                // The first page creates the adapter over the shared list. Later pages pass the
                // adapter the previous size and the number of rows added.
                if (adapter == null) {
                    adapter = new PostAdapter(getActivity(), bios, this);
                    recyclerView.setAdapter(adapter);
                } else {
                    // Example: 12 rows before this page and 24 after marks rows 12 to 23 as
                    // inserted.
                    adapter.notifyItemRangeInserted(lastCount, this.bios.size() - lastCount);
                }
                loading = true;
                lastCount = bios.size();
            }
        } catch (Exception e) {
            // A missing key or malformed JSON stops the loop at that item and skips the adapter
            // update and the reset of loading above.
            e.printStackTrace();
        }
    }

    public void reloadBios() {
        page = 1;
        loadedCount = 0;
        lastCount = 0;
        // Cleared so scrolling can't ask for page 2 before page 1 has arrived; parseBios or
        // onFailure sets it again.
        loading = false;
        bios.clear();
        // Drops cached row views so views from the old list are not reused for the new one.
        recyclerView.getRecycledViewPool().clear();
        if (adapter != null) {
            // Tells the adapter the list is empty now, before new rows arrive, so it never reads
            // positions that were cleared.
            adapter.notifyDataSetChanged();
        }
        swipeRefresh.setRefreshing(true);
        loadBios();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment, container, false);

        favorites = new BiosDatabaseHelper(getActivity());

        swipeRefresh = rootView.findViewById(R.id.swipe_refresh);
        recyclerView = rootView.findViewById(R.id.recyclerView);

        layoutManager = new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);

        type = getArguments().getString("WHAT", "");
        // Must follow the findViewById calls, since reloadBios uses swipeRefresh and recyclerView.
        reloadBios();

        // Requests the next page when the list is scrolled close to its end.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView view, int dx, int dy) {
                super.onScrolled(view, dx, dy);
                // Before any response totalCount is 0, so this also holds loading off until the
                // first page is parsed.
                if(loadedCount>=totalCount){
                    loading=false;
                }
                int totalItemCount =layoutManager.getItemCount();
                int lastVisibleItem =layoutManager.findLastVisibleItemPosition();
                // Example: with 30 rows and row 25 the last visible, 30 <= 30, so page 2 is
                // requested.
                if (loading && totalItemCount <= (lastVisibleItem + threshold)) {
                    loading = false;
                    page++;
                    loadBios();
                }
            }
        });

        swipeRefresh.setOnRefreshListener(() -> onRefresh());

        return rootView;
    }

    @Override
    public void onShareClick(int position) {
        TaskInfo bio = bios.get(position);
        // The shared text is the bio followed by a store page address built from this app's
        // package name.
        String msg = bio.getTitle() + "\n\n" + "http://play.google.com/store/apps/details?id=" + getActivity().getPackageName();

        Intent sendIntent = new Intent(Intent.ACTION_SEND);
        sendIntent.setType("text/plain");
        sendIntent.putExtra(Intent.EXTRA_TEXT, msg);
        try {
            startActivity(Intent.createChooser(sendIntent, "Share by..."));
        } catch (ActivityNotFoundException ex) {
            Toast.makeText(getActivity(), "No Application can found", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onCopyClick(int position) {
        String msg = bios.get(position).getTitle();
        try {
            // Older platforms get the text-only clipboard; newer ones get a ClipData with the
            // label "message".
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
                ClipboardManager clipboard = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                clipboard.setText(msg);
            } else {
                android.content.ClipboardManager clipboard = (android.content.ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                android.content.ClipData clip = android.content.ClipData.newPlainText("message", msg);
                clipboard.setPrimaryClip(clip);
            }
            Toast.makeText(getActivity(), "Bios copied", Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBiosClick(int position) {
        TaskInfo bio = bios.get(position);
        Intent intent = new Intent(getActivity(), EditActivity.class);
        intent.putExtra("extra_bios", bio);
        intent.putExtra("extra_search_string", false);
        startActivity(intent);
    }

    @Override
    public void onEditClick(int position) {
        TaskInfo bio = bios.get(position);
        Intent intent = new Intent(getActivity(), EditActivity.class);
        intent.putExtra("extra_bios", bio);
        // true here and false in onBiosClick tell the edit screen which entry point opened it.
        intent.putExtra("extra_search_string", true);
        startActivity(intent);
    }

    @Override
    public void onFavouriteClick(int position) {
        // The stored state is toggled first and then read back, so the row shows what the database
        // holds rather than a local flip.
        favorites.toggleFavourite(bios.get(position));
        TaskInfo bio = this.bios.get(position);
        bio.setFavourite(favorites.isFavourite(this.bios.get(position)));
        this.bios.set(position, bio);
        adapter.notifyItemChanged(position);
    }

    @Override
    public void onViewClick(int position) {
        TaskInfo bio = bios.get(position);
        Intent intent = new Intent(getActivity(), PreviewActivity.class);
        intent.putExtra("extra_bios", bio);
        startActivity(intent);
        // Replaces the default enter animation with a slide from the top and gives no exit
        // animation.
        getActivity().overridePendingTransition(R.anim.slide_in_top, 0);
    }
}
