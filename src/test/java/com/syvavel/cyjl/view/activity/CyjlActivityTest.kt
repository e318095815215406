/*
 * Drives the 成语接龙 activity and its CyxcActivity sibling under Robolectric, checking how each kind
 * of round ends: gold, balance, stage and the result dialog. Each test opens the page and fills
 * every blank with answer(). It then reads the dialog that dialog() finds by its R.id.main root,
 * and closes it with nextRound(), which waits for a new question set before anything else is
 * tapped. The balance comes from DbManager's cached user and the stage from Tools, both read
 * before and after a round. The server from AppTest decides whether ads show and, once reset,
 * refuses answers.
 */
package com.syvavel.cyjl.view.activity

import android.app.Activity
import android.app.ProgressDialog
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.aleck.microtalk.core.MicroTalk
import com.syvavel.cyjl.AppTest
import com.syvavel.cyjl.R
import com.syvavel.cyjl.config.Config
import com.syvavel.cyjl.database.DbManager
import com.syvavel.cyjl.databinding.CyjlActivityBinding
import com.syvavel.cyjl.utils.Tools
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** Waits for the result dialog's banner to be laid out 30 dp narrower than the dialog. */
fun waitForBanner(test: AppTest, dialog: View) = test.waitUntil {
    // The banner is the first child of the ad container; until one is added the condition stays
    // false and waitUntil keeps polling.
    val banner = dialog.findViewById<ViewGroup>(R.id.ad_container).getChildAt(0)
    // With density 2 and a 600 px dialog the banner must be about 540 px wide; only 539 to 541
    // pass, since the gap must be under 3 px.
    banner != null && Math.abs(dialog.width - 30 * dialog.resources.displayMetrics.density - banner.width) < 3
}

class CyjlActivityTest : AppTest() {
    /**
     * The tiles are looked up by the integer ids 0 to 23, so the answer layout must give its 24
     * tiles exactly those ids.
     */
    private fun tiles(b: CyjlActivityBinding) = (0..23).map { b.answerLayout.findViewById<View>(it) }

    /** Taps a tile for every blank: the right one, or for the first blank a tile no blank wants. */
    private fun answer(b: CyjlActivityBinding, wrongFirst: Boolean = false) {
        // Questions are filled in list order and only clickable tiles count, so a used tile is not
        // picked twice; if no tile fits, first() throws and the test fails.
        val qs = b.vm.chengYuCombo!!.questions
        qs.forEachIndexed { n, q ->
            tiles(b).first { t -> t.isClickable && if (n == 0 && wrongFirst) qs.none { it.text == t.tag } else t.tag == q.text }
                .performClick()
        }
    }

    private fun dialog(act: Activity): View {
        // The dialog opens after the round ends, not within the tap, so it is polled for.
        waitUntil { act.findViewById<View>(R.id.main) != null }
        return act.findViewById(R.id.main)
    }

    private fun text(d: View, id: Int) = d.findViewById<TextView>(id).text.toString()

    /** The result dialogs on screen. */
    private fun dialogs(v: View): Int = (if (v.id == R.id.main) 1 else 0) +
        if (v is ViewGroup) (0 until v.childCount).sumOf { dialogs(v.getChildAt(it)) } else 0

    /** Lets time run out, then taps the right tiles: they are ignored, no second answer is sent. */
    private fun timeOutThenTap(act: Activity, b: CyjlActivityBinding, remain: (Int) -> Unit) {
        // Setting the remaining time to 1 lets the timer run out on its next tick.
        remain(1)
        assertEquals("很遗憾，时间到啦~", text(dialog(act), R.id.tips))
        answer(b)
        idleFor(300)
        // The count walks the whole window tree, so a second result dialog stacked on the first
        // would make it 2.
        assertEquals(1, dialogs(act.window.decorView))
        // No question changed state, so the late taps were not taken as answers.
        assertTrue(b.vm.chengYuCombo!!.questions.all { it.state == 0 })
    }

