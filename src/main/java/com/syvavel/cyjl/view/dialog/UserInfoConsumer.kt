package com.syvavel.cyjl.view.dialog

import android.view.View
import com.alibaba.fastjson.JSONObject
import com.syvavel.cyjl.database.DbManager
import com.syvavel.cyjl.event.RefreshUserEvent
import com.syvavel.cyjl.http.resp.RequestUserInfoResp
import io.reactivex.functions.Consumer
import org.greenrobot.eventbus.EventBus

/**
 * Takes the user refreshed after the doubling video: stores it, marks the dialog rewarded so that
 * confirm restarts, and shows the doubled gold on confirm.
 */
class UserInfoConsumer(private val dialog: AnswerFinishDialog) : Consumer<String> {
    override fun accept(json: String) {
        val resp = JSONObject.parseObject(json, RequestUserInfoResp::class.java)
        DbManager.INSTANCE?.insertUser(resp.data)
        dialog.setRewarded(true)
        dialog.confirm.text = "翻倍获得${resp.data.last_reward}金币，再来一次"
        dialog.cancel.visibility = View.GONE
        EventBus.getDefault().post(RefreshUserEvent())
    }
}
