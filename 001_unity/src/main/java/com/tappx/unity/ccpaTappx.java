package com.tappx.unity;

import android.app.Activity;

import com.tappx.sdk.android.Tappx;
import com.unity3d.player.UnityPlayer;

public class ccpaTappx {


    private Activity activity;

    public ccpaTappx() {
        activity = UnityPlayer.currentActivity;
    }

    //Método que establece el valor CCPA confirmado por el usuario
    @SuppressWarnings("unused")
    public void setUSPrivacy(String value) {
        // Uses the application context so the stored privacy string is not tied to this activity.
        Tappx.getPrivacyManager(activity.getApplicationContext()).setUSPrivacy(value);
    }
}
