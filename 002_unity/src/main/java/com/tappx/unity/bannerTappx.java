/*
 * Wraps a Tappx banner for Unity. The constructor takes Unity's current activity and, on the UI
 * thread, builds the banner, attaches it to the activity's content view at the top or bottom,
 * starts a load and sets a listener. The listener passes each load, failure and click to the Unity
 * object named by callbackName through UnitySendMessage. loadAd and hideBannerGONE also run their
 * work on the UI thread, where adBanner is created, so they act on the banner the constructor
 * built. isbannerVisible is set on the UI thread and read from the caller's thread.
 */
package com.tappx.unity;

import android.app.Activity;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.tappx.sdk.android.AdRequest;
import com.tappx.sdk.android.TappxAdError;
import com.tappx.sdk.android.TappxBanner;
import com.tappx.sdk.android.TappxBannerListener;
import com.unity3d.player.UnityPlayer;

public class bannerTappx {

    private String TappxAdUnitId = "";
    private String mCallbackName;
	/**
	 * True places the banner at the top of the screen and false at the bottom.
	 */
	private boolean position;
    private Activity activity;
    private TappxBanner adBanner;
    private ViewGroup bannerContainer;
    /**
     * Volatile because the UI thread writes it and isBannerVisible may read it from another
     * thread.
     */
    private volatile boolean isbannerVisible = false;
    private String mEndpoint;

    /**
     * mrec picks a 300x250 size instead of the smart size. test asks for test ads. endpoint is
     * applied only when it is neither null nor empty.
     */
    public bannerTappx(String n_TappxAdUnitId ,boolean mrec, boolean n_position, boolean test, String callbackName, String endpoint) {
        this.mCallbackName = callbackName;
		
		this.position = n_position;
        this.TappxAdUnitId = n_TappxAdUnitId;

        this.activity = UnityPlayer.currentActivity;
        // Without a current activity, Unity is told the load failed right away, and activity and
        // adBanner stay null: loadAd and hideBannerGONE then do nothing.
        if (activity == null){
            if (this.mCallbackName != null) {
                UnityPlayer.UnitySendMessage(this.mCallbackName, "OnAdFailedToLoad", 
                        "holi");
            }
            return;
        }else {
            this.activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
					// Creating and adding the view happens inside the runnable because Android
					// views must be touched on the UI thread.
					adBanner =  new TappxBanner(activity, TappxAdUnitId);
					if (mrec){adBanner.setAdSize(TappxBanner.AdSize.BANNER_300x250); }
					else {adBanner.setAdSize(TappxBanner.AdSize.SMART_BANNER); }
					
					int fl_position;
					if (position){fl_position = Gravity.TOP;}else{fl_position = Gravity.BOTTOM;}
					
					// For example, position true gives TOP | CENTER_HORIZONTAL, which centres the
					// banner across the top edge at its own wrapped size.
					FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, fl_position | Gravity.CENTER_HORIZONTAL);
					// The banner is added to the activity's root content view, so it sits over the
					// views already shown there.
					ViewGroup layoutViewGroup = activity.findViewById(android.R.id.content);
					layoutViewGroup.addView(adBanner, layoutParams);
					
					// The test request only sets useTestAds. The live request instead sets sdkType
					// to "unity_android".
					if(test){

						AdRequest adRequest = new AdRequest().useTestAds(true);
						if (endpoint != null && !endpoint.equals("")) {
							adRequest.setEndpoint(endpoint);
						}
						adBanner.loadAd(adRequest);
					}
					else{
						
						AdRequest adRequest = new AdRequest().sdkType("unity_android");
						if (endpoint != null && !endpoint.equals("")) {
							adRequest.setEndpoint(endpoint);
						}
						adBanner.loadAd(adRequest);
					}
					
					adBanner.setListener(new TappxBannerListener() {
						// The view is made visible and the flag is set before Unity is told, so a
						// check of isBannerVisible made on receiving OnAdLoaded already sees true.
						public void onBannerLoaded(TappxBanner banner) {
							banner.setVisibility(View.VISIBLE);
							isbannerVisible = true;
							
							if (mCallbackName != null) {
								UnityPlayer.UnitySendMessage(mCallbackName, "OnAdLoaded", "");
							}
						}
						
						// Unity receives the error's toString text as the message argument.
						public void onBannerLoadFailed(TappxBanner banner, TappxAdError errorCode) {
							if (mCallbackName != null) {
								UnityPlayer.UnitySendMessage(mCallbackName, "OnAdFailedToLoad", errorCode.toString());
							}
						}
						
						// A click is reported to Unity as OnAdLeftApplication.
						public void onBannerClicked(TappxBanner banner) {
							if (mCallbackName != null) {
								UnityPlayer.UnitySendMessage(mCallbackName, "OnAdLeftApplication", "");
							}
						}
						
						public void onBannerExpanded(TappxBanner banner) {
							Log.v("Tappx", "Tappx: onBannerExpanded");
							
						}
						
						public void onBannerCollapsed(TappxBanner banner) {
							Log.v("Tappx", "Tappx: onBannerCollapsed");
						}
						
					});
				}
            });

        }

    }

    /**
     * Calls the SDK's no-argument loadAd on the UI thread, reusing the banner and size set up by
     * the constructor.
     */
    public void loadAd() {
        if (this.activity == null){return; }
        this.activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                adBanner.loadAd();
            }
        });
    }

    /**
     * True only from a successful load until hideBannerGONE runs.
     */
    public boolean isBannerVisible() {
        return isbannerVisible;
    }
    /**
     * Clears the flag and destroys the banner rather than only hiding it. Nothing in this class
     * creates a new one afterwards.
     */
    public void hideBannerGONE() {
        if (this.activity == null){return; }
        this.activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                isbannerVisible = false;
                adBanner.destroy();
            }
        });
    }
}
