/*
 * Robolectric tests of the home activity and its pages, run against the game server that AppTest
 * starts. Flags such as showProduct and showAd are set on the server before launch because the app
 * reads them while starting. Users and gifts are prepared by calling the services directly with
 * blockingFirst, and screens are read back as visible texts through texts. The pull-to-refresh,
 * leaderboard and sound tests drive real views and then check what the layouts and stores hold.
 */
package com.syvavel.cyjl.view

import android.app.Dialog
import android.content.DialogInterface
import android.media.SoundPool
import android.os.Looper
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.Switch
import android.widget.TextView
import com.aleck.microtalk.database.ShareData
import com.alibaba.fastjson.JSONObject
import com.bytedance.msdk.api.v2.GMMediationAdSdk
import com.syvavel.cyjl.AppTest
import com.syvavel.cyjl.R
import com.syvavel.cyjl.config.Config
import com.syvavel.cyjl.database.DbManager
import com.syvavel.cyjl.http.RetrofitManager
import com.syvavel.cyjl.http.resp.RedPacketResp
import com.syvavel.cyjl.http.resp.RequestUserInfoResp
import com.syvavel.cyjl.http.service.QuestionService
import com.syvavel.cyjl.http.service.TaskService
import com.syvavel.cyjl.http.service.UserService
import com.syvavel.cyjl.model.Analyse
import com.syvavel.cyjl.model.User
import com.syvavel.cyjl.utils.SoundPlayUtils
import com.syvavel.cyjl.view.activity.CyjlActivity
import com.syvavel.cyjl.view.activity.CytkActivity
import com.syvavel.cyjl.view.activity.MainActivity
import com.syvavel.cyjl.view.activity.PhbActivity
import com.syvavel.cyjl.view.fragment.AnswerListFragment
import com.syvavel.cyjl.view.fragment.MainFragment
import com.syvavel.cyjl.view.fragment.SettingFragment
import com.syvavel.cyjl.view.fragment.TaskFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.util.TimerTask

class MainActivityTest : AppTest() {
    /**
     * A getter, so each use creates a new TaskService proxy.
     */
    private val tasks get() = RetrofitManager.instance.create(TaskService::class.java)

    /**
     * Assumes the home MainFragment is the first fragment and that its binding is set.
     */
    private fun home(main: MainActivity) = (main.supportFragmentManager.fragments[0] as MainFragment).binding!!

    /**
     * single throws unless exactly one fragment is visible, so this also checks that pages do not
     * overlap.
     */
    private fun shownPage(main: MainActivity) = main.supportFragmentManager.fragments.single { !it.isHidden }

    /** The texts on screen under v. */
    private fun texts(v: View): List<String> = when {
        // Hidden subtrees are skipped, so texts of invisible views never count.
        !v.isShown -> emptyList()
        v is ViewGroup -> (0 until v.childCount).flatMap { texts(v.getChildAt(it)) }
        v is TextView -> listOf(v.text.toString())
        else -> emptyList()
    }

    /**
     * Registers a guest through the server on the test thread, outside the app.
     */
    private fun register(): User = JSONObject.parseObject(
        RetrofitManager.instance.create(UserService::class.java).register().blockingFirst(), RequestUserInfoResp::class.java
    ).data

    /** A guest registered and stored before the app starts. */
    private fun storedUserId() = register().also { DbManager.INSTANCE!!.insertUser(it) }.user_id

    /**
     * Unlike launchMain, this leaves the user notice unanswered.
     */
    private fun launch(): MainActivity = track(Robolectric.buildActivity(MainActivity::class.java).setup())

    @Test
    fun firstStartAsksTheNoticeThenInitsAndShowsHome() {
        // Clears the SDK's static loaded flag so the next asserts show the config loads only after
        // agreement.
        GMMediationAdSdk::class.java.getDeclaredField("configLoaded").apply { isAccessible = true }.setBoolean(null, false)
        val main = launch()
        val notice = ShadowAlertDialog.getLatestAlertDialog()
        assertTrue(notice.isShowing)
        assertFalse(GMMediationAdSdk.configLoadSuccess())
        notice.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // Runs the work posted by the click before the stored flag is read.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(1, ShareData.getInt(Config.SHAREDATA.SHOW_YHXZ, 0))
        assertTrue(GMMediationAdSdk.configLoadSuccess())
        // Waits until the guest is registered and the loading text is gone.
        waitUntil { DbManager.INSTANCE!!.hasRegister() && "加载中…" !in texts(main.window.decorView) }
        assertTrue(texts(main.window.decorView).containsAll(listOf("成语接龙", "成语填空", "排行榜", "赚金币", "分享", "设置")))
    }

