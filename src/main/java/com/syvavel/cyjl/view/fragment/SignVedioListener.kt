/*
 * Runs the sign-in reward video through its load callbacks. The loaded ad is stored in the
 * fragment's vedioAd, given an interaction listener, and shown after Scheduler.delay of 200. A
 * verified reward waits briefly, re-requests user info, then toasts mUser.last_reward and reloads
 * the sign data and gold. The fragment's progress indicator is closed on a load error or on the
 * no-argument cached callback.
 */
package com.syvavel.cyjl.view.fragment

import com.aleck.microtalk.core.MicroTalk
import com.aleck.microtalk.scheduler.Scheduler
import com.aleck.microtalk.utils.LogUtils
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTRewardVideoAd
import com.syvavel.cyjl.R
import com.syvavel.cyjl.analytics.Analytics
import com.syvavel.cyjl.config.Config
import com.syvavel.cyjl.utils.ToastUtils

class SignVedioListener(private val fragment: TaskFragment) : TTAdNative.RewardVideoAdListener {
    /**
     * A load error only closes the progress indicator; no ad is stored or shown.
     */
    override fun onError(code: Int, message: String) {
        println("showSignVedio => onError " + message)
        MicroTalk.closeProgress()
    }

    override fun onRewardVideoCached() {
        MicroTalk.closeProgress()
        println("showSignVedio => onRewardVideoCached ")
    }

    override fun onRewardVideoAdLoad(ad: TTRewardVideoAd) {
        // The ad is stored on the fragment so that the delayed show below reads it from there.
        fragment.vedioAd = ad
        if (null != fragment.vedioAd) {
            fragment.vedioAd!!.setRewardAdInteractionListener(object : TTRewardVideoAd.RewardAdInteractionListener {
                override fun onAdShow() {
                    // Each showing logs the sign-video analytics event.
                    Analytics.logEvent(
                        fragment.requireActivity(),
                        Config.EVENT.SHOW_SIGN_VEDIO
                    )
                }

                override fun onRewardVerify(
                    rewardVerify: Boolean,
                    rewardAmount: Int,
                    rewardName: String,
                    errorCode: Int,
                    errorMsg: String
                ) {
                    // An unverified reward is dropped with no message.
                    if (rewardVerify) {
                        LogUtils.d("showSignVedio onRewardVerify => " + rewardVerify + ", rewardAmount = " + rewardAmount + ",rewardName = " + rewardName + ",errorCode = " + errorCode + ",errorMsg = " + errorMsg)
                        Scheduler.delay({
                            // last_reward is read inside the callback passed to requestUserInfo,
                            // so the toast reads mUser only after that request has run.
                            fragment.requestUserInfo({
                                ToastUtils.showToast(
                                    fragment.requireActivity(),
                                    R.drawable.emoji_good,
                                    "签到成功，获得" + fragment.mUser!!.last_reward + "金币"
                                )
                                fragment.vm.getSignData()
                                fragment.refreshGold()
                            })
                        }, 1)
                    }
                }

                override fun onAdVideoBarClick() {}
                override fun onAdClose() {}
                override fun onVideoError() {}
                override fun onVideoComplete() {}
                override fun onSkippedVideo() {}
            })
        }
        // The null check runs when the delay fires and reads vedioAd from the fragment at that
        // moment.
        Scheduler.delay({
            if (fragment.vedioAd != null) fragment.vedioAd!!.showRewardVideoAd(
                fragment.requireActivity()
            )
        }, 200)
    }

    /**
     * This overload only prints; the progress indicator is closed by the no-argument overload.
     */
    override fun onRewardVideoCached(rewardVideoAd: TTRewardVideoAd) {
        println("showSignVedio => onRewardVideoCached ")
    }
}
