/*
 * Loads stored answer analyses from the local database into an observable list for a paged list,
 * and reports each outcome through EventBus. selectAnswerList reads the data at once, then after a
 * 1000 ms delay posts a pull-done event, and on the first load also a first-loaded event. clear
 * resets paging so that the next call reloads page 1.
 */
package com.syvavel.cyjl.viewmodel

import android.app.Application
import androidx.databinding.ObservableArrayList
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.aleck.microtalk.scheduler.Scheduler
import com.syvavel.cyjl.config.Config
import com.syvavel.cyjl.database.DbManager
import com.syvavel.cyjl.event.AnswerListPullDoneEvent
import com.syvavel.cyjl.event.AnswerViewFirstLoadedEvent
import com.syvavel.cyjl.model.Analyse
import org.greenrobot.eventbus.EventBus

class AnswerListViewModel(context: Application) : AndroidViewModel(context) {
    var context: Application = context
    var analyses: ObservableArrayList<Analyse> = ObservableArrayList()
    /**
     * Once set, this stays true, because clear does not reset it, so AnswerViewFirstLoadedEvent is
     * posted at most once per view model.
     */
    var isFirstLoaded = false
    var page: Int = 1

    fun clear() {
        page = 1
        analyses.clear()
    }

    fun selectAnswerList() {
        // The first page holds every stored answer, so a later page has no more.
        val data = if (page > 1) null else DbManager.getInstance(context).allAnayse
        Scheduler.delay({
            // Missing or empty data, which covers every page after 1, posts NO_MORE, and on a
            // first load ENERGY_EMPTY, and leaves both the list and page unchanged.
            if (data == null || data.size == 0) {
                EventBus.getDefault().post(AnswerListPullDoneEvent(Config.RESP.NO_MORE))
                if (!isFirstLoaded) {
                    EventBus.getDefault().post(AnswerViewFirstLoadedEvent(Config.RESP.ENERGY_EMPTY))
                    isFirstLoaded = true
                }
                return@delay
            }
            EventBus.getDefault().post(AnswerListPullDoneEvent(Config.RESP.OK))
            // Example: page 1 returns 3 rows, so OK is posted, page becomes 2 and the rows are
            // appended; the next call then posts NO_MORE.
            page++
            analyses.addAll(data)
            if (!isFirstLoaded) {
                EventBus.getDefault().post(AnswerViewFirstLoadedEvent(Config.RESP.OK))
                isFirstLoaded = true
            }
        }, 1000)
    }

    class ViewModelFactory(var context: Application) : ViewModelProvider.NewInstanceFactory() {
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            return AnswerListViewModel(context) as T
        }
    }
}
