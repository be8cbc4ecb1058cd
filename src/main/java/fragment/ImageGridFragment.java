/*
 * Lists the files in the download folder whose path ends with suffix in a three-column grid,
 * newest first, or shows an empty message and an ad area when none match. onCreateView sets up the
 * views and calls loadImages, which fills images, the list the adapter shows, and picks grid or
 * empty view. A tap opens a full-screen viewer over all listed paths; a long press and taps in
 * selection mode go to the StoryCallback listener, and the mark action asks before deleting the
 * file. The host drives multi-select through setSelectionMode, getSelectedPaths, shareImages and
 * refreshImages. These need the adapter, which is made only once a file has been found.
 */
package fragment;

import app.adapter.MediaAdapter2;
import app.hashtags.Setting;
import app.util.AdManager;
import app.util.MediaDownloader;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.priverex.postdownload.R;
import com.priverex.profile.ImageActivity;
import com.priverex.profile.MyActivity;
import com.priverex.story.ImageActivity_Story;

import java.io.File;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Locale;
import java.util.Random;

public class ImageGridFragment extends Fragment implements MediaAdapter2.MediaActionListener {
    View rootView;
    RecyclerView recyclerView;
    TextView noText;
    LinearLayout noData;
    FrameLayout adContainer;

    MediaAdapter2 adapter;
    /**
     * Shared singleton giving the download folder, screen sizes, typeface, ad state and the
     * viewer's path list.
     */
    MediaDownloader config = MediaDownloader.getInstance();
    ArrayList<Setting> images = new ArrayList();
    StoryCallback listener;
    /**
     * Files listed (by path suffix), their share type and the empty-grid text; VideoFragment
     * sets the video ones.
     */
    String suffix = "jpg", mimeType = "image/*", emptyText = "No Image Found!";

    /**
     * Set through setListener by the host; onItemClick and onItemLongClick call it without a null
     * check.
     */
    public interface StoryCallback {
        void onSelectionStarted();

        void onSelectionChanged();
    }

    // Orders files by last modification time, newest first.
    private class DateComparator implements Comparator<Setting> {
        @Override
        public int compare(Setting setting, Setting setting2) {
            Date d1 = new Date(new File(setting.getName()).lastModified());
            Date d2 = new Date(new File(setting2.getName()).lastModified());

            // Dates go through Date.toString and are parsed back at second precision, so two files
            // changed at 10:00:00.2 and 10:00:00.9 compare equal. If parsing fails, paths are
            // compared case-insensitively in descending order.
            try {
                DateFormat formatter = new SimpleDateFormat("EEE MMM dd HH:mm:ss z yyyy", Locale.US);
                Date date1 = formatter.parse(d1.toString());
                Date date2 = formatter.parse(d2.toString());
                if (date2.getTime() > date1.getTime()) {
                    return 1;
                }
                if (date2.getTime() < date1.getTime()) {
                    return -1;
                }
                return 0;
            } catch (Exception e) {
                e.printStackTrace();
                return setting2.getName().toLowerCase().compareTo(setting.getName().toLowerCase());
            }
        }
    }

    private void showAd() {
        Random rand = new Random();
        if (rand.nextBoolean()) {
            // A native ad already loaded by config is shown in adContainer. Otherwise the
            // container is resized and an ImageView is handed to config.showNative. The random
            // choice leads to the same steps in both branches.
            if (config.nativeAdLoaded){
                AdManager.getInstance().showNativeAd(getActivity(), adContainer, R.layout.native_unified_big);
            }else {
                // Height keeps a 500:720 ratio to the screen width: 1080 wide gives 750 px.
                int adHeight =config.screenWidth*500/720;
                LinearLayout.LayoutParams layoutParams =new LinearLayout.LayoutParams(config.screenWidth, adHeight);
                adContainer.setLayoutParams(layoutParams);

                ImageView nativeView = new ImageView(getActivity());
                adContainer.addView(nativeView);
                config.showNative(getActivity(), nativeView);
            }
        } else {
            if (config.nativeAdLoaded){
                AdManager.getInstance().showNativeAd(getActivity(), adContainer, R.layout.native_unified_big);
            }
            else {
                int adHeight =config.screenWidth*500/720;
                LinearLayout.LayoutParams layoutParams =new LinearLayout.LayoutParams(config.screenWidth, adHeight);
                adContainer.setLayoutParams(layoutParams);

                ImageView nativeView = new ImageView(getActivity());
                adContainer.addView(nativeView);
                config.showNative(getActivity(), nativeView);
            }
        }

    }

