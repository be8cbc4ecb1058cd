/*
 * Binds Post entries to a three-column grid in which each cell is either a native ad slot or a
 * thumbnail shown with a placeholder image. Thumbnails carry two corner overlays: a top-right
 * badge for multi-item and video posts, and a bottom-right download corner shown only for other
 * posts. Geometry comes from the shared MediaDownloader screen size, and the media type is matched
 * against constants it holds. Taps go by position to one ProfileActionListener, with a flag that
 * tells a thumbnail tap from a download tap.
 */
package app.adapter;

import android.content.Context;
import android.graphics.Color;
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
import app.hashtags.Post;
import app.util.AdManager;
import app.util.MediaDownloader;

import java.util.ArrayList;

public class ProfileMediaAdapter extends RecyclerView.Adapter<ProfileMediaAdapter.ProfileViewHolder> {
    Context context;
    ArrayList<Post> items;
    ProfileActionListener listener;
    /**
     * Supplies the screen size used to size cells and the typeSidecar and typeVideo constants
     * compared with each post's media type.
     */
    MediaDownloader config = MediaDownloader.getInstance();

    public ProfileMediaAdapter(Context context, ArrayList<Post> items, ProfileActionListener listener) {
        this.context = context;
        this.items = items;
        this.listener = listener;
    }

    /**
     * isMainClick is true for a thumbnail tap and false for the download corner.
     */
    public interface ProfileActionListener {
        public void onItemAction(boolean isMainClick, int pos);
    }

