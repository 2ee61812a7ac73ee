/*
 * Drives the plug-in once from start to finish against an ad endpoint and prints what happens
 * instead of asserting it. Every log line goes to standard output, so each message to Unity and
 * each ad load shows up as it is written. A banner, an interstitial and a rewarded ad are run in
 * turn on one activity made current for UnityPlayer. The main looper is run after each step so
 * that posted load results and close events are delivered before the next step.
 */
package com.tappx.unity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.view.ViewGroup;

import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

/**
 * Does Unity's part, under Robolectric: starts an activity as Unity's, calls the plug-in as a
 * game's C# does, taps and closes what it shows, and prints each Unity message and ad load. Not a
 * test: README.md says how to run it, with -DadUnit, -DgameObject and -Dendpoint.
 */
@RunWith(RobolectricTestRunner.class)
public class Example002 {

    @Test
    public void run() {
        ShadowLog.stream = System.out;
        String adUnit = System.getProperty("adUnit", "example-unit");
        String gameObject = System.getProperty("gameObject", "TappxManager");
        String endpoint = System.getProperty("endpoint", "http://localhost/ads");
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        UnityPlayer.currentActivity = activity;

        bannerTappx banner = new bannerTappx(adUnit, false, true, true, gameObject, endpoint);
        idle();
        System.out.println("isBannerVisible: " + banner.isBannerVisible());
        if (banner.isBannerVisible()) {
            ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0).performClick();
        }
        banner.loadAd();
        idle();
        banner.hideBannerGONE();
        System.out.println("isBannerVisible after hideBannerGONE: " + banner.isBannerVisible());

        interstitialTappx interstitial = new interstitialTappx(adUnit, false, true, gameObject, endpoint);
        idle();
        System.out.println("interstitial isReady: " + interstitial.isReady());
        interstitial.show();
        tapAndClose();

        rewardedTappx rewarded = new rewardedTappx(adUnit, false, true, gameObject, endpoint);
        idle();
        System.out.println("rewarded isReady: " + rewarded.isReady());
        rewarded.show();
        tapAndClose();
    }

    /** Taps the full-screen ad that was just shown, if any, and closes it. */
    private static void tapAndClose() {
        // A latest dialog that is no longer showing belongs to an ad closed earlier, such as the
        // interstitial's when the rewarded ad showed nothing, so it is left alone.
        Dialog ad = ShadowDialog.getLatestDialog();
        if (ad != null && ad.isShowing()) {
            ((ViewGroup) ad.findViewById(android.R.id.content)).getChildAt(0).performClick();
            ad.dismiss();
        }
        // Runs even when nothing was shown, so that close events reach Unity before the next step.
        idle();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
