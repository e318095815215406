/*
 * Lists the answer records held by AnswerListViewModel, one coloured row each, with an empty view
 * when there are none. A refresh clears the view model and asks it to reload. Rows are redrawn
 * only when AnswerListPullDoneEvent arrives, and that event also ends the pull state. EventBus
 * registration spans onCreate to onDestroy, which outlasts the view.
 */
package com.syvavel.cyjl.view.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.syvavel.cyjl.R
import com.syvavel.cyjl.event.AnswerListPullDoneEvent
import com.syvavel.cyjl.view.refresh.PullToRefreshLayout
import com.syvavel.cyjl.viewmodel.AnswerListViewModel
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/** The answer record page: the stored Analyse records, reloaded by a pull or when the page shows. */
class AnswerListFragment : Fragment(), PullToRefreshLayout.OnRefreshListener {
    lateinit var vm: AnswerListViewModel
    lateinit var refresh: PullToRefreshLayout
    lateinit var list: LinearLayout
    lateinit var empty: View

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.answer_list_fragment, container, false)
        refresh = view.findViewById(R.id.answer_list_refresh)
        list = view.findViewById(R.id.answer_list)
        empty = view.findViewById(R.id.answer_list_empty)
        refresh.setOnRefreshListener(this)
        // Created before the first onRefresh below, which needs it.
        vm = ViewModelProvider(this, AnswerListViewModel.ViewModelFactory(requireActivity().application))
            .get(AnswerListViewModel::class.java)
        // A page added hidden loads when it is first shown (onHiddenChanged), not twice.
        if (!isHidden) onRefresh(refresh)
        return view
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered in onCreate, before onCreateView can start the first load, so that load's
        // done event is not missed.
        EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    override fun onHiddenChanged(hidden: Boolean) {
        // Every time the tab becomes visible the records reload. Hiding does nothing.
        if (!hidden) onRefresh(refresh)
    }

    /** MAIN_ORDERED: the view model posts this before it adds the records. */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    fun pullDone(event: AnswerListPullDoneEvent) {
        // event.status decides how the pull indicator finishes.
        refresh.refreshFinish(event.status)
        // Rows are rebuilt from scratch, so a reload never duplicates them.
        list.removeAllViews()
        for (analyse in vm.analyses) {
            val row = TextView(requireContext())
            // is_right 1 is a right answer. Any other value shows as wrong, in the red-packet
            // colour.
            row.text = "${analyse.title}    ${if (analyse.is_right == 1) "✔ 答对" else "✘ 答错"}"
            row.setTextColor(ContextCompat.getColor(requireContext(), if (analyse.is_right == 1) R.color.main_text else R.color.main_red_packet))
            row.setPadding(32, 24, 32, 24)
            list.addView(row)
        }
        empty.visibility = if (vm.analyses.isEmpty()) View.VISIBLE else View.GONE
    }

    override fun onRefresh(pullToRefreshLayout: PullToRefreshLayout) {
        // Clearing first keeps old records from mixing with the reloaded ones.
        vm.clear()
        vm.selectAnswerList()
    }

    override fun onLoadMore(pullToRefreshLayout: PullToRefreshLayout) {}

    /**
     * Only pull-to-refresh is enabled. Loading more is off, which is why onLoadMore is empty.
     */
    override fun canOnLoadMore() = false

    override fun canRefresh() = true
}
