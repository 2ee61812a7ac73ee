package com.tappx.unity;

import android.app.Activity;
import android.util.Log;

import com.tappx.sdk.android.AdRequest;
import com.tappx.sdk.android.TappxAdError;
import com.tappx.sdk.android.TappxInterstitial;
import com.tappx.sdk.android.TappxInterstitialListener;
import com.unity3d.player.UnityPlayer;

/**
 * Wraps one TappxInterstitial for Unity. All SDK calls except isReady run on the UI thread.
 */
public class interstitialTappx {

    private Activity activity;
    private volatile TappxInterstitial adInterstitial;
    private String mCallbackName;
    private boolean autoShow;
    private String TappxAdUnitId ="";



    public interstitialTappx(String n_TappxAdUnitId, boolean _autoShow,boolean test,String callbackName) {

        // With no Unity activity the constructor leaves every field unset. A later show or loadAd
        // then does nothing, and isReady answers false.
        if ( UnityPlayer.currentActivity==null)
            return;

        TappxAdUnitId=n_TappxAdUnitId;
        mCallbackName = callbackName;

        activity = UnityPlayer.currentActivity;

        autoShow=_autoShow;


        //Inicializamos el interstitial en el hilo de UI
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                adInterstitial = new TappxInterstitial(activity, TappxAdUnitId);

                //Si autoShow está activo, el interstitial se muestra de forma automática al estar listo
                adInterstitial.setAutoShowWhenReady(autoShow);
                // A test request asks for test ads only. Otherwise the request is tagged with the
                // Unity SDK type.
                if (test)
                {
                    AdRequest adRequest = new AdRequest().useTestAds(true);
                    adInterstitial.loadAd(adRequest);
                }
                else {
                    AdRequest adRequest = new AdRequest().sdkType("unity_android");
                    adInterstitial.loadAd(adRequest);
                }

                //Tratamiento de todos los estados del anuncio
                adInterstitial.setListener(new TappxInterstitialListener() {

                    @Override
                    public void onInterstitialLoaded(TappxInterstitial tappxInterstitial) {
                        // Method names are case-sensitive and must match the C# receivers. Loaded
                        // and failed use an "Interstitial" prefix, while shown and dismissed use
                        // an "on" prefix.
                        if(mCallbackName!=null) {
                            UnityPlayer.UnitySendMessage(mCallbackName, "InterstitialLoaded", "");
                        }

                    }

                    @Override
                    public void onInterstitialLoadFailed(TappxInterstitial tappxInterstitial, TappxAdError tappxAdError) {
                        if(mCallbackName!=null) {
                            // The error travels as its toString text because Unity messages carry
                            // only strings.
                            UnityPlayer.UnitySendMessage(mCallbackName, "InterstitialFailedToLoad", tappxAdError.toString());
                        }
                    }

                    @Override
                    public void onInterstitialShown(TappxInterstitial tappxInterstitial) {
                        Log.v("Tappx", "Tappx: onInterstitialShown");

                        if(mCallbackName!=null) {
                            UnityPlayer.UnitySendMessage(mCallbackName, "onInterstitialShown", "");
                        }


                    }

                    @Override
                    public void onInterstitialClicked(TappxInterstitial tappxInterstitial) {
                        if(mCallbackName!=null) {
                            UnityPlayer.UnitySendMessage(mCallbackName, "InterstitialLeftApplication", "");
                        }
                    }

                    @Override
                    public void onInterstitialDismissed(TappxInterstitial tappxInterstitial) {

                        Log.v("Tappx", "Tappx: onInterstitialDismissed");
                        if(mCallbackName!=null) {
                            UnityPlayer.UnitySendMessage(mCallbackName, "onInterstitialDismissed", "");
                        }
                    }
                });

            }
        });

    }




    //Bloque para mostrar el interstitial de forma manual
    @SuppressWarnings("unused")
    public void show() {
        if (activity == null)
            return;

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Call this after InterstitialLoaded arrives or isReady returns true.
                adInterstitial.show();
            }
        });
    }

    //Bloque de carga del anuncio para mostrarlo después
    @SuppressWarnings("unused")
    public void loadAd()
    {
        if (activity == null)
            return;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {

                // Uses the SDK's default request without the test flag from the constructor.
                adInterstitial.loadAd();
            }
        });

    }

    //Método que indica si el anuncio está listo para mostrarse
    @SuppressWarnings("unused")
    public boolean isReady()
    {
        // Runs on the caller's thread. Until the constructor's UI post runs, adInterstitial is
        // null and the ad is not ready.
        return adInterstitial != null && adInterstitial.isReady();
    }
}
