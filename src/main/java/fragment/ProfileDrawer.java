/*
 * Builds a profile drawer fragment with five menu rows, a header showing an avatar frame, a name
 * label and the app version, and a native ad slot. onCreateView inflates the layout and finds each
 * row's views through ids built from their index. It converts a 720x1280 reference layout into raw
 * pixels using the screen size from the shared MediaDownloader instance. Clicks on the rows come
 * back to this fragment's onClick, which forwards the row's index to the listener registered with
 * setListener.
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

public class ProfileDrawer extends Fragment implements View.OnClickListener {
    /**
     * Used on each row click without a null check, so setListener must run before the drawer can
     * receive taps.
     */
    ProfileDrawerListener listener;
    MediaDownloader settings = MediaDownloader.getInstance();
    /**
     * Parallel arrays of length five, in which slot i holds the views whose ids end in i+1. The
     * same length ends the setup loop and the click search.
     */
    LinearLayout[] item = new LinearLayout[5];
    ImageView[] icon = new ImageView[5];
    TextView[] text = new TextView[5];
    LinearLayout mainLayout;
    FrameLayout imageFrame;
    TextView fullName;
    TextView userName;
    FrameLayout adBar;

    public interface ProfileDrawerListener {
        void onItemSelected(int position);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.left_drawer_prof, container, false);
        int i = 0;
        while (true) {
            if (i >= this.item.length) {
                break;
            }
            // The resource name is built from the index, so row 0 uses linear1, icon1 and text1.
            // The left_drawer_prof layout must therefore supply all fifteen names.
            this.item[i] = (LinearLayout) view.findViewById(getActivity().getResources().getIdentifier("linear" + (i + 1), "id", getActivity().getPackageName()));
            this.icon[i] = (ImageView) view.findViewById(getActivity().getResources().getIdentifier("icon" + (i + 1), "id", getActivity().getPackageName()));
            this.text[i] = (TextView) view.findViewById(getActivity().getResources().getIdentifier("text" + (i + 1), "id", getActivity().getPackageName()));
            // Dimensions are proportional to a 720x1280 reference. With screenHeight 2560, a row is
            // 2560*100/1280 = 200 px and an icon 100 px. Integer division truncates, so
            // 1000*50/1280 gives 39.
            LinearLayout.LayoutParams rowParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, this.settings.screenHeight * 100 / 1280);
            this.item[i].setLayoutParams(rowParams);
            LinearLayout.LayoutParams iconParams = new LinearLayout.LayoutParams(this.settings.screenHeight * 50 / 1280, this.settings.screenHeight * 50 / 1280);
            // Icon margins scale by screenWidth. A width of 1440 gives a left margin of
            // 1440*30/720 = 60 px and a right margin of 40 px.
            iconParams.leftMargin = (this.settings.screenWidth * 30) / 720;
            iconParams.rightMargin = (this.settings.screenWidth * 20) / 720;
            this.icon[i].setLayoutParams(iconParams);
            // An screenWidth of 1440 gives a 60 px label.
            this.text[i].setTextSize(TypedValue.COMPLEX_UNIT_PX, (this.settings.screenWidth * 30) / 720);
            this.text[i].setTypeface(this.settings.typefaceLight);
            // All rows share this fragment as their listener, and onClick picks out the clicked
            // row by reference.
            this.item[i].setOnClickListener(this);
            i++;
        }
        this.imageFrame = (FrameLayout) view.findViewById(R.id.image_frame);
        this.fullName = (TextView) view.findViewById(R.id.fullname);
        this.userName = (TextView) view.findViewById(R.id.username);
        this.adBar = (FrameLayout) view.findViewById(R.id.adbar);
        // At width 1440 the name label is 1440*35/720 = 70 px and the version label is 56 px.
        this.fullName.setTextSize(TypedValue.COMPLEX_UNIT_PX, (this.settings.screenWidth * 35) / 720);
        this.userName.setTextSize(TypedValue.COMPLEX_UNIT_PX, (this.settings.screenWidth * 28) / 720);
        this.fullName.setTypeface(this.settings.typefaceLight);
        this.userName.setTypeface(this.settings.typefaceLight);
        // The avatar frame is square, its side 150/1280 of screenHeight.
        LinearLayout.LayoutParams imageFrameParams = new LinearLayout.LayoutParams(this.settings.screenHeight * 150 / 1280, this.settings.screenHeight * 150 / 1280);
        // At screenHeight 2560 the avatar frame is 300 px square, with a 50 px top margin and a 30
        // px bottom margin.
        imageFrameParams.topMargin = (this.settings.screenHeight * 25) / 1280;
        imageFrameParams.bottomMargin = (this.settings.screenHeight * 15) / 1280;
        imageFrameParams.leftMargin = (this.settings.screenWidth * 30) / 720;
        this.imageFrame.setLayoutParams(imageFrameParams);
        LinearLayout.LayoutParams fullNameParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        fullNameParams.leftMargin = (this.settings.screenWidth * 30) / 720;
        this.fullName.setLayoutParams(fullNameParams);
        LinearLayout.LayoutParams userNameParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        userNameParams.leftMargin = (this.settings.screenWidth * 30) / 720;
        userNameParams.bottomMargin = (this.settings.screenHeight * 25) / 1280;
        this.userName.setLayoutParams(userNameParams);
        try {
            // Labels the header with the installed versionName. A failed package lookup only
            // prints the stack trace and leaves the layout's default text.
            this.userName.setText("Version " + getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0).versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        this.mainLayout = (LinearLayout) view.findViewById(R.id.main_linear);
        // Attaching even an empty listener marks the layout clickable, so taps on its blank areas
        // stop here and do not reach the views behind the drawer.
        this.mainLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        AdManager.getInstance().showNativeAd(getActivity(), this.adBar, R.layout.native_unified_preview);
        return view;
    }

    public void setListener(ProfileDrawerListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View view) {
        // Checks the clicked view against each row by identity. Only a matching row notifies the
        // listener, with its zero-based position, and any other view falls through with no effect.
        int i = 0;
        while (true) {
            if (i >= this.item.length) {
                return;
            }
            if (view == this.item[i]) {
                this.listener.onItemSelected(i);
            }
            i++;
        }
    }
}
