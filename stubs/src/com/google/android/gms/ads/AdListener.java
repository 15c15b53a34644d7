package com.google.android.gms.ads;

/** Stand-in for AdMob, an ad service that can't be had here (see InterstitialAd): an ad's events. */
public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdClosed() {
    }
}
