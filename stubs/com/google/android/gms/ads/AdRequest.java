// Stands in for the Google Mobile Ads SDK (no ad loads).
package com.google.android.gms.ads;

public class AdRequest {
    public static class Builder {
        /**
         * The device id is dropped, whereas the SDK's builder records it so that device gets test
         * ads.
         */
        public Builder addTestDevice(String deviceId) { return this; }
        public Builder b(String deviceId) { return this; }
        public AdRequest build() { return new AdRequest(); }
        public AdRequest a() { return build(); }
    }
}
