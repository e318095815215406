/*
 * Handles a task reward video's playback events for the fragment held by the given ad listener.
 * Only a verified reward acts: after a short delay it re-requests user info, then toasts
 * mUser.last_reward, refreshes the gold and reloads the task list. Every other callback is empty.
 */
package com.syvavel.cyjl.view.fragment

import com.aleck.microtalk.scheduler.Scheduler
import com.bytedance.sdk.openadsdk.TTRewardVideoAd
import com.syvavel.cyjl.utils.ToastUtils

class TaskRewardVedioInteractionListener(private val listener: TaskRewardVedioAdListener) : TTRewardVideoAd.RewardAdInteractionListener {

    override fun onAdVideoBarClick() {}
    override fun onAdClose() {
        //关闭激励广告回调
    }

    override fun onVideoError() {}
    override fun onAdShow() {
        //视频展示了
    }

    override fun onVideoComplete() {
        //视频播放完成
    }

    override fun onRewardVerify(rewardVerify: Boolean, rewardAmount: Int, rewardName: String, errorCode: Int, errorMsg: String) {
        // An unverified reward gets no message or refresh.
        if (rewardVerify) {
            Scheduler.delay({
                listener.fragment.requestUserInfo {
                    ToastUtils.showToast(
                        listener.fragment.requireActivity(),
                        "观看视频结束，获得" + listener.fragment.mUser!!.last_reward + "金币"
                    )
                    //刷新用户金币
                    listener.fragment.refreshGold()
                    // The task list is reloaded after the gold, inside the same callback.
                    listener.fragment.vm.getTaskList()
                }
            }, 1)
        }
    }

    override fun onSkippedVideo() {
        //跳过视频
    }
}
