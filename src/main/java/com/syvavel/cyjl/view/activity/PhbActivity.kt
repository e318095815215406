/*
 * Shows the ranking screen. It fetches the rank list once, on creation, and adds one text row per
 * user in the order the server returns, numbering from 1. Nothing is cached or refreshed later,
 * and the back label finishes the activity.
 */
package com.syvavel.cyjl.view.activity

import android.os.Bundle
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import com.alibaba.fastjson.JSONObject
import com.syvavel.cyjl.R
import com.syvavel.cyjl.database.DbManager
import com.syvavel.cyjl.http.RetrofitManager
import com.syvavel.cyjl.http.resp.RankResp
import com.syvavel.cyjl.http.service.UserService
import com.syvavel.cyjl.utils.ToastUtils
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/** 排行榜: the server's users by gold, the current user's row highlighted. */
class PhbActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.phb_activity)
        findViewById<TextView>(R.id.phb_back).setOnClickListener { finish() }
        val list = findViewById<LinearLayout>(R.id.phb_list)
        // Read once, before the request. The ?. gives null when DbManager.INSTANCE is null.
        val me = DbManager.INSTANCE?.userId
        // A failed request only shows a toast, and the list stays empty.
        RetrofitManager.instance.create(UserService::class.java).rank()
            .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                JSONObject.parseObject(it, RankResp::class.java).data.forEachIndexed { index, user ->
                    val row = TextView(this)
                    // The rank is the list position plus one, so the third entry reads "3. name
                    // balance 金币".
                    row.text = "${index + 1}. ${user.name}    ${user.balance} 金币"
                    row.textSize = 18f
                    // Padding here is in raw pixels, not dp.
                    row.setPadding(32, 24, 32, 24)
                    row.setTextColor(ContextCompat.getColor(this, R.color.main_text))
                    if (user.user_id == me) row.setBackgroundResource(R.color.phb_me)
                    list.addView(row)
                }
            }, { ToastUtils.showToast(this, "网络错误，请稍后再试") })
    }
}