    @Test
    fun disagreeingLeaves() {
        val main = launch()
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(main.isFinishing)
        // Disagreeing stores nothing, so the notice is asked again next time.
        assertEquals(0, ShareData.getInt(Config.SHAREDATA.SHOW_YHXZ, 0))
    }

    @Test
    fun eachButtonOpensItsScreenOrPage() {
        val main = launchMain()
        val b = home(main)
        // nextStartedActivity removes the intent it returns, so each button is checked against its
        // own start.
        listOf(b.cyjl to CyjlActivity::class.java, b.cytk to CytkActivity::class.java, b.phb to PhbActivity::class.java).forEach { (button, screen) ->
            button.performClick()
            assertEquals(screen.name, shadowOf(main).nextStartedActivity.component!!.className)
        }
        // These two buttons switch pages inside the activity instead of starting one.
        b.zjb.performClick()
        assertTrue(shownPage(main) is TaskFragment)
        b.setting.performClick()
        assertTrue(shownPage(main) is SettingFragment)
    }

    @Test
    fun shareOpensTheWeChatMenu() {
        val main = launchMain()
        home(main).share.performClick()
        val popup = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow
        assertTrue(texts(popup.contentView).containsAll(listOf("微信好友", "朋友圈")))
        // Under Robolectric no WeChat app is present, so the send fails and the toast appears.
        popup.contentView.findViewById<View>(R.id.share_timeline).performClick()
        assertFalse(popup.isShowing)
        assertEquals("未安装微信", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun withoutProductZjbAndShareHideAndSettingIsPage2() {
        // Set before launch, because the app reads this answer while starting.
        server.showProduct = false
        val main = launchMain()
        val b = home(main)
        assertEquals(View.GONE, b.zjb.visibility)
        assertEquals(View.GONE, b.share.visibility)
        b.setting.performClick()
        assertTrue(shownPage(main) is SettingFragment)
        // With the product hidden, the activity holds three fragments.
        assertEquals(3, main.supportFragmentManager.fragments.size)
    }

    @Test
    fun redPacketOpensByVideoAndPaysTheUser() {
        server.showAd = true
        val main = launchMain()
        // A new guest has not taken the packet, so the check shows the red-packet dialog.
        waitUntil { "新人红包" in texts(main.window.decorView) }
        main.findViewById<View>(R.id.red_packet_open).performClick()
        waitUntil { texts(main.window.decorView).any { it.startsWith("恭喜获得") } }
        // The guest had nothing before, so the whole balance is the packet's reward.
        val balance = DbManager.INSTANCE!!.cacheUser!!.balance
        assertTrue(balance > 0)
        assertTrue("恭喜获得\n$balance 金币" in texts(main.window.decorView))
        val page = main.supportFragmentManager.fragments[0] as MainFragment
        // Destroys the activities now; the second call from @After is tolerated through
        // runCatching.
        closeActivities()
        // the gold counter's timer ends with the page
        assertThrows(IllegalStateException::class.java) { page.timer!!.schedule(object : TimerTask() { override fun run() {} }, 1000) }
    }

    @Test
    fun settingsStillOpensAfterTheDirectRedPacketVideo() {
        val main = launchMain()
        (main.supportFragmentManager.fragments[0] as MainFragment).showRewardVedio()
        // Settings must still open after the video is shown straight from the fragment.
        home(main).setting.performClick()
        assertTrue(shownPage(main) is SettingFragment)
    }

    @Test
    fun dailyGoldIsGrantedAndDoubledByVideo() {
        server.showAd = true
        // Taking the packet before launch sends the check on to the daily gold.
        val packet = JSONObject.parseObject(tasks.getRedPacket(storedUserId()).blockingFirst(), RedPacketResp::class.java).reward
        val main = launchMain()
        waitUntil { main.findViewById<View>(R.id.recv_gold_double) != null }
        // With a packet of 10 and a balance of 15, the day's gold is 5, and doubling must bring
        // the balance to 10 + 2 × 5 = 20.
        val gold = DbManager.INSTANCE!!.cacheUser!!.balance - packet
        assertTrue("今日领取 $gold 金币" in texts(main.window.decorView))
        main.findViewById<View>(R.id.recv_gold_double).performClick()
        waitUntil { DbManager.INSTANCE!!.cacheUser!!.balance == packet + 2 * gold }
    }

    @Test
    fun fullScreenAdOnceBothGiftsAreTaken() {
        server.showAd = true
        val userId = storedUserId()
        tasks.getRedPacket(userId).blockingFirst()
        // With both gifts taken, the check receives NO_MORE and asks for the full-screen ad.
        tasks.getDayGold(userId).blockingFirst()
        launchMain()
        // Matches a dialog whose class is exactly Dialog, so alert dialogs do not count.
        waitUntil { ShadowDialog.getShownDialogs().any { it.javaClass == Dialog::class.java && it.isShowing } }
    }

    @Test
    fun leaderboardRanksByGoldAndMarksTheUser() {
        val main = launchMain()
        val me = DbManager.INSTANCE!!.cacheUser!!
        val rich = register()
        val poor = register()
        val questions = RetrofitManager.instance.create(QuestionService::class.java)
        // rich answers twice and me once; the expected rows of 20, 10 and 0 gold follow from that.
        listOf(rich, rich, me).forEach { questions.answer(it.user_id, 1).blockingFirst() }
        home(main).phb.performClick()
        val list = openNext(main, PhbActivity::class.java).findViewById<LinearLayout>(R.id.phb_list)
        waitUntil { list.childCount == 3 }
        val rows = (0 until 3).map { list.getChildAt(it) as TextView }
        assertEquals(listOf("1. ${rich.name}    20 金币", "2. ${me.name}    10 金币", "3. ${poor.name}    0 金币"), rows.map { it.text.toString() })
        // Only the current user's row gets a background.
        assertEquals(listOf(false, true, false), rows.map { it.background != null })
    }

    @Test
    fun answerRecordsShowAndAPullEndsWhenReloaded() {
        listOf("一心一意" to 1, "三心二意" to 0).forEach { (t, right) ->
            DbManager.INSTANCE!!.insertAnayse(Analyse().apply { title = t; is_right = right })
        }
        val main = launchMain()
        // Page 1 is the answer list.
        main.setPage(1)
        val page = shownPage(main) as AnswerListFragment
        idleFor(1100)
        // The record inserted last is listed first.
        assertEquals(listOf("三心二意    ✘ 答错", "一心一意    ✔ 答对"), texts(page.list))
        val header = page.refresh.getChildAt(0) as TextView
        // Moving 600 px past the slop makes the layout intercept, and the UP then reaches
        // onTouchEvent with pulled = 300, past the 60 dp threshold at any density below 5.
        listOf(MotionEvent.ACTION_DOWN to 0f, MotionEvent.ACTION_MOVE to 600f, MotionEvent.ACTION_UP to 600f).forEach { (action, y) ->
            page.refresh.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 10f, y, 0))
        }
        assertEquals("正在刷新…", header.text.toString())
        // The page clears the header through refreshFinish once its reload finishes.
        waitUntil { header.text.isEmpty() }
        assertEquals(2, page.list.childCount)
        // loading more finds no more
        page.vm.selectAnswerList()
        // Gives the load-more request time to finish; the count must not grow.
        idleFor(1300)
        assertEquals(2, page.list.childCount)
    }

