/*
 * Checks the plug-in's banner, interstitial and rewarded calls when an ad endpoint is passed, and
 * what happens with an empty ad unit, an empty endpoint or no activity. Each test starts with a
 * fresh activity as UnityPlayer's current one. Messages to Unity are read with unity(), which
 * first runs the main looper, where load results are posted. Ad loads are read with loads(), which
 * does not run the looper because AdRequest logs a load at the moment it is called. Both return
 * every line of the test so far.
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
import android.view.ViewGroup;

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
public class Unity002Test {

    private static final String ENDPOINT = "http://localhost/ads";

    private Activity activity;

    @Before
    public void startUnity() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        UnityPlayer.currentActivity = activity;
    }

    /** The messages Unity has had once the main looper has run what was posted to it. */
    private static List<String> unity() {
        shadowOf(Looper.getMainLooper()).idle();
        return logs("Unity");
    }

    private static List<String> loads() {
        return logs("TappxSDK");
    }

    private static List<String> logs(String tag) {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            messages.add(item.msg);
        }
        return messages;
    }

    /** Makes the call on a thread of its own, as Unity's C# calls the plug-in from Unity's thread. */
    private static <T> T fromUnity(Callable<T> call) throws Exception {
        FutureTask<T> task = new FutureTask<>(call);
        new Thread(task).start();
        // get() blocks until the call returns and rethrows its exception inside an
        // ExecutionException.
        return task.get();
    }

    private static void tapAndClose(Dialog ad) {
        ((ViewGroup) ad.findViewById(android.R.id.content)).getChildAt(0).performClick();
        ad.dismiss();
    }

    @Test
    public void testBannerLoadsFromTheEndpointShowsAndGoes() {
        bannerTappx plugin = new bannerTappx("unit", false, true, false, "Ads", ENDPOINT);
        assertFalse(plugin.isBannerVisible());
        TappxBanner banner = (TappxBanner) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        // Test ads are off here, so the load is tagged unity_android and carries the endpoint as
        // given.
        assertEquals(asList("load unit: testAds=false, sdkType=unity_android, endpoint=" + ENDPOINT), loads());
        assertEquals(asList("Ads.OnAdLoaded()"), unity());
        assertTrue(plugin.isBannerVisible());

        plugin.hideBannerGONE();
        assertNull(banner.getParent());
        assertFalse(plugin.isBannerVisible());
    }

    @Test
    public void testTestBannerWithoutAdUnitOrEndpointFails() {
        bannerTappx plugin = new bannerTappx("", true, false, true, "Ads", "");
        // With an empty unit the line reads "load : ", and the empty endpoint is expected to be
        // left unset, so it logs null.
        assertEquals(asList("load : testAds=true, sdkType=null, endpoint=null"), loads());
        assertEquals(asList("Ads.OnAdFailedToLoad(NO_AD_UNIT_ID)"), unity());
        assertFalse(plugin.isBannerVisible());
    }

    @Test
    public void testBannerWithoutActivityFails() {
        UnityPlayer.currentActivity = null;
        new bannerTappx("unit", false, true, true, "Ads", ENDPOINT);
        assertEquals(asList("Ads.OnAdFailedToLoad(holi)"), unity());
    }

    @Test
    public void testInterstitialLoadsFromTheEndpointOnlyWhenGiven() throws Exception {
        interstitialTappx plugin = fromUnity(() -> new interstitialTappx("unit", false, true, "Ads", ENDPOINT));
        // Still not ready: its load answer waits on the main looper until unity() runs it.
        assertFalse(plugin.isReady());
        fromUnity(() -> new interstitialTappx("unit", true, false, "Ads", ""));
        // Both interstitials load, and only the second, built with its first flag true, shows
        // itself.
        assertEquals(asList("Ads.InterstitialLoaded()", "Ads.InterstitialLoaded()", "Ads.onInterstitialShown()"), unity());
        // Each load keeps its own settings: test ads with the endpoint, then live ads with the
        // empty endpoint logged as null.
        assertEquals(asList("load unit: testAds=true, sdkType=null, endpoint=" + ENDPOINT,
                "load unit: testAds=false, sdkType=unity_android, endpoint=null"), loads());
        assertTrue(plugin.isReady());

        plugin.show();
        tapAndClose(ShadowDialog.getLatestDialog());
        assertEquals(asList("Ads.InterstitialLoaded()", "Ads.InterstitialLoaded()", "Ads.onInterstitialShown()",
                "Ads.onInterstitialShown()", "Ads.InterstitialLeftApplication()", "Ads.onInterstitialDismissed()"), unity());
    }

    @Test
    public void testRewardedLoadsOnceShowsIsTappedClosesAndLoadsAgain() {
        rewardedTappx plugin = new rewardedTappx("unit", false, true, "Ads", ENDPOINT);
        assertFalse(plugin.isReady());
        assertEquals(asList("Ads.RewardedLoaded()"), unity());
        assertTrue(plugin.isReady());
        // Calling loadAd while an ad is ready is expected to log no second load, as the single
        // line below checks.
        plugin.loadAd();
        assertEquals(asList("load unit: testAds=true, sdkType=unity_android, endpoint=" + ENDPOINT), loads());

        plugin.show();
        assertFalse(plugin.isReady());
        tapAndClose(ShadowDialog.getLatestDialog());
        // Closing the dialog reports completed and then closed, after the start and the click.
        assertEquals(asList("Ads.RewardedLoaded()", "Ads.RewardedVideoStart()", "Ads.RewardedVideoClicked()",
                "Ads.RewardedVideoCompleted()", "Ads.RewardedVideoClosed()"), unity());

        plugin.show();
        // Index 5 is the sixth message, the first after the five above, so the second show() is
        // expected to bring a new load.
        assertEquals("Ads.RewardedLoaded()", unity().get(5));
        assertTrue(plugin.isReady());
    }

    @Test
    public void testRewardedWithoutAdUnitFailsAndShowLoadsAgain() {
        rewardedTappx plugin = new rewardedTappx("", false, false, "Ads", "");
        // The rewarded failure message wraps the error name in text of its own, unlike the banner
        // and interstitial ones.
        assertEquals(asList("Ads.RewardedFailedToLoad([Rewarded]: onAdFailedToLoad=NO_AD_UNIT_ID)"), unity());

        plugin.show();
        assertNull(ShadowDialog.getLatestDialog());
        // The second line comes from show() on an ad that is not ready: a bare request, with test
        // ads off and no SDK type.
        assertEquals(asList("load : testAds=false, sdkType=unity_android, endpoint=null",
                "load : testAds=false, sdkType=null, endpoint=null"), loads());
    }
}
