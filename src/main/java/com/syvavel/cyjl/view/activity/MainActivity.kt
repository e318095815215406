/*
 * Starts the app once the user notice has been agreed, and stores that agreement so later launches
 * skip the dialog. It then asks the check service which features to show. From the answer it
 * builds the tab pages and a row of equal-width tab labels, then logs in, registering a guest when
 * no user is stored. The check decides whether the earn-gold page exists at all. A failed check
 * still builds pages, using whatever the Config flags already held. setPage shows one page and
 * caps every other page at STARTED.
 */
package com.syvavel.cyjl.view.activity

import android.app.AlertDialog
import android.os.Bundle
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import com.aleck.microtalk.database.ShareData
import com.aleck.microtalk.scheduler.Scheduler
import com.alibaba.fastjson.JSONObject
import com.syvavel.cyjl.AppApplication
import com.syvavel.cyjl.R
import com.syvavel.cyjl.config.Config
import com.syvavel.cyjl.database.DbManager
import com.syvavel.cyjl.event.LoginEvent
import com.syvavel.cyjl.http.RetrofitManager
import com.syvavel.cyjl.http.resp.CheckResp
import com.syvavel.cyjl.http.resp.RequestUserInfoResp
import com.syvavel.cyjl.http.service.CheckService
import com.syvavel.cyjl.http.service.UserService
import com.syvavel.cyjl.view.fragment.AnswerListFragment
import com.syvavel.cyjl.view.fragment.MainFragment
import com.syvavel.cyjl.view.fragment.SettingFragment
import com.syvavel.cyjl.view.fragment.TaskFragment
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import org.greenrobot.eventbus.EventBus

/**
 * The launcher. After the user notice is agreed: the product/ad check, then the pages (MainFragment
 * reads Config.showProduct when its view is made), then the guest login (MainFragment must be
 * registered with EventBus before LoginEvent is posted).
 */
class MainActivity : AppCompatActivity() {
    /**
     * Holds each tab's title and fragment, in tab order. A page's index here is also its label's
     * child index in tabs and the argument setPage takes.
     */
    private val pages = ArrayList<Pair<String, Fragment>>()
    private lateinit var tabs: LinearLayout

    override fun onCreate(savedInstanceState: Bundle?) {
        // Pages are rebuilt from the check, so restored fragments are not wanted.
        super.onCreate(null)
        setContentView(R.layout.main_activity)
        tabs = findViewById(R.id.main_tabs)
        // A value of 1 means the notice was agreed on an earlier launch. The default 0 shows the
        // dialog.
        if (ShareData.getInt(Config.SHAREDATA.SHOW_YHXZ, 0) == 1) {
            check()
            return
        }
        AlertDialog.Builder(this)
            .setTitle("用户须知")
            .setMessage("欢迎使用成语接龙！我们会在您同意后初始化广告与统计服务，并为您创建游客账号以保存答题记录和金币。请阅读并同意用户协议与隐私政策后开始使用。")
            .setCancelable(false)
            .setPositiveButton("同意") { _, _ ->
                ShareData.setInt(Config.SHAREDATA.SHOW_YHXZ, 1)
                // Application setup is held back until the user agrees, and it runs before the
                // first check.
                AppApplication.instance!!.init()
                check()
            }
            .setNegativeButton("不同意") { _, _ -> finish() }
            .show()
    }

    private fun check() {
        // Both the success and the error path end in initPages, so a failed check still leads to
        // pages.
        RetrofitManager.getCheckInstance().create(CheckService::class.java).check()
            .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                val resp = JSONObject.parseObject(it, CheckResp::class.java)
                // A flag is true only when the answer field is exactly 1.
                Config.showProduct = resp.show_product == 1
                Config.showAd = resp.show_ad == 1
                initPages()
            }, { initPages() })
    }

    private fun initPages() {
        // The check answers asynchronously. If the activity was destroyed meanwhile, no fragments
        // or tabs are added.
        if (isDestroyed) return
        pages.add("首页" to MainFragment())
        pages.add("答题记录" to AnswerListFragment())
        // Without this page there are three tabs, so tab indices follow this list rather than
        // fixed positions.
        if (Config.showProduct) pages.add("赚金币" to TaskFragment())
        pages.add("设置" to SettingFragment())
        val transaction = supportFragmentManager.beginTransaction()
        pages.forEachIndexed { index, page ->
            transaction.add(R.id.main_container, page.second)
            val tab = TextView(this)
            tab.text = page.first
            tab.gravity = Gravity.CENTER
            // index is captured per tab, so each label switches to its own page.
            tab.setOnClickListener { setPage(index) }
            // Width 0 with weight 1 gives every tab an equal share of the row.
            tabs.addView(tab, LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1f))
        }
        // Committed at once so the fragments exist before setPage hides and shows them in its own
        // transaction.
        transaction.commitNowAllowingStateLoss()
        setPage(0)
        login()
    }

    /** Registers a guest (or refreshes the stored user), then posts LoginEvent; a failed register retries. */
    private fun login() {
        val db = DbManager.INSTANCE!!
        val service = RetrofitManager.instance.create(UserService::class.java)
        (if (db.hasRegister()) service.requestUserInfo(db.dbUserId()) else service.register())
            .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                val resp = JSONObject.parseObject(it, RequestUserInfoResp::class.java)
                // A non-OK status leaves the stored user unchanged, but LoginEvent is still
                // posted.
                if (resp.status == Config.RESP.OK) db.insertUser(resp.data)
                EventBus.getDefault().post(LoginEvent())
            }, {
                // With a stored user, the old record is used and login goes on. Without one,
                // registering is retried every 3000 ms until it succeeds or the activity is
                // destroyed.
                if (db.hasRegister()) EventBus.getDefault().post(LoginEvent())
                else if (!isDestroyed) Scheduler.delay({ login() }, 3000)
            })
    }

    fun setPage(index: Int) {
        val transaction = supportFragmentManager.beginTransaction()
        pages.forEachIndexed { i, page ->
            // Hidden pages are paused, so MainFragment's red packet waits until the home shows.
            if (i == index) {
                transaction.show(page.second).setMaxLifecycle(page.second, Lifecycle.State.RESUMED)
            } else {
                transaction.hide(page.second).setMaxLifecycle(page.second, Lifecycle.State.STARTED)
            }
            (tabs.getChildAt(i) as TextView).setTextColor(ContextCompat.getColor(this, if (i == index) R.color.main_tab_on else R.color.main_tab_off))
        }
        transaction.commitNowAllowingStateLoss()
    }
}
