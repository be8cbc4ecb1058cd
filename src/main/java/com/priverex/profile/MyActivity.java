/*
 * Shows downloaded files in two tabs, Image and Video, with a selection mode for sharing, deleting
 * and select-all. Each fragment reports selection through a callback interface. The activity
 * records which fragment owns the current selection in imageTabSelected and tracks selectionMode
 * and allSelected, while toggling three menu items and the title. Deletion runs from a confirm
 * dialog through DeleteTask on the owning fragment's selected paths, and onDeleteFinished then
 * refreshes that fragment and clears the selection. The selection callbacks use the menu items
 * stored in onCreateOptionsMenu, so they expect the menu to exist already.
 */
package com.priverex.profile;

import app.download.DeleteTask;
import app.ui.LoadingDialog;
import app.util.AdManager;
import app.util.MediaDownloader;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.priverex.postdownload.R;

import fragment.ImageGridFragment;
import fragment.VideoFragment;

import java.util.ArrayList;
import java.util.List;

public class MyActivity extends AppCompatActivity implements ImageGridFragment.StoryCallback, VideoFragment.VideoSelectionListener {
    /**
     * Matches the select-all icon: true shows unmark_all, false shows mark_all.
     */
    boolean allSelected = false;
    FrameLayout adContainer;
    LoadingDialog loadingDialog;
    MenuItem deleteItem;
    ImageGridFragment imageFragment;
    /**
     * Set by whichever fragment started a selection, not by the page on screen. Delete, share,
     * select-all and back all act on the fragment it names.
     */
    boolean imageTabSelected = false;
    MediaDownloader config = MediaDownloader.getInstance();
    MenuItem selectAllItem;
    /**
     * True from the moment a fragment starts a selection until a reset. While it is true, back
     * leaves selection instead of the screen.
     */
    boolean selectionMode = false;
    MenuItem shareItem;
    TabLayout tabLayout;
    Toolbar toolbar;
    VideoFragment videoFragment;
    ViewPager viewPager;

    /**
     * The loading dialog opened here stays up until DeleteTask calls onDeleteFinished.
     */
    private void onDeleteConfirmed(DialogInterface dialog, int id) {
        this.loadingDialog.show();
        if (this.imageTabSelected) {
            new DeleteTask(this, this.imageFragment.getSelectedPaths(), this::onDeleteFinished);
            return;
        }
        new DeleteTask(this, this.videoFragment.getSelectedPaths(), this::onDeleteFinished);
    }

