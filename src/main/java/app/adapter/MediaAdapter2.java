/*
 * Shows stored media in a three-column grid, with a delete-icon corner and a multi-select mode,
 * where each Setting's name is a local file path. The enabled flag of each Setting is its
 * selection mark. That flag is toggled by taps while selectionMode is on, set by selectAll, and
 * set by the long press that starts selection mode. getSelectedPaths reads the flags back, so
 * callers collect the marked files after selecting. A long press turns selection mode on inside
 * the adapter, but only setSelectionMode turns it off, and that call leaves the existing marks in
 * place.
 */
package app.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.priverex.postdownload.R;

import app.download.ImageLoader;
import app.hashtags.Setting;
import app.util.AdManager;
import app.util.MediaDownloader;

import java.io.File;
import java.util.ArrayList;

public class MediaAdapter2 extends RecyclerView.Adapter<MediaAdapter2.MediaViewHolder> {
    Context context;
    /**
     * The adapter changes the enabled flags of these same Setting objects, so selection state
     * lives in the caller's list and not in the adapter.
     */
    ArrayList<Setting> items;
    MediaActionListener listener;
    MediaDownloader config = MediaDownloader.getInstance();
    /**
     * While true, a tap toggles the tapped entry's mark and the corner action is disabled.
     */
    boolean selectionMode = false;

    public boolean isSelectionMode() {
        return selectionMode;
    }

    public MediaAdapter2(Context context, ArrayList<Setting> items, MediaActionListener listener) {
        this.context = context;
        this.items = items;
        this.listener = listener;
    }

    /**
     * onItemClick fires on every thumbnail tap, after any toggle; onItemLongClick fires only when
     * a long press starts selection mode; onMarkClick fires only for the corner outside selection
     * mode.
     */
    public interface MediaActionListener {
        public void onItemClick(int pos);
        public void onItemLongClick(int pos);
        public void onMarkClick(int pos);
    }

    /**
     * Marks or unmarks every entry, ad sentinel entries included, and redraws the whole list; it
     * does not change selectionMode.
     */
    public void selectAll(boolean isSelected) {
        for (int i = 0; i < items.size(); i++) {
            Setting item = items.get(i);
            item.setEnabled(isSelected);
            items.set(i, item);
        }
        notifyDataSetChanged();
    }

    /**
     * Only sets the flag; existing marks stay, and clearing them is a separate step, for example
     * selectAll(false).
     */
    public void setSelectionMode(boolean selectionMode) {
        this.selectionMode = selectionMode;
    }

