/*
 * Manages the app's ads through a shared instance: AdMob banner, interstitial and native units, a
 * Unity interstitial placement, and locally cached house ads taken from the MediaDownloader
 * settings. loadSettings copies the ad unit ids from settings and starts the native and
 * interstitial loads. Each loader tries the primary id, then the fallback id when the primary is
 * "0" or fails to load. Loaded ads are kept in fields for the show methods. When nothing is ready,
 * those methods draw images from settings, and each native show starts a fresh native load
 * afterwards. A 30-second cooldown, started when an interstitial is dismissed, a Unity ad
 * completes or a house ad opens, gates maybeShowInterstitial through canShowInterstitial.
 */
package app.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.CountDownTimer;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatRatingBar;
import androidx.cardview.widget.CardView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.BaseAdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.priverex.postdownload.AdsInterstitial;
import com.priverex.postdownload.R;
import com.unity3d.ads.IUnityAdsLoadListener;
import com.unity3d.ads.IUnityAdsShowListener;
import com.unity3d.ads.UnityAds;

import java.io.File;
import java.util.Random;

public class AdManager {

    /**
     * Created lazily by getInstance. It is public and not final, so any code can reassign or clear
     * it.
     */
    public static AdManager instance;
    /**
     * The shared MediaDownloader instance. It supplies the ad ids, screen size, typeface, banner
     * size and house-ad list, and it receives the nativeAdLoaded flag.
     */
    MediaDownloader settings;
    /**
     * The latest AdMob interstitial, set only in InterstitialLoadCallback.onAdLoaded. While it is
     * null, showInterstitial starts a load instead of showing anything.
     */
    InterstitialAd interstitialAd;
    /**
     * The latest native ad, set only through setNativeAd. While it is null, every show-native
     * method draws an image fallback instead.
     */
    NativeAd nativeAd;
    /**
     * Cleared by startCooldown and set again when its 30-second timer finishes.
     * maybeShowInterstitial returns early while it is false.
     */
    boolean canShowInterstitial;
    /**
     * The running cooldown timer. It is kept so that a new cooldown can cancel it instead of
     * leaving two timers writing canShowInterstitial.
     */
    CountDownTimer cooldownTimer;
    /**
     * True once the interstitial chain has settled, either after a successful load or after both
     * ids are disabled or have failed. True therefore does not imply that interstitialAd is
     * non-null.
     */
    boolean interstitialLoaded;
    /**
     * Set true only by a successful loadUnityAd callback. showLocalInterstitial and
     * showUnityInterstitial read it.
     */
    boolean unityAdLoaded;
    /**
     * Primary and fallback ad unit ids. They are empty strings until loadSettings copies them in,
     * and the value "0" disables a unit.
     */
    String bannerId;
    String interstitialId;
    String nativeId;
    String bannerFallbackId;
    String interstitialFallbackId;
    String nativeFallbackId;
    /**
     * The one Unity placement, used for both loading and showing.
     */
    String unityPlacementId;

    /**
     * Builds the instance on the first call. Every later call returns that same object unless
     * instance has been reassigned.
     */
    public static AdManager getInstance() {
        if (instance == null) {
            instance = new AdManager();
        }
        return instance;
    }

    /**
     * Target of the AdLoader callback in loadNativeAdInternal. It replaces any earlier native ad
     * and sets settings.nativeAdLoaded.
     */
    private void setNativeAd(NativeAd nativeAd) {
        this.nativeAd = nativeAd;
        settings.nativeAdLoaded = true;
    }

    /**
     * The constructor is public, so managers other than the shared one can be built. Each one
     * starts with empty ids, so loadSettings must run before any load.
     */
    public AdManager() {
        this.settings = MediaDownloader.getInstance();
        this.interstitialAd = null;
        this.canShowInterstitial = true;
        this.cooldownTimer = null;
        this.interstitialLoaded = false;
        this.unityAdLoaded = false;
        this.bannerId = "";
        this.interstitialId = "";
        this.nativeId = "";
        this.bannerFallbackId = "";
        this.interstitialFallbackId = "";
        this.nativeFallbackId = "";
        this.unityPlacementId = "Android_Interstitial";
    }

