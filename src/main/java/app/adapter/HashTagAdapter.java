/*
 * Binds a list of hashtag entries to fixed-size tiles in a RecyclerView. Each view holder sizes
 * its tile once, in pixels, from the screen size held by the MediaDownloader singleton, so those
 * values must be set before the first holder is created. Binding turns a row into either an ad
 * slot filled by AdManager or a tile with the entry's title and icon. Tapping a title tile starts
 * HashTagActivity with that title text.
 */
package app.adapter;

import android.content.Context;
import android.content.Intent;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.priverex.hashtag.HashTagActivity;
import com.priverex.postdownload.R;

import app.hashtags.HashTagItem;
import app.util.AdManager;
import app.util.MediaDownloader;

import java.util.ArrayList;

public class HashTagAdapter extends RecyclerView.Adapter<HashTagAdapter.HashTagViewHolder>
{
    Context context;
    /**
     * Shared singleton that supplies the screen size and typeface; its values are read when each
     * holder is built, not when it is bound.
     */
    MediaDownloader settings =  MediaDownloader.getInstance();

    private ArrayList<HashTagItem> hashTags;

    public HashTagAdapter(ArrayList<HashTagItem> hashTags, Context context)
    {
        this.hashTags = hashTags;
        this.context = context;
    }

    public class HashTagViewHolder extends RecyclerView.ViewHolder
    {
        TextView titleView;
        ImageView iconView;
        FrameLayout adLayout;
        LinearLayout contentLayout;

        public HashTagViewHolder(View itemView)
        {
            super(itemView);

            titleView = (TextView) itemView.findViewById(R.id.tv_android);
            iconView = (ImageView) itemView.findViewById(R.id.img_android);
            adLayout = (FrameLayout) itemView.findViewById(R.id.ads_layout);
            contentLayout = (LinearLayout) itemView.findViewById(R.id.l1);

            // Sizes are scaled from a 720x1280 reference screen
            int screenWidth = settings.screenWidth;
            // Integer math truncates here: on a 1080x1920 screen the tile is 1920*300/1280 = 450
            // px tall.
            int view_height = settings.screenHeight * 300/1280;

            // The product is divided as ints before the float cast, so 1080 wide gives 48 px, and
            // 1000 wide gives 44 rather than 44.4.
            float text_size = (screenWidth * 32 / 720);
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, text_size);
            titleView.setTypeface(settings.typefaceLight);

            LinearLayout.LayoutParams layoutParams  = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, settings.screenHeight * 80/1280);
            titleView.setLayoutParams(layoutParams);

            // One params object serves both the content frame and the ad frame, so both get the
            // same size, about a third of the width (1080 / 3.1 = 348 px). Margins scale by
            // height, so a reference margin of 5 becomes 7 on a 1920-high screen.
            LinearLayout.LayoutParams frameParams = new LinearLayout.LayoutParams((int) (screenWidth / 3.1d), view_height);
            frameParams.topMargin = settings.screenHeight * 10/1280;
            frameParams.leftMargin = settings.screenHeight * 5/1280;
            frameParams.rightMargin = settings.screenHeight * 5/1280;
            contentLayout.setLayoutParams(frameParams);
            adLayout.setLayoutParams(frameParams);
        }
    }

    private void openHashTag(HashTagViewHolder viewHolder, View view)
    {
        Intent intent = new Intent(context, HashTagActivity.class);
        // Whatever reads this extra must use the same key spelling. The value is the text
        // currently shown on the tile, not read from the list.
        intent.putExtra("hast_tag", viewHolder.titleView.getText().toString());
        context.startActivity(intent);
    }

    @Override
    public HashTagViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.child_layout, parent, false);
        return new HashTagViewHolder(itemView);
    }
    @Override
    public void onBindViewHolder(final HashTagViewHolder holder, final int position)
    {
        // Title and icon are set before the ad check, so ad rows get them too even though their
        // content frame is hidden. getName must not be null, or the equals call throws.
        holder.titleView.setText(hashTags.get(position).getName());
        holder.iconView.setImageResource(hashTags.get(position).getIconResource());

        if(hashTags.get(position).getName().equals("ADS"))
        {
            holder.adLayout.setVisibility(View.VISIBLE);
            holder.contentLayout.setVisibility(View.GONE);
            AdManager.getInstance().showNativeAd(context, holder.adLayout, R.layout.native_unified_hashtag_main);
        }
        else
        {
            holder.adLayout.setVisibility(View.GONE);
            holder.contentLayout.setVisibility(View.VISIBLE);
            // The listener reads the holder when tapped, so it opens whatever title the recycled
            // tile shows at that moment.
            holder.contentLayout.setOnClickListener(view -> openHashTag(holder, view));
        }
    }
    @Override
    public int getItemCount() {
        return hashTags.size();
    }
}
