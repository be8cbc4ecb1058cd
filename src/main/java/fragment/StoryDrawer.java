/*
 * Builds a signed-in drawer fragment with five menu rows, a profile header filled from Helper's
 * name, user name and picture URL, a logout icon and a native ad slot. onCreateView inflates the
 * layout, finds each row's views by generated id names and sizes everything in raw pixels from the
 * screen size kept by the shared MediaDownloader instance. It then wires the clicks. Row clicks
 * pass a row index to the listener, a logout-icon click calls onLogout, and a header click calls
 * onProfileOpened. The listener is read only when a click happens, so setListener has to be called
 * before the user taps.
 */
package fragment;

import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.priverex.postdownload.R;

import app.util.AdManager;
import app.util.Helper;
import app.util.MediaDownloader;

import app.download.ImageLoader;

public class StoryDrawer extends Fragment implements View.OnClickListener {
    /**
     * Read without a null check by all three click paths: rows, logout and profile header.
     */
    StoryDrawerListener listener;
    MediaDownloader settings = MediaDownloader.getInstance();
    /**
     * Parallel arrays of length five, in which index i holds the row, icon and label whose ids end
     * in i+1. This length bounds both the setup loop and the click search.
     */
    LinearLayout[] rows = new LinearLayout[5];
    ImageView[] icons = new ImageView[5];
    TextView[] texts = new TextView[5];
    LinearLayout mainLayout;
    LinearLayout profileLayout;
    FrameLayout imageFrame;
    ImageView avatarImage;
    ImageView logoutIcon;
    TextView fullName;
    TextView userName;
    FrameLayout adBar;

    public interface StoryDrawerListener {
        void onItemSelected(int position);

        void onLogout();

        void onProfileOpened();
    }

    /**
     * Forwards a logout-icon tap to the listener. The clicked view is not used.
     */
    private void onLogoutClick(View v) {
        this.listener.onLogout();
    }

