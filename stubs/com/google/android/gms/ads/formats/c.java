// Stands in for the Google Mobile Ads SDK (no ad loads).
package com.google.android.gms.ads.formats;

public class c extends NativeAdOptions {
    public static class a extends NativeAdOptions.Builder {}
}
