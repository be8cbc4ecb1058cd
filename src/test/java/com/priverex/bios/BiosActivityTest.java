/*
 * Robolectric tests that drive the bios screens (home feeds, search, tag, preview, edit,
 * favourites and saved lists) through their real UI against BiosService, reached through the
 * static RequestSender.baseUrl. Network answers come back on RequestSender's client thread, so the
 * helpers poll. await advances the main looper and sleeps in rounds. loaded waits until the first
 * row is bound. texts binds a fresh holder for each bios row. pageTo scrolls until enough rows
 * exist, and failNextPage sends one page request to a path that answers 500 and then restores the
 * URL. baseUrl, the refused counter and the AdManager cooldown are static and shared by every
 * test.
 */
package com.priverex.bios;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.priverex.postdownload.R;
import com.priverex.postdownload.StartActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import app.callback.RequestSender;
import app.util.AdManager;
import app.util.Helper;
import stubs.BiosService;
import stubs.StubServer;

/** The bios jobs, from the start screen's bios button, against the bios stand-in. */
@RunWith(RobolectricTestRunner.class)
public class BiosActivityTest {

    /**
     * The BiosActivity that openHome reaches through the start screen's bios button.
     */
    BiosActivity home;

    /** Requests that the failing path of the stand-in answered. */
    static final AtomicInteger refused = new AtomicInteger();

    @Before
    public void openHome() throws Exception {
        BiosService.start();
        // Points every bios request at BiosService; failNextPage switches it for a moment and sets
        // it back.
        RequestSender.baseUrl = StubServer.ROOT + "bios/";
        // No house interstitial in the way: as if one had just closed.
        AdManager.getInstance().startCooldown();
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        start.findViewById(R.id.bios).performClick();
        // Going through the start screen also checks that the bios button's intent names
        // BiosActivity, because open asserts the component.
        home = open(BiosActivity.class, shadowOf(start).getNextStartedActivity());
    }

