// Stand-in for the ad SDK's entry point: only the privacy setting that the plug-in passes on.
package com.tappx.sdk.android;

import android.content.Context;
import android.preference.PreferenceManager;

public final class Tappx {

    public static PrivacyManager getPrivacyManager(Context context) {
        return new PrivacyManager(context);
    }

    public static class PrivacyManager {

        private final Context context;

        PrivacyManager(Context context) {
            this.context = context;
        }

        /** Stores the US privacy string under the IAB CCPA key, where apps read it. */
        public void setUSPrivacy(String value) {
            PreferenceManager.getDefaultSharedPreferences(context).edit().putString("IABUSPrivacy_String", value).apply();
        }
    }
}
