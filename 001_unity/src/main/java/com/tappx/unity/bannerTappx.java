/*
 * Places a Tappx banner over the current Unity activity and reports its events back to Unity by
 * message. The constructor posts all view work to the UI thread: it builds the banner, sizes it,
 * pins it to the top or bottom of the content view, starts the first load and attaches a listener.
 * The listener forwards load, failure and click events to the Unity object named by the callback,
 * using the method names OnAdLoaded, OnAdFailedToLoad and OnAdLeftApplication. Later calls to
 * loadAd and hideBannerGONE are also posted to the UI thread and act on that same banner.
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


    private Activity activity;
    private TappxBanner adBanner;
    private ViewGroup bannerContainer;
    /**
     * Volatile because the listener and hideBannerGONE write it on the UI thread while
     * isBannerVisible reads it from the caller's thread.
     */
    private volatile boolean isbannerVisible = false;
    private String mCallbackName;
    private boolean position;
    private String TappxAdUnitId ="";

    public bannerTappx(String n_TappxAdUnitId, boolean mrec,boolean  n_position, boolean test,String callbackName) {
        mCallbackName = callbackName;
        position = n_position;
        TappxAdUnitId=n_TappxAdUnitId;

        activity = UnityPlayer.currentActivity;                 //instancia de la actividad

        //Inicializamos el banner en el hilo de UI
        activity.runOnUiThread(new Runnable() {


              @Override
              public void run() {
              adBanner = new TappxBanner(activity, TappxAdUnitId);
                  if (mrec) {
                      adBanner.setAdSize(TappxBanner.AdSize.BANNER_300x250);
                  } else {
                      adBanner.setAdSize(TappxBanner.AdSize.SMART_BANNER);
                  }
              // A true n_position gives TOP | CENTER_HORIZONTAL and a false one gives BOTTOM |
              // CENTER_HORIZONTAL, so the wrap-content banner sits centred at that edge.
              int fl_position = n_position ? Gravity.TOP : Gravity.BOTTOM;

              FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                          FrameLayout.LayoutParams.WRAP_CONTENT,
                          FrameLayout.LayoutParams.WRAP_CONTENT,
                          fl_position | Gravity.CENTER_HORIZONTAL);

              // android.R.id.content is the activity's root content frame, so the banner is added
              // on top of the Unity view rather than replacing it.
              ViewGroup layoutViewGroup = activity.findViewById(android.R.id.content);
              layoutViewGroup.addView(adBanner, layoutParams);





                  // Test requests ask only for test ads, while live requests tag the request with
                  // the unity_android SDK type.
                  if (test) {
                      AdRequest adRequest = new AdRequest().useTestAds(true);
                      adBanner.loadAd(adRequest);
                  } else {
                      AdRequest adRequest = new AdRequest().sdkType("unity_android");
                      adBanner.loadAd(adRequest);
                  }



              adBanner.setListener(new TappxBannerListener() {

                  @Override
                  public void onBannerLoaded(TappxBanner tappxBanner) {
                      tappxBanner.setVisibility(View.VISIBLE);
                      isbannerVisible = true;
                      // With a null callback name the event is still handled, but nothing is sent
                      // to Unity.
                      if (mCallbackName != null) {
                          UnityPlayer.UnitySendMessage(mCallbackName, "OnAdLoaded", "");
                      }

                  }

                  @Override
                  public void onBannerLoadFailed(TappxBanner tappxBanner, TappxAdError tappxAdError) {

                      if (mCallbackName != null) {
                          UnityPlayer.UnitySendMessage(mCallbackName, "OnAdFailedToLoad", tappxAdError.toString());
                      }
                  }

                  @Override
                  public void onBannerClicked(TappxBanner tappxBanner) {
                      if (mCallbackName != null) {
                          UnityPlayer.UnitySendMessage(mCallbackName, "OnAdLeftApplication", "");
                      }

                  }

                  @Override
                  public void onBannerExpanded(TappxBanner tappxBanner) {
                      Log.v("Tappx", "Tappx: onBannerExpanded");
                  }

                  @Override
                  public void onBannerCollapsed(TappxBanner tappxBanner) {
                      Log.v("Tappx", "Tappx: onBannerCollapsed");

                  }

              });

              }
          });



    }



    @SuppressWarnings("unused")
    public void loadAd()
    {
        //Bloque de carga del anuncio para mostrarlo después
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {

                adBanner.loadAd();

            }
        });

    }



    /**
     * Answers false until the first successful load, and false again after hideBannerGONE has run.
     */
    public boolean isBannerVisible()
    {
        return isbannerVisible;
    }


    @SuppressWarnings("unused")
    public void hideBannerGONE()
    {
        //Sacamos el banner por completo
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                isbannerVisible = false;
                // Only the flag is reset here and no new banner is built, so showing another
                // banner means constructing a new bannerTappx.
                adBanner.destroy();
            }
        });

    }


}
