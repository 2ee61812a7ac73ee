/*
 * Checks the plug-in's banner, interstitial and US privacy calls by what reaches Unity. Each test
 * gets a fresh activity as UnityPlayer's current one and builds a plug-in object. It then reads
 * two logs: messages to Unity under the tag Unity, and ad loads under the tag TappxSDK. Load
 * results are posted to the main looper, so a plug-in reports nothing until unity() runs that
 * looper, and asserts made before that call see the state before the load has answered. unity()
 * returns every message of the test so far, so each expected list repeats the earlier ones.
 */
package com.tappx.unity;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.tappx.sdk.android.TappxBanner;
import com.unity3d.player.UnityPlayer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

/** Calls the plug-in as Unity does, with a Robolectric activity as Unity's, and reads what reaches Unity. */
@RunWith(RobolectricTestRunner.class)
public class Unity001Test {

    private Activity activity;

    @Before
    public void startUnity() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Set before every test, since the banner is looked for in this activity's content view
        // and the privacy string in its preferences.
        UnityPlayer.currentActivity = activity;
    }

    /** The messages Unity has had once the main looper has run what was posted to it. */
    private static List<String> unity() {
        // Without this, the load results that AdRequest posts would not have run and the list
        // would miss them.
        shadowOf(Looper.getMainLooper()).idle();
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Unity")) {
            messages.add(item.msg);
        }
        return messages;
    }

    private static String lastLoad() {
        List<ShadowLog.LogItem> loads = ShadowLog.getLogsForTag("TappxSDK");
        // The latest load is the one returned; with no load logged yet the index is -1 and get
        // throws.
        return loads.get(loads.size() - 1).msg;
    }

    private TappxBanner banner() {
        // Expects the plug-in to have added its banner as the first child of the activity's
        // content view; any other view there fails the cast.
        return (TappxBanner) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
    }

    /** Makes the call on a thread of its own, as Unity's C# calls the plug-in from Unity's thread. */
    private static <T> T fromUnity(Callable<T> call) throws Exception {
        FutureTask<T> task = new FutureTask<>(call);
        new Thread(task).start();
        // get() blocks until the call returns and rethrows its exception inside an
        // ExecutionException; work the call posts to the main looper still waits for the test to
        // run it.
        return task.get();
    }

    private static void tapAndClose(Dialog ad) {
        ((ViewGroup) ad.findViewById(android.R.id.content)).getChildAt(0).performClick();
        ad.dismiss();
    }

    @Test
    public void testMrecBannerAtTheTopLoadsIsTappedReloadsAndGoes() {
        bannerTappx plugin = new bannerTappx("unit", true, true, true, "Ads");
        assertFalse(plugin.isBannerVisible());
        TappxBanner banner = banner();
        // With all three flags true the banner is expected at the top centre, at 300 by 250, with
        // test ads; the next test sets them all false and expects the bottom, 320 by 50 and live
        // ads.
        assertEquals(Gravity.TOP | Gravity.CENTER_HORIZONTAL, ((FrameLayout.LayoutParams) banner.getLayoutParams()).gravity);
        assertEquals("load unit: testAds=true, sdkType=null, endpoint=null", lastLoad());
        assertEquals(asList("Ads.OnAdLoaded()"), unity());
        assertTrue(plugin.isBannerVisible());
        banner.measure(0, 0);
        // Robolectric's default density is 1, so onMeasure gives 300 * 1 = 300 by 250 * 1 = 250
        // pixels, whatever the measure spec.
        assertEquals(300, banner.getMeasuredWidth());
        assertEquals(250, banner.getMeasuredHeight());

        banner.performClick();
        plugin.loadAd();
        // A reload from the plug-in is expected to use a bare request: test ads off and no SDK
        // type, unlike the first load.
        assertEquals("load unit: testAds=false, sdkType=null, endpoint=null", lastLoad());
        assertEquals(asList("Ads.OnAdLoaded()", "Ads.OnAdLeftApplication()", "Ads.OnAdLoaded()"), unity());

        plugin.hideBannerGONE();
        assertNull(banner.getParent());
        assertFalse(plugin.isBannerVisible());
    }

    @Test
    public void testLiveSmartBannerAtTheBottom() {
        new bannerTappx("unit", false, false, false, "Ads");
        TappxBanner banner = banner();
        assertEquals(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, ((FrameLayout.LayoutParams) banner.getLayoutParams()).gravity);
        assertEquals("load unit: testAds=false, sdkType=unity_android, endpoint=null", lastLoad());
        banner.measure(0, 0);
        assertEquals(320, banner.getMeasuredWidth());
        assertEquals(50, banner.getMeasuredHeight());
    }

    @Test
    public void testBannerWithoutAdUnitFailsAndStaysHidden() {
        bannerTappx plugin = new bannerTappx("", false, true, true, "Ads");
        // An empty ad unit id makes AdRequest post its failure, and the error's name becomes the
        // message to Unity.
        assertEquals(asList("Ads.OnAdFailedToLoad(NO_AD_UNIT_ID)"), unity());
        assertFalse(plugin.isBannerVisible());
    }

    @Test
    public void testInterstitialLoadsShowsIsTappedClosesAndReloads() throws Exception {
        // Built off the main thread, as from Unity; the load answer still has to reach the main
        // looper before the interstitial is ready.
        interstitialTappx plugin = fromUnity(() -> new interstitialTappx("unit", false, true, "Ads"));
        assertFalse(plugin.isReady());
        assertEquals(asList("Ads.InterstitialLoaded()"), unity());
        assertTrue(plugin.isReady());

        plugin.show();
        assertFalse(plugin.isReady());
        tapAndClose(ShadowDialog.getLatestDialog());
        assertEquals(asList("Ads.InterstitialLoaded()", "Ads.onInterstitialShown()",
                "Ads.InterstitialLeftApplication()", "Ads.onInterstitialDismissed()"), unity());

        plugin.loadAd();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(plugin.isReady());
    }

    @Test
    public void testLiveInterstitialShowsItselfWithAutoShow() {
        new interstitialTappx("unit", true, false, "Ads");
        assertEquals("load unit: testAds=false, sdkType=unity_android, endpoint=null", lastLoad());
        assertEquals(asList("Ads.InterstitialLoaded()", "Ads.onInterstitialShown()"), unity());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void testInterstitialWithoutAdUnitFails() {
        interstitialTappx plugin = new interstitialTappx("", true, true, "Ads");
        assertEquals(asList("Ads.InterstitialFailedToLoad(NO_AD_UNIT_ID)"), unity());
        assertFalse(plugin.isReady());
    }

    @Test
    public void testUSPrivacyIsStored() {
        new ccpaTappx().setUSPrivacy("1YNN");
        // Default shared preferences are one file per app, so reading them through the activity
        // sees what was stored through any of the app's contexts.
        assertEquals("1YNN", PreferenceManager.getDefaultSharedPreferences(activity).getString("IABUSPrivacy_String", null));
    }
}
