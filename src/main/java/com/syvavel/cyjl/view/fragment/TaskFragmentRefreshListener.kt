/*
 * Pull-to-refresh handler for the task page: refresh is allowed, load-more is off, and a refresh
 * reloads the task list through the view model after a delay of 200.
 */
package com.syvavel.cyjl.view.fragment

import com.aleck.microtalk.scheduler.Scheduler
import com.aleck.microtalk.utils.LogUtils
import com.syvavel.cyjl.view.refresh.PullToRefreshLayout

class TaskFragmentRefreshListener(private val fragment: TaskFragment) :
    PullToRefreshLayout.OnRefreshListener {

    override fun onRefresh(pullToRefreshLayout: PullToRefreshLayout) {
        // 下拉刷新操作
        Scheduler.delay({
            LogUtils.d("pull => onRefresh")
            fragment.vm.getTaskList()
        }, 200)
    }

    override fun onLoadMore(pullToRefreshLayout: PullToRefreshLayout) {}

    /**
     * Load-more is reported as unavailable, which matches the empty onLoadMore.
     */
    override fun canOnLoadMore(): Boolean {
        return false
    }

    override fun canRefresh(): Boolean {
        return true
    }
}
