// Stands in for the Google Mobile Ads SDK (no ad loads).
package com.google.android.gms.ads.formats;

import com.google.android.gms.ads.VideoOptions;

public class NativeAdOptions {
    public static class Builder {
        /**
         * The options are ignored, whereas the SDK's builder keeps them for the native ad request.
         */
        public Builder setVideoOptions(VideoOptions options) { return this; }
        public Builder a(VideoOptions options) { return this; }
        public c a() { return new c(); }
    }
}
