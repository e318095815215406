package com.syvavel.cyjl.view.dialog

import com.aleck.microtalk.utils.LogUtils
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTNativeExpressAd

/**
 * Renders the first express ad of the load; NativeAdInteraction puts it into the dialog's
 * ad container once rendered.
 */
class NativeAdLoadListener(val dialog: AnswerFinishDialog) : TTAdNative.NativeExpressAdListener {

    override fun onError(code: Int, message: String?) {
        LogUtils.d("loadNativeExpressAd error $code $message")
    }

    override fun onNativeExpressAdLoad(ads: List<TTNativeExpressAd>?) {
        if (ads.isNullOrEmpty()) return
        val ad = ads[0]
        ad.setExpressInteractionListener(NativeAdInteraction(ad, this, ads))
        ad.render()
    }
}
