// Stand-in shared by the ad SDK's interstitial and rewarded video: ready from its load until it is
// shown, then shown as a full-screen dialog of one colour, a tap on which is a click.
package com.tappx.sdk.android;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

abstract class FullScreenAd {

    private final Activity activity;
    private final String adUnitId;
    private final int colour;
    private boolean ready;

    FullScreenAd(Activity activity, String adUnitId, int colour) {
        this.activity = activity;
        this.adUnitId = adUnitId;
        this.colour = colour;
    }

    public void loadAd() {
        loadAd(new AdRequest());
    }

    public void loadAd(AdRequest request) {
        request.load(adUnitId, () -> {
            ready = true;
            onLoaded();
        }, () -> onLoadFailed(TappxAdError.NO_AD_UNIT_ID));
    }

    public boolean isReady() {
        return ready;
    }

    public void show() {
        if (!ready) {
            return;
        }
        ready = false;
        View ad = new View(activity);
        ad.setBackgroundColor(colour);
        ad.setOnClickListener(v -> onClicked());
        Dialog dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        dialog.setContentView(ad);
        dialog.setOnDismissListener(d -> onClosed());
        dialog.show();
        onShown();
    }

    abstract void onLoaded();

    abstract void onLoadFailed(TappxAdError error);

    abstract void onShown();

    abstract void onClicked();

    abstract void onClosed();
}
