/*
 * Lists downloaded images and videos in two pager tabs and drives one shared multi-select toolbar
 * for both. Each fragment reports when a selection starts and changes through its callback. The
 * activity then shows share, delete and select-all, titles the bar with the selected count, and
 * records in imageSelected which tab owns the selection. Back, a tab switch, an emptied selection
 * or a finished delete each end selection mode through the reset methods. Delete asks for
 * confirmation, then hands the owning tab's paths to DeleteTask behind a loading dialog until
 * onDeleteSelected reloads that tab.
 */
package com.priverex.story;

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

import app.download.DeleteTask;
import app.ui.LoadingDialog;
import app.util.AdManager;
import app.util.MediaDownloader;

import fragment.ImageGridFragment;
import fragment.VideoFragment;

import java.util.ArrayList;
import java.util.List;

public class MyActivity_Story extends AppCompatActivity implements
		ImageGridFragment.StoryCallback, VideoFragment.VideoSelectionListener {

	Toolbar toolbar;
	TabLayout tabLayout;
	ViewPager viewPager;

	ImageGridFragment imageFragment;
	VideoFragment videoFragment;

	/**
	 * Shared singleton; here it only supplies typefaceLight for the toolbar title and the tab
	 * labels.
	 */
	MediaDownloader config = MediaDownloader.getInstance();
	LoadingDialog loadingDialog;
	FrameLayout adBar;

	// Toolbar menu items for selection mode
	MenuItem shareItem, deleteItem, selectAllItem;

	/**
	 * True from a fragment's selection-start callback until the next reset, and decides whether
	 * back leaves the screen or only leaves selection mode.
	 */
	boolean selectionActive = false;
	/**
	 * Records which tab owns the current selection: true for the image grid, false for the video
	 * list; share, delete, select-all and the delete callback all branch on it.
	 */
	boolean imageSelected = false;
	/**
	 * Mirrors the select-all icon (true shows unmark_all) and is recomputed each time a fragment
	 * reports a change.
	 */
	boolean allSelected = false;

	/**
	 * Pager adapter over two parallel lists; addFragment appends fragment and title at the same
	 * index, so getPageTitle(i) names getItem(i), and getCount is the number of pages added.
	 */
	class TabAdapter extends FragmentPagerAdapter {
		private final List<Fragment> fragments = new ArrayList<Fragment>();
		private final List<String> titles = new ArrayList<String>();

		public TabAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public int getCount() {
			return fragments.size();
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return titles.get(position);
		}

		@Override
		public Fragment getItem(int position) {
			return fragments.get(position);
		}

		public void addFragment(Fragment fragment, String title) {
			fragments.add(fragment);
			titles.add(title);
		}
	}

	@Override
	public void onBackPressed() {
		handleBackPress();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tab_story);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		loadingDialog = new LoadingDialog(this);

		// Setup toolbar
		toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setTitle("My Download");

		// Interstitial ad
		AdManager.getInstance().maybeShowInterstitial(this);

		// Banner ad at bottom
		adBar = (FrameLayout) findViewById(R.id.adbar);
		AdManager.getInstance().showBanner(this, adBar);

		// Setup tabs and viewpager
		tabLayout = (TabLayout) findViewById(R.id.tabs);
		viewPager = (ViewPager) findViewById(R.id.viewpager);

		imageFragment = new ImageGridFragment();
		imageFragment.setListener(this);
		videoFragment = new VideoFragment();
		videoFragment.setListener(this);

		TabAdapter adapter = new TabAdapter(getSupportFragmentManager());
		adapter.addFragment(imageFragment, "Image");
		adapter.addFragment(videoFragment, "Video");
		viewPager.setAdapter(adapter);

		// Builds the tabs from the adapter's titles, which must happen before the tab-font loop
		// below looks for their TextViews.
		tabLayout.setupWithViewPager(viewPager);

		// Reset selection mode when switching tabs
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset,
					int positionOffsetPixels) {
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}

			@Override
			public void onPageSelected(int position) {
				// Switching pages ends any selection on the tab that owned it, so the bar never
				// shows a count for a hidden tab; with no selection active both checks fail and
				// nothing changes.
				if (imageFragment != null && selectionActive && imageSelected) {
					resetImageToolbar();
					imageFragment.setSelectionMode(false);
				}
				if (videoFragment != null && selectionActive && !imageSelected) {
					resetVideoToolbar();
					videoFragment.setSelectionMode(false);
				}
			}
		});

		// Apply custom font to toolbar title
		for (int i = 0; i < toolbar.getChildCount(); i++) {
			View view = toolbar.getChildAt(i);
			if (view instanceof TextView) {
				TextView textView = (TextView) view;
				if (textView.getText().equals(toolbar.getTitle())) {
					textView.setTypeface(config.typefaceLight);
					break;
				}
			}
		}

		// Apply custom font to tab title
		ViewGroup slidingTabStrip = (ViewGroup) tabLayout.getChildAt(0);
		for (int i = 0; i < slidingTabStrip.getChildCount(); i++) {
			ViewGroup tab = (ViewGroup) slidingTabStrip.getChildAt(i);
			for (int j = 0; j < tab.getChildCount(); j++) {
				View view = tab.getChildAt(j);
				if (view instanceof TextView) {
					((TextView) view).setTypeface(config.typefaceLight);
				}
			}
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.multiple, menu);

		// Cache menu item references for later visibility toggling
		shareItem = menu.findItem(R.id.share);
		deleteItem = menu.findItem(R.id.delete);
		selectAllItem = menu.findItem(R.id.all);

		// Items start hidden and are shown by the selection-start callbacks, which use these
		// references, so the menu must exist before any selection begins.
		shareItem.setVisible(false);
		deleteItem.setVisible(false);
		selectAllItem.setVisible(false);

		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			handleBackPress();
			break;
		case R.id.all:
			// Toggle select all / deselect all
			allSelected = !allSelected;
			if (allSelected) {
				selectAllItem.setIcon(R.drawable.unmark_all);
				if (imageSelected) {
					imageFragment.setSelectionMode(allSelected);
					getSupportActionBar().setTitle(imageFragment.getSelectedPaths().size() + " Selected");
				} else {
					videoFragment.setSelectionMode(allSelected);
					getSupportActionBar().setTitle(videoFragment.getSelectedPaths().size() + " Selected");
				}
			} else {
				selectAllItem.setIcon(R.drawable.mark_all);
				if (imageSelected) {
					imageFragment.setSelectionMode(allSelected);
					resetImageToolbar();
				} else {
					videoFragment.setSelectionMode(allSelected);
					resetVideoToolbar();
				}
			}
			break;
		case R.id.share:
			if (imageSelected) {
				imageFragment.shareImages();
			} else {
				videoFragment.shareImages();
			}
			break;
		case R.id.delete:
			showDeleteDialog();
			break;
		default:
			break;
		}

		return super.onOptionsItemSelected(item);
	}

	// ---- StoryCallback (Image Fragment) ----

	@Override
	public void onSelectionStarted() {
		// Gives ownership to the image tab before showing the items; the title reads, for example,
		// "1 Selected" when one path is selected.
		imageSelected = true;
		shareItem.setVisible(true);
		deleteItem.setVisible(true);
		selectAllItem.setVisible(true);
		getSupportActionBar().setTitle(imageFragment.getSelectedPaths().size() + " Selected");
		selectionActive = true;
	}

	@Override
	public void onSelectionChanged() {
		// While paths remain, the title shows the count and the icon shows whether every image is
		// selected, e.g. 5 of 5 gives unmark_all and 4 of 5 gives mark_all; an empty selection
		// leaves selection mode.
		if (imageFragment.getSelectedPaths().size() > 0) {
			getSupportActionBar().setTitle(imageFragment.getSelectedPaths().size() + " Selected");
			if (imageFragment.getSelectedPaths().size() == imageFragment
					.getImageCount()) {
				allSelected = true;
				selectAllItem.setIcon(R.drawable.unmark_all);
			} else {
				allSelected = false;
				selectAllItem.setIcon(R.drawable.mark_all);
			}
		} else {
			imageFragment.setSelectionMode(false);
			resetImageToolbar();
		}
	}

	// ---- VideoSelectionListener (Video Fragment) ----

	@Override
	public void onVideoSelectionStarted() {
		// Same steps as the image callback, but ownership passes to the video tab.
		imageSelected = false;
		shareItem.setVisible(true);
		deleteItem.setVisible(true);
		selectAllItem.setVisible(true);
		getSupportActionBar().setTitle(videoFragment.getSelectedPaths().size() + " Selected");
		selectionActive = true;
	}

	@Override
	public void onVideoSelectionChanged() {
		if (videoFragment.getSelectedPaths().size() > 0) {
			getSupportActionBar().setTitle(videoFragment.getSelectedPaths().size() + " Selected");
			if (videoFragment.getSelectedPaths().size() == videoFragment
					.getImageCount()) {
				allSelected = true;
				selectAllItem.setIcon(R.drawable.unmark_all);
			} else {
				allSelected = false;
				selectAllItem.setIcon(R.drawable.mark_all);
			}
		} else {
			videoFragment.setSelectionMode(false);
			resetVideoToolbar();
		}
	}

	// ---- Toolbar reset methods ----

	public void resetImageToolbar() {
		// Hides all three items, restores mark_all and the default title, and clears allSelected
		// and selectionActive; imageSelected keeps its value, and the video reset does the same.
		shareItem.setVisible(false);
		deleteItem.setVisible(false);
		selectAllItem.setVisible(false);
		selectAllItem.setIcon(R.drawable.mark_all);
		getSupportActionBar().setTitle("My Download");
		allSelected = false;
		selectionActive = false;
	}

	public void resetVideoToolbar() {
		shareItem.setVisible(false);
		deleteItem.setVisible(false);
		selectAllItem.setVisible(false);
		selectAllItem.setIcon(R.drawable.mark_all);
		getSupportActionBar().setTitle("My Download");
		allSelected = false;
		selectionActive = false;
	}

	/**
	 * Back first ends selection mode on the owning tab; only when no selection is active does it
	 * leave the screen and possibly show an interstitial.
	 */
	private void handleBackPress() {
		if (selectionActive) {
			if (imageSelected) {
				imageFragment.setSelectionMode(false);
				resetImageToolbar();
			} else {
				videoFragment.setSelectionMode(false);
				resetVideoToolbar();
			}
			selectionActive = false;
		} else {
			super.onBackPressed();
			AdManager.getInstance().maybeShowInterstitial(this);
		}
	}

	private void showDeleteDialog() {
		// Cancelable confirmation: NO and cancel do nothing, and only YES reaches
		// onDeleteConfirmed.
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setCancelable(true);
		builder.setMessage("Are you sure you want to delete selected?");
		builder.setPositiveButton("YES", (dialog, which) -> onDeleteConfirmed(dialog, which));
		builder.setNegativeButton("NO", (dialog, which) -> {});
		AlertDialog dialog = builder.create();
		dialog.show();
	}

	private void onDeleteConfirmed(DialogInterface dialog, int which) {
		// The loading dialog stays up until onDeleteSelected, which DeleteTask receives as its
		// callback along with the owning tab's selected paths.
		loadingDialog.show();
		if (imageSelected) {
			new DeleteTask(this, imageFragment.getSelectedPaths(), this::onDeleteSelected);
		} else {
			new DeleteTask(this, videoFragment.getSelectedPaths(), this::onDeleteSelected);
		}
	}

	public void onDeleteSelected() {
		// Dismisses the loader, reloads the owning tab's list and leaves selection mode once the
		// delete reports back.
		loadingDialog.dismiss();
		if (imageSelected) {
			imageFragment.refreshImages();
			resetImageToolbar();
		} else {
			videoFragment.refreshImages();
			resetVideoToolbar();
		}
	}
}
