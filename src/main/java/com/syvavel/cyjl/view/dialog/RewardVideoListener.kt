package com.syvavel.cyjl.view.dialog

import android.app.Activity
import com.aleck.microtalk.core.MicroTalk
import com.aleck.microtalk.utils.LogUtils
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTRewardVideoAd

/**
 * Loads and plays AnswerFinishDialog's doubling video. The network grants the doubled gold before
 * it verifies the reward, so a verified reward only has to refresh the user.
 */
class RewardVideoListener(private val dialog: AnswerFinishDialog, private val activity: Activity) :
    TTAdNative.RewardVideoAdListener {

    override fun onError(code: Int, message: String?) {
        LogUtils.d("loadRewardVideoAd error $code $message")
        MicroTalk.closeProgress()
    }

    override fun onRewardVideoCached() {
        MicroTalk.closeProgress()
    }

    override fun onRewardVideoAdLoad(ad: TTRewardVideoAd) {
        dialog.setVedioAd(ad)
        ad.setRewardAdInteractionListener(object : TTRewardVideoAd.RewardAdInteractionListener {
            override fun onAdShow() {}
            override fun onAdVideoBarClick() {}
            override fun onAdClose() {}
            override fun onVideoComplete() {}
            override fun onVideoError() {}
            override fun onSkippedVideo() {}
            override fun onRewardVerify(rewardVerify: Boolean, rewardAmount: Int, rewardName: String?) {
                if (rewardVerify) dialog.requestUserInfo()
            }
        })
        ad.showRewardVideoAd(activity)
    }
}
