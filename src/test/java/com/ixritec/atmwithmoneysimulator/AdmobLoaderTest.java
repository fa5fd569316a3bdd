/*
 * Checks the ad loader inside a real activity start under Robolectric. Once a banner load
 * completes, the banner ends up slid into place. Each return from the game scene shows one
 * interstitial, counted by the log lines the interstitial's show writes. A loader built with false
 * neither animates the banner nor shows anything.
 */
package com.ixritec.atmwithmoneysimulator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class AdmobLoaderTest {

    private SceneControllerActivity activity;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(SceneControllerActivity.class).setup().get();
        // Runs what the banner load posted to the main queue, so its callback has fired before any
        // test looks at the banner.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void theBannerSlidesInOnceLoaded() {
        Animation slide = activity.findViewById(R.id.down_ad_banner).getAnimation();
        assertTrue(slide instanceof TranslateAnimation);
        assertTrue(slide.hasEnded());
        assertTrue(slide.getFillAfter());
    }

    @Test
    public void anInterstitialShowsOnEachBackFromTheGame() {
        for (int shown = 1; shown <= 2; shown++) {
            activity.findViewById(R.id.start_button).performClick();
            activity.onBackPressed();
            // The count grows by one per round: 1 after the first back press, 2 after the second.
            assertEquals(shown, ShadowLog.getLogsForTag("InterstitialAd").size());
        }
    }

    @Test
    public void aDisabledLoaderLoadsAndShowsNothing() {
        View banner = activity.findViewById(R.id.down_ad_banner);
        // Drops the animation left by the activity's own loader, so any animation found later
        // could only come from the disabled one.
        banner.clearAnimation();
        AdmobLoader off = new AdmobLoader(false).loadAd(activity, R.id.down_ad_banner);
        off.showInterstitial();
        off.onPause();
        // Gives any posted load the chance to run before the checks.
        shadowOf(Looper.getMainLooper()).idle();

        assertNull(banner.getAnimation());
        assertTrue(ShadowLog.getLogsForTag("InterstitialAd").isEmpty());
    }
}
