/*
 * Plays a ten-question, four-choice run in CytkActivity end to end. play() picks a choice for each
 * question, submits it, waits until the activity has posted the answer, advances, and finally
 * returns the finish dialog. The tests check the stored answer records, the dialog's counts and
 * gold, and that closing the dialog restarts the run with ten new questions.
 */
package com.syvavel.cyjl.view.activity

import android.view.View
import android.widget.TextView
import com.syvavel.cyjl.AppTest
import com.syvavel.cyjl.R
import com.syvavel.cyjl.config.Config
import com.syvavel.cyjl.database.DbManager
import org.junit.Assert.assertEquals
import org.junit.Test

class CytkActivityTest : AppTest() {
    /** Answers the 10 questions, every [wrongEvery]-th wrongly, and returns the finish dialog. */
    private fun play(act: CytkActivity, wrongEvery: Int = 0): View {
        val b = act.binding
        for (n in 0 until 10) {
            // The stored answer is a 0-based index into the four choice buttons.
            val right = act.vm.questions[n].answer.toInt()
            // A wrong pick is the next choice, wrapping around: a right answer of 3 gives 0. With
            // wrongEvery 2, questions 0, 2, 4, 6 and 8 go wrong, five in all.
            val pick = if (wrongEvery > 0 && n % wrongEvery == 0) (right + 1) % 4 else right
            listOf(b.choose1, b.choose2, b.choose3, b.choose4)[pick].performClick()
            b.confirm.performClick()
            waitUntil { act.isAnswerPost }
            // After the tenth submission there is no next tap; the finish dialog follows instead.
            if (n < 9) b.confirm.performClick()
        }
        waitUntil { act.findViewById<View>(R.id.main) != null }
        return act.findViewById(R.id.main)
    }

    private fun text(d: View, id: Int) = d.findViewById<TextView>(id).text.toString()

    private fun open(): CytkActivity {
        val main = launchMain()
        // Waits until the ad setting fetched at launch matches the server's, so the page opens in
        // the intended ad mode.
        waitUntil { Config.showAd == server.showAd }
        main.findViewById<View>(R.id.cytk).performClick()
        return openNext(main, CytkActivity::class.java)
    }

    private fun assertRestarted(act: CytkActivity) {
        waitUntil { act.findViewById<View>(R.id.main) == null }
        assertEquals(0, act.question_index)
        assertEquals(10, act.vm.questions.size)
        assertEquals(View.VISIBLE, act.binding.confirm.visibility)
        assertEquals("提交答案", act.binding.confirm.text.toString())
    }

    @Test
    fun tenQuestionsAreRecordedAndTheRunRestarts() {
        val act = open()
        val d = play(act, wrongEvery = 2)
        val records = DbManager.INSTANCE!!.getAllAnayse()
        assertEquals(10, records.size)
        assertEquals(5, records.count { it.is_right == 1 })
        assertEquals("5", text(d, R.id.right_num))
        assertEquals("5", text(d, R.id.wrong_num))
        // Five right answers at 10 gold each give 50.
        assertEquals("50", text(d, R.id.gold))
        assertEquals(View.GONE, act.binding.confirm.visibility)
        d.findViewById<View>(R.id.cancel).performClick()
        assertRestarted(act)
    }

    @Test
    fun videoDoublesTheRunsGold() {
        server.showAd = true
        val act = open()
        val d = play(act)
        waitForBanner(this, d)
        d.findViewById<View>(R.id.confirm).performClick()
        // All ten right give 100, and the video doubles that to 200.
        waitUntil { text(d, R.id.confirm) == "翻倍获得100金币，再来一次" }
        assertEquals(200, DbManager.INSTANCE!!.cacheUser!!.balance)
        d.findViewById<View>(R.id.confirm).performClick()
        assertRestarted(act)
        assertEquals("金币:200", act.binding.curGold.text.toString())
    }
}