    /**
     * Keeps only non-directory entries whose path ends with suffix (case-sensitive) and whose
     * length is non-zero. images is cleared first, so a view made again lists each file once.
     */
    private void loadImages() {
        images.clear();
        File imageDir = config.getDownloadDir();
        // If the folder is missing or not a directory, images stays empty and the empty view is
        // shown.
        if (imageDir.isDirectory()) {
            File[] files = imageDir.listFiles();
            // listFiles gives null when the folder can't be read.
            if (files != null && files.length > 0) {
                for (int i = 0; i < files.length; i++) {
                    String path;
                    if (!files[i].isDirectory()) {
                        path = files[i].getAbsolutePath();
                        if (path.endsWith(suffix)) {
                            File file = new File(path);
                            if (file.length() > 0) {
                                Setting setting = new Setting();
                                setting.setName(path);
                                setting.setEnabled(false);
                                images.add(setting);
                            }
                        }
                    }
                }

                // Sorting happens after filtering, so the grid and viewerPaths follow newest-first
                // order.
                Collections.sort(images, new DateComparator());
            }
        }

        if (images.size() > 0) {
            adapter = new MediaAdapter2(getActivity(), images, this);
            recyclerView.setAdapter(adapter);
            noData.setVisibility(View.GONE);
        } else {
            // adapter is not created on this path, so the selection methods below must not run
            // while the grid is empty.
            recyclerView.setVisibility(View.GONE);
            noData.setVisibility(View.VISIBLE);
            showAd();
        }
    }

