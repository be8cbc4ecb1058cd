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
    ProfileDrawerListener listener;
    MediaDownloader settings = MediaDownloader.getInstance();
    LinearLayout[] item = new LinearLayout[5];
    ImageView[] icon = new ImageView[5];
    TextView[] text = new TextView[5];
    LinearLayout mainLayout;
    FrameLayout imageFrame;
    TextView fullName;
    TextView userName;
    FrameLayout adBar;

    public interface ProfileDrawerListener {
        void onItemSelected(int i);
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View inflate = layoutInflater.inflate(R.layout.left_drawer_prof, viewGroup, false);
        int i = 0;
        while (true) {
            LinearLayout[] linearLayoutArr = this.item;
            if (i >= linearLayoutArr.length) {
                break;
            }
            // Each row, icon and label is resolved by name with suffix 1 to 5. All five must exist
            // in left_drawer_prof, or the slot is null and setLayoutParams throws.
            linearLayoutArr[i] = (LinearLayout) inflate.findViewById(getActivity().getResources().getIdentifier("linear" + (i + 1), "id", getActivity().getPackageName()));
            this.icon[i] = (ImageView) inflate.findViewById(getActivity().getResources().getIdentifier("icon" + (i + 1), "id", getActivity().getPackageName()));
            this.text[i] = (TextView) inflate.findViewById(getActivity().getResources().getIdentifier("text" + (i + 1), "id", getActivity().getPackageName()));
            // Dimensions are proportional to a 720x1280 reference. With imageHeight 2560, a row is
            // 2560*100/1280 = 200 px and an icon 100 px. Integer division truncates, so
            // 1000*50/1280 gives 39.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, this.settings.imageHeight * 100 / 1280);
            this.item[i].setLayoutParams(layoutParams);
            LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(this.settings.imageHeight * 50 / 1280, this.settings.imageHeight * 50 / 1280);
            layoutParams2.leftMargin = (this.settings.imageWidth * 30) / 720;
            layoutParams2.rightMargin = (this.settings.imageWidth * 20) / 720;
            this.icon[i].setLayoutParams(layoutParams2);
            // An imageWidth of 1440 gives a 60 px label.
            this.text[i].setTextSize(TypedValue.COMPLEX_UNIT_PX, (this.settings.imageWidth * 30) / 720);
            this.text[i].setTypeface(this.settings.typefaceLight);
            this.item[i].setOnClickListener(this);
            i++;
        }
        LinearLayout linearLayout = (LinearLayout) inflate.findViewById(R.id.profile);
        this.imageFrame = (FrameLayout) inflate.findViewById(R.id.image_frame);
        ImageView imageView = (ImageView) inflate.findViewById(R.id.image);
        this.fullName = (TextView) inflate.findViewById(R.id.fullname);
        this.userName = (TextView) inflate.findViewById(R.id.username);
        this.adBar = (FrameLayout) inflate.findViewById(R.id.adbar);
        this.fullName.setTextSize(TypedValue.COMPLEX_UNIT_PX, (this.settings.imageWidth * 35) / 720);
        this.userName.setTextSize(TypedValue.COMPLEX_UNIT_PX, (this.settings.imageWidth * 28) / 720);
        this.fullName.setTypeface(this.settings.typefaceLight);
        this.userName.setTypeface(this.settings.typefaceLight);
        // The avatar frame is square, its side 150/1280 of imageHeight.
        LinearLayout.LayoutParams layoutParams3 = new LinearLayout.LayoutParams(this.settings.imageHeight * 150 / 1280, this.settings.imageHeight * 150 / 1280);
        layoutParams3.topMargin = (this.settings.imageHeight * 25) / 1280;
        layoutParams3.bottomMargin = (this.settings.imageHeight * 15) / 1280;
        layoutParams3.leftMargin = (this.settings.imageWidth * 30) / 720;
        this.imageFrame.setLayoutParams(layoutParams3);
        LinearLayout.LayoutParams layoutParams4 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams4.leftMargin = (this.settings.imageWidth * 30) / 720;
        this.fullName.setLayoutParams(layoutParams4);
        LinearLayout.LayoutParams layoutParams5 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams5.leftMargin = (this.settings.imageWidth * 30) / 720;
        layoutParams5.bottomMargin = (this.settings.imageHeight * 25) / 1280;
        this.userName.setLayoutParams(layoutParams5);
        try {
            // The version name fills the username field. On NameNotFoundException, the layout's
            // default text is kept.
            this.userName.setText("Version " + getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0).versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        LinearLayout linearLayout2 = (LinearLayout) inflate.findViewById(R.id.main_linear);
        this.mainLayout = linearLayout2;
        // Giving the layout an empty listener marks it clickable, so touches on empty drawer areas
        // stop here rather than passing to the screen behind.
        linearLayout2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        AdManager.getInstance().showNativeAd(getActivity(), this.adBar, R.layout.native_unified_preview);
        return inflate;
    }

    public void setListener(ProfileDrawerListener profileDrawerListener) {
        this.listener = profileDrawerListener;
    }

    /**
     * Index i corresponds to resource linear(i+1). setListener must run before any tap, otherwise
     * this throws NullPointerException.
     */
    @Override
    public void onClick(View view) {
        int i = 0;
        while (true) {
            LinearLayout[] linearLayoutArr = this.item;
            if (i >= linearLayoutArr.length) {
                return;
            }
            if (view == linearLayoutArr[i]) {
                this.listener.onItemSelected(i);
            }
            i++;
        }
    }
}
