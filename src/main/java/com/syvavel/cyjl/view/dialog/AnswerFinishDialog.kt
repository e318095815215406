/*
 * Shows the end-of-quiz summary dialog with right and wrong counts, the gold earned and the user's
 * balance, using DialogPlus. The constructor inflates and binds the views, builds a non-cancelable
 * dialog, starts an endless spin on rotateView, and either relabels the buttons (ads off) or
 * pulses confirm (ads on). show() must run after construction: it fills the numbers, wires both
 * buttons and displays the dialog. When ads are on, a banner express ad is requested after layout,
 * and a reward video loads on confirm. isRewarded and vedioAd are state reachable through
 * accessors by the listener objects that receive this instance.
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
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdConstant
import com.bytedance.sdk.openadsdk.TTAdSdk
import com.bytedance.sdk.openadsdk.TTRewardVideoAd
import com.syvavel.cyjl.R
import com.syvavel.cyjl.analytics.Analytics
import com.syvavel.cyjl.config.Config
import com.syvavel.cyjl.database.DbManager
import com.syvavel.cyjl.http.RetrofitManager
import com.syvavel.cyjl.http.service.UserService
import com.syvavel.cyjl.utils.Tools
import com.syvavel.cyjl.view.activity.CytkActivity
import com.syvavel.cyjl.view.fragment.RequestUserInfoErrorConsumer
import com.orhanobut.dialogplus.DialogPlus
import com.orhanobut.dialogplus.ViewHolder

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * context is cast to Activity in show and showRewardVedio, and to CytkActivity on the rewarded
 * confirm path, so another Context type throws ClassCastException there.
 */
class AnswerFinishDialog(var context: Context) {
    lateinit var dialogPlus: DialogPlus
    lateinit var confirm: TextView
    lateinit var rightnum: TextView
    lateinit var wrongnum: TextView
    lateinit var bigGold: View
    lateinit var cancel: TextView
    lateinit var root: View
    lateinit var gold: TextView
    lateinit var rotateView: View
    lateinit var balance: TextView
    lateinit var goldLayout: View
    lateinit var goldLayout2: View
    lateinit var adContainer: LinearLayout
    /**
     * Stays false until setRewarded(true) is called; it decides what the confirm button does.
     */
    private var isRewarded = false
    private var vedioAd: TTRewardVideoAd? = null
    init {
        // Inflated with a null parent, so the outer size comes from the DialogPlus content width
        // and height set below.
        val view = LayoutInflater.from(context).inflate(R.layout.answer_finish_dialog, null)
        confirm = view.findViewById(R.id.confirm)
        rightnum = view.findViewById(R.id.right_num)
        wrongnum = view.findViewById(R.id.wrong_num)
        bigGold = view.findViewById(R.id.big_gold)
        cancel = view.findViewById(R.id.cancel)
        root = view.findViewById(R.id.main)
        gold = view.findViewById(R.id.gold)
        rotateView = view.findViewById(R.id.rotate_view)
        balance = view.findViewById(R.id.cur_gold)
        goldLayout = view.findViewById(R.id.gold_layout)
        goldLayout2 = view.findViewById(R.id.gold_layout2)
        adContainer = view.findViewById(R.id.ad_container)


        val holder = ViewHolder(view)
        dialogPlus = DialogPlus.newDialog(this.context)
                .setContentHolder(holder)
                .setOverlayBackgroundResource(R.color.microtalk_translucent)
                .setContentWidth((0.88f * SystemUtils.getScreenWidth(this.context)).toInt())
                .setContentHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
                .setCancelable(false)
                .setBackgroundColorResId(R.color.microtalk_translate)
                .setOnDismissListener(DismissListener)
                .setGravity(Gravity.CENTER)
                .setOnItemClickListener(ItemClickListener)
                .create()

        // Covers 0 to 359 degrees linearly in 3000 ms, repeating forever, which is about 120
        // degrees per second.
        val rotate = ValueAnimator.ofFloat(0f, 359f)
        rotate.duration = 3000
        rotate.interpolator = LinearInterpolator()
        rotate.repeatCount = ValueAnimator.INFINITE
        rotate.addUpdateListener {
            val value = it.animatedValue as Float
            rotateView.rotation = value
        }
        rotate.cancelOnDetach(rotateView)
        rotate.start()
        // With ads off, cancel takes the long confirm-style background and white text, and both
        // labels change; with ads on, confirm pulses instead.
        if (!Config.showAd){
            cancel.setBackgroundResource(R.drawable.confirm_long_button)
            cancel.setTextColor(Color.parseColor("#ffffff"))
            confirm.text ="休息一会"
            cancel.text ="再来一次"
        }else{
            runBounceInOut(confirm, 1.05f, 4000)
        }


    }

    fun isRewarded(): Boolean {
        return isRewarded
    }

    fun setRewarded(isRewarded: Boolean) {
        this.isRewarded = isRewarded
    }

    fun getVedioAd(): TTRewardVideoAd? {
        return vedioAd
    }

    fun setVedioAd(vedioAd: TTRewardVideoAd?) {
        this.vedioAd = vedioAd
    }


