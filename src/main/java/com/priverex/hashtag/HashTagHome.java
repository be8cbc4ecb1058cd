/*
 * Builds the category list from CategoryData's parallel arrays and hands it to HashTagAdapter on a
 * three-column grid.
 */
package com.priverex.hashtag;

import app.adapter.HashTagAdapter;
import app.hashtags.CategoryData;
import app.hashtags.HashTagItem;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.priverex.postdownload.R;

import java.util.ArrayList;

/**
 * The hashtag home: the category grid, ad tiles included; a tile opens HashTagActivity.
 */
public class HashTagHome extends AppCompatActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.hash_tag_main);

		ArrayList<HashTagItem> items = new ArrayList<>();
		// names and icons are read at the same index, so icons needs at least as many entries as
		// names. The order of names is the order of the tiles.
		for (int i = 0; i < CategoryData.names.length; i++) {
			items.add(new HashTagItem(CategoryData.names[i], CategoryData.icons[i]));
		}
		RecyclerView recyclerView = (RecyclerView) findViewById(R.id.hash_recycler_view);
		// Three tiles per row, filled left to right.
		recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
		recyclerView.setAdapter(new HashTagAdapter(items, this));
	}
}
