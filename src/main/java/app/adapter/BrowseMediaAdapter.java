/*
 * Binds a list of Option entries to square half-screen grid cells, each either a native ad slot or
 * a thumbnail loaded from a URL with a video badge and a bottom-right download corner. All sizes
 * come from the screen dimensions held by the shared MediaDownloader instance and are computed
 * once per view holder, not on every bind. Taps are not handled here: the thumbnail and the
 * download corner both pass the adapter position to the single BrowseActionListener, told apart by
 * a boolean.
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

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.priverex.postdownload.R;

import app.download.ImageLoader;
import app.hashtags.Option;
import app.util.AdManager;
import app.util.MediaDownloader;

import java.util.ArrayList;

/**
 * Two-column grid of Option entries. imageUrl is loaded as a URL, and isVideo controls only the video
 * badge, not a selection mark.
 */
public class BrowseMediaAdapter extends RecyclerView.Adapter<BrowseMediaAdapter.BrowseViewHolder> {
    Context context;
    ArrayList<Option> items;
    BrowseMediaAdapter.BrowseActionListener listener;
    /**
     * Only screenWidth and screenHeight are read from this shared instance, and only when each
     * view holder is built, so later changes do not resize holders that already exist.
     */
    MediaDownloader config = MediaDownloader.getInstance();

    public BrowseMediaAdapter(Context context, ArrayList<Option> items, BrowseActionListener listener) {
        this.context = context;
        this.items = items;
        this.listener = listener;
    }

    /**
     * One callback serves both tap targets: isMainClick is true for the thumbnail and false for
     * the download corner, and pos is the position the row was bound with.
     */
    public interface BrowseActionListener {
        public void onItemAction(boolean isMainClick, int pos);
    }

    @NonNull
    @Override
    public BrowseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.media_list, parent, false);
        return new BrowseViewHolder(view);
    }

    /**
     * Chooses between the ad slot and the media cell by calling equals on imageUrl, so every entry
     * needs a non-null imageUrl.
     */
    @Override
    public void onBindViewHolder(@NonNull BrowseViewHolder holder, int position) {
        // A sentinel entry marks a native ad slot
        if (items.get(position).imageUrl.equals("zyxadcwjbrjdvbchbsvcfgutgncmvkfirheufbbfudbgf")) {
            // Both branches set both visibilities because recycled holders keep the state of the
            // row they showed before, so an ad row reused for media must hide its ad bar again.
            holder.mainFrame.setVisibility(View.GONE);
            holder.adBar.setVisibility(View.VISIBLE);

            AdManager.getInstance().showNativeAd(context, holder.adBar, R.layout.native_browse);
        } else {
            holder.mainFrame.setVisibility(View.VISIBLE);
            holder.adBar.setVisibility(View.GONE);

            // The thumbnail is fetched by URL through the shared ImageLoader.
            ImageLoader.getInstance().loadUrl(context, items.get(position).imageUrl, holder.image);

            // isVideo shows the centred video badge. It has no effect on clicks or downloads.
            if (items.get(position).isVideo) {
                holder.videoIcon.setVisibility(View.VISIBLE);
            } else {
                holder.videoIcon.setVisibility(View.GONE);
            }

            // Listeners are set again on every bind, so a recycled holder reports the position of
            // the row it now shows.
            holder.mainFrame.setOnClickListener(view -> {
                onItemClick(position, view);
            });

            holder.downloadFrame.setOnClickListener(view -> {
                onDownloadClick(position, view);
            });
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Holds the child views of one media_list cell and sizes them once at construction, so every
     * cell has the same dimensions whatever entry it shows.
     */
    public class BrowseViewHolder extends RecyclerView.ViewHolder {
        FrameLayout mainFrame, adBar;
        ImageView image, videoIcon, downloadIcon;
        TextView timeLabel;
        FrameLayout downloadFrame;

        public BrowseViewHolder(@NonNull View itemView) {
            super(itemView);
            mainFrame = itemView.findViewById(R.id.main_frame);
            image = itemView.findViewById(R.id.image);
            videoIcon = itemView.findViewById(R.id.video_icon);
            timeLabel = itemView.findViewById(R.id.time);
            adBar = itemView.findViewById(R.id.adbar);
            downloadFrame = itemView.findViewById(R.id.download_frame);
            downloadIcon = itemView.findViewById(R.id.download_icon);

            // The time label is never shown in this grid and the download corner is always
            // visible, so both are set once here and bind never changes them.
            timeLabel.setVisibility(View.GONE);
            downloadFrame.setVisibility(View.VISIBLE);

            FrameLayout.LayoutParams mainFrameParam;
            // Half-width cells: at screenWidth 1080 and screenHeight 1920, that is 540 - 3 = 537 px.
            // The corner frame is 537/4 = 134 px with an icon inset of 134/5 = 26 px.
            mainFrameParam = new FrameLayout.LayoutParams(
                    config.screenWidth / 2 - (config.screenHeight * 2 / 1280),
                    config.screenWidth / 2 - (config.screenHeight * 2 / 1280),
                    Gravity.CENTER);
            mainFrameParam.topMargin = config.screenHeight * 1 / 1280;
            mainFrameParam.leftMargin = config.screenHeight * 1 / 1280;
            mainFrameParam.rightMargin = config.screenHeight * 1 / 1280;
            mainFrame.setLayoutParams(mainFrameParam);

            // The ad bar reuses the same params object, so an ad slot takes exactly the cell's
            // footprint and the grid stays aligned.
            adBar.setLayoutParams(mainFrameParam);

            FrameLayout.LayoutParams downloadFrameParam;
            // The corner frame is anchored to the bottom-right of the cell.
            downloadFrameParam = new FrameLayout.LayoutParams(
                    mainFrameParam.width/4,
                    mainFrameParam.height/4,
                    Gravity.BOTTOM | Gravity.RIGHT);

            downloadFrame.setLayoutParams(downloadFrameParam);

            FrameLayout.LayoutParams downloadIconParam;
            downloadIconParam = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT,
                    Gravity.CENTER);
            // The inset comes from the corner frame's height, so the icon scales with the cell and
            // fills the frame minus this margin on all four sides.
            int margin = downloadFrameParam.height / 5;
            downloadIconParam.topMargin = margin;
            downloadIconParam.leftMargin = margin;
            downloadIconParam.rightMargin = margin;
            downloadIconParam.bottomMargin = margin;
            downloadIcon.setLayoutParams(downloadIconParam);

            FrameLayout.LayoutParams videoIconParam;
            // The video badge is screenWidth/6, so 180 px at width 1080. It is larger than in the
            // three-column grid to suit the bigger cells.
            videoIconParam = new FrameLayout.LayoutParams(
                    config.screenWidth / 6,
                    config.screenWidth / 6,
                    Gravity.CENTER);
            videoIcon.setLayoutParams(videoIconParam);
        }
    }

    /**
     * The clicked view is ignored; only the position is passed on, with true marking a thumbnail
     * tap.
     */
    private void onItemClick(int position, View view) {
        listener.onItemAction(true, position);
    }

    /**
     * false tells the listener that the download corner was tapped, not the thumbnail.
     */
    private void onDownloadClick(int position, View view) {
        listener.onItemAction(false, position);
    }
}
