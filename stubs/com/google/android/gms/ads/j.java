// Stands in for the Google Mobile Ads SDK (no ad loads).
package com.google.android.gms.ads;

public class j extends VideoOptions {
    public static class a extends VideoOptions.Builder {}
}
