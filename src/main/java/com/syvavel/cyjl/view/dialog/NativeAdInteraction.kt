/*
 * Puts a rendered express ad into the owning dialog's adContainer once rendering succeeds. The
 * click, show and render-failure callbacks do nothing, and the ad view is reached through the load
 * listener's dialog reference.
 */
package com.syvavel.cyjl.view.dialog

import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import com.bytedance.sdk.openadsdk.TTNativeExpressAd

class NativeAdInteraction(
    private val ad: TTNativeExpressAd,
    private val outer: NativeAdLoadListener,
    private val ads: List<*>
) : TTNativeExpressAd.ExpressAdInteractionListener {

    override fun onAdClicked(view: View, type: Int) {}

    override fun onAdShow(view: View, type: Int) {
    }

    override fun onRenderFail(view: View, msg: String, code: Int) {
    }

    /**
     * adContainer is made visible only here, after the ad view is added at wrap_content size.
     */
    override fun onRenderSuccess(view: View, width: Float, height: Float) {
        val params = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        outer.dialog.adContainer.addView(ad.expressAdView, params)
        outer.dialog.adContainer.visibility = View.VISIBLE
    }

}
