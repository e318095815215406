/*
 * Checks the game rules. A stage is stored in ShareData and decides the chain length. Generated
 * combos must form a consistent grid, with idioms crossing on the same character and each blank
 * holding its cell's character. Generated questions must keep the right character under the answer
 * letter.
 */
package com.syvavel.cyjl.utils

import com.aleck.microtalk.database.ShareData
import com.syvavel.cyjl.AppTest
import com.syvavel.cyjl.config.Config
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.RuntimeEnvironment

class GameRulesTest : AppTest() {
    /** The chain length of stages 1..60. */
    private fun levels() = (1..60).map { Tools.setCurStage(it); Tools.curLevel }

    @Test
    fun stageIsStoredAndSetsTheChainLength() {
        // A new app starts at stage 1 with chains of 2 idioms.
        assertEquals(1, Tools.getCurStage())
        assertEquals(2, Tools.curLevel)
        // Stage 1 plus 2 is stored as 3, which still gives chains of 2; stage 4 is the first with
        // 3.
        Tools.curStage += 2
        assertEquals(3, ShareData.getInt(Config.SHAREDATA.CUR_CYJL_STAGE, 0))
        assertEquals(2, Tools.curLevel)
        Tools.setCurStage(4)
        assertEquals(4, Tools.curStage)
        assertEquals(3, Tools.curLevel)
        // one idiom more after 3 stages, at most 3
        assertEquals(listOf(2, 3), levels().distinct())
        // The last of the 60 stages already gives chains of 3.
        assertEquals(3, levels().last())
    }

    @Test
    fun combosCrossOnTheSameCharacterAtEveryLevel() {
        // The asset is one string of four-character idioms split on the enumeration comma.
        val idioms = RuntimeEnvironment.getApplication().assets.open("cy.txt").reader().readText().split("、")
        assertTrue(idioms.size >= 300 && idioms.all { it.length == 4 })
        // Each distinct chain length, 2 and 3, is tried on 40 random combos.
        for (level in levels().distinct()) repeat(40) {
            val combo = CyManager.getCYCombo(level)
            val chain = combo.chengYuList
            assertEquals(level, chain.size)
            val cells = HashMap<Pair<Int, Int>, String>()
            chain.forEachIndexed { i, cy ->
                assertTrue(cy.text in idioms)
                // getOrPut stores the first character placed at a cell, so a later word on that
                // cell must carry the same character.
                cy.words.forEach { assertEquals(it.text, cells.getOrPut(it.x to it.y) { it.text }) }
                if (i > 0) {
                    // The previous idiom's tail cell must be this idiom's head cell, which is what
                    // joins the chain.
                    val tail = chain[i - 1].words[chain[i - 1].tailPoint]
                    val head = cy.words[cy.headPoint]
                    assertEquals(tail.x to tail.y, head.x to head.y)
                }
                val blank = combo.questions[i]
                // Blank i hides position j of idiom i and must hold that idiom's character.
                assertEquals(cy.words[blank.j].text, blank.text)
            }
        }
    }

    @Test
    fun questionsHoldTheRightCharacterUnderTheAnswerLetter() {
        // 50 random questions are checked.
        CyManager.randQuestions(50).forEach { q ->
            val right = q.title.substring(q.question_index, q.question_index + 1)
            val options = listOf(q.a1, q.a2, q.a3, q.a4)
            // answer is a digit string giving the index of the right option, 0 to 3.
            val answer = q.answer.toInt()
            options.forEachIndexed { i, option ->
                assertEquals("ABCD"[i] + ".", option.substring(0, 2))
                // Only the option at the answer index may carry the right character after its
                // letter prefix.
                assertEquals(i == answer, option.substring(2) == right)
            }
            // toStrAnswer must return the full text of the answer option.
            assertEquals(options[answer], q.toStrAnswer())
        }
    }
}
