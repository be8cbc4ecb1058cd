/*
 * Shows Metadata items as square thumbnail tiles, reusing the media_list layout. The holder hides
 * the time label and keeps the video icon visible as an overlay showing border_p, then sizes each
 * tile from the screen width. Binding only loads the cover image and sets a click listener that
 * passes the row position on.
 */
package app.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.priverex.postdownload.R;

import app.download.ImageLoader;
import app.hashtags.Metadata;
import app.util.MediaDownloader;

import java.util.ArrayList;

/**
 * Grid of square thumbnails loaded from each item's cover URL. Clicks go to the listener by
 * position.
 */
public class MediaGridAdapter extends RecyclerView.Adapter<MediaGridAdapter.MediaGridViewHolder>
{
    Context context;

    ArrayList<Metadata> items;
    MediaGridClickListener listener;

    MediaDownloader settings = MediaDownloader.getInstance();

    public interface MediaGridClickListener
    {
        public void onItemClick(int position);
    }

    public MediaGridAdapter(Context context, ArrayList<Metadata> items, MediaGridClickListener listener)
    {
        this.context = context;
        this.items = items;
        this.listener = listener;
    }

    public class MediaGridViewHolder extends RecyclerView.ViewHolder
    {
        FrameLayout mainFrame;
        ImageView imageView;
        ImageView videoIcon;
        TextView timeText;

        FrameLayout adBar;
        public MediaGridViewHolder(View itemView)
        {
            super(itemView);

            mainFrame = (FrameLayout) itemView.findViewById(R.id.main_frame);
            imageView = (ImageView) itemView.findViewById(R.id.image);
            videoIcon = (ImageView) itemView.findViewById(R.id.video_icon);
            timeText = (TextView) itemView.findViewById(R.id.time);
            adBar = (FrameLayout) itemView.findViewById(R.id.adbar);

            // The time label has no role in this grid, so it is hidden once per holder.
            timeText.setVisibility(View.GONE);

            videoIcon.setVisibility(View.VISIBLE);
            // The icon view stays visible and shows the border_p drawable instead of a video
            // marker, on every tile.
            videoIcon.setImageResource(R.drawable.border_p);

            // Each tile is a square of 120/720 of the width with a 5/720 side margin. A 1080-wide
            // screen gives 180 px tiles and 7 px margins (5400/720 = 7.5, truncated).
            int view_size = settings.screenWidth * 120/720;
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(view_size, view_size, Gravity.CENTER);

            int margin = settings.screenWidth * 5/720;
            layoutParams.leftMargin = layoutParams.rightMargin = margin;
            mainFrame.setLayoutParams(layoutParams);
            // The ad frame gets the same size, though binding never changes its visibility.
            adBar.setLayoutParams(layoutParams);
        }
    }

    @Override
    public MediaGridViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.media_list, parent, false);
        return new MediaGridViewHolder(itemView);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(final MediaGridViewHolder holder, final int position)
    {
        // getCoverUrl is used as the image address.
        ImageLoader.getInstance().loadUrl(context, items.get(position).getCoverUrl(), holder.imageView);

        // The listener is set on every bind, so a recycled tile always reports its current row.
        holder.mainFrame.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passes the position captured at bind time; the listener looks the item up in its
                // own list.
                listener.onItemClick(position);
            }
        });
    }
}
