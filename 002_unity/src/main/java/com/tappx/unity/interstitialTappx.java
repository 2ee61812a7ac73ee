/*
 * Wraps a Tappx interstitial for Unity. The constructor takes Unity's current activity and, on the
 * UI thread, creates the interstitial, passes the auto-show choice to it and sends a load request.
 * Test requests ask for test ads, and live requests are tagged "unity_android". Either kind
 * carries the endpoint if one is given. A listener passes each SDK event to the Unity object named
 * by callbackName through UnitySendMessage. show and loadAd post their calls to the UI thread,
 * while isReady asks the SDK directly from the caller's thread.
 */
package com.tappx.unity;

import android.app.Activity;
import android.util.Log;

import com.tappx.sdk.android.AdRequest;
import com.tappx.sdk.android.TappxAdError;
import com.tappx.sdk.android.TappxInterstitial;
import com.tappx.sdk.android.TappxInterstitialListener;
import com.unity3d.player.UnityPlayer;

public class interstitialTappx {

    private String TappxAdUnitId = "";
    private String mCallbackName;
    private Activity activity = null;
    /**
     * Volatile because the UI thread assigns it while isReady may read it from another thread.
     */
    private volatile TappxInterstitial adInterstitial;
    /**
     * Passed to setAutoShowWhenReady, so the SDK's own showing on load is decided once, at
     * construction.
     */
    private boolean autoShow;
	private String mEndpoint;
	

    /**
     * test chooses between a test-ads request and a live request. callbackName is the Unity object
     * that receives the messages. endpoint is used only when it is neither null nor empty.
     */
    public interstitialTappx(String n_TappxAdUnitId,boolean _autoShow, boolean test, String callbackName, String endpoint) {
        // Without a current activity, no message is sent, and activity and adInterstitial stay
        // null: show and loadAd then do nothing.
        if (UnityPlayer.currentActivity == null){return; }
        this.TappxAdUnitId = n_TappxAdUnitId;
        this.mCallbackName = callbackName;
        this.activity = UnityPlayer.currentActivity;
		this.autoShow = _autoShow;
		
        this.activity.runOnUiThread(new Runnable() {

            @Override
            public void run() {
				
                //In order to create a new TappxInterstitial object, 2 parameters are required, Activity and the ad unit id
                // They are used to identify the Id of the ad.
                adInterstitial = new TappxInterstitial(activity, TappxAdUnitId);
				
                // Set before the load starts, so the setting is already in place when the request
                // completes.
                adInterstitial.setAutoShowWhenReady(autoShow);
				
				if(test) {
						
					AdRequest adRequest = new AdRequest().useTestAds(true);

					// A null or empty endpoint leaves the request without one.
					if (endpoint != null && !endpoint.equals("")) {
						adRequest.setEndpoint(endpoint);
					}

					adInterstitial.loadAd(adRequest);
				}
				else{
					
					AdRequest adRequest = new AdRequest().sdkType("unity_android");
							
					if (endpoint != null && !endpoint.equals("")) {
						adRequest.setEndpoint(endpoint);
					}
					adInterstitial.loadAd(adRequest);
				}
				
				adInterstitial.setListener(new TappxInterstitialListener() {
					// The message names must match method names on the Unity receiver exactly. Two
					// of them, onInterstitialShown and onInterstitialDismissed, start with a
					// lowercase "on", unlike the others.
					@Override public void onInterstitialLoaded(TappxInterstitial interstitial) {
						if (mCallbackName != null) {
							UnityPlayer.UnitySendMessage(mCallbackName, "InterstitialLoaded", "");
						}
					}
					@Override public void onInterstitialLoadFailed(TappxInterstitial interstitial, TappxAdError errorCode) {
						if (mCallbackName != null) {
							// Unity receives the error's toString text as the argument.
							UnityPlayer.UnitySendMessage(mCallbackName, "InterstitialFailedToLoad", errorCode.toString());
						}
					}
					@Override public void onInterstitialShown(TappxInterstitial interstitial) {
						Log.v("Tappx", "Tappx: onInterstitialShown");
						if (mCallbackName != null) {
							UnityPlayer.UnitySendMessage(mCallbackName, "onInterstitialShown", "");
						}
					}
					// A click is reported as InterstitialLeftApplication.
					@Override public void onInterstitialClicked(TappxInterstitial interstitial) {
						if (mCallbackName != null) {
							UnityPlayer.UnitySendMessage(mCallbackName, "InterstitialLeftApplication", "");
						}
	  
					}
					@Override public void onInterstitialDismissed(TappxInterstitial interstitial) {
						Log.v("Tappx", "Tappx: onInterstitialDismissed");
						if (mCallbackName != null) {
							UnityPlayer.UnitySendMessage(mCallbackName, "onInterstitialDismissed", "");
						}
					}
				});
			}
		});
    }
    /**
     * Posts the SDK's show call to the UI thread, so it runs after the constructor's setup has
     * created adInterstitial.
     */
    public void show() {
        if (this.activity == null){return; }
        this.activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
				adInterstitial.show();
            }
        });
    }
    /**
     * Starts a new load through the SDK's no-argument loadAd on the same interstitial.
     */
    public void loadAd() {
        if (this.activity == null){return; }
        this.activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                adInterstitial.loadAd();
            }
        });
    }
    /**
     * This asks the SDK directly on the calling thread, so it answers false until the setup
     * runnable has run.
     */
    public boolean isReady() {
        return this.adInterstitial != null && this.adInterstitial.isReady();
    }
}
