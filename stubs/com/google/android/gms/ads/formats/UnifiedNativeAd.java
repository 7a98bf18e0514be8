// Stands in for the Google Mobile Ads SDK (no ad loads).
package com.google.android.gms.ads.formats;

/** Nobody creates one here: no ad ever loads. */
public abstract class UnifiedNativeAd {
    public abstract String a();            // headline
    public abstract String c();            // body
    public abstract NativeAd.Image d();    // icon
    public abstract String e();            // call to action
    public abstract Double g();            // star rating
    public abstract String h();            // store
    public abstract String i();            // price
    public abstract com.google.android.gms.ads.i j();  // video controller
    public abstract void k();              // destroy

    public interface OnUnifiedNativeAdLoadedListener {
        void onUnifiedNativeAdLoaded(UnifiedNativeAd ad);
    }
}
