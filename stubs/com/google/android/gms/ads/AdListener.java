// Stands in for the Google Mobile Ads SDK (no ad loads).
package com.google.android.gms.ads;

public abstract class AdListener {
    public void a() {}
    public void b() {}
    public void a(int errorCode) {}
    public void onAdFailedToLoad(int errorCode) {}
}