    /**
     * CycleInterpolator(1f) maps progress t to sin(2πt), so the value swings from 1 to maxScale,
     * back through 1 to 2 − maxScale, then back to 1. Example: maxScale 1.05 and 4000 ms give a
     * scale between 0.95 and 1.05 each 4 seconds.
     */
    fun runBounceInOut(v: View, maxScale: Float, duration: Int) {
        val anim = ValueAnimator.ofFloat(1.0f, maxScale)
        anim.interpolator = CycleInterpolator(1f)
        anim.duration = duration.toLong()
        anim.repeatCount = ValueAnimator.INFINITE
        anim.addUpdateListener {
            val scale = it.animatedValue as Float
            v.scaleX = scale
            v.scaleY = scale
        }
        anim.cancelOnDetach(v)
        anim.start()
    }



    /**
     * Each call replaces both click listeners. callback runs only from cancel, after the dialog is
     * dismissed.
     */
    fun show(gold: Int, right: Int, wrong: Int, callback: () -> Unit) {
        confirm.setOnClickListener {
            if (isRewarded()) {
                // 重新开始
                (context as CytkActivity).restart()
                dialogPlus.dismiss()
            } else {
                // Without ads, confirm logs the event, closes the dialog and finishes the host
                // activity.
                if (!Config.showAd ){
                    Analytics.logEvent(context, Config.EVENT.SHOW_ANSWER_FINISH)
                    dialogPlus.dismiss()
                    (context as Activity).finish()
                }
                else{
                    // The earned gold is passed on so it appears as total in the reward ad's media
                    // extra.
                    showRewardVedio(gold)
                }

            }
        }
        cancel.setOnClickListener {
            dialogPlus.dismiss()
            callback()
        }
        // The gold views are only hidden here and never shown again by this class.
        if (!Tools.isCanShowWz(context)){
            goldLayout.visibility = View.GONE
            rotateView.visibility = View.GONE
            bigGold.visibility = View.GONE
            goldLayout2.visibility = View.GONE
        }
        wrongnum.text = wrong.toString()
        rightnum.text = right.toString()

        // If INSTANCE or cacheUser is null, the ?. chain gives null and the text reads "null".
        balance.text = DbManager.INSTANCE?.cacheUser?.balance.toString()
        // Reset to false by DismissListener on dismiss.
        MicroTalk.setDialogShowing(true)
        this.gold.text = gold.toString()
        dialogPlus.show()
        // Loaded after show and its layout, because loadNativeAd sizes the slot from root.width.
        if (Config.showAd) {root.post { loadNativeAd() }}
    }


    fun showRewardVedio(total:Int) {
        val act = context as Activity
        // The progress indicator is shown before the asynchronous load; RewardVideoListener gets
        // this dialog and the activity.
        MicroTalk.showProgress(act)
        val adManager = TTAdSdk.getAdManager()
        // !! throws NullPointerException when DbManager.INSTANCE is null, unlike the ?. reads
        // elsewhere in this class.
        val userId = DbManager.INSTANCE!!.userId
        val mTTAdNative = adManager.createAdNative(act)
        mTTAdNative.loadRewardVideoAd(AdSlot.Builder()
                .setCodeId(Config.TTA.DOUBLE) //广告位id
                .setSupportDeepLink(true) //是否支持deeplink
                .setAdCount(1)
                .setImageAcceptedSize(1080, 1920)
                .setUserID(userId) //用户id
                .setOrientation(TTAdConstant.VERTICAL)
                .setMediaExtra("task_id=" + Config.Task.TASK_ID_DOUBLE_SJDT + "&total=" + total) //附加参数
                .build(), RewardVideoListener(this, act))
    }

    fun loadNativeAd() {
        val mTTAdNative = TTAdSdk.getAdManager().createAdNative(
                context)
        // root.width is converted with SystemUtils.px2dip, and 30 is subtracted to leave a margin
        // around the ad.
        val width = SystemUtils.px2dip(
                context, root.width) - 30
        val adSlot = AdSlot.Builder()
                .setCodeId(Config.TTA.BANNER)
                .setSupportDeepLink(true)
                .setExpressViewAcceptedSize(width.toFloat(), 0f)
                .setAdCount(1)
                .build()
        LogUtils.d("loadNativeExpressAd start ")
        // The loaded ad is handled by NativeAdLoadListener, which holds this dialog.
        mTTAdNative.loadNativeExpressAd(adSlot, NativeAdLoadListener(this))
    }

    /**
     * Runs the user-info request on the IO scheduler and delivers the result on the main thread to
     * UserInfoConsumer, or the error to RequestUserInfoErrorConsumer. dbUserId is null if
     * DbManager.INSTANCE is null.
     */
    fun requestUserInfo() {
        val service = RetrofitManager.instance.create(UserService::class.java)
        val dbUserId = DbManager.INSTANCE?.dbUserId()
        service.requestUserInfo(dbUserId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(UserInfoConsumer(this),
                        RequestUserInfoErrorConsumer)
    }

}
