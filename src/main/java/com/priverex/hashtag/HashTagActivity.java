/*
 * Shows the hashtags of one category as a single-column list with ad rows mixed in. onCreate reads
 * the category name from the "hast_tag" extra, uses it as the toolbar title, and passes it to
 * loadHashTags, which fills hashTags with one StringHolder per entry of the matching HashtagLists
 * array. Ad placeholders are then inserted into that same list before it is handed to
 * HashTagShareAdapter, so the adapter sees tags and "ADS" holders as one sequence. Interstitial
 * and banner requests go through AdManager, and the featured image is requested again on each
 * resume.
 */
package com.priverex.hashtag;

import app.adapter.HashTagShareAdapter;
import app.hashtags.HashtagLists;
import app.hashtags.StringHolder;
import app.util.AdManager;
import app.util.MediaDownloader;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.priverex.postdownload.R;

import java.util.ArrayList;

public class HashTagActivity extends AppCompatActivity {

	private RecyclerView recyclerView;

	private RecyclerView.LayoutManager layoutManager;
	/**
	 * Built by loadHashTags and then grown in place by the ad insertion in onCreate; the adapter
	 * receives this same list object.
	 */
	private ArrayList<StringHolder> hashTags;
	private HashTagShareAdapter adapter;

	/**
	 * Shared singleton that supplies the light typeface and the featured-image call used below.
	 */
	MediaDownloader appState = MediaDownloader.getInstance();

	FrameLayout adBar;

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Runs after super.onBackPressed(), so the interstitial request is made while this
		// activity is already finishing.
		AdManager.getInstance().maybeShowInterstitial(this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.hash_tag_second);

		// The launching intent must carry extras with a "hast_tag" string; with no extras b is
		// null, and a null category name throws inside loadHashTags on matches().
		Bundle b = getIntent().getExtras();

		String hashtag = b.getString("hast_tag");
		Toolbar toolbar = (Toolbar) findViewById(R.id.tool);
		// The category name doubles as the screen title, and the typeface loop at the end finds
		// the title view by comparing against it.
		toolbar.setTitle(hashtag);
		setSupportActionBar(toolbar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		toolbar.setTitleTextColor(getResources().getColor(R.color.white));

		AdManager.getInstance().maybeShowInterstitial(this);

		recyclerView = (RecyclerView) findViewById(R.id.hash_recycler_view);
		recyclerView.setHasFixedSize(true);
		adBar = (FrameLayout) findViewById(R.id.adbar);

		AdManager.getInstance().showBanner(this, adBar);

		// A grid with a span count of 1 lays the items out as a single column.
		layoutManager = new GridLayoutManager(getApplicationContext(), 1);
		recyclerView.setLayoutManager(layoutManager);
		// Must run before the ad loop, which reads hashTags.size().
		loadHashTags(hashtag);

		// Insert an ad placeholder at every fourth position
		for (int i = 0; i < hashTags.size(); i++) {

			// size() is re-read on each pass, so the loop walks over rows it has just inserted.
			// With ten tags, an ad goes in at 4 (size 11), another at 8 (size 12), and the loop
			// stops at 12, giving four tags, an ad, three tags, an ad, three tags. No ad is ever
			// appended after the last tag, because i must stay below size.
			if ((i % 4) == 0 && i != 0)
				hashTags.add(i, new StringHolder("ADS"));
		}

		adapter = new HashTagShareAdapter(hashTags, HashTagActivity.this);

		recyclerView.setAdapter(adapter);
		// The title TextView is not exposed by Toolbar, so the loop scans its children for the
		// TextView whose text equals the title and gives only that one the light typeface.
		for (int i = 0; i < toolbar.getChildCount(); i++) {
			final View v = toolbar.getChildAt(i);
			if (v instanceof TextView) {
				final TextView tv = (TextView) v;
				if (tv.getText().equals(toolbar.getTitle())) {
					tv.setTypeface(appState.typefaceLight);
					break;
				}
			}
		}
	}

