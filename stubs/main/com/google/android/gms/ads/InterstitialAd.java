package com.google.android.gms.ads;

/** Stand-in for the ads SDK's InterstitialAd: never loads, never shows. */
public class InterstitialAd {

    public InterstitialAd() {
    }

    public boolean isLoaded() {
        return false;
    }

    public void show() {
    }
}
