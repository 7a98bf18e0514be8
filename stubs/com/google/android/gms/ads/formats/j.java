// Stands in for the Google Mobile Ads SDK (no ad loads).
package com.google.android.gms.ads.formats;

public abstract class j extends UnifiedNativeAd {
    public interface a {
        void a(j ad);
    }
}
