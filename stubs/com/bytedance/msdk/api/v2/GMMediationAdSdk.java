// Stand-in (stubs/) for the GroMore ad mediation SDK: its entry point. The config counts as loaded once initialised.
package com.bytedance.msdk.api.v2;

import android.content.Context;

public final class GMMediationAdSdk {
    private static boolean configLoaded;

    public static void initialize(Context context, GMAdConfig config) {
        configLoaded = true;
    }

    public static boolean configLoadSuccess() {
        return configLoaded;
    }

    public static void registerConfigCallback(GMSettingConfigCallback callback) {
        configLoaded = true;
        callback.configLoad();
    }
}
