// Stands in for the Google Mobile Ads SDK (no ad loads).
package com.google.android.gms.ads;

public class VideoController {
    /** Has video content: never. */
    public boolean b() { return false; }
    /**
     * The callbacks are never stored or called, whereas the SDK's controller reports video
     * playback events to them.
     */
    public void setVideoLifecycleCallbacks(VideoLifecycleCallbacks callbacks) {}
    public void a(VideoLifecycleCallbacks callbacks) {}

    public abstract static class VideoLifecycleCallbacks {
        public void a() {}
    }
}
