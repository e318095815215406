/*
 * Finds the earn-gold page views once and keeps them as public fields. vm and lifecycleOwner are
 * not set by bind, so the caller sets them.
 */
package com.syvavel.cyjl.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.lifecycle.LifecycleOwner;

import com.syvavel.cyjl.R;
import com.syvavel.cyjl.view.refresh.PullToRefreshLayout;
import com.syvavel.cyjl.viewmodel.TaskViewModel;

/** Hand-written binding of layout task_fragment (no data binding compiler runs here). */
public class TaskFragmentBinding {
    public View root;
    public PullToRefreshLayout refreshLayout;
    public TextView gold;
    public TextView signInfo;
    public TextView sign;
    public LinearLayout taskList;
    public TaskViewModel vm;
    public LifecycleOwner lifecycleOwner;

    /**
     * The layout ids carry a task_ prefix that the field names drop, for example refreshLayout
     * comes from R.id.task_refresh.
     */
    public static TaskFragmentBinding bind(View root) {
        TaskFragmentBinding b = new TaskFragmentBinding();
        b.root = root;
        b.refreshLayout = root.findViewById(R.id.task_refresh);
        b.gold = root.findViewById(R.id.task_gold);
        b.signInfo = root.findViewById(R.id.task_sign_info);
        b.sign = root.findViewById(R.id.task_sign);
        b.taskList = root.findViewById(R.id.task_list);
        return b;
    }
}
