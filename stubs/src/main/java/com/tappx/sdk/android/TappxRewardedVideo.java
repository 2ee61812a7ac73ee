// Stand-in for the ad SDK's rewarded video: a purple full-screen placeholder, watched in full when
// it is closed. It fetches nothing.
package com.tappx.sdk.android;

import android.app.Activity;
import android.graphics.Color;

public class TappxRewardedVideo extends FullScreenAd {

    private TappxRewardedVideoListener listener;
    private boolean destroyed;

    public TappxRewardedVideo(Activity activity, String adUnitId) {
        super(activity, adUnitId, Color.rgb(106, 27, 154));
    }

    public void setListener(TappxRewardedVideoListener listener) {
        this.listener = listener;
    }

    /** A destroyed video is released: it loads nothing more. */
    public void destroy() {
        destroyed = true;
    }

    @Override
    public void loadAd(AdRequest request) {
        if (!destroyed) {
            super.loadAd(request);
        }
    }

    @Override
    void onLoaded() {
        listener.onRewardedVideoLoaded(this);
    }

    @Override
    void onLoadFailed(TappxAdError error) {
        listener.onRewardedVideoLoadFailed(this, error);
    }

    @Override
    void onShown() {
        listener.onRewardedVideoStart(this);
    }

    @Override
    void onClicked() {
        listener.onRewardedVideoClicked(this);
    }

    @Override
    void onClosed() {
        listener.onRewardedVideoCompleted(this);
        listener.onRewardedVideoClosed(this);
    }
}
