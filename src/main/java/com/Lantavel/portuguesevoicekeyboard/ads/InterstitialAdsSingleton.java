/*
 * Lazily creates one shared holder under the class lock, and inside it one InterstitialAd. The ad
 * is made on the first getAd call and returned on every later call, so every caller gets the same
 * ad object.
 */
package com.Lantavel.portuguesevoicekeyboard.ads;

import com.google.android.gms.ads.InterstitialAd;

/**
 * One interstitial ad shared by the whole app.
 */
public class InterstitialAdsSingleton {
    private static InterstitialAdsSingleton instance;
    private InterstitialAd ad;

    public static synchronized InterstitialAdsSingleton getInstance() {
        if (instance == null) {
            instance = new InterstitialAdsSingleton();
        }
        return instance;
    }

    public InterstitialAd getAd() {
        if (ad == null) {
            ad = new InterstitialAd();
        }
        return ad;
    }
}
