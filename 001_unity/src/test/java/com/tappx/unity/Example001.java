/*
 * Drives the plug-in once from start to finish and prints what happens instead of asserting it.
 * ShadowLog copies every log line to standard output, so each message to Unity and each ad load
 * shows up as it is written. The run makes an activity the current one for UnityPlayer, then goes
 * through a banner, an interstitial and the US privacy string in that order. It runs the main
 * looper after each step, because load results only arrive as tasks posted to it.
 */
package com.tappx.unity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.preference.PreferenceManager;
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
 * test: README.md says how to run it, with -DadUnit and -DgameObject.
 */
@RunWith(RobolectricTestRunner.class)
public class Example001 {

    @Test
    public void run() {
        // Has to come first, since lines logged before the stream is set are not echoed.
        ShadowLog.stream = System.out;
        String adUnit = System.getProperty("adUnit", "example-unit");
        String gameObject = System.getProperty("gameObject", "TappxManager");
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        UnityPlayer.currentActivity = activity;

        bannerTappx banner = new bannerTappx(adUnit, false, true, true, gameObject);
        idle();
        System.out.println("isBannerVisible: " + banner.isBannerVisible());
        if (banner.isBannerVisible()) {
            ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0).performClick();
        }
        banner.loadAd();
        idle();
        banner.hideBannerGONE();
        System.out.println("isBannerVisible after hideBannerGONE: " + banner.isBannerVisible());

        interstitialTappx interstitial = new interstitialTappx(adUnit, false, true, gameObject);
        idle();
        System.out.println("isReady: " + interstitial.isReady());
        interstitial.show();
        // Null when show() put up no dialog, as when the interstitial was not ready because its
        // load failed.
        Dialog ad = ShadowDialog.getLatestDialog();
        if (ad != null) {
            ((ViewGroup) ad.findViewById(android.R.id.content)).getChildAt(0).performClick();
            // The tap comes before dismiss so that the click is reported ahead of the close.
            ad.dismiss();
        }
        idle();

        new ccpaTappx().setUSPrivacy("1YNN");
        System.out.println("IABUSPrivacy_String: "
                + PreferenceManager.getDefaultSharedPreferences(activity).getString("IABUSPrivacy_String", null));
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
