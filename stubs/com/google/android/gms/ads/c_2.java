// Stands in for the Google Mobile Ads SDK (no ad loads).
package com.google.android.gms.ads;

public class c_2 extends AdRequest {
    public static class a extends AdRequest.Builder {}
}