    /**
     * Returns true only when an AdMob interstitial was handed to show. If none is loaded, or if
     * show throws, it starts a load and returns false, and maybeShowInterstitial then tries other
     * sources.
     */
    public boolean showInterstitial(Activity activity) {
        boolean showing = false;
        try {
            if (interstitialAd != null) {
                interstitialAd.show(activity);
                showing = true;
            } else {
                loadInterstitial(activity);
            }
        } catch (Exception e) {
            loadInterstitial(activity);
            e.printStackTrace();
        }
        return showing;
    }

    /**
     * Blocks maybeShowInterstitial for 30 seconds. Any running timer is cancelled first, so a
     * repeated call restarts the full window instead of ending at the earlier deadline.
     */
    public void startCooldown() {
        try {
            if (cooldownTimer != null) {
                cooldownTimer.cancel();
                cooldownTimer = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        this.canShowInterstitial = false;
        // Runs 30000 ms in total and ticks every 1000 ms. The ticks do nothing; only onFinish has
        // an effect.
        this.cooldownTimer = new CountDownTimer(30000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                canShowInterstitial = true;
            }
        };
        cooldownTimer.start();
    }

    /**
     * Must run before any load or banner call, because those read the ids copied here. The
     * fallback ids come from the adUnitId...Fallback fields of settings.
     */
    public void loadSettings(Context context) {
        bannerId = settings.adUnitIdBanner;
        interstitialId = settings.adUnitIdInterstitial;
        nativeId = settings.adUnitIdNative;
        bannerFallbackId = settings.adUnitIdBannerFallback;
        interstitialFallbackId = settings.adUnitIdInterstitialFallback;
        nativeFallbackId = settings.adUnitIdNativeFallback;
        // Starts the native and interstitial loads right after the ids are set. No banner is
        // loaded here; showBanner does that on demand.
        loadNativeAd(context);
        loadInterstitial(context);
    }

    /**
     * Replaces the frame's content with a fresh ImageView and lets settings.showFeatured fill it.
     * Any exception is printed and swallowed.
     */
    public void showImageAd(Context context, FrameLayout frameLayout) {
        try {
            frameLayout.removeAllViews();
            ImageView imageView = new ImageView(context);
            frameLayout.addView(imageView);
            settings.showFeatured(context, imageView);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * True after the interstitial chain settles, whether or not an ad was actually loaded.
     */
    public boolean isInterstitialLoaded() {
        return interstitialLoaded;
    }

    /**
     * nextInt(3) returns 0, 1 or 2, and only 2 returns early, so outside the cooldown about two
     * calls in three go on. AdMob is tried first; when it shows nothing, showUnityInterstitial
     * tries a house ad and then Unity.
     */
    public void maybeShowInterstitial(Activity activity) {
        if (!canShowInterstitial || new Random().nextInt(3) > 1) {
            return;
        }
        if (!showInterstitial(activity)) {
            showUnityInterstitial(activity);
        }
    }

    /**
     * Always starts at the primary id. The fallback is reached only through loadInterstitialAd's
     * own chain.
     */
    public void loadInterstitial(Context context) {
        loadInterstitialAd(context, false);
    }

    /**
     * defaultUnit selects the fallback id. The chain runs primary, then fallback, then stops with
     * interstitialLoaded set true. A disabled id moves down the chain at once, and a load failure
     * does so through InterstitialLoadCallback.
     */
    public void loadInterstitialAd(Context context, boolean defaultUnit) {
        try {
            String adUnitId = interstitialId;
            if (defaultUnit) {
                adUnitId = interstitialFallbackId;
            }
            // An id of "0" disables the unit; the fallback id is tried next
            if (adUnitId.equals("0")) {
                if (!defaultUnit) {
                    loadInterstitialAd(context, true);
                } else {
                    // Both ids are used up, so the chain is marked settled even though no ad
                    // exists.
                    interstitialLoaded = true;
                }
                return;
            }
            // Loads asynchronously. The result arrives in InterstitialLoadCallback, which carries
            // defaultUnit so that a failure knows whether to retry.
            InterstitialAd.load(context, adUnitId, new AdRequest.Builder().build(), new InterstitialLoadCallback(this, context, defaultUnit));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fallback shown when no native ad can be drawn. For the big layout, width is screenWidth * 500
     * / 720 and height is width * 720 / 500. For example, 1080 gives 750 by 1080. Integer division
     * truncates at each step.
     */
    public void showNativeImageAd(Context context, FrameLayout frameLayout, int layoutResource) {
        try {
            int width;
            int height;
            frameLayout.removeAllViews();
            ImageView imageView = new ImageView(context);
            if (layoutResource == R.layout.native_unified_big) {
                width = (settings.screenWidth * 500) / 720;
                height = (width * 720) / 500;
                frameLayout.addView(imageView);
                settings.showNative(context, imageView);
                // showNative gives the image MATCH_PARENT params, so the big size goes on after it.
                imageView.setLayoutParams(new FrameLayout.LayoutParams(width, height));
                return;
            } else if (layoutResource == R.layout.native_list) {
                frameLayout.addView(imageView);
                settings.showFeatured(context, imageView);
                return;
            }
            // Any other layout shows the native image with whatever params showNative leaves on
            // it.
            frameLayout.addView(imageView);
            settings.showNative(context, imageView);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void showNativeImageCard(Context context, CardView cardView, int layoutResource) {
        try {
            cardView.removeAllViews();
            ImageView imageView = new ImageView(context);
            // Only the big layout resizes the card itself, to screenHeight * 500 / 1280; for
            // example, 1920 gives 750. The cast needs the card to sit inside a FrameLayout;
            // otherwise the exception is printed and the already cleared card stays empty.
            if (layoutResource == R.layout.native_unified_big) {
                ((FrameLayout.LayoutParams) cardView.getLayoutParams()).height = (settings.screenHeight * 500) / 1280;
            }
            cardView.addView(imageView);
            settings.showNative(context, imageView);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Starts the native chain at the primary id.
     */
    public void loadNativeAd(Context context) {
        loadNativeAdInternal(context, false);
    }

    /**
     * Uses the same primary-then-fallback chain as the interstitials. When both ids are "0", or
     * the fallback fails, nothing is recorded and nativeAd keeps whatever ad it held before.
     */
    public void loadNativeAdInternal(Context context, boolean defaultUnit) {
        String adUnitId = nativeId;
        if (defaultUnit) {
            adUnitId = nativeFallbackId;
        }
        if (adUnitId.equals("0")) {
            if (!defaultUnit) {
                loadNativeAdInternal(context, true);
                return;
            }
            return;
        }

        AdLoader.Builder builder = new AdLoader.Builder(context, adUnitId);
        // On success the SDK hands the ad to setNativeAd; onAdLoaded below adds nothing.
        builder.forNativeAd(loadedAd -> setNativeAd(loadedAd));
        // Requests all of the ad's images rather than only the first.
        NativeAdOptions.Builder adOptions = new NativeAdOptions.Builder().setRequestMultipleImages(true);
        builder.withNativeAdOptions(adOptions.build());
        builder.withAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
            }

            @Override
            public void onAdFailedToLoad(LoadAdError adError) {
                // A failure on the primary id retries once with the fallback; a failure on the
                // fallback ends the chain.
                if (!defaultUnit) {
                    loadNativeAdInternal(context, true);
                }
            }
        });
        builder.build().loadAd(new AdRequest.Builder().build());
    }

    /**
     * Clears the ready flag first, so showUnityInterstitial will not show this placement while the
     * reload is in flight. The listener then sets the flag from the outcome.
     */
    public void loadUnityAd() {
        this.unityAdLoaded = false;
        UnityAds.load(unityPlacementId, new IUnityAdsLoadListener() {
            public void onUnityAdsAdLoaded(String placementId) {
                unityAdLoaded = true;
            }

            public void onUnityAdsFailedToLoad(String placementId, UnityAds.UnityAdsLoadError error, String message) {
                unityAdLoaded = false;
            }
        });
    }

    /**
     * Adds a banner to the frame. It tries the primary id, then the fallback, then a featured
     * image through showImageAd.
     */
    public void showBanner(Context context, FrameLayout frameLayout) {
        loadBannerInternal(context, frameLayout, false);
    }

    /**
     * The last fallback, showImageAd, clears the frame, which also removes any banner added
     * earlier in the chain.
     */
    public void loadBannerInternal(Context context, FrameLayout frameLayout, boolean defaultUnit) {
        String adUnitId = bannerId;
        if (defaultUnit) {
            adUnitId = bannerFallbackId;
        }
        if (adUnitId.equals("0")) {
            if (!defaultUnit) {
                loadBannerInternal(context, frameLayout, true);
            } else {
                showImageAd(context, frameLayout);
            }
            return;
        }

        BaseAdView banner = new AdView(context);
        banner.setAdUnitId(adUnitId);
        // The size is read from the settings field bannerAdSize. When that field is null, a
        // built-in size is used.
        AdSize adSize = settings.bannerAdSize;
        if (adSize != null) {
            banner.setAdSize(adSize);
        } else {
            banner.setAdSize(AdSize.BANNER);
        }
        // The frame is not cleared first.
        frameLayout.addView(banner, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
        banner.loadAd(new AdRequest.Builder().build());
        banner.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(LoadAdError adError) {
                // When the fallback fails, the frame is cleared and the featured image takes the
                // banner's place.
                if (!defaultUnit) {
                    loadBannerInternal(context, frameLayout, true);
                } else {
                    showImageAd(context, frameLayout);
                }
            }
        });
    }

    /**
     * Half the time that a Unity ad is ready, this returns false so the Unity ad is shown instead.
     * Otherwise it advances interstitialIndex and opens AdsInterstitial, which shows that entry,
     * but only if its cached file exists.
     */
    public boolean showLocalInterstitial(Activity activity) {
        boolean showingInterstitial = false;
        // This runs before the house-ad list is checked, so the early false also happens when no
        // house ad could have been shown.
        if (new Random().nextInt(2) == 0 && unityAdLoaded) {
            return false;
        }
        // With a null or empty list there is no house ad: it returns false and the index does not
        // advance.
        if (settings.interstitialApps != null && settings.interstitialApps.size() > 0) {
            try {
                // Advances before the file check, so an entry whose file is missing still uses up
                // its turn.
                settings.nextInterstitial();
                // getUrl is used as a file path here, and the entry is opened only if that path
                // exists on the device.
                if (new File(settings.interstitialApps.get(settings.interstitialIndex).getUrl()).exists()) {
                    activity.startActivity(new Intent(activity, AdsInterstitial.class));
                    showingInterstitial = true;
                    // The cooldown starts when the activity is launched, not when it closes.
                    startCooldown();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return showingInterstitial;
    }

    /**
     * A local house ad is tried first. Unity is shown only when that returns false and a Unity ad
     * is ready; otherwise nothing is shown.
     */
    public void showUnityInterstitial(Activity activity) {
        try {
            if (!showLocalInterstitial(activity)) {
                try {
                    if (unityAdLoaded) {
                        UnityAds.show(activity, unityPlacementId, new IUnityAdsShowListener() {
                            public void onUnityAdsShowFailure(String placementId, UnityAds.UnityAdsShowError error, String message) {
                                // A failed show reloads the placement but does not start the
                                // cooldown.
                                loadUnityAd();
                            }

                            public void onUnityAdsShowStart(String placementId) {
                            }

                            public void onUnityAdsShowClick(String placementId) {
                            }

                            public void onUnityAdsShowComplete(String placementId, UnityAds.UnityAdsShowCompletionState state) {
                                // loadUnityAd clears unityAdLoaded first, so the finished ad is
                                // not offered again; the cooldown starts once the ad completes.
                                loadUnityAd();
                                startCooldown();
                            }
                        });
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }

    /**
     * Shows the stored AdMob interstitial if there is one. Unlike showInterstitial, it neither
     * reports a result nor starts a load when none is ready.
     */
    public void showAdMobInterstitial(Activity activity) {
        try {
            if (interstitialAd != null) {
                interstitialAd.show(activity);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Inflates layoutResource, which must have a NativeAdView root holding every id looked up
     * below. A missing view or a wrong root makes a cast or call throw, and the catch then draws
     * the image fallback. On every path a new native load starts at the end.
     */
    public void showNativeAd(Context context, FrameLayout frameLayout, int layoutResource) {
        try {
            frameLayout.removeAllViews();
            if (nativeAd != null) {
                // Inflated without a parent, so the root's XML layout params are dropped and the
                // frame supplies default params on addView.
                NativeAdView adView = (NativeAdView) LayoutInflater.from(context).inflate(layoutResource, null);

                ImageView icon = adView.findViewById(R.id.ad_icon);
                TextView headline = adView.findViewById(R.id.ad_headline);
                TextView desc = adView.findViewById(R.id.ad_body);
                RatingBar stars = (AppCompatRatingBar) adView.findViewById(R.id.ad_stars);
                TextView price = adView.findViewById(R.id.ad_price);
                TextView advertiser = adView.findViewById(R.id.ad_advertiser);
                TextView store = adView.findViewById(R.id.ad_store);
                Button button = adView.findViewById(R.id.ad_call_to_action);
                MediaView media = adView.findViewById(R.id.ad_media);

                // Every text view uses the light typeface from settings.
                headline.setTypeface(settings.typefaceLight);
                desc.setTypeface(settings.typefaceLight);
                price.setTypeface(settings.typefaceLight);
                button.setTypeface(settings.typefaceLight);
                advertiser.setTypeface(settings.typefaceLight);
                store.setTypeface(settings.typefaceLight);
                // Only three layouts get size changes; any other layout keeps its XML sizes.
                if (layoutResource == R.layout.native_unified_hashtag_main) {
                    // With 1920 px, the button height is 1920 * 4 / 64 = 120 px.
                    int buttonHeight = (settings.screenHeight * 4) / 64;
                    ViewGroup.LayoutParams buttonParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, buttonHeight);
                    button.setLayoutParams(buttonParams);
                } else if (layoutResource == R.layout.native_browse) {
                    // The browse layout uses 5/64 of the screen height, so 1920 gives a 150 px
                    // button.
                    int buttonHeight = (settings.screenHeight * 5) / 64;
                    ViewGroup.LayoutParams buttonParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, buttonHeight);
                    button.setLayoutParams(buttonParams);
                } else if (layoutResource == R.layout.native_list) {
                    // Sizes scale from a 720 px-wide design: at width 720 the headline is 32 px
                    // and the margins are 15 and 25 px. The square icon frame is screenHeight * 3
                    // / 32, for example 180 px at 1920.
                    headline.setTextSize(TypedValue.COMPLEX_UNIT_PX, (settings.screenWidth * 32) / 720);
                    int size = (settings.screenHeight * 3) / 32;
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
                    params.leftMargin = (settings.screenWidth * 15) / 720;
                    params.rightMargin = (settings.screenWidth * 25) / 720;
                    adView.findViewById(R.id.image_frame).setLayoutParams(params);
                }
                // The view is added before the asset views are registered and filled; the ad
                // object itself is bound last with setNativeAd.
                frameLayout.addView(adView);
                adView.setMediaView(media);
                adView.setHeadlineView(headline);
                adView.setBodyView(desc);
                adView.setCallToActionView(button);
                adView.setIconView(icon);
                adView.setPriceView(price);
                adView.setStarRatingView(stars);
                adView.setAdvertiserView(advertiser);
                adView.setStoreView(store);
                // Headline, body and call to action are always set, and a null value just leaves
                // that text empty.
                media.setMediaContent(nativeAd.getMediaContent());
                headline.setText(nativeAd.getHeadline());
                desc.setText(nativeAd.getBody());
                button.setText(nativeAd.getCallToAction());
                // Each optional asset is hidden when the ad does not supply it.
                if (nativeAd.getIcon() == null) {
                    // Unlike the card and text-CTA variants, this one does not set the icon
                    // VISIBLE again, so otherwise the layout's own visibility applies.
                    adView.getIconView().setVisibility(View.GONE);
                } else {
                    // An error loading the icon drawable is printed and leaves the icon blank; the
                    // rest of the ad still shows.
                    try {
                        ((ImageView) adView.getIconView()).setImageDrawable(nativeAd.getIcon().getDrawable());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                if (nativeAd.getPrice() == null) {
                    adView.getPriceView().setVisibility(View.GONE);
                } else {
                    adView.getPriceView().setVisibility(View.VISIBLE);
                    ((TextView) adView.getPriceView()).setText(nativeAd.getPrice());
                }
                if (nativeAd.getStarRating() == null) {
                    adView.getStarRatingView().setVisibility(View.GONE);
                } else {
                    ((RatingBar) adView.getStarRatingView()).setRating(nativeAd.getStarRating().floatValue());
                    adView.getStarRatingView().setVisibility(View.VISIBLE);
                }
                if (nativeAd.getAdvertiser() == null) {
                    adView.getAdvertiserView().setVisibility(View.GONE);
                } else {
                    ((TextView) adView.getAdvertiserView()).setText(nativeAd.getAdvertiser());
                    adView.getAdvertiserView().setVisibility(View.VISIBLE);
                }
                if (nativeAd.getStore() == null) {
                    adView.getStoreView().setVisibility(View.GONE);
                } else {
                    ((TextView) adView.getStoreView()).setText(nativeAd.getStore());
                    adView.getStoreView().setVisibility(View.VISIBLE);
                }
                // Binds the ad only after every asset is in place; this registers the view with
                // the SDK for clicks and impressions.
                adView.setNativeAd(nativeAd);
            } else {
                showNativeImageAd(context, frameLayout, layoutResource);
            }
        } catch (Exception e2) {
            e2.printStackTrace();
            // The fallback clears the frame again, which drops any partly built ad view.
            showNativeImageAd(context, frameLayout, layoutResource);
        }
        // Runs on every path, fallbacks included, so each display requests the next native ad. The
        // current ad stays in nativeAd until the new one replaces it.
        loadNativeAd(context);
    }

    /**
     * Card variant of showNativeAd. It binds the ad the same way but without per-layout sizing,
     * sets the icon VISIBLE again, and falls back to showNativeImageCard.
     */
    public void showNativeAdCard(Context context, CardView card, int layoutResource) {
        try {
            card.removeAllViews();
            if (nativeAd != null) {
                NativeAdView adView = (NativeAdView) LayoutInflater.from(context).inflate(layoutResource, null);

                ImageView icon = adView.findViewById(R.id.ad_icon);
                TextView headline = adView.findViewById(R.id.ad_headline);
                TextView desc = adView.findViewById(R.id.ad_body);
                RatingBar stars = (AppCompatRatingBar) adView.findViewById(R.id.ad_stars);
                TextView price = adView.findViewById(R.id.ad_price);
                TextView advertiser = adView.findViewById(R.id.ad_advertiser);
                TextView store = adView.findViewById(R.id.ad_store);
                Button button = adView.findViewById(R.id.ad_call_to_action);
                MediaView media = adView.findViewById(R.id.ad_media);

                headline.setTypeface(settings.typefaceLight);
                desc.setTypeface(settings.typefaceLight);
                price.setTypeface(settings.typefaceLight);
                button.setTypeface(settings.typefaceLight);
                advertiser.setTypeface(settings.typefaceLight);
                store.setTypeface(settings.typefaceLight);

                card.addView(adView);
                adView.setMediaView(media);
                adView.setHeadlineView(headline);
                adView.setBodyView(desc);
                adView.setCallToActionView(button);
                adView.setIconView(icon);
                adView.setPriceView(price);
                adView.setStarRatingView(stars);
                adView.setAdvertiserView(advertiser);
                adView.setStoreView(store);
                media.setMediaContent(nativeAd.getMediaContent());
                headline.setText(nativeAd.getHeadline());
                desc.setText(nativeAd.getBody());
                button.setText(nativeAd.getCallToAction());
                if (nativeAd.getIcon() == null) {
                    adView.getIconView().setVisibility(View.GONE);
                } else {
                    adView.getIconView().setVisibility(View.VISIBLE);
                    try {
                        ((ImageView) adView.getIconView()).setImageDrawable(nativeAd.getIcon().getDrawable());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                if (nativeAd.getPrice() == null) {
                    adView.getPriceView().setVisibility(View.GONE);
                } else {
                    adView.getPriceView().setVisibility(View.VISIBLE);
                    ((TextView) adView.getPriceView()).setText(nativeAd.getPrice());
                }
                if (nativeAd.getStarRating() == null) {
                    adView.getStarRatingView().setVisibility(View.GONE);
                } else {
                    ((RatingBar) adView.getStarRatingView()).setRating(nativeAd.getStarRating().floatValue());
                    adView.getStarRatingView().setVisibility(View.VISIBLE);
                }
                if (nativeAd.getAdvertiser() == null) {
                    adView.getAdvertiserView().setVisibility(View.GONE);
                } else {
                    ((TextView) adView.getAdvertiserView()).setText(nativeAd.getAdvertiser());
                    adView.getAdvertiserView().setVisibility(View.VISIBLE);
                }
                if (nativeAd.getStore() == null) {
                    adView.getStoreView().setVisibility(View.GONE);
                } else {
                    ((TextView) adView.getStoreView()).setText(nativeAd.getStore());
                    adView.getStoreView().setVisibility(View.VISIBLE);
                }
                adView.setNativeAd(nativeAd);
            } else {
                showNativeImageCard(context, card, layoutResource);
            }
        } catch (Exception e2) {
            e2.printStackTrace();
            // showNativeImageCard clears the card again before drawing the image.
            showNativeImageCard(context, card, layoutResource);
        }
        loadNativeAd(context);
    }

    /**
     * Variant for layouts whose call to action is any TextView rather than a Button. It otherwise
     * binds like showNativeAdCard into a frame and uses showNativeImageAd as its fallback.
     */
    public void showNativeAdTextCta(Context context, FrameLayout frameLayout, int layoutResource) {
        try {
            frameLayout.removeAllViews();
            if (nativeAd != null) {
                NativeAdView adView = (NativeAdView) LayoutInflater.from(context).inflate(layoutResource, null);

                ImageView icon = adView.findViewById(R.id.ad_icon);
                TextView headline = adView.findViewById(R.id.ad_headline);
                TextView desc = adView.findViewById(R.id.ad_body);
                RatingBar stars = (AppCompatRatingBar) adView.findViewById(R.id.ad_stars);
                TextView price = adView.findViewById(R.id.ad_price);
                TextView advertiser = adView.findViewById(R.id.ad_advertiser);
                TextView store = adView.findViewById(R.id.ad_store);
                // Typed as TextView, so the layout may use a plain text view for the call to
                // action.
                TextView button = adView.findViewById(R.id.ad_call_to_action);
                MediaView media = adView.findViewById(R.id.ad_media);

                headline.setTypeface(settings.typefaceLight);
                desc.setTypeface(settings.typefaceLight);
                price.setTypeface(settings.typefaceLight);
                button.setTypeface(settings.typefaceLight);
                advertiser.setTypeface(settings.typefaceLight);
                store.setTypeface(settings.typefaceLight);

                frameLayout.addView(adView);
                adView.setMediaView(media);
                adView.setHeadlineView(headline);
                adView.setBodyView(desc);
                adView.setCallToActionView(button);
                adView.setIconView(icon);
                adView.setPriceView(price);
                adView.setStarRatingView(stars);
                adView.setAdvertiserView(advertiser);
                adView.setStoreView(store);
                media.setMediaContent(nativeAd.getMediaContent());
                headline.setText(nativeAd.getHeadline());
                desc.setText(nativeAd.getBody());
                button.setText(nativeAd.getCallToAction());
                if (nativeAd.getIcon() == null) {
                    adView.getIconView().setVisibility(View.GONE);
                } else {
                    adView.getIconView().setVisibility(View.VISIBLE);
                    try {
                        ((ImageView) adView.getIconView()).setImageDrawable(nativeAd.getIcon().getDrawable());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                if (nativeAd.getPrice() == null) {
                    adView.getPriceView().setVisibility(View.GONE);
                } else {
                    adView.getPriceView().setVisibility(View.VISIBLE);
                    ((TextView) adView.getPriceView()).setText(nativeAd.getPrice());
                }
                if (nativeAd.getStarRating() == null) {
                    adView.getStarRatingView().setVisibility(View.GONE);
                } else {
                    ((RatingBar) adView.getStarRatingView()).setRating(nativeAd.getStarRating().floatValue());
                    adView.getStarRatingView().setVisibility(View.VISIBLE);
                }
                if (nativeAd.getAdvertiser() == null) {
                    adView.getAdvertiserView().setVisibility(View.GONE);
                } else {
                    ((TextView) adView.getAdvertiserView()).setText(nativeAd.getAdvertiser());
                    adView.getAdvertiserView().setVisibility(View.VISIBLE);
                }
                if (nativeAd.getStore() == null) {
                    adView.getStoreView().setVisibility(View.GONE);
                } else {
                    ((TextView) adView.getStoreView()).setText(nativeAd.getStore());
                    adView.getStoreView().setVisibility(View.VISIBLE);
                }
                adView.setNativeAd(nativeAd);
            } else {
                showNativeImageAd(context, frameLayout, layoutResource);
            }
        } catch (Exception e2) {
            e2.printStackTrace();
            showNativeImageAd(context, frameLayout, layoutResource);
        }
        loadNativeAd(context);
    }

    /**
     * defaultUnit is true when this load used the fallback id. In that case a failure ends the
     * chain instead of retrying.
     */
    class InterstitialLoadCallback extends InterstitialAdLoadCallback {
        /**
         * The manager whose fields this callback updates; loadInterstitialAd always passes itself.
         */
        final AdManager adManager;
        /**
         * Kept to start the next load: the fallback after a failure, or a fresh load after the ad
         * is dismissed.
         */
        final Context context;
        final boolean defaultUnit;

        InterstitialLoadCallback(AdManager adManager, Context context, boolean defaultUnit) {
            super();
            this.adManager = adManager;
            this.context = context;
            this.defaultUnit = defaultUnit;
        }

        @Override
        public void onAdFailedToLoad(LoadAdError loadAdError) {
            super.onAdFailedToLoad(loadAdError);
            if (!defaultUnit) {
                adManager.loadInterstitialAd(context, true);
            } else {
                // End of the chain: the flag is set while interstitialAd stays as it was.
                adManager.interstitialLoaded = true;
            }
        }

        @Override
        public void onAdLoaded(InterstitialAd ad) {
            super.onAdLoaded(ad);
            // Replaces any earlier ad; showInterstitial shows whichever one is stored.
            adManager.interstitialAd = ad;
            adManager.interstitialLoaded = true;
            // The dismiss handler needs this callback's manager and context, so it holds a
            // reference to the callback.
            ad.setFullScreenContentCallback(new AdCloseCallback(this));
        }

        /**
         * Reacts only to dismissal; a failure to show is not handled here.
         */
        class AdCloseCallback extends FullScreenContentCallback {
            final InterstitialLoadCallback loadCallback;

            AdCloseCallback(InterstitialLoadCallback loadCallback) {
                super();
                this.loadCallback = loadCallback;
            }

            @Override
            public void onAdDismissedFullScreenContent() {
                super.onAdDismissedFullScreenContent();
                // After dismissal a new load starts from the primary id and the cooldown begins.
                // interstitialAd still holds the shown ad until that load succeeds.
                loadCallback.adManager.loadInterstitial(loadCallback.context);
                loadCallback.adManager.startCooldown();
            }
        }
    }
}
