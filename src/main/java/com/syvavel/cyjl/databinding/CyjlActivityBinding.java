/*
 * Finds each view of the layout once by id and keeps it in a public field for the activity to use.
 * bind does not set vm or lifecycleOwner, so the caller assigns them afterwards.
 */
package com.syvavel.cyjl.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.lifecycle.LifecycleOwner;

import com.syvavel.cyjl.R;
import com.syvavel.cyjl.view.custom.CyjlQuestionView;
import com.syvavel.cyjl.viewmodel.CyjlActivityViewModel;

/** Hand-written binding of layout cyjl_activity (no data binding compiler runs here). */
public class CyjlActivityBinding {
    public View root;
    public View back;
    public View share;
    public TextView curGold;
    public TextView time;
    public CyjlQuestionView questionView;
    public LinearLayout answerLayout;
    public CyjlActivityViewModel vm;
    public LifecycleOwner lifecycleOwner;

    /**
     * findViewById returns null for an id not under root, so a field can end up null with no error
     * here. A view of the wrong type fails with ClassCastException at its assignment.
     */
    public static CyjlActivityBinding bind(View root) {
        CyjlActivityBinding b = new CyjlActivityBinding();
        b.root = root;
        b.back = root.findViewById(R.id.back);
        b.share = root.findViewById(R.id.share);
        b.curGold = root.findViewById(R.id.curGold);
        b.time = root.findViewById(R.id.time);
        b.questionView = root.findViewById(R.id.questionView);
        b.answerLayout = root.findViewById(R.id.answerLayout);
        return b;
    }
}
