package com.syvavel.cyjl.view.activity

import android.app.Activity
import android.app.ProgressDialog
import android.content.Intent
import android.view.View
import android.widget.TextView
import com.syvavel.cyjl.AppTest
import com.syvavel.cyjl.R
import com.syvavel.cyjl.config.Config
import com.syvavel.cyjl.database.DbManager
import com.syvavel.cyjl.databinding.CyjlActivityBinding
import com.syvavel.cyjl.utils.Tools
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.shadows.ShadowDialog

class CyjlActivityTest : AppTest() {
    private fun tiles(b: CyjlActivityBinding) = (0..23).map { b.answerLayout.findViewById<View>(it) }

    /** Taps a tile for every blank: the right one, or for the first blank a tile no blank wants. */
    private fun answer(b: CyjlActivityBinding, wrongFirst: Boolean = false) {
        val qs = b.vm.chengYuCombo!!.questions
        qs.forEachIndexed { n, q ->
            tiles(b).first { t -> t.isClickable && if (n == 0 && wrongFirst) qs.none { it.text == t.tag } else t.tag == q.text }
                .performClick()
        }
    }

    private fun dialog(act: Activity): View {
        waitUntil { act.findViewById<View>(R.id.main) != null }
        return act.findViewById(R.id.main)
    }

    private fun text(d: View, id: Int) = d.findViewById<TextView>(id).text.toString()

    /** Closes the dialog through [button] and waits for a fresh round of 24 open tiles. */
    private fun nextRound(act: Activity, b: CyjlActivityBinding, button: Int = R.id.cancel) {
        val old = b.vm.chengYuCombo
        dialog(act).findViewById<View>(button).performClick()
        waitUntil { b.vm.chengYuCombo !== old && tiles(b).all { it.isClickable } && act.findViewById<View>(R.id.main) == null }
        assertEquals("00:20", b.time.text.toString())
    }

    private fun balance() = DbManager.INSTANCE!!.cacheUser!!.balance

    @Test
    fun rightRoundGainsGoldAndStage() {
        val main = launchMain()
        val stage = Tools.getCurStage()
        main.findViewById<View>(R.id.cyjl).performClick()
        val act = openNext(main, CyjlActivity::class.java)
        answer(act.binding)
        assertEquals("10", text(dialog(act), R.id.gold))
        assertEquals(10, balance())
        assertEquals("10", act.binding.curGold.text.toString())
        assertEquals(stage + 1, Tools.getCurStage())
        nextRound(act, act.binding)
    }

    @Test
    fun wrongAndTimedOutRoundsShowTheirDialogs() {
        val main = launchMain()
        val stage = Tools.getCurStage()
        main.findViewById<View>(R.id.cyjl).performClick()
        val act = openNext(main, CyjlActivity::class.java)
        answer(act.binding, wrongFirst = true)
        assertEquals("很遗憾，未回答正确", text(dialog(act), R.id.tips))
        assertEquals(0, balance())
        nextRound(act, act.binding)
        act.remain_time = 1
        assertEquals("很遗憾，时间到啦~", text(dialog(act), R.id.tips))
        assertEquals("00:00", act.binding.time.text.toString())
        assertEquals(stage, Tools.getCurStage())
        nextRound(act, act.binding)
    }

    @Test
    fun cyxcRoundDoublesGoldByVideo() {
        server.showAd = true
        val main = launchMain()
        waitUntil { Config.showAd }
        val act = track(Robolectric.buildActivity(CyxcActivity::class.java, Intent(main, CyxcActivity::class.java)).setup())
        answer(act.binding)
        val d = dialog(act)
        assertEquals("10", text(d, R.id.gold))
        d.findViewById<View>(R.id.confirm).performClick()
        waitUntil { text(d, R.id.confirm) == "翻倍获得10金币，下一题" }
        assertEquals(20, balance())
        assertTrue(ShadowDialog.getShownDialogs().filterIsInstance<ProgressDialog>().none { it.isShowing })
        nextRound(act, act.binding, R.id.confirm)
    }
}
