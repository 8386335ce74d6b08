// Stand-in for the ads SDK's InterstitialAd (the SDK is served by no registry here): with no
// network, loadAd tells the listener at once that the ad loaded, and show() has no ad to show.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {

    private AdListener listener;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdRequest request) {
        if (listener != null) listener.onAdLoaded();
    }

    public void show() {
    }
}
