// Stand-in (stubs/) for the Pangle (穿山甲) ad SDK: a full-screen video ad, shown as a dialog.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;

public class TTFullScreenVideoAd {
    public void showFullScreenVideoAd(Activity activity) {
        TTAdNative.show(activity, TTAdNative.adView(activity));
    }
}
