/*
 * Exercises the earn-gold page, TaskFragment, reached from the home's zjb button: its task rows,
 * its gold label and the daily sign-in, with and without ads. Sign-in and the video task are
 * checked by polling both the labels and DbManager's cached balance, since the list and the
 * balance arrive on separate requests. The ad paths depend on server.showAd, which is set before
 * open(), and on GMMediationAdSdk's config flag, which one test clears to take the other video
 * route. Another test swaps RetrofitManager.instance and restores it in finally, so later tests
 * get the original client.
 */
package com.syvavel.cyjl.view.fragment

import android.view.MotionEvent
import android.widget.TextView
import com.bytedance.msdk.api.v2.GMMediationAdSdk
import com.syvavel.cyjl.AppTest
import com.syvavel.cyjl.R
import com.syvavel.cyjl.database.DbManager
import com.syvavel.cyjl.http.RetrofitManager
import io.reactivex.plugins.RxJavaPlugins
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.shadows.ShadowToast
import java.net.URL

class TaskFragmentTest : AppTest() {
    private val balance get() = DbManager.INSTANCE!!.cacheUser!!.balance

    /** Opens the earn-gold page from the home's zjb button and waits for its data. */
    private fun open(): TaskFragment {
        val main = launchMain()
        main.findViewById<TextView>(R.id.zjb).performClick()
        // single() fails the test if the home holds no TaskFragment or more than one.
        val page = main.supportFragmentManager.fragments.single { it is TaskFragment } as TaskFragment
        // The page is ready only once the sign data, the tasks and the gold label have all
        // arrived.
        waitUntil { page.vm.signData.value != null && page.vm.tasks.value != null && page.binding!!.gold.text.isNotEmpty() }
        return page
    }

    /** The texts of the task rows. */
    private fun rows(page: TaskFragment) = (0 until page.binding!!.taskList.childCount).map { i ->
        listOf(R.id.task_name, R.id.task_reward, R.id.task_go).map { page.binding!!.taskList.getChildAt(i).findViewById<TextView>(it).text.toString() }
    }

    @Test
    fun listsTheTasksAndTheGold() {
        server.showAd = true
        val page = open()
        // With ads on, exactly one task row is expected: the video task, not yet done.
        assertEquals(listOf(listOf("观看视频", "+30金币", "去完成")), rows(page))
        assertEquals("我的金币：$balance", page.binding!!.gold.text.toString())
        assertEquals("签到领20金币", page.binding!!.sign.text.toString())
    }

    @Test
    fun signsOnceADayWithoutAds() {
        val page = open()
        val before = balance
        page.binding!!.sign.performClick()
        waitUntil { page.binding!!.gold.text.toString() == "我的金币：${before + 20}" && page.binding!!.sign.text == "今日已签到" }
        assertEquals("已连续签到1天", page.binding!!.signInfo.text.toString())
        // The second tap must not pay again; a toast is expected, and the balance stays at +20.
        page.binding!!.sign.performClick()
        waitUntil { ShadowToast.getTextOfLatestToast() == "今天已经签到过了" }
        // Reloading the gold confirms that the single payment was stored, not just shown.
        page.refreshGold()
        idleFor(300)
        assertEquals(before + 20, balance)
    }

    @Test
    fun signsThroughTheRewardVideo() {
        server.showAd = true
        val page = open()
        // GroMore's config not loaded (yet): the Pangle video pays through the server's ad callback
        GMMediationAdSdk::class.java.getDeclaredField("configLoaded").apply { isAccessible = true }.setBoolean(null, false)
        val before = balance
        page.binding!!.sign.performClick()
        waitUntil { balance == before + 20 && page.binding!!.sign.text == "今日已签到" }
    }

    @Test
    fun signsThroughTheGroMoreVideo() {
        server.showAd = true
        val page = open()
        val before = balance
        page.binding!!.sign.performClick()
        waitUntil { balance == before + 20 && page.binding!!.sign.text == "今日已签到" }
    }

    @Test
    fun aGroMoreSignThatFailsLeavesTheDayUnsigned() {
        server.showAd = true
        val page = open()
        val errors = mutableListOf<Throwable>()
        val app = RetrofitManager.instance
        try {
            // Errors that RxJava cannot deliver land here instead of crashing, so the test can
            // assert there were none.
            RxJavaPlugins.setErrorHandler { errors += it }
            // the server answers every call with an HTTP error
            RetrofitManager.instance = app.newBuilder().baseUrl(server.host() + "/missing/").build()
            page.binding!!.sign.performClick()
            idleFor(500)
        } finally {
            RetrofitManager.instance = app
            RxJavaPlugins.reset()
        }
        assertEquals(emptyList<Throwable>(), errors)
        // The failed sign leaves the button ready to sign again.
        assertEquals("签到领20金币", page.binding!!.sign.text.toString())
    }

    @Test
    fun theWatchVideoTaskPaysAndRefreshesTheList() {
        server.showAd = true
        val page = open()
        val before = balance
        // findViewById returns the first row's button, which belongs to the only task.
        page.binding!!.taskList.findViewById<TextView>(R.id.task_go).performClick()
        // the list and the balance come back by two requests, in either order
        waitUntil {
            rows(page) == listOf(listOf("观看视频", "+30金币", "已完成")) &&
                page.binding!!.gold.text.toString() == "我的金币：${before + 30}"
        }
        assertEquals(before + 30, balance)
    }

    @Test
    fun aPullReloadsTheTasks() {
        server.showAd = true
        val page = open()
        // the task is done elsewhere: the network's callback pays it
        URL("${server.host()}/cyjl/ad/reward?user_id=${page.mUser!!.user_id}&extra=task_id%3D3").openStream().close()
        val refresh = page.binding!!.refreshLayout
        // A press, a 600 px drag down and a release trigger the pull-to-refresh.
        listOf(MotionEvent.ACTION_DOWN to 0f, MotionEvent.ACTION_MOVE to 600f, MotionEvent.ACTION_UP to 600f).forEach { (action, y) ->
            refresh.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 10f, y, 0))
        }
        // The header, the layout's first child, shows its refreshing text until the reload ends
        // and then clears.
        assertEquals("正在刷新…", (refresh.getChildAt(0) as TextView).text.toString())
        waitUntil { (refresh.getChildAt(0) as TextView).text.isEmpty() }
        assertEquals("已完成", rows(page)[0][2])
    }

    @Test
    fun theFullScreenAdShowsOnOpen() {
        server.showAd = true
        val page = open()
        assertTrue(page.mTTaFullAd!!.expressAdView.isAttachedToWindow)
    }
}
