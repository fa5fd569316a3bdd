/*
 * Stand-in for Google Mobile Ads' banner view: the ad service is not rebuilt here. The layout
 * gives it a plain placeholder colour; every load succeeds from the view's own message queue.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {

    private AdListener mListener;

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdListener(AdListener listener) {
        mListener = listener;
    }

    public void loadAd(AdRequest request) {
        post(new Runnable() {
            @Override
            public void run() {
                // Always reports loaded; the real AdView can report a failure.
                if (mListener != null) mListener.onAdLoaded();
            }
        });
    }

    public void pause() {
    }

    public void resume() {
    }

    public void destroy() {
    }
}