	/**
	 * Fills hashTags from the HashtagLists array for the given category. matches() is a
	 * whole-string regex match, so names must match exactly and are case-sensitive. Any name not
	 * listed falls through to wonderHashtags, so hashTags is never left null.
	 */
	private void loadHashTags(String hashtag) {
		int i = 0;
		int j = 0;
		int k = 0;
		int l = 0;
		int m = 0;
		int n = 0;
		int o = 0;
		int p = 0;

		int b = 0;
		int c = 0;
		int d = 0;
		int e = 0;
		int f = 0;
		int g = 0;
		int h = 0;

		int x = 0;
		int y = 0;
		int z = 0;
		int cs = 0;

		// Exactly one branch runs, so each counter starts at 0 in the branch that uses it, and
		// Status and the fallback can both use x. The slash has no regex meaning, so "Car/Bike"
		// matches only that literal text.
		if (hashtag.matches("Popular")) {
			hashTags = new ArrayList<>();
			while (i < HashtagLists.popularHashtags.length) {
				hashTags.add(new StringHolder(HashtagLists.popularHashtags[i]));
				i++;
			}
		} else if (hashtag.matches("Social")) {
			hashTags = new ArrayList<>();
			while (j < HashtagLists.socialHashtags.length) {
				hashTags.add(new StringHolder(HashtagLists.socialHashtags[j]));
				j++;
			}
		} else if (hashtag.matches("Fashion")) {
			hashTags = new ArrayList<>();
			while (k < HashtagLists.fashionHashtags.length) {
				hashTags.add(new StringHolder(HashtagLists.fashionHashtags[k]));
				k++;
			}
		} else if (hashtag.matches("Like")) {
			hashTags = new ArrayList<>();
			while (l < HashtagLists.likeHashtags.length) {
				hashTags.add(new StringHolder(HashtagLists.likeHashtags[l]));
				l++;
			}
		} else if (hashtag.matches("Photography")) {
			hashTags = new ArrayList<>();
			while (m < HashtagLists.photographyHashtags.length) {
				hashTags.add(new StringHolder(HashtagLists.photographyHashtags[m]));
				m++;
			}
		} else if (hashtag.matches("Celebrities")) {
			hashTags = new ArrayList<>();
			while (n < HashtagLists.celebrityHashtags.length) {
				hashTags.add(new StringHolder(HashtagLists.celebrityHashtags[n]));
				n++;
			}
		} else if (hashtag.matches("Nature")) {
			hashTags = new ArrayList<>();
			while (o < HashtagLists.natureHashtags.length) {
				hashTags.add(new StringHolder(HashtagLists.natureHashtags[o]));
				o++;
			}
		} else if (hashtag.matches("Weather")) {
			hashTags = new ArrayList<>();
			while (p < HashtagLists.weatherHashtags.length) {
				hashTags.add(new StringHolder(HashtagLists.weatherHashtags[p]));
				p++;
			}
		}else if (hashtag.matches("Holidays")) {
			hashTags = new ArrayList<>();
			while (b < HashtagLists.holidayHashtags.length) {
				hashTags.add(new StringHolder(HashtagLists.holidayHashtags[b]));
				b++;
			}
		}else if(hashtag.matches("Travel")){
			hashTags = new ArrayList<>();
			while (c < HashtagLists.travelHashtags.length) {
				hashTags.add(new StringHolder(HashtagLists.travelHashtags[c]));
				c++;
			}
		}else if(hashtag.matches("Sport")){
			hashTags = new ArrayList<>();
			while (d < HashtagLists.sportHashtags.length) {
				hashTags.add(new StringHolder(HashtagLists.sportHashtags[d]));
				d++;
			}
		}else if(hashtag.matches("Entertainment")){
			hashTags = new ArrayList<>();
			while (e < HashtagLists.entertainmentHashtags.length) {
				hashTags.add(new StringHolder(HashtagLists.entertainmentHashtags[e]));
				e++;
			}
		} else if(hashtag.matches("Family")){
			hashTags = new ArrayList<>();
			while (f < HashtagLists.familyHashtags.length) {
				hashTags.add(new StringHolder(HashtagLists.familyHashtags[f]));
				f++;
			}
		}else if(hashtag.matches("Food")){
			hashTags = new ArrayList<>();
			while (g < HashtagLists.foodHashtags.length) {
				hashTags.add(new StringHolder(HashtagLists.foodHashtags[g]));
				g++;
			}
		}else if(hashtag.matches("Shootout")){
			hashTags = new ArrayList<>();
			while (h < HashtagLists.shootoutHashtags.length) {
				hashTags.add(new StringHolder(HashtagLists.shootoutHashtags[h]));
				h++;
			}
		}
		else if(hashtag.matches("Car/Bike")){
			hashTags = new ArrayList<>();
			while (y < HashtagLists.vehicleHashtags.length) {
				hashTags.add(new StringHolder(HashtagLists.vehicleHashtags[y]));
				y++;
			}
		}else if(hashtag.matches("Technology")){
			hashTags = new ArrayList<>();
			while (z < HashtagLists.technologyHashtags.length) {
				hashTags.add(new StringHolder(HashtagLists.technologyHashtags[z]));
				z++;
			}
		}else if(hashtag.matches("Worldwide")){
			hashTags = new ArrayList<>();
			while (cs < HashtagLists.worldwideHashtags.length) {
				hashTags.add(new StringHolder(HashtagLists.worldwideHashtags[cs]));
				cs++;
			}
		}else if(hashtag.matches("Status")){
			hashTags = new ArrayList<>();
			while (x < HashtagLists.statusHashtags.length) {
				hashTags.add(new StringHolder(HashtagLists.statusHashtags[x]));
				x++;
			}
		}else {
			hashTags = new ArrayList<>();
			while (x < HashtagLists.wonderHashtags.length) {
				hashTags.add(new StringHolder(HashtagLists.wonderHashtags[x]));
				x++;
			}
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();

		// The Up arrow is routed through onBackPressed so it also triggers the interstitial
		// request; the item is still passed on to super.
		if (id == android.R.id.home) {
			onBackPressed();
		}

		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Repeated on every resume, including the first one after onCreate, into this layout's
		// banner_ad view.
		appState.showFeatured(this, (ImageView) findViewById(R.id.banner_ad));
	}
}
