/*
 * Stand-in for Google Mobile Ads' InterstitialAd: the ad service is not rebuilt here. A load makes
 * it loaded at once; show() only logs, unloads it and reports it closed.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

public class InterstitialAd {

    private AdListener mListener;
    private boolean isLoaded;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener listener) {
        mListener = listener;
    }

    public void loadAd(AdRequest request) {
        // Loaded at once; the real interstitial loads asynchronously.
        isLoaded = true;
    }

    public boolean isLoaded() {
        return isLoaded;
    }

    public void show() {
        Log.i("InterstitialAd", "stand-in: an interstitial would show here");
        isLoaded = false;
        if (mListener != null) mListener.onAdClosed();
    }
}
