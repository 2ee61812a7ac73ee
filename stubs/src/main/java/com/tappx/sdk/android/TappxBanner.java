// Stand-in for the ad SDK's banner view: a loaded banner is one solid colour at its ad size, and a
// tap on it is a click. It fetches nothing.
package com.tappx.sdk.android;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

public class TappxBanner extends View {

    public enum AdSize {
        BANNER_300x250(300, 250), SMART_BANNER(320, 50);

        final int width;
        final int height;

        AdSize(int width, int height) {
            this.width = width;
            this.height = height;
        }
    }

    private final String adUnitId;
    private AdSize adSize = AdSize.SMART_BANNER;
    private TappxBannerListener listener;

    public TappxBanner(Activity activity, String adUnitId) {
        super(activity);
        this.adUnitId = adUnitId;
        setOnClickListener(v -> listener.onBannerClicked(this));
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
        requestLayout();
    }

    public void setListener(TappxBannerListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        loadAd(new AdRequest());
    }

    public void loadAd(AdRequest request) {
        request.load(adUnitId, () -> {
            setBackgroundColor(Color.rgb(46, 125, 50));
            listener.onBannerLoaded(this);
        }, () -> listener.onBannerLoadFailed(this, TappxAdError.NO_AD_UNIT_ID));
    }

    /** Takes the banner off its parent. */
    public void destroy() {
        if (getParent() != null) {
            ((ViewGroup) getParent()).removeView(this);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        setMeasuredDimension(Math.round(adSize.width * density), Math.round(adSize.height * density));
    }
}
