/*
 * Handles the load callbacks for TaskFragment's reward video ad. On load it stores the ad on the
 * fragment, attaches an interaction listener built from this object, and shows the ad 200 ms later
 * on the fragment's activity. Errors and the no-argument cached callback close the progress
 * indicator, while the other cached callback only logs.
 */
package com.syvavel.cyjl.view.fragment

import com.aleck.microtalk.core.MicroTalk
import com.aleck.microtalk.scheduler.Scheduler
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTRewardVideoAd

class TaskRewardVedioAdListener(val fragment: TaskFragment) : TTAdNative.RewardVideoAdListener {

    override fun onError(code: Int, message: String) {
        MicroTalk.closeProgress()
        println("showTaskRewardVedio => error $message")
    }

    override fun onRewardVideoCached() {
        MicroTalk.closeProgress()
        println("showTaskRewardVedio => onRewardVideoCached ")
    }

    override fun onRewardVideoCached(ad: TTRewardVideoAd?) {
        println("showTaskRewardVedio => onRewardVideoCached ")
    }

    override fun onRewardVideoAdLoad(ad: TTRewardVideoAd) {
        fragment.vedioAd = ad
        // The interaction listener is attached here, before the delayed show below runs.
        fragment.vedioAd?.setRewardAdInteractionListener(TaskRewardVedioInteractionListener(this))
        // show the ad shortly after it has loaded
        Scheduler.delay({
            fragment.vedioAd?.showRewardVideoAd(fragment.requireActivity())
        }, 200)
    }
}
