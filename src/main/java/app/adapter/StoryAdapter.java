/*
 * Lists Profile items as story rows in a RecyclerView, each showing avatar, full name, pk and
 * external URL, and reports row taps by position. An item whose full name equals
 * MediaDownloader.AD_ID becomes a native ad slot instead. The holder sizes views once from the
 * shared MediaDownloader instance against a 720 x 1280 reference. onBindViewHolder then switches
 * between the ad bar and the main layout and fills in the fields.
 */
package app.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.priverex.postdownload.R;

import java.util.ArrayList;

import app.download.ImageLoader;
import app.hashtags.Profile;
import app.util.AdManager;
import app.util.MediaDownloader;

public class StoryAdapter extends RecyclerView.Adapter<StoryAdapter.StoryViewHolder> {
    /**
     * The list is held by reference and read on every count and bind.
     */
    ArrayList<Profile> items;

    public interface OnItemClickListener {
        void onItemClick(int index);
    }

    Context context;
    OnItemClickListener listener;
    MediaDownloader config = MediaDownloader.getInstance();

    public StoryAdapter(Context context, ArrayList<Profile> items, OnItemClickListener listener) {
        this.context = context;
        this.items = items;
        this.listener = listener;
    }


    private void onItemClicked(int index, View v) {
        listener.onItemClick(index);
    }

    @Override
    public void onBindViewHolder(StoryViewHolder holder, int position) {

        // Entries carrying this marker are slots for a native ad
        if (items.get(position).getFullName().equals(MediaDownloader.AD_ID)) {
            // Both visibilities are set on every bind so that a recycled holder does not keep the
            // other kind of row's layout.
            holder.adBar.setVisibility(View.VISIBLE);
            holder.mainLayout.setVisibility(View.GONE);
            AdManager.getInstance().showNativeAd(context, holder.adBar, R.layout.native_list);
        } else {
            holder.adBar.setVisibility(View.GONE);
            holder.mainLayout.setVisibility(View.VISIBLE);
            ImageLoader.getInstance().loadUrl(context, items.get(position).getProfilePicUrl(), holder.avatar);
            holder.fullName.setText(items.get(position).getFullName());
            // The pk value fills the username text, and the external URL fills the time text.
            holder.userName.setText(items.get(position).getPk());
            holder.timeText.setText(items.get(position).getExternalUrl());
            // Only non-ad rows get a handler, and it captures this bind's position.
            holder.mainLayout.setOnClickListener(v -> onItemClicked(position, v));
        }
    }

    @Override
    public StoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.story_list, parent, false);
        return new StoryViewHolder(v);
    }


    @Override
    public int getItemCount() {
        return items.size();
    }

    public class StoryViewHolder extends RecyclerView.ViewHolder {

        LinearLayout mainLayout;
        ImageView avatar;
        TextView fullName;
        TextView timeText;
        TextView userName;
        FrameLayout imageFrame,adBar;

        public StoryViewHolder(View itemView) {
            super(itemView);

            mainLayout = (LinearLayout) itemView.findViewById(R.id.main_linear);
            imageFrame = (FrameLayout) itemView.findViewById(R.id.image_frame);
            avatar = (ImageView) itemView.findViewById(R.id.image);
            fullName = (TextView) itemView.findViewById(R.id.fullname);
            userName = (TextView) itemView.findViewById(R.id.username);
            timeText = (TextView) itemView.findViewById(R.id.time);
            adBar = (FrameLayout)itemView.findViewById(R.id.adbar);

            // Sizes are fractions of a 720 px width. At screenWidth 720 they are exactly 32, 27 and
            // 22 px, and at 1080 they are 48, 40 and 33 px.
            fullName.setTextSize(TypedValue.COMPLEX_UNIT_PX, config.screenWidth * 32 / 720);
            userName.setTextSize(TypedValue.COMPLEX_UNIT_PX, config.screenWidth * 27 / 720);
            timeText.setTextSize(TypedValue.COMPLEX_UNIT_PX, config.screenWidth * 22 / 720);

            fullName.setTypeface(config.typefaceLight);
            userName.setTypeface(config.typefaceLight);
            timeText.setTypeface(config.typefaceLight);

            // At screenHeight 1280 the row is 150 px and the avatar frame is 120 px square.
            int height = config.screenHeight * 150 / 1280;
            LinearLayout.LayoutParams rowParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height);
            mainLayout.setLayoutParams(rowParams);
            // One params object is shared, so the ad bar and the story row get the same height.
            adBar.setLayoutParams(rowParams);

            int avatarSize = config.screenHeight * 120 / 1280;
            LinearLayout.LayoutParams avatarParams = new LinearLayout.LayoutParams(avatarSize, avatarSize);

            // At 1080 wide these margins are 22 px and 37 px after integer division.
            avatarParams.leftMargin = config.screenWidth * 15 / 720;
            avatarParams.rightMargin = config.screenWidth * 25 / 720;
            imageFrame.setLayoutParams(avatarParams);
        }


    }
}
