/*
 * Shows the result dialog after a question and, when ads are enabled, offers a rewarded video to
 * double the gold. The constructor inflates the layout, builds a non-cancelable DialogPlus and
 * starts a spinning view and, with ads on, a pulsing confirm button. show() sets up the buttons
 * and which views are visible from the round's state and gold amount, then loads a banner ad once
 * the dialog is laid out. After a verified video reward, requestUserInfo stores the refreshed user
 * and sets isRewarded. That flag switches the confirm button from "play video" to "run the
 * caller's callback".
 */
package com.syvavel.cyjl.view.dialog

import android.animation.ValueAnimator
import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.CycleInterpolator
import android.view.animation.LinearInterpolator
import android.widget.LinearLayout
import android.widget.TextView

import com.aleck.microtalk.core.MicroTalk
import com.aleck.microtalk.utils.LogUtils
import com.aleck.microtalk.utils.SystemUtils
import com.alibaba.fastjson.JSONObject
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdConstant
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTAdSdk
import com.bytedance.sdk.openadsdk.TTNativeExpressAd
import com.bytedance.sdk.openadsdk.TTRewardVideoAd
import com.syvavel.cyjl.R
import com.syvavel.cyjl.analytics.Analytics
import com.syvavel.cyjl.config.Config
import com.syvavel.cyjl.database.DbManager
import com.syvavel.cyjl.event.RefreshUserEvent
import com.syvavel.cyjl.http.RetrofitManager
import com.syvavel.cyjl.http.resp.RequestUserInfoResp
import com.syvavel.cyjl.http.service.UserService
import com.syvavel.cyjl.utils.Tools
import com.orhanobut.dialogplus.DialogPlus
import com.orhanobut.dialogplus.ViewHolder

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

import org.greenrobot.eventbus.EventBus

/**
 * All views are looked up and the dialog is built once here, so show can be called with each
 * round's values.
 */
class CyjlAnswerFinishDialog(context: Context) {
    var context: Context
    /**
     * Holds the most recently loaded reward video, set in onRewardVideoAdLoad.
     */
    var vedioAd: TTRewardVideoAd? = null
    lateinit var root: View
    lateinit var confirm: TextView
    lateinit var cancel: TextView
    lateinit var goldLayout: View
    lateinit var goldLayout2: View
    lateinit var dialogPlus: DialogPlus
    lateinit var rotateView: View
    lateinit var gold: TextView
    lateinit var balance: TextView
    lateinit var tips: TextView
    lateinit var adContainer: LinearLayout
    lateinit var bigGold: View
    lateinit var wrongnum: TextView
    lateinit var rightnum: TextView
    /**
     * Stays false until requestUserInfo succeeds after a verified reward; while false with ads on,
     * every confirm tap loads another video.
     */
    var isRewarded = false


    init {
        this.context = context
        val view = LayoutInflater.from(context).inflate(R.layout.cyjl_answer_finish_dialog, null)
        confirm = view.findViewById(R.id.confirm)
        cancel = view.findViewById(R.id.cancel)
        goldLayout = view.findViewById(R.id.gold_layout)
        goldLayout2 = view.findViewById(R.id.gold_layout2)
        root = view.findViewById(R.id.main)
        gold = view.findViewById(R.id.gold)
        rotateView = view.findViewById(R.id.rotate_view)
        balance = view.findViewById(R.id.cur_gold)
        tips = view.findViewById(R.id.tips)
        adContainer = view.findViewById(R.id.ad_container)
        bigGold = view.findViewById(R.id.big_gold)
        // Content width is 88% of the screen, so a 1080 px screen gives 950 px (950.4 truncated).
        // Because the dialog is not cancelable, only the buttons close it.
        dialogPlus = DialogPlus.newDialog(this.context)
            .setContentHolder(ViewHolder(view))
            .setOverlayBackgroundResource(R.color.microtalk_translucent)
            .setContentWidth((0.88f * SystemUtils.getScreenWidth(this.context).toFloat()).toInt())
            .setContentHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
            .setCancelable(false)
            .setBackgroundColorResId(R.color.microtalk_translate)
            .setOnDismissListener(DismissListener)
            .setGravity(Gravity.CENTER)
            .setOnItemClickListener { _, _, _, _ -> }
            .create()
        // A linear 0 to 359 sweep over 3000 ms, repeated forever, turns the view about 120 degrees
        // per second. Ending at 359 means the wrap to 0 does not show the same angle twice.
        val rotate = ValueAnimator.ofFloat(0f, 359f)
        rotate.duration = 3000L
        rotate.interpolator = LinearInterpolator()
        rotate.repeatCount = ValueAnimator.INFINITE
        rotate.addUpdateListener { animation ->
            val progress = animation.animatedValue as Float
            rotateView.rotation = progress

        }

        // Without ads the cancel button takes the primary style and confirm gets the rest label;
        // with ads, confirm pulses instead.
        if(!Config.showAd) {
            cancel.setBackgroundResource(R.drawable.confirm_long_button)
            cancel.setTextColor(Color.parseColor("#ffffff"))
            confirm.text ="休息一会"
        } else runBounceInOut(confirm,1.05f,4000)
        rotate.cancelOnDetach(rotateView)
        rotate.start()

    }

