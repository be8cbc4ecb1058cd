// Stand-in for the Google Mobile Ads SDK class NativeAdView: a plain FrameLayout (layout root) that remembers its asset views.
package com.google.android.gms.ads.nativead;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public class NativeAdView extends FrameLayout {

    private View iconView;
    private View priceView;
    private View starRatingView;
    private View advertiserView;
    private View storeView;

    public NativeAdView(Context context) {
        super(context);
    }

    public NativeAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Media, headline, body and call-to-action views are dropped here, while the SDK keeps them.
     */
    public void setMediaView(MediaView mediaView) {
    }

    public void setHeadlineView(View view) {
    }

    public void setBodyView(View view) {
    }

    public void setCallToActionView(View view) {
    }

    public void setIconView(View view) {
        this.iconView = view;
    }

    public void setPriceView(View view) {
        this.priceView = view;
    }

    public void setStarRatingView(View view) {
        this.starRatingView = view;
    }

    public void setAdvertiserView(View view) {
        this.advertiserView = view;
    }

    public void setStoreView(View view) {
        this.storeView = view;
    }

    public View getIconView() {
        return iconView;
    }

    public View getPriceView() {
        return priceView;
    }

    public View getStarRatingView() {
        return starRatingView;
    }

    public View getAdvertiserView() {
        return advertiserView;
    }

    public View getStoreView() {
        return storeView;
    }

    /**
     * This is a no-op here, while the SDK binds the ad to this view.
     */
    public void setNativeAd(NativeAd nativeAd) {
    }
}