    /** Closes the dialog through [button] and waits for a fresh round of 24 open tiles. */
    private fun nextRound(act: Activity, b: CyjlActivityBinding, button: Int = R.id.cancel) {
        // The new round is detected by identity, since a new combo could hold equal content.
        val old = b.vm.chengYuCombo
        dialog(act).findViewById<View>(button).performClick()
        waitUntil { b.vm.chengYuCombo !== old && tiles(b).all { it.isClickable } && act.findViewById<View>(R.id.main) == null }
        assertEquals("00:20", b.time.text.toString())
    }

    private fun balance() = DbManager.INSTANCE!!.cacheUser!!.balance

    /** Starts the app and opens 成语接龙 from the home. */
    private fun open(): CyjlActivity {
        val main = launchMain()
        main.findViewById<View>(R.id.cyjl).performClick()
        return openNext(main, CyjlActivity::class.java)
    }

    @Test
    fun rightRoundGainsGoldAndStage() {
        val act = open()
        // The stage is read first, so the check holds whatever stage the user starts at.
        val stage = Tools.getCurStage()
        answer(act.binding)
        assertEquals("10", text(dialog(act), R.id.gold))
        // The balance starts at 0, so the 10 gold of one right round shows up as exactly 10.
        assertEquals(10, balance())
        assertEquals("10", act.binding.curGold.text.toString())
        assertEquals(stage + 1, Tools.getCurStage())
        nextRound(act, act.binding)
        // without ads no other dialog opens, so closing this one clears the flag
        assertFalse(MicroTalk.isDialogShowing())
    }

    @Test
    fun wrongAndTimedOutRoundsShowTheirDialogs() {
        val act = open()
        val stage = Tools.getCurStage()
        // The first blank gets a tile that matches no question, so the round is wrong however the
        // rest are filled.
        answer(act.binding, wrongFirst = true)
        assertEquals("很遗憾，未回答正确", text(dialog(act), R.id.tips))
        assertEquals(0, balance())
        nextRound(act, act.binding)
        timeOutThenTap(act, act.binding) { act.remain_time = it }
        assertEquals("00:00", act.binding.time.text.toString())
        // Neither the wrong round nor the timed-out round advances the stage.
        assertEquals(stage, Tools.getCurStage())
        nextRound(act, act.binding)
    }

    @Test
    fun cyxcRoundDoublesGoldByVideo() {
        // Ads are turned on before the home starts, so the config it loads has them.
        server.showAd = true
        val main = launchMain()
        waitUntil { Config.showAd }
        val act = track(Robolectric.buildActivity(CyxcActivity::class.java, Intent(main, CyxcActivity::class.java)).setup())
        answer(act.binding)
        val d = dialog(act)
        assertEquals("10", text(d, R.id.gold))
        waitForBanner(this, d)
        d.findViewById<View>(R.id.confirm).performClick()
        waitUntil { text(d, R.id.confirm) == "翻倍获得10金币，下一题" }
        // 10 for the round plus 10 more from the video makes 20.
        assertEquals(20, balance())
        assertTrue(ShadowDialog.getShownDialogs().filterIsInstance<ProgressDialog>().none { it.isShowing })
        nextRound(act, act.binding, R.id.confirm)
        timeOutThenTap(act, act.binding) { act.remain_time = it }
    }

    @Test
    fun anAnswerTheServerRefusesStartsTheNextRound() {
        val act = open()
        val stage = Tools.getCurStage()
        server.reset() // the server no longer knows the user
        val old = act.binding.vm.chengYuCombo
        answer(act.binding)
        // The refused answer still brings a fresh round with all tiles open, but the stage does
        // not step.
        waitUntil { act.binding.vm.chengYuCombo !== old && tiles(act.binding).all { it.isClickable } }
        assertEquals("网络错误，请稍后再试", ShadowToast.getTextOfLatestToast())
        assertEquals(stage, Tools.getCurStage())
    }
}