    @Test
    fun noAnswerRecordsSaysSo() {
        val main = launchMain()
        main.setPage(1)
        waitUntil { "暂无答题记录" in texts(main.window.decorView) }
    }

    @Test
    fun soundSwitchStoresYinxiao() {
        val main = launchMain()
        main.setPage(3)
        val yinxiao = main.findViewById<Switch>(R.id.setting_yinxiao)
        // Sound effects start enabled.
        assertTrue(yinxiao.isChecked)
        // Reads the private pool by reflection so the test can see which sounds were played.
        val pool = shadowOf(SoundPlayUtils::class.java.getDeclaredField("pool").apply { isAccessible = true }.get(SoundPlayUtils) as SoundPool)
        yinxiao.performClick()
        // Turning the switch off stores 0, after which play must not sound.
        assertEquals(0, ShareData.getInt(Config.SHAREDATA.YINXIAO, 1))
        SoundPlayUtils.play(Config.SOUND.ANSWER_RIGHT)
        assertFalse(pool.wasResourcePlayed(R.raw.answer_right))
        yinxiao.performClick()
        assertEquals(1, ShareData.getInt(Config.SHAREDATA.YINXIAO, 1))
        SoundPlayUtils.play(Config.SOUND.ANSWER_RIGHT)
        assertTrue(pool.wasResourcePlayed(R.raw.answer_right))
    }
}
