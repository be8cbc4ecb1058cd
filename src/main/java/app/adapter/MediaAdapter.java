/*
 * Fills a RecyclerView grid with media thumbnails or native ad slots from a list of ShareInfo
 * items. Each holder is sized once from the MediaDownloader screen size so that three tiles fit
 * across a row. Binding chooses between ad and media by comparing the image URL with
 * MediaDownloader.AD_ID. Media tiles load their image through the ImageLoader singleton and pass
 * taps to the MediaClickListener by row position.
 */
package app.adapter;

import android.content.Context;
import android.util.TypedValue;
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
import app.hashtags.ShareInfo;
import app.util.AdManager;
import app.util.MediaDownloader;

import java.util.ArrayList;

/**
 * Grid of media thumbnails. Each item's image URL is the image address, the time-ago text is the
 * time label, and media type "1" hides the video icon.
 */
public class MediaAdapter extends RecyclerView.Adapter<MediaAdapter.MediaViewHolder>
{
    Context context;

    ArrayList<ShareInfo> items;

    /**
     * The listener is told only the row position; the caller maps it back into its own list.
     */
    MediaClickListener listener;

    MediaDownloader settings = MediaDownloader.getInstance();

    public interface MediaClickListener
    {
        public void onItemClick(int position);
    }

    public MediaAdapter(Context context, ArrayList<ShareInfo> items, MediaClickListener listener)
    {
        this.context = context;
        this.items = items;
        this.listener = listener;
    }

    public class MediaViewHolder extends RecyclerView.ViewHolder
    {
        FrameLayout mainFrame;
        ImageView imageView;
        ImageView videoIcon;
        TextView timeText;
        FrameLayout adBar;

        public MediaViewHolder(View itemView)
        {
            super(itemView);

            mainFrame = (FrameLayout) itemView.findViewById(R.id.main_frame);
            imageView = (ImageView) itemView.findViewById(R.id.image);
            videoIcon = (ImageView) itemView.findViewById(R.id.video_icon);
            timeText = (TextView) itemView.findViewById(R.id.time);
            adBar = (FrameLayout) itemView.findViewById(R.id.adbar);

            // Text size is based on width: 1080 wide gives 22*1080/720 = 33 px.
            float text_size = settings.screenWidth * 22/720;
            timeText.setTextSize(TypedValue.COMPLEX_UNIT_PX, text_size);
            timeText.setTypeface(settings.typefaceLight);

            int margin = settings.screenHeight * 1/1280;
            // The tile is a third of the width minus a small height-based gap. On 1080x1920 it is
            // 1080/3 - 3 = 357 wide, then 357*1137/640 = 634 tall after truncation, with a 1 px
            // margin.
            int view_width = settings.screenWidth/3 - settings.screenHeight * 2/1280;
            int view_height = view_width * 1137/640;

            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(view_width, view_height, Gravity.CENTER);
            layoutParams.topMargin = margin;
            layoutParams.leftMargin = margin;
            layoutParams.rightMargin = margin;

            mainFrame.setLayoutParams(layoutParams);
            // The media and ad frames share this params object, so both take the same tile size.
            adBar.setLayoutParams(layoutParams);

            // The video icon is a centred square one sixth of the screen width, 180 px on a
            // 1080-wide screen.
            view_width = settings.screenWidth/6;
            layoutParams = new FrameLayout.LayoutParams(view_width, view_width, Gravity.CENTER);
            videoIcon.setLayoutParams(layoutParams);
        }
    }

    @Override
    public MediaViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.media_list, parent, false);
        return new MediaViewHolder(itemView);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(final MediaViewHolder holder, final int position)
    {
        // Entries with this marker image URL are slots for a native ad
        if(items.get(position).getImageUrl().equals(MediaDownloader.AD_ID))
        {
            holder.mainFrame.setVisibility(View.GONE);
            holder.adBar.setVisibility(View.VISIBLE);
            // Ad rows get no click listener here.
            AdManager.getInstance().showNativeAd(context, holder.adBar, R.layout.native_media_list);
        }
        else
        {
            holder.mainFrame.setVisibility(View.VISIBLE);
            holder.adBar.setVisibility(View.GONE);
            // Loads the current item's URL into the recycled ImageView on every bind.
            ImageLoader.getInstance().loadUrl(context, items.get(position).getImageUrl(), holder.imageView);

            // The spaces pad the time-ago text inside the label.
            String timeLabel = " " + items.get(position).getTimeAgo() + " ";
            holder.timeText.setText(timeLabel);

            // getMediaType must not be null. Any value other than "1", in any case, shows the icon.
            if(items.get(position).getMediaType().equalsIgnoreCase("1"))
            {
                holder.videoIcon.setVisibility(View.GONE);
            }
            else
            {
                holder.videoIcon.setVisibility(View.VISIBLE);
            }
            holder.mainFrame.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // position is captured at bind time, so if items changes without a rebind, the
                    // listener reports the old index.
                    listener.onItemClick(position);
                }
            });
        }
    }
}
