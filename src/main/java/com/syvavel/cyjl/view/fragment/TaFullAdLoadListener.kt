/*
 * Loads an express interstitial ad, keeps the first one in the fragment's mTTaFullAd and renders
 * it. Showing waits for the render-success callback, so the listener is set before render() is
 * called.
 */
package com.syvavel.cyjl.view.fragment

import android.view.View
import com.aleck.microtalk.utils.LogUtils
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTNativeExpressAd

class TaFullAdLoadListener(private val fragment: TaskFragment) : TTAdNative.NativeExpressAdListener {
    /**
     * Load errors are ignored and leave mTTaFullAd unchanged.
     */
    override fun onError(code: Int, message: String?) {}
    override fun onNativeExpressAdLoad(ads: List<TTNativeExpressAd>?) {
        // A null or empty result leaves mTTaFullAd as it was.
        if (ads == null || ads.size == 0) {
            return
        }
        // Only the first ad is used; any others in the list are ignored.
        fragment.mTTaFullAd = ads[0]
        fragment.mTTaFullAd!!.setExpressInteractionListener(object :
            TTNativeExpressAd.AdInteractionListener {
            override fun onAdClicked(view: View, type: Int) {}
            override fun onAdShow(view: View, type: Int) {
                LogUtils.d("tta fullad onshow ")
            }

            override fun onRenderSuccess(view: View, width: Float, height: Float) {
                LogUtils.d("tta fullad onRenderSuccess : $width,$height")
                //在渲染成功的回调时展示广告
                fragment.mTTaFullAd!!.showInteractionExpressAd(fragment.requireActivity())
            }

            // A failed render is only logged, so the ad is never shown.
            override fun onRenderFail(view: View, msg: String, code: Int) {
                LogUtils.d("tta fullad onRenderFail ")
            }

            override fun onAdDismiss() {
                LogUtils.d("tta fullad onAdDismiss ")
            }
        })
        fragment.mTTaFullAd!!.render()
    }
}
