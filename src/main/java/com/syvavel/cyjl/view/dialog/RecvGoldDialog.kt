/*
 * Builds the daily-gold dialog from recv_gold_dialog and wires its double and close buttons. show
 * must run first, because it assigns dialogPlus, which the close button and the reward listener
 * rely on. The doubling request hands this dialog and the activity to the video load listener.
 */
package com.syvavel.cyjl.view.dialog

import android.app.Activity
import android.content.Context
import android.view.LayoutInflater
import android.widget.TextView
import com.aleck.microtalk.core.MicroTalk
import com.alibaba.fastjson.JSONObject
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdConstant
import com.bytedance.sdk.openadsdk.TTAdSdk
import com.bytedance.sdk.openadsdk.TTRewardVideoAd
import com.orhanobut.dialogplus.DialogPlus
import com.syvavel.cyjl.R
import com.syvavel.cyjl.config.Config
import com.syvavel.cyjl.database.DbManager
import com.syvavel.cyjl.event.RefreshUserEvent
import com.syvavel.cyjl.http.RetrofitManager
import com.syvavel.cyjl.http.resp.RequestUserInfoResp
import com.syvavel.cyjl.http.service.UserService
import com.syvavel.cyjl.utils.ToastUtils
import com.syvavel.cyjl.view.fragment.RequestUserInfoErrorConsumer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import org.greenrobot.eventbus.EventBus

/**
 * The daily gold the server has granted. Doubling plays a reward video whose verified reward makes
 * the server grant the gold once more (media extra task_id=99); RewardVideoLoadListener then calls
 * requestUserInfo() and dismisses this dialog.
 */
class RecvGoldDialog(private val activity: Activity) {
    val context: Context? = activity
    var vedioAd: TTRewardVideoAd? = null
    /**
     * Assigned in show. Touching it before show throws UninitializedPropertyAccessException.
     */
    lateinit var dialogPlus: DialogPlus

    fun show(gold: Int) {
        val view = LayoutInflater.from(activity).inflate(R.layout.recv_gold_dialog, null)
        dialogPlus = newDialogPlus(activity, view)
        view.findViewById<TextView>(R.id.recv_gold_text).text = "今日领取 $gold 金币"
        // The same gold value is passed on, so the video's media extra carries the total shown in
        // the dialog.
        view.findViewById<TextView>(R.id.recv_gold_double).setOnClickListener { loadDoubleVedio(gold) }
        view.findViewById<TextView>(R.id.recv_gold_close).setOnClickListener { dialogPlus.dismiss() }
        // Set just before showing. It is paired with the dismiss listener that newDialogPlus
        // installs.
        MicroTalk.setDialogShowing(true)
        dialogPlus.show()
    }

    private fun loadDoubleVedio(gold: Int) {
        MicroTalk.showProgress(activity)
        // Requests one vertical video for the stored user. The media extra is a query-style
        // string: for 50 gold it reads task_id= followed by TASK_ID_GET_RAND_GOLD, then &total=50.
        TTAdSdk.getAdManager().createAdNative(activity).loadRewardVideoAd(
            AdSlot.Builder()
                .setCodeId(Config.TTA.RECV_GOLD)
                .setSupportDeepLink(true)
                .setAdCount(1)
                .setImageAcceptedSize(1080, 1920)
                .setUserID(DbManager.INSTANCE!!.userId)
                .setOrientation(TTAdConstant.VERTICAL)
                .setMediaExtra("task_id=${Config.Task.TASK_ID_GET_RAND_GOLD}&total=$gold")
                .build(), RewardVideoLoadListener(this, activity)
        )
    }

    /** Stores the doubled user and tells the screens. */
    fun requestUserInfo() {
        // The answer is stored as parsed, with no status check. Request errors go to the shared
        // RequestUserInfoErrorConsumer.
        RetrofitManager.instance.create(UserService::class.java).requestUserInfo(DbManager.INSTANCE!!.userId)
            .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                DbManager.INSTANCE!!.insertUser(JSONObject.parseObject(it, RequestUserInfoResp::class.java).data)
                // Posted after the store, so subscribers read the updated user.
                EventBus.getDefault().post(RefreshUserEvent())
                ToastUtils.showToast(activity, R.drawable.emoji_good, "翻倍成功")
            }, RequestUserInfoErrorConsumer)
    }
}
