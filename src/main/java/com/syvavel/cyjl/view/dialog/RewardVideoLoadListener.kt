/*
 * Handles the loading and playback of a reward video for RecvGoldDialog. A load error or a cached
 * video only logs and closes the MicroTalk progress indicator. A loaded ad is stored on the
 * dialog, given an interaction listener and then shown on the activity. A verified reward calls
 * the dialog's requestUserInfo, while an unverified one shows a failure toast. In both cases the
 * dialog closes.
 */
package com.syvavel.cyjl.view.dialog

import android.app.Activity
import com.aleck.microtalk.core.MicroTalk
import com.aleck.microtalk.utils.LogUtils
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTRewardVideoAd
import com.syvavel.cyjl.R
import com.syvavel.cyjl.utils.ToastUtils

/**
 * 激励广告加载监听器，处理广告加载和播放回调
 */
class RewardVideoLoadListener(
    private val dialog: RecvGoldDialog,
    private val activity: Activity
) : TTAdNative.RewardVideoAdListener {

    /**
     * A failed load stores no ad, and the dialog stays open.
     */
    override fun onError(code: Int, message: String) {
        LogUtils.d("loadSignTTaVedio error : $message")
        MicroTalk.closeProgress()
    }

    override fun onRewardVideoCached() {
        LogUtils.d("loadSignTTaVedio onLoad")
        MicroTalk.closeProgress()
    }

    /**
     * This overload does nothing, so the progress indicator is closed only by the overload without
     * an argument.
     */
    override fun onRewardVideoCached(ad: TTRewardVideoAd?) {
    }

    override fun onRewardVideoAdLoad(ad: TTRewardVideoAd) {
        // The listener is attached before showRewardVideoAd below, so it is in place before the ad
        // is shown.
        dialog.vedioAd = ad
        dialog.vedioAd?.setRewardAdInteractionListener(object : TTRewardVideoAd.RewardAdInteractionListener {
            override fun onAdShow() {
                ToastUtils.showToast(dialog.context!!, R.drawable.emoji_good, "看完视频后可领取双倍奖励")
            }

            override fun onAdVideoBarClick() {
                // 广告点击
            }

            override fun onAdClose() {
                // 广告关闭
            }

            override fun onVideoComplete() {
                // 视频播放完成
            }

            override fun onVideoError() {
                // 视频播放错误
            }

            override fun onRewardVerify(
                rewardVerify: Boolean,
                rewardAmount: Int,
                rewardName: String,
                errorCode: Int,
                errorMsg: String
            ) {
                LogUtils.d("onRewardVerify => $rewardVerify, rewardAmount = $rewardAmount,rewardName = $rewardName,errorCode = $errorCode,errorMsg = $errorMsg")

                // 在主线程执行UI更新操作
                activity.runOnUiThread {
                    // The reward result decides the next step.
                    if (rewardVerify) {
                        dialog.requestUserInfo()
                    } else {
                        ToastUtils.showToast(activity, "翻倍失败")
                    }
                    // This runs after both branches, so the dialog closes whether or not the
                    // reward was verified.
                    dialog.dialogPlus.dismiss()
                }
            }

            override fun onSkippedVideo() {
                // 视频跳过
            }
        })

        // 展示广告
        dialog.vedioAd?.showRewardVideoAd(activity)
    }
}
