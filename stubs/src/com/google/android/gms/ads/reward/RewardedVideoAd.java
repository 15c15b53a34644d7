package com.google.android.gms.ads.reward;

/** Stand-in for AdMob's rewarded video ad (see InterstitialAd): only named, never used. */
public interface RewardedVideoAd {
}