    /**
     * Forwards a tap on the profile header to the listener. The clicked view is not used.
     */
    private void onProfileClick(View v) {
        this.listener.onProfileOpened();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.left_drawer, container, false);
        int i = 0;
        while (true) {
            if (i >= this.rows.length) {
                break;
            }
            // Ids come from names built at run time, so left_drawer must define linear1..linear5,
            // icon1..icon5 and text1..text5.
            this.rows[i] = (LinearLayout) root.findViewById(getActivity().getResources().getIdentifier("linear" + (i + 1), "id", getActivity().getPackageName()));
            this.icons[i] = (ImageView) root.findViewById(getActivity().getResources().getIdentifier("icon" + (i + 1), "id", getActivity().getPackageName()));
            this.texts[i] = (TextView) root.findViewById(getActivity().getResources().getIdentifier("text" + (i + 1), "id", getActivity().getPackageName()));
            // Everything scales against a 720x1280 reference. With screenHeight 1920, rows are 150
            // px and icons 75 px. Integer division truncates toward zero.
            LinearLayout.LayoutParams rowParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, this.settings.screenHeight * 100 / 1280);
            this.rows[i].setLayoutParams(rowParams);
            LinearLayout.LayoutParams iconParams = new LinearLayout.LayoutParams(this.settings.screenHeight * 50 / 1280, this.settings.screenHeight * 50 / 1280);
            // At width 1440 each row icon gets a left margin of 1440*30/720 = 60 px and a right
            // margin of 40 px.
            iconParams.leftMargin = (this.settings.screenWidth * 30) / 720;
            iconParams.rightMargin = (this.settings.screenWidth * 20) / 720;
            this.icons[i].setLayoutParams(iconParams);
            // An screenWidth of 1080 gives 45 px text.
            this.texts[i].setTextSize(TypedValue.COMPLEX_UNIT_PX, (this.settings.screenWidth * 30) / 720);
            this.texts[i].setTypeface(this.settings.typefaceLight);
            // The rows share this fragment as their listener, and onClick tells them apart by
            // reference.
            this.rows[i].setOnClickListener(this);
            i++;
        }
        this.profileLayout = (LinearLayout) root.findViewById(R.id.profile);
        this.imageFrame = (FrameLayout) root.findViewById(R.id.image_frame);
        this.avatarImage = (ImageView) root.findViewById(R.id.image);
        this.fullName = (TextView) root.findViewById(R.id.fullname);
        this.userName = (TextView) root.findViewById(R.id.username);
        this.logoutIcon = (ImageView) root.findViewById(R.id.logout);
        this.adBar = (FrameLayout) root.findViewById(R.id.adbar);
        // Width-based label sizes: at width 1080 the name is 52.5 truncated to 52 px, and the user
        // name is 42 px.
        this.fullName.setTextSize(TypedValue.COMPLEX_UNIT_PX, (this.settings.screenWidth * 35) / 720);
        this.userName.setTextSize(TypedValue.COMPLEX_UNIT_PX, (this.settings.screenWidth * 28) / 720);
        this.fullName.setTypeface(this.settings.typefaceLight);
        this.userName.setTypeface(this.settings.typefaceLight);
        // The avatar frame is a square of 150/1280 of screenHeight. Its bottom margin here is
        // 5/1280, about 7 px at a height of 1920.
        LinearLayout.LayoutParams imageParams = new LinearLayout.LayoutParams(this.settings.screenHeight * 150 / 1280, this.settings.screenHeight * 150 / 1280);
        // At screenHeight 1920 the top margin is 1920*25/1280 = 37.5, truncated to 37 px.
        imageParams.topMargin = (this.settings.screenHeight * 25) / 1280;
        imageParams.bottomMargin = (this.settings.screenHeight * 5) / 1280;
        imageParams.leftMargin = (this.settings.screenWidth * 30) / 720;
        this.imageFrame.setLayoutParams(imageParams);
        LinearLayout.LayoutParams fullNameParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        fullNameParams.leftMargin = (this.settings.screenWidth * 30) / 720;
        this.fullName.setLayoutParams(fullNameParams);
        LinearLayout.LayoutParams userNameParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        userNameParams.leftMargin = (this.settings.screenWidth * 30) / 720;
        userNameParams.bottomMargin = (this.settings.screenHeight * 25) / 1280;
        this.userName.setLayoutParams(userNameParams);
        // The logout icon matches the row icon size, 50/1280 of screenHeight, with 30/720 of
        // screenWidth on both sides.
        LinearLayout.LayoutParams logoutParams = new LinearLayout.LayoutParams(this.settings.screenHeight * 50 / 1280, this.settings.screenHeight * 50 / 1280);
        logoutParams.rightMargin = (this.settings.screenWidth * 30) / 720;
        logoutParams.leftMargin = (this.settings.screenWidth * 30) / 720;
        // Centers the logout icon vertically within its parent row.
        logoutParams.gravity = Gravity.CENTER_VERTICAL;
        this.logoutIcon.setLayoutParams(logoutParams);
        // Header contents come from Helper at view creation and are not refreshed later in this
        // fragment, so a new name or picture shows only after the view is built again.
        ImageLoader.getInstance().loadUrl(getActivity(), Helper.getProfilePicUrl(), this.avatarImage);
        this.fullName.setText(Helper.getFullName());
        this.userName.setText(Helper.getUserName());
        // Routes logout-icon taps through onLogoutClick to the listener's onLogout.
        this.logoutIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                StoryDrawer.this.onLogoutClick(view);
            }
        });
        this.mainLayout = (LinearLayout) root.findViewById(R.id.main_linear);
        // Even an empty listener makes the layout clickable, so taps on blank drawer space are
        // used up here and do not reach the views behind it.
        this.mainLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        // Routes taps anywhere on the profile header through onProfileClick to the listener's
        // onProfileOpened.
        this.profileLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                StoryDrawer.this.onProfileClick(view);
            }
        });
        AdManager.getInstance().showNativeAd(getActivity(), this.adBar, R.layout.native_unified_preview);
        return root;
    }

    public void setListener(StoryDrawerListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        // Compares the clicked view with each row by identity. A match reports its zero-based
        // index to onItemSelected, so the top row reports 0, and any other view leaves the loop
        // with no call.
        int i = 0;
        while (true) {
            if (i >= this.rows.length) {
                return;
            }
            if (v == this.rows[i]) {
                this.listener.onItemSelected(i);
            }
            i++;
        }
    }
}