    @NonNull
    @Override
    public MediaViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.media_list, parent, false);
        return new MediaViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MediaViewHolder holder, int position) {
        // Each name is either the ad sentinel or a file path; equals is called on it, so it must
        // not be null.
        Setting item = items.get(position);

        // A sentinel entry marks a native ad slot
        if (item.getName().equals("zyxadcwjbrjdvbchbsvcfgutgncmvkfirheufbbfudbgf")) {
            holder.mainFrame.setVisibility(View.GONE);
            holder.adBar.setVisibility(View.VISIBLE);

            AdManager.getInstance().showNativeAdTextCta(context, holder.adBar, R.layout.native_ads_click);
        } else {
            holder.mainFrame.setVisibility(View.VISIBLE);
            holder.adBar.setVisibility(View.GONE);

            // The name is read as a path on local storage, not as a URL.
            ImageLoader.getInstance().loadFile(context, new File(items.get(position).getName()), holder.image);

            // The badge depends only on the name ending in mp4, and the check is case-sensitive,
            // so "clip.MP4" shows no badge.
            if (items.get(position).getName().endsWith("mp4")) {
                holder.videoIcon.setVisibility(View.VISIBLE);
            } else {
                holder.videoIcon.setVisibility(View.GONE);
            }

            // The enabled flag is the selection mark; a toggle only becomes visible when
            // notifyDataSetChanged causes a rebind.
            if (items.get(position).isEnabled()) {
                holder.markedIcon.setVisibility(View.VISIBLE);
            } else {
                holder.markedIcon.setVisibility(View.GONE);
            }

            holder.mainFrame.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tap in selection mode toggles this entry's mark and redraws the list;
                    // onItemClick runs after that either way, so the listener sees the updated
                    // mark.
                    if (selectionMode) {
                        Setting item = items.get(position);
                        item.setEnabled(!item.isEnabled());
                        items.set(position, item);
                        notifyDataSetChanged();
                    }
                    listener.onItemClick(position);
                }
            });

            holder.mainFrame.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // Returning true in both branches consumes the long press, so no ordinary
                    // click follows it.
                    if (selectionMode) {
                        return true;
                    } else {
                        // The pressed entry is marked first, so selection starts with one item
                        // chosen; selectionMode is set before the callback so the listener already
                        // sees it on.
                        Setting item = items.get(position);
                        item.setEnabled(!item.isEnabled());
                        items.set(position, item);
                        notifyDataSetChanged();
                        selectionMode = true;
                        listener.onItemLongClick(position);
                        return true;
                    }
                }
            });

            holder.downloadFrame.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The corner is inert while selecting, so a tap meant to mark an item cannot
                    // also trigger the corner action.
                    if (selectionMode) {
                        return;
                    }
                    listener.onMarkClick(position);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Sizes each cell once at construction: a square a third of the screen wide, with a
     * quarter-size corner and a marked overlay.
     */
    public class MediaViewHolder extends RecyclerView.ViewHolder {
        FrameLayout mainFrame;
        ImageView image, videoIcon, downloadIcon, markedIcon;
        FrameLayout downloadFrame, adBar;

        public MediaViewHolder(@NonNull View itemView) {
            super(itemView);
            mainFrame = itemView.findViewById(R.id.main_frame);
            image = itemView.findViewById(R.id.image);
            videoIcon = itemView.findViewById(R.id.video_icon);
            adBar = itemView.findViewById(R.id.adbar);
            downloadFrame = itemView.findViewById(R.id.download_frame);
            downloadIcon = itemView.findViewById(R.id.download_icon);
            markedIcon = itemView.findViewById(R.id.marked);

            View timeLabel = itemView.findViewById(R.id.time);
            timeLabel.setVisibility(View.GONE);
            downloadFrame.setVisibility(View.VISIBLE);
            // Replaces the corner icon's image with the deletee drawable.
            downloadIcon.setImageResource(R.drawable.deletee);

            FrameLayout.LayoutParams mainFrameParam;
            // Three square cells per row. With screenWidth 1080 and screenHeight 1920: 1080/3 -
            // 3840/1280 = 360 - 3 = 357 px per side. The margins are 1920/1280 = 1 px, truncated
            // by integer division.
            mainFrameParam = new FrameLayout.LayoutParams(
                    config.screenWidth / 3 - (config.screenHeight * 2 / 1280),
                    config.screenWidth / 3 - (config.screenHeight * 2 / 1280),
                    Gravity.CENTER);
            mainFrameParam.topMargin = config.screenHeight * 1 / 1280;
            mainFrameParam.leftMargin = config.screenHeight * 1 / 1280;
            mainFrameParam.rightMargin = config.screenHeight * 1 / 1280;
            mainFrame.setLayoutParams(mainFrameParam);

            // The ad bar shares the cell's params, so ad slots match the media cells in size.
            adBar.setLayoutParams(mainFrameParam);

            FrameLayout.LayoutParams downloadFrameParam;
            // At 1080 by 1920 the corner is 357/4 = 89 px, pinned bottom right, and the icon inset
            // below is 89/5 = 17 px.
            downloadFrameParam = new FrameLayout.LayoutParams(
                    mainFrameParam.width/4,
                    mainFrameParam.height/4,
                    Gravity.BOTTOM | Gravity.RIGHT);

            downloadFrame.setLayoutParams(downloadFrameParam);

            FrameLayout.LayoutParams downloadIconParam;
            downloadIconParam = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT,
                    Gravity.CENTER);
            int margin = downloadFrameParam.height / 5;
            downloadIconParam.topMargin = margin;
            downloadIconParam.leftMargin = margin;
            downloadIconParam.rightMargin = margin;
            downloadIconParam.bottomMargin = margin;
            downloadIcon.setLayoutParams(downloadIconParam);

            FrameLayout.LayoutParams videoIconParam;
            // Video badge is a fixed screenWidth/8, so 135 px at width 1080, whatever the cell
            // size.
            videoIconParam = new FrameLayout.LayoutParams(
                    config.screenWidth / 8,
                    config.screenWidth / 8,
                    Gravity.CENTER);
            videoIcon.setLayoutParams(videoIconParam);
        }
    }

    /**
     * Walks the list in order and returns the name, a file path, of every marked entry; the result
     * is empty when nothing is marked.
     */
    public ArrayList<String> getSelectedPaths() {
        ArrayList<String> selectedPaths = new ArrayList<>();
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).isEnabled()) {
                selectedPaths.add(items.get(i).getName());
            }
        }
        return selectedPaths;
    }
}
