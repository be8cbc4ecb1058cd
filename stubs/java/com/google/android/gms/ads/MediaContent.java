// Stand-in for the Google Mobile Ads SDK interface MediaContent: the type of NativeAd.getMediaContent(); no members needed.
package com.google.android.gms.ads;

public interface MediaContent {
}
