/*
 * Runs the earn-gold page on TaskViewModel. onViewReady attaches the view model to the binding,
 * and onInit hooks the refresh, sign and observers. Each time the page is shown, onHiddenChanged
 * reloads the user, the gold, the task list and the sign data. Sign-in and the watch-video task
 * are paid either by a direct request or through a reward video, whose listeners receive this
 * fragment. mUser is the shared state: sign and the video loads read it, and requestUserInfo
 * replaces it on each OK server answer.
 */
package com.syvavel.cyjl.view.fragment

import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import com.aleck.microtalk.core.MicroTalk
import com.alibaba.fastjson.JSONObject
import com.bytedance.msdk.api.v2.GMMediationAdSdk
import com.bytedance.msdk.api.v2.ad.reward.GMRewardAd
import com.bytedance.msdk.api.v2.slot.GMAdSlotRewardVideo
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdConstant
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTAdSdk
import com.bytedance.sdk.openadsdk.TTNativeExpressAd
import com.bytedance.sdk.openadsdk.TTRewardVideoAd
import com.syvavel.cyjl.R
import com.syvavel.cyjl.config.Config
import com.syvavel.cyjl.database.DbManager
import com.syvavel.cyjl.databinding.TaskFragmentBinding
import com.syvavel.cyjl.http.RetrofitManager
import com.syvavel.cyjl.http.resp.RequestUserInfoResp
import com.syvavel.cyjl.http.resp.SignResp
import com.syvavel.cyjl.http.service.TaskService
import com.syvavel.cyjl.http.service.UserService
import com.syvavel.cyjl.model.Task
import com.syvavel.cyjl.model.User
import com.syvavel.cyjl.utils.ToastUtils
import com.syvavel.cyjl.view.activity.MainActivity
import com.syvavel.cyjl.viewmodel.TaskViewModel
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * MainActivity's earn-gold page: gold balance, daily sign-in and the task list. MainActivity adds
 * every page at start and shows one at a time, so the data (and the full-screen ad) load each
 * time this page is shown.
 */
class TaskFragment : BaseFragment<TaskFragmentBinding>() {
    lateinit var vm: TaskViewModel
    /**
     * Taken from the cache on each show and replaced by each OK requestUserInfo. sign and
     * loadRewardVideo need it to be non-null.
     */
    var mUser: User? = null
    var vedioAd: TTRewardVideoAd? = null
    var mTTaFullAd: TTNativeExpressAd? = null

    override fun getLayoutRes(): Int {
        return R.layout.task_fragment
    }

    override fun onViewReady() {
        // With a lifecycle owner, LiveData bound in the layout updates while this fragment is
        // alive.
        binding!!.lifecycleOwner = this
        // Fetched from this fragment's store, using the class's simple name as the key.
        binding!!.vm = ViewModelProvider(this, TaskViewModel.ViewModelFactory(requireActivity().application))
            .get(javaClass.simpleName, TaskViewModel::class.java)
        // vm and binding.vm are the same object, so the observers in onInit and the layout watch
        // one model.
        vm = binding!!.vm!!
    }

    override fun onInit() {
        val b = binding!!
        b.refreshLayout.setOnRefreshListener(TaskFragmentRefreshListener(this))
        b.sign.setOnClickListener { sign() }
        vm.tasks.observe(this) {
            // A null answer ends the pull as ERROR. Tasks are drawn only when data is present.
            b.refreshLayout.refreshFinish(it?.status ?: Config.RESP.ERROR)
            it?.data?.let(::showTasks)
        }
        vm.signData.observe(this) {
            // Without data, the sign labels keep their current text.
            it.data?.apply {
                b.signInfo.text = "已连续签到" + days + "天"
                // For example, signed false with reward 20 shows 签到领20金币.
                b.sign.text = if (signed) "今日已签到" else "签到领" + reward + "金币"
            }
        }
    }

    override fun onHiddenChanged(hidden: Boolean) {
        if (hidden) return
        // The cached user is taken first so sign and the video loads have a user before the server
        // answers. refreshGold then replaces it.
        mUser = DbManager.INSTANCE!!.cacheUser
        refreshGold()
        vm.getTaskList()
        vm.getSignData()
        // The full-screen ad is requested only when the check allowed ads, at an accepted size of
        // 300 by 300.
        if (Config.showAd) {
            TTAdSdk.getAdManager().createAdNative(requireActivity()).loadNativeExpressAd(
                AdSlot.Builder().setCodeId(Config.TTA.FULL_AD).setSupportDeepLink(true).setAdCount(1)
                    .setExpressViewAcceptedSize(300F, 300F).build(), TaFullAdLoadListener(this)
            )
        }
    }