    /**
     * Cancelable, and NO does nothing, so the selection stays as it was when the dialog is
     * dismissed.
     */
    private void showDeleteDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCancelable(true);
        builder.setMessage("Are you sure you want to delete selected?");
        builder.setPositiveButton("YES", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                MyActivity.this.onDeleteConfirmed(dialog, id);
            }
        });
        builder.setNegativeButton("NO", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
            }
        });
        builder.create().show();
    }

    /**
     * The first back press during a selection only ends the selection. Only a back press outside
     * selection mode closes the screen and may show an interstitial.
     */
    private void handleBackInSelection() {
        if (this.selectionMode) {
            if (this.imageTabSelected) {
                this.imageFragment.setSelectionMode(false);
                resetImageSelection();
            } else {
                this.videoFragment.setSelectionMode(false);
                resetVideoSelection();
            }
            this.selectionMode = false;
            return;
        }
        super.onBackPressed();
        AdManager.getInstance().maybeShowInterstitial(this);
    }

    @Override
    public void onBackPressed() {
        handleBackInSelection();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tab);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        this.loadingDialog = new LoadingDialog(this);
        this.toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(this.toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("My Download");
        AdManager.getInstance().maybeShowInterstitial(this);
        this.adContainer = findViewById(R.id.adbar);
        AdManager.getInstance().showBanner(this, this.adContainer);
        this.tabLayout = findViewById(R.id.tabs);
        this.viewPager = (ViewPager) findViewById(R.id.viewpager);
        this.imageFragment = new ImageGridFragment();
        // Both fragments report to this activity, so listeners are set before the fragments go
        // into the pager.
        this.imageFragment.setListener(this);
        this.videoFragment = new VideoFragment();
        this.videoFragment.setListener(this);
        TabPagerAdapter adapter = new TabPagerAdapter(getSupportFragmentManager());
        adapter.addFragment(this.imageFragment, "Image");
        adapter.addFragment(this.videoFragment, "Video");
        this.viewPager.setAdapter(adapter);
        this.tabLayout.setupWithViewPager(this.viewPager);
        // Swiping to another page while a selection is active clears it. Because both checks go
        // through imageTabSelected, only the fragment that owns the selection is reset.
        this.viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                if (MyActivity.this.imageFragment != null && MyActivity.this.selectionMode && MyActivity.this.imageTabSelected) {
                    MyActivity.this.resetImageSelection();
                    MyActivity.this.imageFragment.setSelectionMode(false);
                }
                if (MyActivity.this.videoFragment != null && MyActivity.this.selectionMode && !MyActivity.this.imageTabSelected) {
                    MyActivity.this.resetVideoSelection();
                    MyActivity.this.videoFragment.setSelectionMode(false);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        // Same title lookup as in other screens. It stops at the first TextView whose text equals
        // the toolbar title and gives it the light typeface.
        int i = 0;
        while (true) {
            if (i >= this.toolbar.getChildCount()) {
                break;
            }
            View view = this.toolbar.getChildAt(i);
            if (view instanceof TextView) {
                TextView textview = (TextView) view;
                if (textview.getText().equals(this.toolbar.getTitle())) {
                    textview.setTypeface(this.config.typefaceLight);
                    break;
                }
            }
            i++;
        }
        // Treats the TabLayout's first child as the strip of tab views and sets the light font on
        // every TextView inside each tab. This runs after setupWithViewPager so that the tabs
        // already exist.
        ViewGroup tabStrip = (ViewGroup) this.tabLayout.getChildAt(0);
        int tabsCount = tabStrip.getChildCount();
        for (int j = 0; j < tabsCount; j++) {
            ViewGroup tab = (ViewGroup) tabStrip.getChildAt(j);
            int tabChildsCount = tab.getChildCount();
            for (int k = 0; k < tabChildsCount; k++) {
                View tabViewChild = tab.getChildAt(k);
                if (tabViewChild instanceof TextView) {
                    ((TextView) tabViewChild).setTypeface(this.config.typefaceLight);
                }
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The three selection actions are stored for later toggling and stay hidden until a
        // fragment starts a selection.
        getMenuInflater().inflate(R.menu.multiple, menu);
        this.shareItem = menu.findItem(R.id.share);
        this.deleteItem = menu.findItem(R.id.delete);
        this.selectAllItem = menu.findItem(R.id.all);
        this.shareItem.setVisible(false);
        this.deleteItem.setVisible(false);
        this.selectAllItem.setVisible(false);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                handleBackInSelection();
                break;
            case R.id.all:
                // Each press flips the flag. The fragment that owns the selection gets the new
                // value through setSelectionMode.
                this.allSelected = !this.allSelected;
                if (this.allSelected) {
                    this.selectAllItem.setIcon(R.drawable.unmark_all);
                    if (this.imageTabSelected) {
                        this.imageFragment.setSelectionMode(this.allSelected);
                        // The title shows the fragment's selected path count after the call, for
                        // example "12 Selected".
                        getSupportActionBar().setTitle(this.imageFragment.getSelectedPaths().size() + " Selected");
                        break;
                    } else {
                        this.videoFragment.setSelectionMode(this.allSelected);
                        getSupportActionBar().setTitle(this.videoFragment.getSelectedPaths().size() + " Selected");
                        break;
                    }
                } else {
                    this.selectAllItem.setIcon(R.drawable.mark_all);
                    if (this.imageTabSelected) {
                        this.imageFragment.setSelectionMode(this.allSelected);
                        // Turning select-all off also ends selection mode and restores the plain
                        // title.
                        resetImageSelection();
                        break;
                    } else {
                        this.videoFragment.setSelectionMode(this.allSelected);
                        resetVideoSelection();
                        break;
                    }
                }
            // Each branch of the select-all case ends in break, so nothing falls through to
            // delete.
            case R.id.delete:
                showDeleteDialog();
                break;
            case R.id.share:
                // Share goes only to the fragment that owns the selection.
                if (this.imageTabSelected) {
                    this.imageFragment.shareImages();
                    break;
                } else {
                    this.videoFragment.shareImages();
                    break;
                }
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onSelectionStarted() {
        // The image fragment now owns the selection, so later actions go to imageFragment.
        this.imageTabSelected = true;
        this.shareItem.setVisible(true);
        this.deleteItem.setVisible(true);
        this.selectAllItem.setVisible(true);
        getSupportActionBar().setTitle(this.imageFragment.getSelectedPaths().size() + " Selected");
        this.selectionMode = true;
    }

    @Override
    public void onSelectionChanged() {
        // Deselecting the last image ends selection mode. Otherwise the icon tracks whether every
        // image is selected: 3 of 5 gives mark_all, and 5 of 5 gives unmark_all with allSelected
        // true.
        if (this.imageFragment.getSelectedPaths().size() <= 0) {
            this.imageFragment.setSelectionMode(false);
            resetImageSelection();
            return;
        }
        getSupportActionBar().setTitle(this.imageFragment.getSelectedPaths().size() + " Selected");
        if (this.imageFragment.getSelectedPaths().size() != this.imageFragment.getImageCount()) {
            this.allSelected = false;
            this.selectAllItem.setIcon(R.drawable.mark_all);
            return;
        }
        this.allSelected = true;
        this.selectAllItem.setIcon(R.drawable.unmark_all);
    }

    /**
     * Resets only the activity's menu items, title and flags. Callers switch the fragment out of
     * selection mode themselves.
     */
    public void resetImageSelection() {
        this.shareItem.setVisible(false);
        this.deleteItem.setVisible(false);
        this.selectAllItem.setVisible(false);
        this.selectAllItem.setIcon(R.drawable.mark_all);
        getSupportActionBar().setTitle("My Download");
        this.selectionMode = false;
        this.allSelected = false;
    }

    @Override
    public void onVideoSelectionStarted() {
        // The video fragment now owns the selection.
        this.imageTabSelected = false;
        this.shareItem.setVisible(true);
        this.deleteItem.setVisible(true);
        this.selectAllItem.setVisible(true);
        getSupportActionBar().setTitle(this.videoFragment.getSelectedPaths().size() + " Selected");
        this.selectionMode = true;
    }

    @Override
    public void onVideoSelectionChanged() {
        // Follows the same rules as onSelectionChanged, counting against
        // videoFragment.getImageCount().
        if (this.videoFragment.getSelectedPaths().size() <= 0) {
            this.videoFragment.setSelectionMode(false);
            resetImageSelection();
            return;
        }
        getSupportActionBar().setTitle(this.videoFragment.getSelectedPaths().size() + " Selected");
        if (this.videoFragment.getSelectedPaths().size() != this.videoFragment.getImageCount()) {
            this.allSelected = false;
            this.selectAllItem.setIcon(R.drawable.mark_all);
            return;
        }
        this.allSelected = true;
        this.selectAllItem.setIcon(R.drawable.unmark_all);
    }

    /**
     * Resets the same fields as resetImageSelection, for use with the video tab.
     */
    public void resetVideoSelection() {
        this.shareItem.setVisible(false);
        this.deleteItem.setVisible(false);
        this.selectAllItem.setVisible(false);
        this.selectAllItem.setIcon(R.drawable.mark_all);
        getSupportActionBar().setTitle("My Download");
        this.selectionMode = false;
        this.allSelected = false;
    }

    /**
     * DeleteTask's completion callback. It closes the loading dialog, then reloads whichever
     * fragment owned the deleted selection and leaves selection mode.
     */
    public void onDeleteFinished() {
        this.loadingDialog.dismiss();
        if (this.imageTabSelected) {
            this.imageFragment.refreshImages();
            resetImageSelection();
            return;
        }
        this.videoFragment.refreshImages();
        resetVideoSelection();
    }

    /**
     * Keeps fragments and titles in two parallel lists. addFragment adds to both, so index i gives
     * a tab's fragment and title, and the order of addFragment calls sets the tab order.
     */
    class TabPagerAdapter extends FragmentPagerAdapter {
        private final List<Fragment> fragments = new ArrayList<>();
        private final List<String> titles = new ArrayList<>();

        public TabPagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        @Override
        public int getCount() {
            return this.fragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return this.titles.get(position);
        }

        @Override
        public Fragment getItem(int position) {
            return this.fragments.get(position);
        }

        public void addFragment(Fragment fragment, String title) {
            this.fragments.add(fragment);
            this.titles.add(title);
        }
    }
}