    /**
     * CycleInterpolator(1) runs the fraction through one sine wave, so the scale swings both above
     * and below 1. With maxScale 1.05 over 4000 ms, each cycle goes 1.0, 1.05, 1.0, 0.95, 1.0.
     */
    fun runBounceInOut(v: View, maxScale:Float,duration:Int) {
        val mBounce = ValueAnimator.ofFloat(1.0f, maxScale)
        mBounce.interpolator = CycleInterpolator(1.0f)
        mBounce.duration = duration.toLong()
        mBounce.repeatCount = ValueAnimator.INFINITE

        mBounce.addUpdateListener { animation ->
            val scale = animation.animatedValue as Float
            v.scaleX = scale
            v.scaleY = scale
        }
        mBounce.cancelOnDetach(v)
        mBounce.start()

    }

    /**
     * A state of 0 means time ran out and takes precedence; otherwise a goldAmount of 0 means a
     * wrong answer; any other case keeps the reward layout. The listeners are set again on every
     * call, so they capture the latest goldAmount and noCallback.
     */
    fun show(goldAmount: Int, state: Int, noCallback: () -> Unit) {
        confirm.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // With ads off, context is cast to Activity, so a non-Activity context throws
                // ClassCastException here.
                if (isRewarded) {
                    noCallback()
                    dialogPlus.dismiss()
                } else if (!Config.showAd) {
                    Analytics.logEvent(context,Config.EVENT.SHOW_ANSWER_FINISH)
                    dialogPlus.dismiss()
                    val activity = context as Activity
                    activity.finish()
                } else showRewardVedio(goldAmount)

            }
        })
        // Cancel always dismisses before the callback, whatever the state or reward.
        cancel.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                dialogPlus.dismiss()
                noCallback.invoke()
            }
        })
        // When Tools.isCanShowWz is false, all gold views are hidden whatever the state; the
        // branches below only hide more.
        if (!Tools.isCanShowWz(context)) {
            goldLayout.visibility = View.GONE
            rotateView.visibility = View.GONE
            bigGold.visibility = View.GONE
            goldLayout2.visibility = View.GONE
        }
        // On timeout, confirm disappears and cancel becomes the single wide "continue" button.
        if (state == 0) {
            bigGold.visibility = View.GONE
            goldLayout.visibility = View.GONE
            rotateView.visibility = View.GONE
            tips.setText("很遗憾，时间到啦~")
            cancel.setBackgroundResource(R.drawable.confirm_long_button)
            confirm.visibility = View.GONE
            cancel.setText("继续答题")
            cancel.setTextColor(context.resources.getColor(R.color.white))
        } else if (goldAmount == 0) {
            bigGold.visibility = View.GONE
            rotateView.visibility = View.GONE
            tips.setText("很遗憾，未回答正确")
            cancel.setText("继续答题")
            cancel.setBackgroundResource(R.drawable.confirm_long_button)
            confirm.visibility = View.GONE
            cancel.setTextColor(context.resources.getColor(R.color.white))
        }
        // If DbManager.INSTANCE or cacheUser is null, the safe call yields null and toString shows
        // the text "null".
        balance.text = DbManager.INSTANCE?.cacheUser?.balance.toString()
        MicroTalk.setDialogShowing(true)
        gold.text = goldAmount.toString()
        dialogPlus.show()
        // The banner is requested only after the dialog is shown and laid out, because
        // loadNativeAd reads the root view's width.
        if (Config.showAd) root.post { loadNativeAd() }

    }

    /**
     * The progress indicator opened here closes on a load error or when the video is cached. The
     * media extra carries the task id and the gold total, for example "total=20" for goldAmount
     * 20. The `!!` on DbManager.INSTANCE throws NullPointerException if it is null.
     */
    fun showRewardVedio(goldAmount: Int){
        val activity = context as Activity
        MicroTalk.showProgress(activity)

        val mTTAdManager = TTAdSdk.getAdManager()
        val userid = DbManager.INSTANCE!!.userId
        val adNative = mTTAdManager.createAdNative(activity)
        adNative.loadRewardVideoAd(
            AdSlot.Builder()
                .setCodeId(Config.TTA.DOUBLE)
                .setSupportDeepLink(true)
                .setAdCount(1)
                .setImageAcceptedSize(1080, 1920)
                .setUserID(userid)
                .setOrientation(TTAdConstant.VERTICAL)
                .setMediaExtra("task_id=${Config.Task.TASK_ID_DOUBLE_SJDT}&total=$goldAmount")
                .build(),
            object : TTAdNative.RewardVideoAdListener {
                override fun onError(code: Int, message: String?) {
                    LogUtils.d("loadRewardVideoAd error $code $message")
                    MicroTalk.closeProgress()
                }

                // The interaction listener is attached before showRewardVideoAd, so the reward
                // callback is in place before playback. A null ad shows nothing.
                override fun onRewardVideoAdLoad(ad: TTRewardVideoAd?) {
                    vedioAd = ad
                    ad?.setRewardAdInteractionListener(object : TTRewardVideoAd.RewardAdInteractionListener {
                        override fun onAdShow() {}

                        override fun onAdVideoBarClick() {}

                        override fun onAdClose() {}

                        override fun onVideoComplete() {}

                        override fun onVideoError() {}

                        // An unverified reward leaves isRewarded false, so the next confirm tap
                        // loads a new video.
                        override fun onRewardVerify(rewardVerify: Boolean, rewardAmount: Int, rewardName: String?) {
                            // the server grants the doubled reward; refresh the user afterwards
                            if (rewardVerify) requestUserInfo()
                        }

                        override fun onSkippedVideo() {}
                    })
                    ad?.showRewardVideoAd(activity)
                }

                override fun onRewardVideoCached() = MicroTalk.closeProgress()
            }
        )
    }

    /**
     * The banner width is the root's width in dp minus 30. For example, 950 px at density 3 gives
     * about 316.7 dp, minus 30 is about 286.7 dp. It needs root to be measured, which is why show
     * posts this call.
     */
    fun loadNativeAd() {
        var mTTAdNative = TTAdSdk.getAdManager().createAdNative(context)
        val width: Float = SystemUtils.px2dip(context, root.width) - 30f
        val adSlot: AdSlot =
            AdSlot.Builder().setCodeId(Config.TTA.BANNER)
                .setSupportDeepLink(true)
                .setExpressViewAcceptedSize(width, 0F)
                .setAdCount(1)
                .build()

        LogUtils.d("loadNativeExpressAd start ")

        mTTAdNative.loadNativeExpressAd(
            adSlot,
            object : TTAdNative.NativeExpressAdListener {
                override fun onError(code: Int, message: String?) {
                    LogUtils.d("loadNativeExpressAd error $code $message")
                }

                override fun onNativeExpressAdLoad(ads: List<TTNativeExpressAd>?) {
                    // Only the first ad is used; a null or empty list is silently ignored.
                    if (ads == null || ads.isEmpty()) return
                    val ad = ads[0]
                    ad.setExpressInteractionListener(object : TTNativeExpressAd.ExpressAdInteractionListener {
                        override fun onAdClicked(view: View?, type: Int) {}

                        override fun onAdShow(view: View?, type: Int) {}

                        override fun onRenderFail(view: View?, msg: String?, code: Int) {}

                        // Existing children are cleared first, so a second render replaces the
                        // banner instead of stacking it.
                        override fun onRenderSuccess(view: View?, width: Float, height: Float) {
                            adContainer.removeAllViews()
                            adContainer.addView(view)
                        }
                    })
                    // Nothing is added to adContainer until rendering reports success; a failed
                    // render leaves it unchanged.
                    ad.render()
                }
            }
        )
    }

    /**
     * The request runs on the io scheduler, and the result is handled on the main thread because
     * it touches views. Errors are only printed, which leaves isRewarded false and the dialog
     * unchanged.
     */
    fun requestUserInfo() {
        val userService = RetrofitManager.instance.create(UserService::class.java)
        val dbUserId = DbManager.INSTANCE?.dbUserId()
        userService.requestUserInfo(dbUserId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(Consumer<String> {
                val requestUserInfoResp = JSONObject.parseObject(it, RequestUserInfoResp::class.java)
                // The refreshed user is stored before the UI changes, so listeners of
                // RefreshUserEvent read the new balance.
                DbManager.INSTANCE?.insertUser(requestUserInfoResp.data)
                isRewarded = true
                // Confirm now shows the doubled amount from last_reward. Because isRewarded is
                // true, its next tap runs noCallback, and cancel is hidden so confirm is the only
                // way on.
                confirm.setText("翻倍获得${requestUserInfoResp.data.last_reward}金币，下一题")
                cancel.setText("休息一会")
                cancel.visibility = View.GONE
                EventBus.getDefault().post(RefreshUserEvent())
            }, Consumer<Throwable> { it.printStackTrace() })
    }
}
