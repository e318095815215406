package com.syvavel.cyjl.view.fragment

import android.view.View
import com.aleck.microtalk.utils.LogUtils
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTNativeExpressAd

/**
 * Loads an express interstitial ad and shows it once rendered.
 */
class TaFullAdLoadListener(private val fragment: TaskFragment) : TTAdNative.NativeExpressAdListener {
    override fun onError(i: Int, s: String?) {}
    override fun onNativeExpressAdLoad(ads: List<TTNativeExpressAd>?) {
        // A null or empty result leaves mTTaFulllAd as it was.
        if (ads == null || ads.size == 0) {
            return
        }
        // Only the first ad is used, and any others are ignored.
        fragment.mTTaFulllAd = ads[0]
        fragment.mTTaFulllAd!!.setExpressInteractionListener(object :
            TTNativeExpressAd.AdInteractionListener {
            override fun onAdClicked(v: View, i: Int) {}
            override fun onAdShow(v: View, i: Int) {
                LogUtils.d("tta fullad onshow ")
            }

            // Showing happens only here, so a render failure means the ad never appears.
            override fun onRenderSuccess(v: View, v1: Float, v2: Float) {
                LogUtils.d("tta fullad onRenderSuccess : $v1,$v2")
                //在渲染成功的回调时展示广告
                fragment.mTTaFulllAd!!.showInteractionExpressAd(fragment.requireActivity())
            }

            override fun onRenderFail(v: View, s: String, i: Int) {
                LogUtils.d("tta fullad onRenderFail ")
            }

            override fun onAdDismiss() {
                LogUtils.d("tta fullad onAdDismiss ")
            }
        })
        // The listener is attached before render so that the render callbacks are caught.
        fragment.mTTaFulllAd!!.render()
    }
}
