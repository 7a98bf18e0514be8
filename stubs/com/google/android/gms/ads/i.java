// Stands in for the Google Mobile Ads SDK (no ad loads).
package com.google.android.gms.ads;

public class i extends VideoController {
    public abstract static class a extends VideoController.VideoLifecycleCallbacks {}
}