    private void deleteImage(int index, DialogInterface dialog, int which) {
        try {
            File file = new File(images.get(index).getName());
            // The row is removed only when the file existed and was actually deleted.
            if (file.exists() && file.delete()) {
                images.remove(index);
                if (images.size() > 0) {
                    if (adapter == null) {
                        adapter = new MediaAdapter2(getActivity(), images, this);
                        recyclerView.setAdapter(adapter);
                    } else {
                        adapter.notifyDataSetChanged();
                    }
                    recyclerView.setVisibility(View.VISIBLE);
                    noData.setVisibility(View.GONE);
                } else {
                    recyclerView.setVisibility(View.GONE);
                    noData.setVisibility(View.VISIBLE);
                }
            }

            try {
                // The media scan request is sent whether or not the delete succeeded. From KitKat
                // the single file is scanned; earlier versions get a media-mounted broadcast for
                // the public Pictures folder.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    Intent scanFileIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                    scanFileIntent.setData(Uri.fromFile(file));
                    getActivity().sendBroadcast(scanFileIntent);
                    return;
                }
                getActivity().sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.parse("file://" + Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES))));
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void confirmDelete(int index) {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity());
        alertDialog.setCancelable(true);
        alertDialog.setMessage("Are you sure you want to delete this?");
        // Only YES deletes. NO and cancelling leave the file and the grid as they are.
        alertDialog.setPositiveButton("YES", (dialog, which) -> deleteImage(index, dialog, which));

        alertDialog.setNegativeButton("NO", (dialog, which) -> {

        });
        alertDialog.create().show();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.frag_story, container, false);

        recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerView);
        noText = (TextView) rootView.findViewById(R.id.no_text);
        noData = (LinearLayout) rootView.findViewById(R.id.no_data);
        adContainer =(FrameLayout) rootView.findViewById(R.id.adbar);

        noText.setText(emptyText);
        // Pixels, scaled from a 720-wide base: 1080 gives 48 px.
        noText.setTextSize(TypedValue.COMPLEX_UNIT_PX, (config.screenWidth * 32) / 720);
        noText.setTypeface(config.typefaceLight);

        GridLayoutManager mLayoutManager = new GridLayoutManager(getActivity(), 3, RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(mLayoutManager);

        loadImages();
        return rootView;
    }

    @Override
    public void onItemClick(int position) {
        // While selecting, the tap only tells the host so it can update its selection display; the
        // adapter handles the mark itself.
        if (adapter.isSelectionMode()) {
            listener.onSelectionChanged();
        } else {
            // viewerPaths is rebuilt from images in grid order, so the INDEX extra points at the
            // tapped file in the viewer's list.
            config.viewerPaths.clear();
            for (int i = 0; i < images.size(); i++) {
                Setting item = images.get(i);
                if (!item.equals("zyxadcwjbrjdvbchbsvcfgutgncmvkfirheufbbfudbgf")) {
                    config.viewerPaths.add(images.get(i).getName());
                }
            }
            // The profile tool's My Download has its own pager.
            Intent intent = new Intent(getActivity(), getActivity() instanceof MyActivity ? ImageActivity.class : ImageActivity_Story.class);
            intent.putExtra("INDEX", position);
            startActivity(intent);
        }
    }

    @Override
    public void onItemLongClick(int position) {
        listener.onSelectionStarted();
    }

    @Override
    public void onMarkClick(int position) {
        confirmDelete(position);
    }

    public int getImageCount() {
        return images.size();
    }

    public ArrayList<String> getSelectedPaths() {
        // Throws if no adapter exists yet, which is the case when loadImages found no files.
        return adapter.getSelectedPaths();
    }

    public void setSelectionMode(boolean selected) {
        // false leaves selection mode and unmarks every item; true marks every item without
        // changing the mode flag here.
        if (!selected) {
            adapter.setSelectionMode(false);
        }
        adapter.selectAll(selected);
    }

    public void setListener(StoryCallback listener) {
        this.listener = listener;
    }

    public void shareImages() {
        Intent intentShareFile = new Intent();
        intentShareFile.setAction(Intent.ACTION_SEND_MULTIPLE);
        intentShareFile.putExtra(Intent.EXTRA_SUBJECT, "Images");
        intentShareFile.setType(mimeType);

        ArrayList<Uri> uris = new ArrayList();
        // Each selected path becomes a file: URI, and all are sent together with the fragment's
        // mimeType.
        for (int i = 0; i < adapter.getSelectedPaths().size(); i++) {
            uris.add(Uri.fromFile(new File(adapter.getSelectedPaths().get(i))));
        }

        intentShareFile.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
        startActivity(Intent.createChooser(intentShareFile, "Share Images by..."));
    }

    public void refreshImages() {
        // Drops rows whose path is among the selected paths; the files themselves are not deleted
        // here. Going backwards keeps indices yet to be visited valid. Example: images [a,b,c]
        // with [a,c] selected becomes [b].
        for (int i = images.size() - 1; i >= 0; i--) {
            for (int j = 0; j < getSelectedPaths().size(); j++) {
                if (images.get(i).getName().equals(getSelectedPaths().get(j))) {
                    images.remove(i);
                    break;
                }
            }
        }

        if (images.size() > 0) {
            if (adapter == null) {
                adapter = new MediaAdapter2(getActivity(), images, this);
                recyclerView.setAdapter(adapter);
            } else {
                adapter.notifyDataSetChanged();
            }
            recyclerView.setVisibility(View.VISIBLE);
            noData.setVisibility(View.GONE);
            // Selection is reset after the list changes, so no marks are left on the rows that
            // remain.
            adapter.setSelectionMode(false);
            adapter.selectAll(false);
        } else {
            recyclerView.setVisibility(View.GONE);
            noData.setVisibility(View.VISIBLE);

            LinearLayout.LayoutParams layoutParams =new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // Margin scaled from a 1280-tall base: 1920 high gives 15 px.
            layoutParams.bottomMargin = config.screenHeight*10/1280;
            adContainer.setLayoutParams(layoutParams);
            showAd();
        }
    }
}
