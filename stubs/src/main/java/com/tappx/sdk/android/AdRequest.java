// Stand-in for the ad SDK's request: it holds what the plug-in sets and fetches nothing.
package com.tappx.sdk.android;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class AdRequest {

    private boolean testAds;
    private String sdkType;
    private String endpoint;

    public AdRequest useTestAds(boolean testAds) {
        this.testAds = testAds;
        return this;
    }

    public AdRequest sdkType(String sdkType) {
        this.sdkType = sdkType;
        return this;
    }

    public void setEndpoint(String endpoint) {
        this.endpoint = endpoint;
    }

    /**
     * Logs the load and answers later on the main looper: loaded, or failed with no ad unit id.
     */
    void load(String adUnitId, final Runnable loaded, final Runnable failed) {
        Log.i("TappxSDK", "load " + adUnitId + ": testAds=" + testAds + ", sdkType=" + sdkType + ", endpoint=" + endpoint);
        final boolean found = adUnitId != null && !adUnitId.isEmpty();
        new Handler(Looper.getMainLooper()).post(found ? loaded : failed);
    }
}
