// Stand-in for Unity's player, the host that loads the plug-in: the host sets currentActivity,
// and each message to a GameObject is written to the log.
package com.unity3d.player;

import android.app.Activity;
import android.util.Log;

public class UnityPlayer {

    public static Activity currentActivity;

    public static void UnitySendMessage(String gameObject, String methodName, String message) {
        // Only logs; Unity invokes the GameObject's method.
        Log.i("Unity", gameObject + "." + methodName + "(" + message + ")");
    }
}
