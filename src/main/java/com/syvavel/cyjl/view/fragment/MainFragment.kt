/*
 * Runs the home screen: it binds a MainCategoryViewModel, sends the menu buttons to other
 * activities or to MainActivity pages, and reacts to login, red packet, gold, refresh and toast
 * events it receives through EventBus. Once a user exists and ads are enabled, a one-second Timer
 * keeps polling until the screen is active, the user is registered and no dialog is showing. It
 * then calls vm.checkRedPacketTask once. Red packet rewards pass through RedPacketDialog and a
 * reward video from one of two ad SDK paths. Each path ends in vm.getRedPacketTask. EventBus
 * registration in onViewReady is undone in onDestroy, which also cancels the timer.
 */
package com.syvavel.cyjl.view.fragment

import android.animation.ValueAnimator
import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.view.View

import androidx.lifecycle.ViewModelProvider

import co.mobiwise.materialintro.animation.MaterialIntroListener
import co.mobiwise.materialintro.shape.Focus
import co.mobiwise.materialintro.shape.FocusGravity
import co.mobiwise.materialintro.shape.ShapeType
import co.mobiwise.materialintro.view.MaterialIntroView

import com.aleck.microtalk.core.MicroTalk
import com.aleck.microtalk.scheduler.Scheduler
import com.aleck.microtalk.utils.LogUtils
import com.aleck.microtalk.utils.SystemUtils
import com.alibaba.fastjson.JSONObject
import com.bytedance.msdk.api.AdError
import com.bytedance.msdk.api.reward.RewardItem
import com.bytedance.msdk.api.v2.GMMediationAdSdk
import com.bytedance.msdk.api.v2.GMSettingConfigCallback
import com.bytedance.msdk.api.v2.ad.reward.GMRewardAd
import com.bytedance.msdk.api.v2.ad.reward.GMRewardedAdListener
import com.bytedance.msdk.api.v2.ad.reward.GMRewardedAdLoadCallback
import com.bytedance.msdk.api.v2.slot.GMAdOptionUtil
import com.bytedance.msdk.api.v2.slot.GMAdSlotRewardVideo
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdConstant
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTAdSdk
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd
import com.bytedance.sdk.openadsdk.TTRewardVideoAd
import com.syvavel.cyjl.R
import com.syvavel.cyjl.config.Config
import com.syvavel.cyjl.database.DbManager
import com.syvavel.cyjl.databinding.MainFragmentBinding
import com.syvavel.cyjl.event.GetRedPacketEvent
import com.syvavel.cyjl.event.LoginEvent
import com.syvavel.cyjl.event.MainCategoryToastEvent
import com.syvavel.cyjl.event.RecvGoldEvent
import com.syvavel.cyjl.event.RefreshUserEvent
import com.syvavel.cyjl.event.ShowFullAdEvent
import com.syvavel.cyjl.event.ShowRedPacketEvent
import com.syvavel.cyjl.http.RetrofitManager
import com.syvavel.cyjl.http.resp.RequestUserInfoResp
import com.syvavel.cyjl.http.service.UserService
import com.syvavel.cyjl.model.User
import com.syvavel.cyjl.utils.AnimateUtils
import com.syvavel.cyjl.utils.ToastUtils
import com.syvavel.cyjl.view.activity.CyjlActivity
import com.syvavel.cyjl.view.activity.CytkActivity
import com.syvavel.cyjl.view.activity.MainActivity
import com.syvavel.cyjl.view.activity.PhbActivity
import com.syvavel.cyjl.view.dialog.RecvGoldDialog
import com.syvavel.cyjl.view.dialog.RedPacketDialog
import com.syvavel.cyjl.viewmodel.MainCategoryViewModel
import com.syvavel.cyjl.wxapi.WxMain

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

