// Stands in for the Google Mobile Ads SDK (no ad loads).
package com.google.android.gms.ads;

import android.content.Context;

public class b_2 extends AdLoader {
    public static class a extends AdLoader.Builder {
        public a(Context context, String adUnitId) { super(context, adUnitId); }
    }
}
