package com.syvavel.cyjl.viewmodel

import com.syvavel.cyjl.AppTest
import com.syvavel.cyjl.database.DbManager
import com.syvavel.cyjl.event.SjdtAnswerEvent
import com.syvavel.cyjl.event.StaticsFirstLoadEvent
import com.syvavel.cyjl.utils.CyManager
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.RuntimeEnvironment

/** The calls that go to the game server: category search and the answer statistics. */
class ServerCallsTest : AppTest() {
    private val answers = mutableListOf<SjdtAnswerEvent>()
    private val loads = mutableListOf<StaticsFirstLoadEvent>()

    @Subscribe
    fun onAnswer(event: SjdtAnswerEvent) {
        answers += event
    }

    @Subscribe
    fun onStatics(event: StaticsFirstLoadEvent) {
        loads += event
    }

    @Test
    fun searchFillsCategoriesAndAMissEmptiesThem() {
        val vm = CategorySearchViewModel(RuntimeEnvironment.getApplication())
        vm.fetchSearchResults("数字")
        waitUntil { vm.categories.isNotEmpty() }
        assertEquals(listOf("数字成语"), vm.categories.map { it.name })
        vm.fetchSearchResults("没有这类")
        waitUntil { vm.categories.isEmpty() }
    }

    @Test
    fun staticsComeFromTheAnswersTheServerRecorded() {
        launchMain()
        EventBus.getDefault().register(this)
        val app = RuntimeEnvironment.getApplication()
        val userId = DbManager.INSTANCE!!.userId
        // no answers yet: the page is told there is nothing to show
        StaticsViewModel(app).fetchStatics()
        waitUntil { loads.isNotEmpty() }
        assertTrue(loads[0].empty)

        // two right answers and a wrong one, through the 成语填空 view model
        val sjdt = SjdtActivityViewModel(app)
        // one at a time: each reply stores the user it carries
        CyManager.randQuestions(3).forEachIndexed { i, q ->
            val right = q.answer.toInt()
            sjdt.answer(q, userId, if (i < 2) right else right % 4 + 1)
            waitUntil { answers.size == i + 1 }
        }
        assertEquals(listOf(0, 10, 10), answers.map { it.reward }.sorted())
        assertEquals(20, DbManager.INSTANCE!!.cacheUser.balance)

        val vm = StaticsViewModel(app)
        vm.fetchStatics()
        waitUntil { loads.size == 2 }
        assertEquals(false, loads[1].empty)
        // one entry per day of the last week, today last
        assertEquals(listOf(0, 0, 0, 0, 0, 0, 3), vm.myAnswers.map { it.amount })
        assertEquals(66, vm.myRightRate.last().answerRate)
        assertEquals(listOf(100), vm.myCategories.map { it.percent })
    }
}