    static void await(BooleanSupplier done) throws InterruptedException {
        // Runs at most 100 rounds of 50 ms, about five seconds. It returns quietly on timeout, so
        // each caller asserts afterwards.
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            // The clock moves on too, so that the frames which lay the lists out come.
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(50));
            // The real sleep gives the request thread time to answer; idling the looper alone
            // would never let it run.
            Thread.sleep(50);
        }
    }

    /** Starts the activity an intent asks for, as Android would. */
    static <T extends Activity> T open(Class<T> type, Intent intent) {
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Texts of the bios rows (ad rows left out), bound as the list binds them. */
    static List<String> texts(RecyclerView list) {
        List<String> texts = new ArrayList<>();
        // A list with no adapter yet gives an empty result instead of throwing.
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getItemCount(); i++) {
            // Type 1 marks a bios row. A new holder is created and bound for each row, so rows
            // outside the screen are read too.
            if (list.getAdapter().getItemViewType(i) == 1) {
                RecyclerView.ViewHolder holder = list.getAdapter().createViewHolder(list, 1);
                list.getAdapter().bindViewHolder(holder, i);
                texts.add(((TextView) holder.itemView.findViewById(R.id.main_bios)).getText().toString());
            }
        }
        return texts;
    }

    static void click(RecyclerView list, int position, int id) {
        // Works only for a position that is laid out; otherwise the holder is null and this
        // throws.
        list.findViewHolderForAdapterPosition(position).itemView.findViewById(id).performClick();
    }

    static RecyclerView loaded(RecyclerView list) throws InterruptedException {
        // The wait also needs row 0's holder, so a click on it right after cannot fail on null.
        await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0
                && list.findViewHolderForAdapterPosition(0) != null);
        return list;
    }

    RecyclerView feed(int tab) {
        // Tab 0 is the popular feed and tab 1 the latest feed, as the tests use them.
        return home.lists[tab].getView().findViewById(R.id.recyclerView);
    }

    /** Scrolls to the last row until the list holds this many bios. */
    static void pageTo(RecyclerView list, int bios) throws InterruptedException {
        await(() -> {
            // Each round scrolls to the last row again, which is what asks for the next page.
            scrollToEnd(list);
            return texts(list).size() >= bios;
        });
        // The count must match exactly, so a list that loads more than expected also fails.
        assertEquals(bios, texts(list).size());
    }

    /**
     * Scrolls the list to its end with the bios requests sent where the stand-in answers 500,
     * until one came there, and back to its top once that failure has reached the screen.
     */
    static void failNextPage(RecyclerView list) throws Exception {
        // Every request on this path bumps refused and gets a 500 with an empty body.
        StubServer.get().handle("/down/", exchange -> {
            refused.incrementAndGet();
            StubServer.send(exchange, 500, "text/plain", new byte[0]);
        });
        // Only refusals after this snapshot count, so earlier tests' failures don't end the wait.
        int before = refused.get();
        RequestSender.baseUrl = StubServer.ROOT + "down/";
        await(() -> {
            scrollToEnd(list);
            return refused.get() > before;
        });
        // Restored before the retry, so the page asked for again goes to the working path.
        RequestSender.baseUrl = StubServer.ROOT + "bios/";
        // The client's one thread takes this task once the refused request has ended.
        RequestSender.client.getThreadPool().submit(() -> { }).get();
        list.scrollToPosition(0);
        // From the top, the next scrollToEnd is a fresh scroll that can ask for the failed page
        // again.
        shadowOf(getMainLooper()).idle();
    }

    static void scrollToEnd(RecyclerView list) {
        // Expects an adapter to be set; callers only reach it after loaded.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
    }

    void drawerRow(int row) {
        // Drawer rows have ids named linear plus their number, looked up at run time. The tests
        // use 2 for language, 3 for gender, 4 for favourites and 5 for saved bios.
        home.findViewById(home.getResources().getIdentifier("linear" + row, "id", home.getPackageName())).performClick();
        shadowOf(getMainLooper()).idle();
    }

    void chooseLanguage(int row) throws InterruptedException {
        // The language dialog is built from Helper.getLangRes(), so it is not opened until that
        // has content.
        await(() -> !Helper.getLangRes().equals(""));
        drawerRow(2);
        AlertDialog languages = (AlertDialog) ShadowDialog.getLatestDialog();
        // The row is chosen first, then confirmed with the positive button; the choice applies
        // only after the confirmation.
        languages.getListView().getChildAt(row).performClick();
        languages.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
    }

    TagActivity openTag() throws InterruptedException {
        RecyclerView tags = loaded(home.findViewById(R.id.tags));
        tags.findViewHolderForAdapterPosition(0).itemView.performClick();
        TagActivity tag = open(TagActivity.class, shadowOf(home).getNextStartedActivity());
        loaded(tag.recyclerView);
        return tag;
    }

    @Test
    public void popularAndLatestFeedsPageToTheEnd() throws Exception {
        RecyclerView popular = loaded(feed(0));
        assertEquals("Not everyone's cup of tea, and that's fine.", texts(popular).get(0));
        // Page loads continue until popular holds 24 bios; the latest feed starts at 10 and ends
        // at 40.
        pageTo(popular, 24);
        RecyclerView latest = loaded(feed(1));
        assertEquals(10, texts(latest).size());
        pageTo(latest, 40);
    }

    @Test
    public void aFeedPageThatFailedIsAskedForAgainOnTheNextScroll() throws Exception {
        RecyclerView popular = loaded(feed(0));
        failNextPage(popular);
        // Reaching all 24 bios after a refused request shows that the failed page was asked for
        // again, not skipped.
        pageTo(popular, 24);
    }

    @Test
    public void anAdRowBoundAgainShowsOneBanner() throws Exception {
        RecyclerView list = loaded(feed(0));
        // Skips bios rows to find the first ad row; this assumes the first page holds one.
        int ad = 0;
        while (list.getAdapter().getItemViewType(ad) == 1) {
            ad++;
        }
        RecyclerView.ViewHolder holder = list.getAdapter().createViewHolder(list, list.getAdapter().getItemViewType(ad));
        list.getAdapter().bindViewHolder(holder, ad);
        // Binding the same holder twice must still leave a single banner in the card, not add a
        // second one.
        list.getAdapter().bindViewHolder(holder, ad);
        assertEquals(1, ((ViewGroup) holder.itemView.findViewById(R.id.main_cardview)).getChildCount());
    }

    @Test
    public void pullToRefreshStartsAgainAtTheFirstPage() throws Exception {
        RecyclerView latest = loaded(feed(1));
        pageTo(latest, 40);
        latest.scrollToPosition(0);
        shadowOf(getMainLooper()).idle();
        SwipeRefreshLayout swipe = home.lists[1].getView().findViewById(R.id.swipe_refresh);
        // SwipeRefreshLayout has no public getter for its refresh listener, so reflection reads
        // the private field and calls it as a pull would.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
        await(() -> !swipe.isRefreshing());
        assertNotNull(loaded(latest).findViewHolderForAdapterPosition(0));
        // After a refresh only the first page of 10 is left, and paging to 40 again shows it
        // started over.
        assertEquals(10, texts(latest).size());
        pageTo(latest, 40);
    }

    @Test
    public void languageAndGenderFilterTheFeeds() throws Exception {
        loaded(feed(0));
        chooseLanguage(2);
        drawerRow(3);
        AlertDialog genders = (AlertDialog) ShadowDialog.getLatestDialog();
        // The gender dialog's third item is clicked through the list, with position and id both 2.
        genders.getListView().performItemClick(genders.getListView().getChildAt(2), 2, 2);
        await(() -> texts(feed(0)).size() == 2);
        assertNotNull(loaded(feed(0)).findViewHolderForAdapterPosition(0));
        // Hindi bios for girls from the last seven days, most liked first
        for (String text : texts(feed(0))) {
            // Each bio must hold at least one character from the Devanagari block U+0900 to
            // U+097F.
            assertTrue(text, text.matches(".*[\\u0900-\\u097F].*"));
        }
        assertEquals("सपने बड़े, दिल साफ़।", texts(feed(0)).get(0));
    }

    @Test
    public void aLanguageWithNoBiosStopsTheRefreshSpinner() throws Exception {
        loaded(feed(0));
        // The fifth language in the dialog has no bios, yet the spinner must still stop and the
        // feed stay empty.
        chooseLanguage(4);
        SwipeRefreshLayout swipe = home.lists[0].getView().findViewById(R.id.swipe_refresh);
        await(() -> !swipe.isRefreshing());
        assertFalse(swipe.isRefreshing());
        assertEquals(0, texts(feed(0)).size());
    }

    /** Types the text in the home's search field and opens the search screen it asks for. */
    SearchActivity search(String text) {
        EditText search = home.findViewById(R.id.search_edit);
        search.setText(text);
        // Acts as the keyboard's search key, which is what starts the search screen.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        return open(SearchActivity.class, shadowOf(home).getNextStartedActivity());
    }

    @Test
    public void searchByTagName() throws Exception {
        SearchActivity results = search("trav");
        // A partial tag name finds 7 bios, and the no-result text stays hidden.
        assertEquals(7, texts(loaded(results.recyclerView)).size());
        assertEquals(View.GONE, results.noText.getVisibility());
    }

    @Test
    public void searchWithNoResultSaysSo() throws Exception {
        SearchActivity results = search("zzz");
        await(() -> results.noText.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, results.noText.getVisibility());
        // With no result, the progress bar must be gone as well as the message shown.
        assertEquals(View.GONE, results.progressBar.getVisibility());
    }

    @Test
    public void aSearchPageThatFailedSaysSoAndIsAskedForAgain() throws Exception {
        SearchActivity results = search("att");
        loaded(results.recyclerView);
        failNextPage(results.recyclerView);
        // The failure is also reported on screen, as a toast, before paging resumes.
        assertEquals("Loading failed", ShadowToast.getTextOfLatestToast());
        pageTo(results.recyclerView, 24);
    }

    @Test
    public void aTagsBiosPageToTheEnd() throws Exception {
        TagActivity tag = openTag();
        // The first tag in the home's tag list is expected to be attitude.
        assertEquals("attitude", tag.getSupportActionBar().getTitle());
        pageTo(tag.recyclerView, 24);
    }

    @Test
    public void aTagPageThatFailedSaysSoAndIsAskedForAgain() throws Exception {
        TagActivity tag = openTag();
        failNextPage(tag.recyclerView);
        assertEquals("Loading failed", ShadowToast.getTextOfLatestToast());
        pageTo(tag.recyclerView, 24);
    }

    @Test
    public void previewShowsTheBio() throws Exception {
        TagActivity tag = openTag();
        click(tag.recyclerView, 0, R.id.view);
        PreviewActivity preview = open(PreviewActivity.class, shadowOf(tag).getNextStartedActivity());
        assertEquals(texts(tag.recyclerView).get(0), ((TextView) preview.findViewById(R.id.preview_bios)).getText().toString());
    }

    @Test
    public void copyPutsTheBioOnTheClipboard() throws Exception {
        TagActivity tag = openTag();
        click(tag.recyclerView, 0, R.id.copy);
        ClipboardManager clipboard = (ClipboardManager) tag.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(texts(tag.recyclerView).get(0), clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void shareSendsTheBio() throws Exception {
        TagActivity tag = openTag();
        click(tag.recyclerView, 0, R.id.share);
        Intent chooser = shadowOf(tag).getNextStartedActivity();
        // Sharing starts a chooser; the ACTION_SEND intent it wraps is in EXTRA_INTENT. Its text
        // must start with the bio and a blank line; what follows is not checked.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).startsWith(texts(tag.recyclerView).get(0) + "\n\n"));
    }

    @Test
    public void anEditedBioComesBackToItsRow() throws Exception {
        TagActivity tag = openTag();
        click(tag.recyclerView, 0, R.id.edit);
        // Edit starts for a result; receiveResult below hands the result code and intent back to
        // the tag screen as Android would.
        Intent asked = shadowOf(tag).getNextStartedActivityForResult().intent;
        EditActivity edit = open(EditActivity.class, asked);
        // The edit button opens the editor focused, while tapping the bio text opens it without
        // focus.
        assertTrue(edit.bioEdit.hasFocus());
        edit.bioEdit.setText("Edited bio");
        edit.findViewById(R.id.save).performClick();
        assertTrue(edit.isFinishing());
        shadowOf(tag).receiveResult(asked, shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
        assertEquals("Edited bio", texts(tag.recyclerView).get(0));
    }

    @Test
    public void anEditReturningToTheScreenMadeAgainKeepsItOpen() throws Exception {
        TagActivity tag = openTag();
        click(tag.recyclerView, 0, R.id.edit);
        TagActivity again = open(TagActivity.class, tag.getIntent());
        // A tag screen made again from the same intent gets the edit result with request code 100
        // and must stay open.
        again.onActivityResult(100, Activity.RESULT_OK, new Intent().putExtra("extra_bios", "Edited bio"));
        assertFalse(again.isFinishing());
    }

    @Test
    public void favouritesListShowsAndDropsAFavourite() throws Exception {
        RecyclerView popular = loaded(feed(0));
        // Marks popular row 0 as a favourite. The favourites list then holds that one bio, and
        // tapping its favourite button there removes it.
        click(popular, 0, R.id.favourite);
        drawerRow(4);
        assertEquals(texts(popular).subList(0, 1), texts(home.localList));
        click(home.localList, 0, R.id.favourite);
        assertEquals(0, texts(home.localList).size());
    }

    @Test
    public void savedListShowsAndDeletesASavedBio() throws Exception {
        RecyclerView popular = loaded(feed(0));
        // Tapping the bio text opens the editor, and saving without a change stores the bio in the
        // saved list. There, the favourite button deletes it.
        click(popular, 0, R.id.main_bios);
        EditActivity edit = open(EditActivity.class, shadowOf(home).getNextStartedActivity());
        assertFalse(edit.bioEdit.hasFocus());
        edit.findViewById(R.id.save).performClick();
        drawerRow(5);
        assertEquals(texts(popular).subList(0, 1), texts(home.localList));
        click(home.localList, 0, R.id.favourite);
        assertEquals(0, texts(home.localList).size());
    }
}
