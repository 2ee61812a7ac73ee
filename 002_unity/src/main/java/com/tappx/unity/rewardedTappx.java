/*
 * Wraps a Tappx rewarded video for Unity. The constructor takes Unity's current activity and, on
 * the UI thread, creates the video, attaches a listener that passes each SDK event to the Unity
 * object named by callbackName, and then loads it. isLoadAd marks a loaded video that has not been
 * shown yet. It turns true on the loaded event and false right after show. show only plays a video
 * while the flag is set and otherwise asks for a load, and loadAd only loads while it is clear.
 * When a video closes, a new video object takes its place with the same listener.
 */
package com.tappx.unity;

import android.app.Activity;

import com.tappx.sdk.android.AdRequest;
import com.tappx.sdk.android.TappxAdError;
import com.tappx.sdk.android.TappxRewardedVideo;
import com.tappx.sdk.android.TappxRewardedVideoListener;
import com.unity3d.player.UnityPlayer;

public class rewardedTappx {

    private String TappxAdUnitId = "";
    private String mCallbackName;
    private Activity activity = null;
    private TappxRewardedVideo adRewarded;
	private String mEndpoint;
    /**
     * Volatile because the listener and show change it on the UI thread while isReady may read it
     * from another thread.
     */
    private volatile boolean isLoadAd = false; 

    /**
     * The second boolean is not read. Without a current activity, activity and adRewarded stay
     * null, and show and loadAd do nothing.
     */
    public rewardedTappx(String n_TappxAdUnitId,boolean _uselessBoolean, boolean test, String callbackName, String endpoint) {

        if (UnityPlayer.currentActivity == null){return; }
        if (adRewarded != null) {
			adRewarded.destroy();
		}
        this.TappxAdUnitId = n_TappxAdUnitId;
        this.mCallbackName = callbackName;
        this.activity = UnityPlayer.currentActivity;


        this.activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {

                //In order to create a new TappxRewardedVideo object, 2 parameters are required, Activity and the ad unit id
                // They are used to identify the Id of the ad.
				adRewarded = new TappxRewardedVideo(activity, TappxAdUnitId);

				adRewarded.setListener(new TappxRewardedVideoListener() {
						
					@Override public void onRewardedVideoLoaded(TappxRewardedVideo video) {
						if (mCallbackName != null) {
							UnityPlayer.UnitySendMessage(mCallbackName, "RewardedLoaded", "");
						}
						isLoadAd = true;
					}
					
					@Override public void onRewardedVideoLoadFailed(TappxRewardedVideo video, TappxAdError errorCode) {
						if (mCallbackName != null) {
							// The argument is the prefix followed by the error's enum constant
							// name from name(). The banner and interstitial wrappers use toString
							// instead.
							UnityPlayer.UnitySendMessage(mCallbackName, "RewardedFailedToLoad", "[Rewarded]: onAdFailedToLoad=" + errorCode.name());
						}
					}
					
					@Override public void onRewardedVideoStart(TappxRewardedVideo video) {
						if (mCallbackName != null) {
							UnityPlayer.UnitySendMessage(mCallbackName, "RewardedVideoStart", "");
						}
					}
					
					@Override public void onRewardedVideoClicked(TappxRewardedVideo video) {
						if (mCallbackName != null) {
							UnityPlayer.UnitySendMessage(mCallbackName, "RewardedVideoClicked", "");
						}
					}
					
					@Override public void onRewardedVideoPlaybackFailed(TappxRewardedVideo video) {
						if (mCallbackName != null) {
							UnityPlayer.UnitySendMessage(mCallbackName, "RewardedVideoPlaybackFailed", "");
						}
					}
					
					@Override public void onRewardedVideoClosed(TappxRewardedVideo video) {
						if (mCallbackName != null) {
							UnityPlayer.UnitySendMessage(mCallbackName, "RewardedVideoClosed", "");
						}
						// The video is destroyed once it closes, after Unity has been notified, and a
						// new one with this listener takes its place for the next load.
						adRewarded.destroy();
						adRewarded = new TappxRewardedVideo(activity, TappxAdUnitId);
						adRewarded.setListener(this);
					}
					
					@Override public void onRewardedVideoCompleted(TappxRewardedVideo video) {
						if (mCallbackName != null) {
							UnityPlayer.UnitySendMessage(mCallbackName, "RewardedVideoCompleted", "");
						}
					}
				});

				// Every request here carries sdkType "unity_android". Test mode also sets
				// useTestAds, so test requests are tagged too, unlike in the other two wrappers.
				AdRequest adRequest = new AdRequest().sdkType("unity_android");
				if(test) {

					adRequest.useTestAds(true);
					if (endpoint != null && !endpoint.equals("")) {
						adRequest.setEndpoint(endpoint);
					}

				}
				else{

					adRequest.sdkType("unity_android");

					if (endpoint != null && !endpoint.equals("")) {
						adRequest.setEndpoint(endpoint);
					}
				}
				
				// The load starts only after the listener is attached, so the loaded or failed
				// event reaches it.
				adRewarded.loadAd(adRequest);
            }
        });


    }
    /**
     * If isLoadAd is true, the video plays and the flag clears. If it is false, loadAd posts a
     * further runnable, and nothing plays on this call. Unity then has to wait for RewardedLoaded
     * and call show again.
     */
    public void show() {
        if (this.activity == null){return; }
        this.activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
				if(isLoadAd){
					adRewarded.show();
					// The flag is cleared at once, so a second show before a new load triggers
					// loading instead of replaying.
					isLoadAd= false;
				}else{
					loadAd();
				}

            }
        });
    }
    /**
     * Skips the load while a loaded, unshown video is waiting, so a ready video is not requested
     * again.
     */
    public void loadAd() {
        if (this.activity == null){return; }
        this.activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
				
				if(!isLoadAd){
					adRewarded.loadAd();
				}
              
            }
        });
    }
    /**
     * Reports the flag, not the SDK's own state, so it stays false until the loaded event has
     * arrived.
     */
    public boolean isReady() {
        return this.isLoadAd;
    }
}
