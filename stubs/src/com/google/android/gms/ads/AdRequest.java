package com.google.android.gms.ads;

/** Stand-in for AdMob's ad request (see InterstitialAd): nothing to set here. */
public class AdRequest {
    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