    private fun showTasks(tasks: List<Task>) {
        val list = binding!!.taskList
        list.removeAllViews()
        for (task in tasks) {
            val video = task.task_id == Config.Task.TASK_ID_WATCH_AD
            // the watch-video task is an ad, so it is offered only with ads on
            if (video && !Config.showAd) continue
            // Inflated against list with attachToRoot false, then added once at the end of the
            // loop.
            val row = layoutInflater.inflate(R.layout.task_item, list, false)
            row.findViewById<TextView>(R.id.task_name).text = task.name
            row.findViewById<TextView>(R.id.task_reward).text = "+" + task.reward + "金币"
            val go = row.findViewById<TextView>(R.id.task_go)
            // State 1 shows 已完成 and is disabled, and state 0 shows 去完成 and is clickable. Any other
            // state shows 去完成 but stays disabled.
            go.text = if (task.state == 1) "已完成" else "去完成"
            go.isEnabled = task.state == 0
            // The video task's listener receives this fragment. Every other task sends the user to
            // the home page, index 0.
            go.setOnClickListener {
                if (video) {
                    loadRewardVideo(Config.TTA.TASK_VEDIO, task.task_id, TaskRewardVedioAdListener(this))
                } else {
                    (activity as MainActivity).setPage(0)
                }
            }
            list.addView(row)
        }
    }

    /**
     * Without ads the reward is posted at once (a second sign-in the same day answers NO_MORE).
     * With ads a video pays it: GroMore once its config has loaded, else the Pangle video whose
     * media extra has the server's ad callback grant the sign reward.
     */
    fun sign() {
        if (!Config.showAd) {
            RetrofitManager.instance.create(TaskService::class.java).postSignReward(mUser!!.user_id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    val resp = JSONObject.parseObject(it, SignResp::class.java)
                    // On success, both the sign labels and the gold balance reload.
                    if (resp.status == Config.RESP.OK) {
                        ToastUtils.showToast(requireActivity(), R.drawable.emoji_good, "签到成功，获得" + resp.reward + "金币")
                        vm.getSignData()
                        refreshGold()
                    } else {
                        ToastUtils.showToast(requireActivity(), if (resp.status == Config.RESP.NO_MORE) "今天已经签到过了" else "签到失败")
                    }
                }, { ToastUtils.showToast(requireActivity(), "签到失败") })
        } else if (vm.signData.value?.data?.signed == true) {
            // With ads, the observed sign data blocks a second video on the same day. If that data
            // has not arrived yet, the video is still offered.
            ToastUtils.showToast(requireActivity(), "今天已经签到过了")
        } else if (GMMediationAdSdk.configLoadSuccess()) {
            val ad = GMRewardAd(requireActivity(), Config.TTA.DAY_SIGN)
            ad.loadAd(
                GMAdSlotRewardVideo.Builder().setUserID(mUser!!.user_id).setOrientation(TTAdConstant.VERTICAL).build(),
                RedPackageRewardAdLoadCallback(this, ad)
            )
        } else {
            loadRewardVideo(Config.TTA.DAY_SIGN, Config.Task.TASK_ID_SIGN_DIDE, SignVedioListener(this))
        }
    }

    /** The media extra names the task the server's ad callback grants for this user. */
    private fun loadRewardVideo(codeId: String, taskId: Int, listener: TTAdNative.RewardVideoAdListener) {
        MicroTalk.showProgress(requireActivity())
        // Requests one vertical video for the current user, with the task id in the media extra;
        // for example, task id 5 gives task_id=5.
        TTAdSdk.getAdManager().createAdNative(requireActivity()).loadRewardVideoAd(
            AdSlot.Builder().setCodeId(codeId).setSupportDeepLink(true).setAdCount(1).setImageAcceptedSize(1080, 1920)
                .setUserID(mUser!!.user_id).setOrientation(TTAdConstant.VERTICAL).setMediaExtra("task_id=$taskId").build(),
            listener
        )
    }

    fun refreshGold() {
        // The label is written only after an OK answer, from the user that requestUserInfo has
        // just stored.
        requestUserInfo { binding!!.gold.text = "我的金币：" + mUser!!.balance }
    }

    /** Re-reads the user from the server, stores it, then runs [callback]. */
    fun requestUserInfo(callback: () -> Unit) {
        RetrofitManager.instance.create(UserService::class.java)
            .requestUserInfo(DbManager.INSTANCE!!.dbUserId())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                val resp = JSONObject.parseObject(it, RequestUserInfoResp::class.java)
                // A non-OK status stores nothing and skips the callback, so the gold label keeps
                // its old text.
                if (resp.status == Config.RESP.OK) {
                    DbManager.INSTANCE!!.insertUser(resp.data)
                    mUser = resp.data
                    callback()
                }
            }, RequestUserInfoErrorConsumer)
    }
}
