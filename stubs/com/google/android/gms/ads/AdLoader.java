// Stands in for the Google Mobile Ads SDK (no ad loads).
package com.google.android.gms.ads;

import android.content.Context;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;

public class AdLoader {
    /**
     * Does nothing, so no native ad and no listener call ever arrives, whereas the SDK's AdLoader
     * requests an ad and reports back through the builder's listeners.
     */
    public void loadAd(AdRequest request) {}
    public void loadAds(AdRequest request, int count) {}
    public void a(AdRequest request) {}

    public static class Builder {
        public Builder(Context context, String adUnitId) {}
        public Builder forUnifiedNativeAd(UnifiedNativeAd.OnUnifiedNativeAdLoadedListener listener) { return this; }
        public Builder a(com.google.android.gms.ads.formats.j.a listener) { return this; }
        public Builder withNativeAdOptions(NativeAdOptions options) { return this; }
        public Builder a(NativeAdOptions options) { return this; }
        public Builder withAdListener(AdListener listener) { return this; }
        public Builder a(AdListener listener) { return this; }
        /**
         * Every argument given to this builder is ignored, whereas the SDK builds a loader wired
         * to the listeners and options it was given.
         */
        public AdLoader build() { return new b_2(); }
        public b_2 a() { return new b_2(); }
    }
}
