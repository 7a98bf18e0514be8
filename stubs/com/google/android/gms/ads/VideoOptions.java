// Stands in for the Google Mobile Ads SDK (no ad loads).
package com.google.android.gms.ads;

public class VideoOptions {
    public static class Builder {
        public j a() { return new j(); }
    }
}