    @NonNull
    @Override
    public ProfileViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflates media_list_prof, whose download_frame1 and download_icon1 views become the
        // top-right badge corner.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.media_list_prof, parent, false);
        return new ProfileViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ProfileViewHolder holder, int position) {
        // A sentinel entry marks a native ad slot
        if (items.get(position).getImage().equals("zyxadcwjbrjdvbchbsvcfgutgncmvkfirheufbbfudbgf")) {
            // Both frames get their visibility reset on each bind, because holders are recycled
            // between ad rows and media rows.
            holder.mainFrame.setVisibility(View.GONE);
            holder.adBar.setVisibility(View.VISIBLE);

            AdManager.getInstance().showNativeAdTextCta(context, holder.adBar, R.layout.native_ads_click);
        } else {
            holder.mainFrame.setVisibility(View.VISIBLE);
            holder.adBar.setVisibility(View.GONE);

            // The image string is passed on as it is, with the empty_photo drawable as the
            // placeholder.
            ImageLoader.getInstance().loadWithPlaceholder(context, items.get(position).getImage(), R.drawable.empty_photo, holder.image);

            // Each type accepts either the configured constant or a lowercase literal, and
            // getMediaType must be non-null. For example, a post of type "video" shows video_icon
            // with no download corner, while an image post shows only the corner.
            if (items.get(position).getMediaType().equals(config.typeSidecar) ||
                    items.get(position).getMediaType().equals("sidecar")) {
                holder.badgeIcon.setVisibility(View.VISIBLE);
                holder.badgeIcon.setImageResource(R.drawable.multiple_icon);
                holder.downloadFrame.setVisibility(View.GONE);
            } else if (items.get(position).getMediaType().equals(config.typeVideo) ||
                    items.get(position).getMediaType().equals("video")) {
                holder.badgeIcon.setVisibility(View.VISIBLE);
                holder.badgeIcon.setImageResource(R.drawable.video_icon);
                holder.downloadFrame.setVisibility(View.GONE);
            } else {
                // Every branch sets both overlays, so a recycled holder never keeps the badge or
                // the hidden corner of an earlier post.
                holder.badgeIcon.setVisibility(View.GONE);
                holder.downloadFrame.setVisibility(View.VISIBLE);
            }

            holder.mainFrame.setOnClickListener(view -> {
                onItemClick(position, view);
            });

            // The listener is set even when the corner is hidden, but it can only fire on posts
            // where the corner is visible.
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
     * Sizes every cell once at construction: a square a third of the screen wide minus a small
     * gap, with two quarter-size corner frames.
     */
    public class ProfileViewHolder extends RecyclerView.ViewHolder {
        FrameLayout mainFrame, adBar;
        ImageView image;
        TextView timeLabel;
        FrameLayout badgeFrame;
        ImageView badgeIcon;
        FrameLayout downloadFrame;
        ImageView downloadIcon;

        public ProfileViewHolder(@NonNull View itemView) {
            super(itemView);
            mainFrame = itemView.findViewById(R.id.main_frame);
            image = itemView.findViewById(R.id.image);
            ImageView videoIcon = itemView.findViewById(R.id.video_icon);
            timeLabel = itemView.findViewById(R.id.time);
            adBar = itemView.findViewById(R.id.adbar);
            badgeFrame = itemView.findViewById(R.id.download_frame1);
            badgeIcon = itemView.findViewById(R.id.download_icon1);
            downloadFrame = itemView.findViewById(R.id.download_frame);
            downloadIcon = itemView.findViewById(R.id.download_icon);

            // Ad slots get the ad_bg background once here, since bind never changes it.
            adBar.setBackgroundResource(R.drawable.ad_bg);

            timeLabel.setVisibility(View.GONE);
            // The badge frame is always visible with no background, so whether anything shows
            // there depends only on the visibility that bind sets on badgeIcon.
            badgeFrame.setVisibility(View.VISIBLE);
            badgeFrame.setBackgroundColor(Color.TRANSPARENT);

            FrameLayout.LayoutParams mainFrameParam;
            mainFrameParam = new FrameLayout.LayoutParams(
                    config.screenWidth / 3 - (config.screenHeight * 2 / 1280),
                    config.screenWidth / 3 - (config.screenHeight * 2 / 1280),
                    Gravity.CENTER);
            mainFrameParam.topMargin = config.screenHeight * 1 / 1280;
            mainFrameParam.leftMargin = config.screenHeight * 1 / 1280;
            mainFrameParam.rightMargin = config.screenHeight * 1 / 1280;
            mainFrame.setLayoutParams(mainFrameParam);

            adBar.setLayoutParams(mainFrameParam);

            FrameLayout.LayoutParams cornerFrameParam;
            // At 1080 by 1920 the cell is 357 px, so each corner is 89 px square; this one is
            // pinned top right for the badge.
            cornerFrameParam = new FrameLayout.LayoutParams(
                    mainFrameParam.width/4,
                    mainFrameParam.height/4,
                    Gravity.TOP | Gravity.RIGHT);

            badgeFrame.setLayoutParams(cornerFrameParam);

            // A new object is assigned for the bottom-right download corner, so badgeFrame keeps
            // its own params.
            cornerFrameParam = new FrameLayout.LayoutParams(
                    mainFrameParam.width/4,
                    mainFrameParam.height/4,
                    Gravity.BOTTOM | Gravity.RIGHT);

            downloadFrame.setLayoutParams(cornerFrameParam);

            FrameLayout.LayoutParams downloadIconParam;
            downloadIconParam = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT,
                    Gravity.CENTER);
            // The inset is 89/5 = 17 px in that example; it is taken from the second corner, which
            // is the same size as the first.
            int margin = cornerFrameParam.height / 5;
            downloadIconParam.topMargin = margin;
            downloadIconParam.leftMargin = margin;
            downloadIconParam.rightMargin = margin;
            downloadIconParam.bottomMargin = margin;
            // Both icons share one params object; each fills its own corner frame minus the inset.
            badgeIcon.setLayoutParams(downloadIconParam);
            downloadIcon.setLayoutParams(downloadIconParam);
        }
    }

    /**
     * The view argument is unused; the position is reported with true for a thumbnail tap.
     */
    private void onItemClick(int position, View view) {
        listener.onItemAction(true, position);
    }

    /**
     * Reports false so the listener treats the tap as coming from the download corner.
     */
    private void onDownloadClick(int position, View view) {
        listener.onItemAction(false, position);
    }
}
