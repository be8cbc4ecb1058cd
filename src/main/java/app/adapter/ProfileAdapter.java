/*
 * Lists UserEntry profiles in a RecyclerView, each row showing avatar, full name, username, byline
 * and a verified badge, and reports row taps by position. An entry whose username equals one fixed
 * marker string becomes a native ad slot instead of a profile row. The holder sizes everything
 * once from the shared MediaDownloader instance against a 720 x 1280 reference. onBindViewHolder
 * then switches between the ad bar and the main layout and fills in the fields.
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
import app.hashtags.UserEntry;
import app.util.AdManager;
import app.util.MediaDownloader;

public class ProfileAdapter extends RecyclerView.Adapter<ProfileAdapter.ProfileViewHolder> {
    /**
     * The list is held by reference. Count and binding read the caller's current list.
     */
    ArrayList<UserEntry> profiles;

    public interface OnItemClickListener {
        void onItemClick(int index);
    }

    Context context;
    OnItemClickListener listener;
    MediaDownloader config = MediaDownloader.getInstance();

    public ProfileAdapter(Context context, ArrayList<UserEntry> profiles, OnItemClickListener listener) {
        this.context = context;
        this.profiles = profiles;
        this.listener = listener;
    }


    private void onItemClicked(int index, View v) {
        listener.onItemClick(index);
    }

    /**
     * Sets both the ad bar and the main layout visibility on every bind, because a recycled holder
     * may last have shown the other kind of row.
     */
    @Override
    public void onBindViewHolder(ProfileViewHolder holder, int position) {

        // Entries carrying this marker are slots for a native ad
        if (profiles.get(position).getUser().getUsername().equals("zyxadcwjbrjdvbchbsvcfgutgncmvkfirheufbbfudbgf")) {
            holder.adBar.setVisibility(View.VISIBLE);
            holder.mainLayout.setVisibility(View.GONE);
            // The ad is rendered into adBar with the native_list layout. No click handler is set
            // on this branch.
            AdManager.getInstance().showNativeAd(context, holder.adBar, R.layout.native_list);
        } else {
            holder.adBar.setVisibility(View.GONE);
            holder.mainLayout.setVisibility(View.VISIBLE);
            // ImageLoader loads the picture URL into the avatar view. The text fields are then
            // filled from the same user object.
            ImageLoader.getInstance().loadUrl(context, profiles.get(position).getUser().getProfilePicUrl(), holder.avatar);
            holder.fullName.setText(profiles.get(position).getUser().getFullName());
            holder.userName.setText(profiles.get(position).getUser().getUsername());
            holder.detailText.setText(profiles.get(position).getUser().getByline());

            // isVerified() decides whether the verified badge shows. The GONE branch keeps a
            // recycled row from showing a previous badge.
            if(profiles.get(position).getUser().isVerified()){
                holder.verifiedBadge.setVisibility(View.VISIBLE);
                holder.verifiedBadge.setImageResource(R.drawable.verified);
            }
            else {
                holder.verifiedBadge.setVisibility(View.GONE);
            }

            // Only profile rows get a handler, and it captures this bind's position. A holder that
            // earlier showed a profile keeps its old handler on the hidden main layout.
            holder.mainLayout.setOnClickListener(v -> onItemClicked(position, v));
        }
    }

    @Override
    public ProfileViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.story_list_prof, parent, false);
        return new ProfileViewHolder(v);
    }


    @Override
    public int getItemCount() {
        return profiles.size();
    }

    /**
     * Holds both a profile layout and an ad bar in one row. The bind chooses which one shows.
     */
    public class ProfileViewHolder extends RecyclerView.ViewHolder {

        LinearLayout mainLayout;
        ImageView avatar;
        TextView fullName;
        TextView detailText;
        TextView userName;
        ImageView verifiedBadge;
        FrameLayout imageFrame, adBar;

        public ProfileViewHolder(View itemView) {
            super(itemView);

            mainLayout = (LinearLayout) itemView.findViewById(R.id.main_linear);
            imageFrame = (FrameLayout) itemView.findViewById(R.id.image_frame);
            avatar = (ImageView) itemView.findViewById(R.id.image);
            fullName = (TextView) itemView.findViewById(R.id.fullname);
            userName = (TextView) itemView.findViewById(R.id.username);
            detailText = (TextView) itemView.findViewById(R.id.time);
            // Uses the generic findViewById, so no cast is needed.
            verifiedBadge = itemView.findViewById(R.id.verified);
            adBar = (FrameLayout)itemView.findViewById(R.id.adbar);

            // Text sizes scale with screenWidth against a 720 px reference. At 1080 wide the sizes
            // come out as 48, 40 and 33 px after integer division.
            fullName.setTextSize(TypedValue.COMPLEX_UNIT_PX,config.screenWidth * 32 / 720);
            userName.setTextSize(TypedValue.COMPLEX_UNIT_PX,config.screenWidth * 27 / 720);
            detailText.setTextSize(TypedValue.COMPLEX_UNIT_PX,config.screenWidth * 22 / 720);

            fullName.setTypeface(config.typefaceLight);
            userName.setTypeface(config.typefaceLight);
            detailText.setTypeface(config.typefaceLight);

            // Heights scale with screenHeight against a 1280 px reference. At 1920 high the row is
            // 225 px and the avatar frame is 180 px square.
            int height = config.screenHeight * 150 / 1280;
            LinearLayout.LayoutParams linearParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height);
            mainLayout.setLayoutParams(linearParam);
            // One params object is shared by both views, so the ad bar and the profile row always
            // get the same height.
            adBar.setLayoutParams(linearParam);

            int frameSize = config.screenHeight * 120 / 1280;
            LinearLayout.LayoutParams frameParam = new LinearLayout.LayoutParams(frameSize, frameSize);

            // The margins are 15/720 and 25/720 of screenWidth, which is 22 px and 37 px at 1080
            // wide after integer division.
            frameParam.leftMargin = config.screenWidth * 15 / 720;
            frameParam.rightMargin = config.screenWidth * 25 / 720;
            imageFrame.setLayoutParams(frameParam);

            // The badge is square, 40/1280 of screenHeight, which is 60 px at 1920 high.
            int badgeSize = config.screenHeight * 40 / 1280;

            LinearLayout.LayoutParams badgeParam = new LinearLayout.LayoutParams(badgeSize, badgeSize);
            // The badge uses the same side margins as the avatar frame.
            badgeParam.leftMargin = config.screenWidth * 15 / 720;
            badgeParam.rightMargin = config.screenWidth * 25 / 720;
            verifiedBadge.setLayoutParams(badgeParam);

        }


    }
}
