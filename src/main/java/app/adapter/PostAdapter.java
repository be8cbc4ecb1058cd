/*
 * Shows TaskInfo items as cards in a RecyclerView. An item whose getViewType() is 1 gets a bios
 * card with text and five action icons, and every other value gets an ad card. getItemViewType
 * passes that value to onCreateViewHolder, which picks the layout and holder, and onBindViewHolder
 * casts the holder by the same test. Sizes, margins and typefaces come from the shared
 * MediaDownloader instance, scaled against a 720 x 1280 reference. Taps are forwarded to the
 * BiosActionListener with the row position, and deleteMode swaps the favourite icon for a delete
 * icon.
 */
package app.adapter;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.priverex.postdownload.R;

import java.util.ArrayList;

import app.hashtags.TaskInfo;
import app.util.AdManager;
import app.util.MediaDownloader;

/**
 * Mixes bios cards and ad cards in one list. Each TaskInfo's getViewType() value serves as the row's
 * view type.
 */
public class PostAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * The constructor replaces this empty list with the caller's list, held by reference, so
     * count, view type and binding all read the caller's current contents.
     */
    ArrayList<TaskInfo> items = new ArrayList<>();
    Context context;

    /**
     * Each callback receives the position the row had when it was last bound, for the text or the
     * icon that was tapped.
     */
    public interface BiosActionListener {
        void onViewClick(int position);

        void onCopyClick(int position);

        void onFavouriteClick(int position);

        void onEditClick(int position);

        void onBiosClick(int position);

        void onShareClick(int position);

    }

    MediaDownloader config = MediaDownloader.getInstance();
    /**
     * Read when bios holders are created and bound. Only enableDeleteMode changes it, and nothing
     * here sets it back to false.
     */
    boolean deleteMode = false;
    BiosActionListener listener;

    public PostAdapter(Context context, ArrayList<TaskInfo> items, BiosActionListener listener) {
        this.context = context;
        this.items = items;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        return items.get(position).getViewType();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // This must match the test in onCreateViewHolder. Type 1 rows were built as BiosViewHolder
        // and every other type as AdViewHolder, so a mismatch would throw ClassCastException on
        // the cast.
        if (this.getItemViewType(position) == 1)
            ((BiosViewHolder) holder).bindBios(position);
        else
            ((AdViewHolder) holder).bindAd(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Only 1 selects the bios layout. Values 0, 2, 3 and any other all use the ad layout.
        if (viewType == 1) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.bios_list_item, parent, false);
            return new BiosViewHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.ads_list_item, parent, false);
            return new AdViewHolder(view);
        }
    }

    /**
     * Sizes and styles its views once, when created, and then binds the text, favourite state,
     * typeface and click handlers for each position.
     */
    public class BiosViewHolder extends RecyclerView.ViewHolder {

        LinearLayout bottomLayout;
        TextView biosText;
        ImageView favouriteIcon, shareIcon, viewIcon, copyIcon, editIcon;
        CardView cardView;

        public BiosViewHolder(View itemView) {
            super(itemView);

            cardView = (CardView) itemView.findViewById(R.id.main_cardview);
            biosText = (TextView) itemView.findViewById(R.id.main_bios);
            bottomLayout = (LinearLayout) itemView.findViewById(R.id.bottom_linear);
            favouriteIcon = (ImageView) itemView.findViewById(R.id.favourite);
            viewIcon = (ImageView) itemView.findViewById(R.id.view);
            copyIcon = (ImageView) itemView.findViewById(R.id.copy);
            shareIcon = (ImageView) itemView.findViewById(R.id.share);
            editIcon = (ImageView) itemView.findViewById(R.id.edit);

            // Text size is 30/1280 of screenHeight, which is 45 px at 1920 high.
            biosText.setTextSize(TypedValue.COMPLEX_UNIT_PX, config.screenHeight * 30 / 1280);

            // Only holders created while deleteMode is true get the delete icon here. bindBios
            // leaves the icon alone in delete mode, so a holder created earlier keeps the
            // favourite image from its last bind.
            if (deleteMode) {
                favouriteIcon.setImageResource(R.drawable.deletee_bios);
                favouriteIcon.setColorFilter(context.getResources().getColor(R.color.colorPrimary));
            }


            // The bottom bar is 100/1280 of screenHeight, which is 150 px at 1920 high.
            int barHeight = config.screenHeight * 100 / 1280;
            LinearLayout.LayoutParams bottomParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, barHeight);

            bottomLayout.setLayoutParams(bottomParams);

            // The icons are 80/1280 of screenHeight, 120 px at 1920 high. The side margins are
            // 5/720 of screenWidth, 7 px at 1080 wide after integer division.
            int iconSize = config.screenHeight * 80 / 1280;
            // The favourite icon gets its own params with no margins. The other four share one
            // params object.
            LinearLayout.LayoutParams favouriteParams = new LinearLayout.LayoutParams(iconSize, iconSize);
            favouriteIcon.setLayoutParams(favouriteParams);
            // All four icons share this one object, so changing it later changes all of them.
            LinearLayout.LayoutParams iconParams = new LinearLayout.LayoutParams(iconSize, iconSize);
            iconParams.leftMargin = iconParams.rightMargin = config.screenWidth * 5 / 720;
            viewIcon.setLayoutParams(iconParams);
            copyIcon.setLayoutParams(iconParams);
            shareIcon.setLayoutParams(iconParams);
            editIcon.setLayoutParams(iconParams);

            // The borderless ripple background is applied only on Lollipop and later. Older
            // versions skip this block and keep the layout's backgrounds.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                int[] attrs = new int[]{R.attr.selectableItemBackgroundBorderless};
                TypedArray attributes = context.obtainStyledAttributes(attrs);
                // If the attribute does not resolve, this returns the default 0, and
                // setBackgroundResource(0) then clears the icon's background.
                int backgroundResource = attributes.getResourceId(0, 0);
                // The TypedArray is recycled as soon as the id has been read, and before it is
                // used.
                attributes.recycle();

                applyRipple(favouriteIcon, backgroundResource);
                applyRipple(viewIcon, backgroundResource);
                applyRipple(copyIcon, backgroundResource);
                applyRipple(shareIcon, backgroundResource);
                applyRipple(editIcon, backgroundResource);
            }

            // The cast requires the card's parent to be a FrameLayout. With 20/720 of screenWidth,
            // each margin is 30 px at 1080 wide.
            FrameLayout.LayoutParams cardParams = (FrameLayout.LayoutParams) cardView.getLayoutParams();
            cardParams.topMargin = cardParams.bottomMargin = cardParams.rightMargin = cardParams.leftMargin = config.screenWidth * 20 / 720;

        }

        /**
         * Clickable and focusable are set so that the selectable background shows its pressed
         * ripple.
         */
        private void applyRipple(ImageView icon, int backgroundResource) {
            icon.setClickable(true);
            icon.setFocusable(true);
            icon.setBackgroundResource(backgroundResource);
        }

        /**
         * Runs on every bind, so each step here overwrites state left by the row the holder showed
         * before.
         */
        public void bindBios(final int position) {
            biosText.setText(items.get(position).getTitle());

            if (!deleteMode) {

                // Chosen on every bind so that a recycled holder does not keep the previous row's
                // favourite state.
                if (items.get(position).isFavourite())
                    favouriteIcon.setImageResource(R.drawable.favourite);
                else
                    favouriteIcon.setImageResource(R.drawable.unfavourite);
            }
            // getLanguage() holds a language name that selects the typeface. A null value throws inside
            // the try, and the catch falls back to the light face.
            try {
                // The match ignores case, so "Hindi" and "HINDI" both select the bold face.
                if (items.get(position).getLanguage().equalsIgnoreCase("hindi"))
                    biosText.setTypeface(config.typefaceBold);
                else if (items.get(position).getLanguage().equalsIgnoreCase("gujarati"))
                    biosText.setTypeface(config.typefaceRegular);
                else
                    biosText.setTypeface(config.typefaceLight);

            } catch (Exception e) {
                e.printStackTrace();
                biosText.setTypeface(config.typefaceLight);
            }

            // Each handler below captures this bind's position. A row that moves without being
            // rebound reports its old position.
            biosText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onBiosClick(position);
                }
            });

            favouriteIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onFavouriteClick(position);
                }
            });

            viewIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onViewClick(position);
                }
            });

            copyIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onCopyClick(position);
                }
            });

            shareIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onShareClick(position);
                }
            });

            editIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onEditClick(position);
                }
            });

        }

    }

    /**
     * Only sets the flag and does not notify the adapter. Rows change as holders are created or
     * rebound.
     */
    public void enableDeleteMode() {
        deleteMode = true;
    }


    /**
     * Hosts either a native ad or a banner image inside one CardView.
     */
    public class AdViewHolder extends RecyclerView.ViewHolder {


        CardView cardView;

        public AdViewHolder(View itemView) {
            super(itemView);
            cardView = (CardView) itemView.findViewById(R.id.main_cardview);
            FrameLayout.LayoutParams cardParams = (FrameLayout.LayoutParams) cardView.getLayoutParams();
            // Uses the same 20/720 margin as the bios card, 30 px at 1080 wide. This again
            // requires a FrameLayout parent.
            cardParams.topMargin = cardParams.bottomMargin = cardParams.rightMargin = cardParams.leftMargin = config.screenWidth * 20 / 720;

        }

        /**
         * index is the adapter position, used only to read the item's view type.
         */
        public void bindAd(int index) {
            // A view type of 2, a view type of 3 and any other value all run the same steps.
            if (items.get(index).getViewType() == 2) {
                // While nativeAdLoaded is true, the card gets a native ad from AdManager. Otherwise the
                // card gets one ImageView, filled by showNative.
                if (config.nativeAdLoaded)
                    AdManager.getInstance().showNativeAdCard(context, cardView, R.layout.native_unified_big);
                else {

                    FrameLayout.LayoutParams cardParams = (FrameLayout.LayoutParams) cardView.getLayoutParams();
                    cardParams.topMargin = cardParams.bottomMargin = cardParams.rightMargin = cardParams.leftMargin = config.screenWidth * 20 / 720;

                    // The card is 680/720 of screenWidth wide with a height of 500/720 of that
                    // width. At 1080 wide this gives 1020 x 708 px.
                    int width = config.screenWidth * 680 / 720;
                    int height = width * 500 / 720;
                    cardParams.width = width;
                    cardParams.height = height;

                    ImageView bannerView = new ImageView(context);
                    // A recycled card drops the banner of its earlier bind first.
                    cardView.removeAllViews();
                    cardView.addView(bannerView);
                    // showNative fills the new ImageView, which is the card's only child after
                    // removeAllViews.
                    config.showNative(context, bannerView);
                }
            } else if (items.get(index).getViewType() == 3) {
                // Same steps as the type 2 branch above: a native card while nativeAdLoaded is
                // true, otherwise a 680/720-wide banner.
                if (config.nativeAdLoaded)
                    AdManager.getInstance().showNativeAdCard(context, cardView, R.layout.native_unified_big);
                else {

                    FrameLayout.LayoutParams cardParams = (FrameLayout.LayoutParams) cardView.getLayoutParams();
                    cardParams.topMargin = cardParams.bottomMargin = cardParams.rightMargin = cardParams.leftMargin = config.screenWidth * 20 / 720;

                    int width = config.screenWidth * 680 / 720;
                    int height = width * 500 / 720;
                    cardParams.width = width;
                    cardParams.height = height;

                    ImageView bannerView = new ImageView(context);
                    cardView.removeAllViews();
                    cardView.addView(bannerView);
                    config.showNative(context, bannerView);
                }
            } else {
                // Covers every view type other than 1, 2 and 3 that reaches an ad holder, with the
                // same steps as the branches above.
                if (config.nativeAdLoaded)
                    AdManager.getInstance().showNativeAdCard(context, cardView, R.layout.native_unified_big);
                else {

                    FrameLayout.LayoutParams cardParams = (FrameLayout.LayoutParams) cardView.getLayoutParams();
                    cardParams.topMargin = cardParams.bottomMargin = cardParams.rightMargin = cardParams.leftMargin = config.screenWidth * 20 / 720;

                    int width = config.screenWidth * 680 / 720;
                    int height = width * 500 / 720;
                    cardParams.width = width;
                    cardParams.height = height;

                    ImageView bannerView = new ImageView(context);
                    cardView.removeAllViews();
                    cardView.addView(bannerView);
                    config.showNative(context, bannerView);
                }
            }
        }
    }


}