import java.util.Timer
import java.util.TimerTask

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class MainFragment : BaseFragment<MainFragmentBinding>() {

    /**
     * Created by startGoldCount, which cancels and replaces any earlier instance, so at most one
     * Timer is referenced here; onDestroy cancels it.
     */
    var timer: Timer? = null

    /**
     * Set to true when the reward RedPacketDialog's callback runs; in this file it is otherwise
     * only logged.
     */
    var bgetRedPackage = false
    /**
     * Assigned in onViewReady; any read before that, such as a retry click or a timer tick, throws
     * UninitializedPropertyAccessException.
     */
    lateinit var vm: MainCategoryViewModel

    /**
     * Re-read from DbManager's cached user on login, refresh and gold events and in
     * startGoldCount; timer ticks do nothing while it is null.
     */
    var user: User? = null
    /**
     * Keeps the last loaded TT reward ad so the listener can be attached and the ad shown from the
     * load callback.
     */
    var vedioAd: TTRewardVideoAd? = null

    override fun onInit() {
        initView()
    }

    override fun onViewReady() {
        // Paired with unregister in onDestroy; greenrobot EventBus throws if the same subscriber
        // is registered twice without unregistering in between.
        EventBus.getDefault().register(this)

        user = DbManager.INSTANCE?.userInfo()

        binding!!.lifecycleOwner = this
        val viewModelFactory = MainCategoryViewModel.ViewModelFactory(requireActivity().application)
        // The ViewModel is fetched under the fragment's simple class name as key, so this
        // fragment's ViewModelStore returns the same instance on later calls instead of building a
        // new one.
        binding!!.vm = ViewModelProvider(this, viewModelFactory).get(
            this.javaClass.simpleName,
            MainCategoryViewModel::class.java
        )
        vm = binding!!.vm!!
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
        timer?.cancel()
    }

    fun initView() {

        binding?.also {
            it.loaddingView.showLoading()
            // Retry repeats all three loads: user info from the server, the category list and the
            // random categories.
            it.loaddingView.setOnRetryClickListener(View.OnClickListener {
                requestUserInfo()
                vm.reloadCategoryList()
                vm.fetchRandCategories()
            })
        }

        // The timer starts here only if a user is already known; otherwise userLogin starts it
        // once a LoginEvent arrives.
        if (user != null) {
            startGoldCount()
        }

        binding!!.cyjl.setOnClickListener {
            val intent = Intent(requireContext(), CyjlActivity::class.java)
            startActivity(intent)
        }

        binding!!.cytk.setOnClickListener {
            val intent = Intent(requireContext(), CytkActivity::class.java)
            startActivity(intent)
        }

        binding!!.phb.setOnClickListener {
            val intent = Intent(requireContext(), PhbActivity::class.java)
            startActivity(intent)
        }

        binding!!.zjb.setOnClickListener {
            (context as MainActivity).setPage(2)
        }

        binding!!.share.setOnClickListener {
            WxMain.initShareMenu(context as Activity?, "快来成语接龙吧~")
            WxMain.showMenuPopup(context as Activity?, binding!!.loaddingView)
        }

        // With showProduct off, zjb and share are hidden and setting opens page 2 instead of page
        // 3; showRewardVedio later re-applies the same mapping to the setting button.
        if (Config.showProduct) {
            binding!!.setting.setOnClickListener {
                (context as MainActivity).setPage(3)
            }
        } else {
            binding!!.zjb.visibility = View.GONE
            binding!!.setting.setOnClickListener {
                (context as MainActivity).setPage(2)
            }
            binding!!.share.visibility = View.GONE
        }

        // The title keeps bouncing by 20 scaled units, with a 3000 ms duration passed to
        // AnimateUtils.
        AnimateUtils.runTranslateBounce(binding!!.title, SystemUtils.getScaleSize(requireActivity(), 20), 3000)
    }

    /**
     * True only between onResume and onPause, so the timer tick starts the red packet check only
     * while the fragment is in the foreground.
     */
    var isActive = false

    override fun onResume() {
        super.onResume()
        isActive = true
        LogUtils.d("mainfragment onResume")
    }

    override fun onPause() {
        super.onPause()
        isActive = false
        LogUtils.d("mainfragment onPause")
    }

    /**
     * Returns early when ads are disabled, so no polling timer exists in that mode. The
     * synchronized block keeps two calls, for example one from userLogin on the posting thread,
     * from leaving two timers running. The task first fires after 1000 ms and then every 1000 ms,
     * and each tick switches to the UI thread before reading fragment state.
     */
    fun startGoldCount() {
        if (!Config.showAd) {
            return
        }
        synchronized(this) {
            user = DbManager.INSTANCE!!.cacheUser
            // Cancelling and purging the previous timer stops its ticks before the replacement is
            // scheduled.
            if (timer != null) {
                timer!!.cancel()
                timer!!.purge()
                timer = null
            }
            timer = Timer()
            timer!!.schedule(object : TimerTask() {
                override fun run() {
                    // While the fragment is detached, activity is null and the tick is skipped;
                    // the timer runs until onDestroy cancels it.
                    activity?.also {
                        it.runOnUiThread {
                            if (user != null) {
                                LogUtils.d(
                                    "fragtest => " + hasRedPacketChecked + " , showing = " + !MicroTalk.isDialogShowing()
                                            + ",isActive = " + isActive
                                )

                                // The check runs at most once for this fragment, because
                                // hasRedPacketChecked is set to true here and never set back to
                                // false in this file. Until then, each tick retries while the user
                                // is unregistered, a MicroTalk dialog is showing or the fragment
                                // is paused.
                                if (hasRedPacketChecked == false && DbManager.INSTANCE!!.hasRegister()
                                    && !MicroTalk.isDialogShowing() && isActive
                                ) {
                                    vm.checkRedPacketTask()
                                    hasRedPacketChecked = true;
                                }
                            }
                        }
                    }
                }
            }, 1000, 1000)
        }
    }

    /**
     * POSTING mode runs on the thread that posted the event; startGoldCount synchronizes
     * internally for that reason.
     */
    @Subscribe(threadMode = ThreadMode.POSTING, priority = 1)
    fun userLogin(event: LoginEvent) {
        user = DbManager.INSTANCE!!.cacheUser
        startGoldCount()
        checkShowContent()
    }

    @Subscribe(threadMode = ThreadMode.POSTING, priority = 1)
    fun showRedPacket(event: ShowRedPacketEvent) {
        println("showRewardVedio => showRedPacket " + Config.showAd)

        // The dialog callback does nothing if the dialog has already been closed. With ads on,
        // Math.random() * 2 lies in [0, 2), so toInt() gives 0 or 1 with even odds. For example,
        // 0.3 becomes 0.6 and then 0, the Gromore path, while 0.8 becomes 1.6 and then 1, the TT
        // path. With ads off, the red packet is requested straight away with no video.
        RedPacketDialog(requireActivity(), false, {
            if (RedPacketDialog.isClosed()) {
                return@RedPacketDialog
            }

            if (Config.showAd) {
                if ((Math.random() * 2).toInt() == 0) {
                    println("ShowRedPacketEvent => showRedPackageVedioGromore ")
                    showRedPackageVedioGromore()
                } else {
                    println("ShowRedPacketEvent => showRewardVedio ")
                    showRewardVedio()
                }
                ToastUtils.showToast(
                    requireActivity(),
                    R.drawable.emoji_se,
                    "看完视频将获得1~10元现金红包"
                )
            } else {
                vm.getRedPacketTask()
            }
        }).show(null)

    }

    /**
     * MAIN mode delivers on the UI thread, which the full-screen ad load needs in order to use the
     * activity.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, priority = 1)
    fun showFullAd(event: ShowFullAdEvent) {
        LogUtils.d("checkRedPacketTask showFull => " + Config.showAd)
        if (Config.showAd) {
            showNewTTaFullAd();
        }

    }

    /**
     * Shows a MicroTalk progress indicator, then requests one vertical reward ad tagged with the
     * stored user id. The progress closes on error or when the video is cached, and the ad is
     * shown as soon as it loads. The reward is granted only after the ad closes, and only if it
     * was verified.
     */
    fun showRewardVedio() {
        val activity = context as Activity
        MicroTalk.showProgress(activity)
        val mTTAdNative = TTAdSdk.getAdManager().createAdNative(activity)
        val uid = DbManager.INSTANCE!!.userId
        mTTAdNative.loadRewardVideoAd(
            AdSlot.Builder()
                .setCodeId(Config.TTA.DOUBLE)
                .setSupportDeepLink(true)
                .setAdCount(1)
                .setImageAcceptedSize(1080, 1920)
                .setUserID(uid)
                .setOrientation(TTAdConstant.VERTICAL)
                .build(),
            object : TTAdNative.RewardVideoAdListener {
                override fun onError(code: Int, message: String) {
                    println("showRewardVedio => " + message)
                    MicroTalk.closeProgress()
                }

                override fun onRewardVideoCached() {
                    println("showRewardVedio cached")
                    MicroTalk.closeProgress()
                }

                override fun onRewardVideoCached(ad: TTRewardVideoAd?) {
                }

                override fun onRewardVideoAdLoad(ad: TTRewardVideoAd) {
                    println("showRewardVedio loaded")
                    vedioAd = ad
                    vedioAd!!.setRewardAdInteractionListener(object : TTRewardVideoAd.RewardAdInteractionListener {
                        // Each loaded ad gets its own listener, so verification from one ad never
                        // carries over to the next.
                        var verified = false

                        override fun onRewardVerify(
                            rewardVerify: Boolean,
                            rewardAmount: Int,
                            rewardName: String?,
                            errorCode: Int,
                            errorMsg: String?
                        ) {
                            verified = rewardVerify
                        }

                        override fun onAdShow() {

                        }

                        override fun onAdVideoBarClick() {
                        }

                        override fun onVideoError() {
                        }

                        override fun onVideoComplete() {
                        }

                        // On this path the red packet is requested when the ad closes, once
                        // onRewardVerify has verified the view.
                        override fun onAdClose() {
                            if (verified) vm.getRedPacketTask()
                        }

                        override fun onSkippedVideo() {
                        }
                    })

                    vedioAd?.showRewardVideoAd(activity);
                }

            })

        // Runs right after the load request is made, not from its callbacks, and sets the same
        // page mapping for the setting button as initView.
        binding!!.setting.setOnClickListener {
            (context as MainActivity).setPage(if (Config.showProduct) 3 else 2)
        }
    }

    /**
     * If the Gromore config is already loaded, the ad is shown at once. Otherwise
     * mSettingConfigCallback is registered and shows the ad when configLoad fires.
     */
    fun loadAdWithCallback() {
        if (GMMediationAdSdk.configLoadSuccess()) {
            LogUtils.d("gromore load ad 加载广告")
            //config配置已加载成功，加载广告
            showRedPackageVedioGromore()
        } else {
            LogUtils.d("gromore load ad 当前config配置不存在，正在请求config配置....")
            //config配置未加载成功，监听config配置加载
            GMMediationAdSdk.registerConfigCallback(mSettingConfigCallback)
        }
    }

    /**
     * Needs a non-null user, because user!!.user_id throws otherwise. The video plays muted at
     * volume 0.2. Unlike the TT path, the red packet is requested as soon as onRewardVerify fires,
     * not when the ad closes. The ad is shown only from onRewardVideoCached and only if isReady; a
     * load failure is only logged.
     */
    fun showRedPackageVedioGromore() {
        val adSlot = GMAdSlotRewardVideo.Builder().setMuted(true)
            .setVolume(0.2f)
            .setGMAdSlotGDTOption(GMAdOptionUtil.getGMAdSlotGDTOption().build())
            .setGMAdSlotBaiduOption(GMAdOptionUtil.getGMAdSlotBaiduOption().build())
            .setRewardName("金币") // 奖励的名称
            .setRewardAmount(1)
            .setUserID(user!!.user_id)
            .setOrientation(TTAdConstant.VERTICAL)
            .build()

        val mRewardAd = GMRewardAd(requireActivity(), "YOUR_REWARD_AD_UNIT_ID") //此处传入该广告位对应的adUnitId

        mRewardAd.loadAd(adSlot, object : GMRewardedAdLoadCallback {
            override fun onRewardVideoAdLoad() {}

            override fun onRewardVideoCached() {
                LogUtils.d("gromore load ad onRewardVideoCached")
                // 展示广告之前判断广告是否准备好
                if (mRewardAd != null && mRewardAd.isReady) {
                    // 设置广告交互监听回调
                    mRewardAd.setRewardAdListener(object : GMRewardedAdListener {
                        override fun onRewardedAdShow() {
                        }

                        override fun onRewardedAdShowFail(adError: AdError) {

                        }

                        override fun onRewardClick() {
                        }

                        override fun onRewardVerify(rewardItem: RewardItem) {
                            LogUtils.d("gromore load ad onRewardVerify")
                            vm.getRedPacketTask()
                        }

                        override fun onSkippedVideo() {
                        }

                        override fun onRewardedAdClosed() {
                        }

                        override fun onVideoComplete() {
                        }

                        override fun onVideoError() {
                        }
                    })
                    mRewardAd.showRewardAd(requireActivity())
                }
            }

            override fun onRewardVideoLoadFail(adError: AdError) {
                LogUtils.d("gromore load ad adError " + adError.code + " , " + adError.message)
            }
        })
    }


    /**
     * Used by loadAdWithCallback when the Gromore config is not ready yet; its configLoad shows
     * the reward video.
     */
    var mSettingConfigCallback: GMSettingConfigCallback = object : GMSettingConfigCallback {
        override fun configLoad() {
            //config配置拉取成功，开始加载广告
            showRedPackageVedioGromore()
        }
    }

    /**
     * Guard that limits the timer's red packet check to a single call.
     */
    var hasRedPacketChecked = false

    /**
     * Waits 300 ms, then shows the result dialog with event.reward turned into a string; the
     * dialog callback records that the packet was taken.
     */
    @Subscribe(threadMode = ThreadMode.POSTING, priority = 1)
    fun getRedPacket(event: GetRedPacketEvent) {
        Scheduler.delay({
            RedPacketDialog(requireActivity(), true, {
                LogUtils.d("getRedPackage = " + bgetRedPackage)
                bgetRedPackage = true
            }).show("" + event.reward)
        }, 300)
    }

    /**
     * Slides tiliTipLayout from 0 down to 300 scaled units over 500 ms; each frame is skipped if
     * binding or the layout is null.
     */
    fun hideTiliLayout() {
        val anim = ValueAnimator.ofFloat(0F, SystemUtils.getScaleSize(requireActivity(), 300).toFloat())
        anim.addUpdateListener { animation ->
            val value = animation.animatedValue as Float
            binding?.apply {
                tiliTipLayout?.apply {
                    translationY = value

                }
            }
        }
        anim.duration = 500
        anim.start()
    }

    fun showTiliLayout() {
        // Starts from the layout's current translationY, so calling it while the hide animation is
        // running returns smoothly to 0 instead of jumping. It throws if binding or tiliTipLayout
        // is null at the start.
        val anim = ValueAnimator.ofFloat(binding?.tiliTipLayout!!.translationY, 0F)
        anim.addUpdateListener { animation ->
            val value = animation.animatedValue as Float
            binding?.apply {
                tiliTipLayout?.apply {
                    translationY = value
                }
            }
        }
        anim.duration = 500
        anim.start()
    }

    /**
     * When ads are enabled, a full-screen ad is requested before the gold dialog; the cached user
     * is reloaded so later timer ticks see the updated data.
     */
    @Subscribe(threadMode = ThreadMode.POSTING, priority = 1)
    fun recvGold(event: RecvGoldEvent) {
        if (Config.showAd) {
            showNewTTaFullAd()
        }

        user = DbManager.INSTANCE!!.cacheUser
        LogUtils.d("=====RecvGoldEvent=====");
        RecvGoldDialog(requireActivity()).show(event.gold)
    }

    @Subscribe(threadMode = ThreadMode.POSTING, priority = 1)
    fun toast(event: MainCategoryToastEvent) {
        ToastUtils.showToast(requireActivity(), event.msg)
    }

    /**
     * Both load flags are only logged; only DbManager.hasRegister() decides whether the loading
     * view switches to content.
     */
    fun checkShowContent() {
        LogUtils.d("checkShowContetn => " + vm.isCategoryListLoaded() + "  " + vm.isRandCategoryLoaded() + "  " + DbManager.INSTANCE!!.hasRegister())
        if (DbManager.INSTANCE!!.hasRegister()) {
            binding!!.loaddingView.showContent(true)
        }
    }

    @Subscribe(threadMode = ThreadMode.POSTING, priority = 1)
    fun refreshUser(event: RefreshUserEvent) {
        user = DbManager.INSTANCE!!.cacheUser
    }

    /**
     * The request runs on the io scheduler, and the result is parsed on the main thread with
     * fastjson into RequestUserInfoResp. Its data is stored through DbManager, and a
     * RefreshUserEvent is posted, which refreshUser handles by reloading the cached user. Any
     * error posts a MainCategoryToastEvent, which shows up as a toast through the toast handler.
     */
    fun requestUserInfo() {
        RetrofitManager.instance.create(UserService::class.java)
            .requestUserInfo(DbManager.INSTANCE?.dbUserId())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Consumer<String> {
                override fun accept(s: String) {
                    val resp =
                        JSONObject.parseObject<RequestUserInfoResp>(s, RequestUserInfoResp::class.java);
                    LogUtils.d("requestUserInfo === " + resp.data)
                    DbManager.INSTANCE?.also {
                        it.insertUser(resp.data)
                    }
                    EventBus.getDefault().post(RefreshUserEvent());
                }

            }, object : Consumer<Throwable> {
                override fun accept(t: Throwable) {
                    EventBus.getDefault().post(MainCategoryToastEvent("网络错误，请稍后再试"))
                }

            });
    }

    /**
     * Holds the last guide overlay built by showGuide; it can also be read or replaced from
     * outside through the accessor pair below.
     */
    private var introView: MaterialIntroView? = null

    fun getIntroView(): MaterialIntroView? {
        return introView
    }

    fun setIntroView(introView: MaterialIntroView?) {
        this.introView = introView
    }

    /**
     * Builds and shows a rectangular intro overlay with a dimming mask and info text. touch does
     * not dismiss it, and performClick passes the click on to the target.
     */
    private fun showGuide() {
        introView = MaterialIntroView.Builder(requireActivity())
            .enableDotAnimation(true)
            .setFocusGravity(FocusGravity.CENTER)
            .setFocusType(Focus.NORMAL)
            .setShape(ShapeType.RECTANGLE)
            .setDelayMillis(200)
            .enableIcon(false)
            .setTextColor(Color.WHITE)
            .enableFadeAnimation(true)
            .performClick(true)
            .setMaskColor(Color.parseColor("#dc000000"))
            .setInfoText("点击这里开始答题练习")
            .setTextColor(Color.parseColor("#000000"))
            .dismissOnTouch(false)
            .setTargetPadding(0)
            .setListener(object : MaterialIntroListener {
                override fun onUserClicked(materialIntroViewId: String?) {
                }

            }).setUsageId("7") //THIS SHOULD BE UNIQUE ID
            .show()

    }

    /**
     * Loads a vertical full-screen video ad and shows it as soon as it loads. Errors are only
     * logged, so failure has no effect on the calling flow.
     */
    fun showNewTTaFullAd() {
        val mTTAdNative = TTAdSdk.getAdManager().createAdNative(requireActivity());
        mTTAdNative.loadFullScreenVideoAd(
            AdSlot.Builder()
                .setCodeId("YOUR_FULLSCREEN_AD_CODE_ID") //广告位id
                .setSupportDeepLink(true)
                .setOrientation(TTAdConstant.VERTICAL)
                .build(),
            object : TTAdNative.FullScreenVideoAdListener {
                override fun onError(code: Int, message: String) {
                    LogUtils.d("tta fullad onError => " + message + " ,code = " + code);
                }

                override fun onFullScreenVideoAdLoad(ttFullScreenVideoAd: TTFullScreenVideoAd) {
                    LogUtils.d("tta fullad onFullScreenVideoAdLoad => " + ttFullScreenVideoAd);
                    ttFullScreenVideoAd.showFullScreenVideoAd(requireActivity());
                }

                override fun onFullScreenVideoCached() {
                    LogUtils.d("tta fullad onFullScreenVideoCached1 => ");
                }

                override fun onFullScreenVideoCached(ttFullScreenVideoAd: TTFullScreenVideoAd) {

                }
            })
    }

    override fun getLayoutRes(): Int {
        return R.layout.main_fragment;
    }
}
