/*
 * Holds one native ad object of the SDK's formats type j, plus a loaded flag that markLoaded sets
 * and nothing here clears.
 */
package bramevia.love_photo_frames_greetings_and_messages;

public class NativeAdHolder {
    private com.google.android.gms.ads.formats.j nativeAd;
    private boolean loaded;

    public void setNativeAd(com.google.android.gms.ads.formats.j nativeAd) {
        this.nativeAd = nativeAd;
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void markLoaded() {
        loaded = true;
    }

    public com.google.android.gms.ads.formats.j getNativeAd() {
        return nativeAd;
    }
}
