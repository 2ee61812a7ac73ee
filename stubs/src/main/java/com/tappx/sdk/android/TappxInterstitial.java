// Stand-in for the ad SDK's interstitial: a dark blue full-screen placeholder. It fetches nothing.
package com.tappx.sdk.android;

import android.app.Activity;
import android.graphics.Color;

public class TappxInterstitial extends FullScreenAd {

    private TappxInterstitialListener listener;
    private boolean autoShow;

    public TappxInterstitial(Activity activity, String adUnitId) {
        super(activity, adUnitId, Color.rgb(21, 101, 192));
    }

    public void setListener(TappxInterstitialListener listener) {
        this.listener = listener;
    }

    /** With autoShow the interstitial shows as soon as it has loaded. */
    public void setAutoShowWhenReady(boolean autoShow) {
        this.autoShow = autoShow;
    }

    @Override
    void onLoaded() {
        listener.onInterstitialLoaded(this);
        if (autoShow) {
            show();
        }
    }

    @Override
    void onLoadFailed(TappxAdError error) {
        listener.onInterstitialLoadFailed(this, error);
    }

    @Override
    void onShown() {
        listener.onInterstitialShown(this);
    }

    @Override
    void onClicked() {
        listener.onInterstitialClicked(this);
    }

    @Override
    void onClosed() {
        listener.onInterstitialDismissed(this);
    }
}
