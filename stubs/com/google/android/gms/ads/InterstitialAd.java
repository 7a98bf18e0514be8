// Stands in for the Google Mobile Ads SDK (no ad loads).
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {
    public InterstitialAd(Context context) {}
    public void setAdUnitId(String adUnitId) {}
    /**
     * Nothing is requested and no listener is ever called, whereas the SDK loads an interstitial
     * and reports the outcome to its AdListener.
     */
    public void loadAd(AdRequest request) {}
    public void a(AdRequest request) {}
    public void setAdListener(AdListener listener) {}
    public void a(AdListener listener) {}
    /** Is an ad loaded: never. */
    public boolean a() { return false; }
    /** Show: nothing to show. */
    public void b() {}
}
