/*
 * Only the cached callback acts, and only when the ad is non-null and reports ready; it attaches
 * the reward listener, then shows the ad on the fragment's activity. A verified reward sends
 * postSignReward on the io scheduler and parses the JSON string into SignResp on the main thread.
 * An OK result then updates the TaskFragment it was given through its mUser, vm and refreshGold. A
 * load failure is logged, and every other ad event is ignored.
 */
package com.syvavel.cyjl.view.fragment

import com.aleck.microtalk.utils.LogUtils
import com.alibaba.fastjson.JSONObject
import com.bytedance.msdk.api.AdError
import com.bytedance.msdk.api.reward.RewardItem
import com.bytedance.msdk.api.v2.ad.reward.GMRewardAd
import com.bytedance.msdk.api.v2.ad.reward.GMRewardedAdListener
import com.bytedance.msdk.api.v2.ad.reward.GMRewardedAdLoadCallback
import com.syvavel.cyjl.R
import com.syvavel.cyjl.config.Config
import com.syvavel.cyjl.http.RetrofitManager
import com.syvavel.cyjl.http.resp.SignResp
import com.syvavel.cyjl.http.service.TaskService
import com.syvavel.cyjl.utils.ToastUtils
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

/**
 * Load callback for the rewarded ad handed to it. Once the ad is cached
 * it is shown, and a verified reward posts the sign-in reward.
 */
class RedPackageRewardAdLoadCallback(
    private val fragment: TaskFragment,
    private val mGMRewardAd: GMRewardAd?
) : GMRewardedAdLoadCallback {
    /**
     * Loading alone does nothing; the ad is shown only once it is cached.
     */
    override fun onRewardVideoAdLoad() {}
    override fun onRewardVideoCached() {
        LogUtils.d("gromore load ad onRewardVideoCached")
        // A null ad skips showing.
        if (mGMRewardAd != null && mGMRewardAd.isReady) {
            // The listener is set before showRewardAd so that onRewardVerify is in place for this
            // showing.
            mGMRewardAd.setRewardAdListener(object : GMRewardedAdListener {
                override fun onRewardedAdShow() {}
                override fun onRewardedAdShowFail(adError: AdError) {}
                override fun onRewardClick()
                {
                }

                override fun onRewardVerify(rewardItem: RewardItem) {
                    LogUtils.d("gromore load ad onRewardVerify")
                    val service = RetrofitManager.getInstance().create(
                        TaskService::class.java
                    )
                    // Needs fragment.mUser to be set, because the !! throws otherwise. The request
                    // runs on io and its result comes back on the main thread, so the fragment's
                    // views can be touched.
                    service.postSignReward(fragment.mUser!!.user_id)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(Consumer { res: String ->
                            val resp =
                                JSONObject.parseObject(res, SignResp::class.java)
                            // Any other status, or a page already left, shows nothing and leaves
                            // the sign data unchanged.
                            if (resp.status == Config.RESP.OK && fragment.isAdded) {
                                ToastUtils.showToast(
                                    fragment.requireActivity(),
                                    R.drawable.emoji_good,
                                    "签到成功，获得" + resp.reward + "金币"
                                )
                                // The sign data and the gold shown on the page are both reloaded
                                // after the toast.
                                fragment.vm.getSignData()
                                fragment.refreshGold()
                            }
                        }, Consumer { t: Throwable ->
                            LogUtils.d("postSignReward === " + t.message)
                        })
                }

                override fun onVideoError() {}
                override fun onVideoComplete() {}
                override fun onSkippedVideo() {}
                override fun onRewardedAdClosed() {}
            })
            mGMRewardAd.showRewardAd(fragment.requireActivity())
        }
    }

    /**
     * A failure is only logged; nothing retries the load or shows anything.
     */
    override fun onRewardVideoLoadFail(adError: AdError) {
        LogUtils.d("gromore load ad adError " + adError.code + " , " + adError.message)
    }
}
