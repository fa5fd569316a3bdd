/*
 * Loads and shows Google Mobile Ads for an activity: a banner that slides into view once loaded,
 * and an interstitial that is reloaded after each close so it can be shown again later. Nothing is
 * created unless ads are enabled and Google Play services reports success, so both ad fields can
 * stay null. The owner calls `loadAd` once, forwards its `onPause`/`onResume`/`onDestroy` to the
 * banner, and calls `showInterstitial` when it wants a full-screen ad.
 */
package com.ixritec.atmwithmoneysimulator;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.view.animation.TranslateAnimation;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;

public class AdmobLoader {

    private InterstitialAd mInterstitial;
    private AdView mAdView;
    /**
     * Read only inside `loadAd`, so changing it later does not affect ads that were already
     * created.
     */
    public boolean isAdEnabled;

    public AdmobLoader(boolean enable) {
        this.isAdEnabled = enable;
    }

    /**
     * Returns `this` so it can be chained onto the constructor. `context` must be an `Activity`,
     * because it is cast to one to find the banner view.
     */
    public AdmobLoader loadAd(Context context, int ad_view_id){

        if (this.isAdEnabled) {

            // If Play services is unavailable, both ads stay null. The null checks in the
            // lifecycle and show methods then make them do nothing.
            if(GooglePlayServicesUtil.isGooglePlayServicesAvailable(context) == ConnectionResult.SUCCESS){
                mInterstitial = new InterstitialAd(context);
                mInterstitial.setAdUnitId(context.getString(R.string.ad_banner_id_interstitial));

                final AdRequest adRequest = new AdRequest.Builder().build();

                // Reloading on close with the same request means that the next `showInterstitial`
                // call finds a loaded ad.
                mInterstitial.setAdListener(new AdListener() {
                    @Override
                    public void onAdClosed() {
                        mInterstitial.loadAd(adRequest);
                    }
                });

                mInterstitial.loadAd(adRequest);

                mAdView = ((Activity) context).findViewById(ad_view_id);
                mAdView.setAdListener(new AdListener() {

                    @Override
                    public void onAdLoaded() {
                        // The Y offset goes from -1 to 0 of the banner's own height, so the banner
                        // slides down into place. `setFillAfter` keeps it at that final position.
                        TranslateAnimation anim =  new TranslateAnimation(TranslateAnimation.RELATIVE_TO_SELF, 0,
                                TranslateAnimation.RELATIVE_TO_SELF, 0, TranslateAnimation.RELATIVE_TO_SELF,
                                -1, TranslateAnimation.RELATIVE_TO_SELF, 0);

                        anim.setDuration(400);
                        anim.setFillAfter(true);

                        mAdView.startAnimation(anim);
                    }

                    @Override
                    public void onAdFailedToLoad(int errorCode) {}
                });

                mAdView.loadAd(new AdRequest.Builder().build());
            }
        }
        return this;
    }

    protected void onDestroy() {
        if (mAdView != null) mAdView.destroy();
    }

    public void onResume() {
        if (mAdView != null) mAdView.resume();
    }

    public void onPause() {
        if (mAdView != null) mAdView.pause();
    }

    /**
     * `new Handler()` binds to the calling thread's Looper, so this must be called from a Looper
     * thread such as the UI thread.
     */
    public void showInterstitialDelayed(int delay) {
        new Handler().postDelayed(new Runnable() {
                                      @Override
                                      public void run() {
                                          showInterstitial();
                                      }
                                  }, delay
        );
    }

    public void showInterstitial() {
        // Does nothing if the ad was never created or has not finished loading.
        if (mInterstitial != null && mInterstitial.isLoaded()) mInterstitial.show();
    }
}
