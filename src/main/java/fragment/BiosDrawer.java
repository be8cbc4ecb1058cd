/*
 * Builds a drawer fragment with five menu rows, a header of avatar frame, name and version labels,
 * and an ad slot. onCreateView inflates the layout and finds each row's views by generated id
 * names. It sizes every view in raw pixels from the screen size held by the shared MediaDownloader
 * instance, then places a native ad in the slot. Every row reports its clicks to this fragment's
 * onClick, which passes the row index on to the listener given to setListener.
 */
package fragment;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.TypedValue;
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
import app.util.MediaDownloader;

public class BiosDrawer extends Fragment implements View.OnClickListener {
    /**
     * Set through setListener and used on every row click without a null check, so it must be
     * assigned before a row can be tapped.
     */
    BiosDrawerListener listener;
    MediaDownloader settings = MediaDownloader.getInstance();
    /**
     * The three arrays run in parallel, so index i holds the row, icon and label whose ids end in
     * i+1. Their shared length of five bounds both the setup loop and the click lookup.
     */
    LinearLayout[] item = new LinearLayout[5];
    ImageView[] icon = new ImageView[5];
    TextView[] text = new TextView[5];
    LinearLayout mainLayout;
    FrameLayout imageFrame;
    TextView fullName;
    TextView userName;
    FrameLayout adBar;

    public interface BiosDrawerListener {
        void onItemSelected(int position);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.bios_drawer, container, false);
        for (int i = 0; i < this.item.length; i++) {
            // Ids are resolved by name at run time, so the inflated layout must define
            // linear1..linear5, icon1..icon5 and text1..text5 for every index.
            this.item[i] = (LinearLayout) rootView.findViewById(getActivity().getResources().getIdentifier("linear" + (i + 1), "id", getActivity().getPackageName()));
            this.icon[i] = (ImageView) rootView.findViewById(getActivity().getResources().getIdentifier("icon" + (i + 1), "id", getActivity().getPackageName()));
            this.text[i] = (TextView) rootView.findViewById(getActivity().getResources().getIdentifier("text" + (i + 1), "id", getActivity().getPackageName()));
            // Sizes scale from a 720x1280 reference. With screenHeight 1920, a row is 1920*100/1280
            // = 150 px and an icon 75 px. Multiplying before dividing leaves integer truncation to
            // the last step.
            LinearLayout.LayoutParams rowParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, this.settings.screenHeight * 100 / 1280);
            this.item[i].setLayoutParams(rowParams);
            LinearLayout.LayoutParams iconParams = new LinearLayout.LayoutParams(this.settings.screenHeight * 50 / 1280, this.settings.screenHeight * 50 / 1280);
            // Horizontal margins scale by screenWidth against 720. At a width of 1080 the left
            // margin is 1080*30/720 = 45 px and the right margin is 30 px.
            iconParams.leftMargin = (this.settings.screenWidth * 30) / 720;
            iconParams.rightMargin = (this.settings.screenWidth * 20) / 720;
            this.icon[i].setLayoutParams(iconParams);
            // Raw pixels: screenWidth 1080 gives 1080*30/720 = 45 px.
            this.text[i].setTextSize(TypedValue.COMPLEX_UNIT_PX, (this.settings.screenWidth * 30) / 720);
            this.text[i].setTypeface(this.settings.typefaceLight);
            // All five rows share this fragment as their click listener, so onClick has to tell
            // them apart by identity.
            this.item[i].setOnClickListener(this);
        }
        this.imageFrame = (FrameLayout) rootView.findViewById(R.id.image_frame);
        this.fullName = (TextView) rootView.findViewById(R.id.fullname);
        this.userName = (TextView) rootView.findViewById(R.id.username);
        this.adBar = (FrameLayout) rootView.findViewById(R.id.adbar);
        // The header labels use the same width-based pixel sizing. At width 1080 the name gets
        // 1080*35/720 = 52.5, truncated to 52 px, and the version gets 42 px.
        this.fullName.setTextSize(TypedValue.COMPLEX_UNIT_PX, (this.settings.screenWidth * 35) / 720);
        this.userName.setTextSize(TypedValue.COMPLEX_UNIT_PX, (this.settings.screenWidth * 28) / 720);
        this.fullName.setTypeface(this.settings.typefaceLight);
        this.userName.setTypeface(this.settings.typefaceLight);
        // The square avatar frame is 150/1280 of screenHeight, 225 px at a height of 1920.
        LinearLayout.LayoutParams frameParams = new LinearLayout.LayoutParams(this.settings.screenHeight * 150 / 1280, this.settings.screenHeight * 150 / 1280);
        // At screenHeight 1920 the avatar's top margin is 1920*25/1280 = 37.5, truncated to 37 px,
        // and its bottom margin is 22 px.
        frameParams.topMargin = (this.settings.screenHeight * 25) / 1280;
        frameParams.bottomMargin = (this.settings.screenHeight * 15) / 1280;
        frameParams.leftMargin = (this.settings.screenWidth * 30) / 720;
        this.imageFrame.setLayoutParams(frameParams);
        LinearLayout.LayoutParams fullNameParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        fullNameParams.leftMargin = (this.settings.screenWidth * 30) / 720;
        this.fullName.setLayoutParams(fullNameParams);
        LinearLayout.LayoutParams userNameParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        userNameParams.leftMargin = (this.settings.screenWidth * 30) / 720;
        userNameParams.bottomMargin = (this.settings.screenHeight * 25) / 1280;
        this.userName.setLayoutParams(userNameParams);
        try {
            // Shows the installed versionName. If the package lookup throws, the trace is printed
            // and the label keeps the text the layout gave it.
            this.userName.setText("Version " + getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0).versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        this.mainLayout = (LinearLayout) rootView.findViewById(R.id.main_linear);
        // Even an empty listener makes the layout clickable, so taps on blank drawer space are
        // used up here and do not reach the views behind it.
        this.mainLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        AdManager.getInstance().showNativeAd(getActivity(), this.adBar, R.layout.native_unified_preview);
        return rootView;
    }

    public void setListener(BiosDrawerListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        // Compares the clicked view by reference against all five rows. A view that matches no row
        // does nothing, and a matching row reports its zero-based index, so the first row reports
        // 0.
        int i = 0;
        while (true) {
            if (i >= this.item.length) {
                return;
            }
            if (v == this.item[i]) {
                this.listener.onItemSelected(i);
            }
            i++;
        }
    }
}
