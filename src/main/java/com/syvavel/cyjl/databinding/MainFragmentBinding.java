/*
 * Finds the home page views by id once and holds them as public fields. vm and lifecycleOwner stay
 * null until the caller sets them, because bind only fills the view fields.
 */
package com.syvavel.cyjl.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.lifecycle.LifecycleOwner;

import com.syvavel.cyjl.R;
import com.syvavel.cyjl.view.custom.LoadingView;
import com.syvavel.cyjl.viewmodel.MainCategoryViewModel;

/** Hand-written binding of layout main_fragment (no data binding compiler runs here). */
public class MainFragmentBinding {
    public View root;
    public LoadingView loaddingView;
    public TextView title;
    public TextView cyjl;
    public TextView cytk;
    public TextView phb;
    public TextView zjb;
    public TextView share;
    public TextView setting;
    public View tiliTipLayout;
    public MainCategoryViewModel vm;
    public LifecycleOwner lifecycleOwner;

    /**
     * Each field takes the R.id of the same name, loaddingView included, so renaming an id means
     * renaming the field too. Any id missing from root leaves its field null.
     */
    public static MainFragmentBinding bind(View root) {
        MainFragmentBinding b = new MainFragmentBinding();
        b.root = root;
        b.loaddingView = root.findViewById(R.id.loaddingView);
        b.title = root.findViewById(R.id.title);
        b.cyjl = root.findViewById(R.id.cyjl);
        b.cytk = root.findViewById(R.id.cytk);
        b.phb = root.findViewById(R.id.phb);
        b.zjb = root.findViewById(R.id.zjb);
        b.share = root.findViewById(R.id.share);
        b.setting = root.findViewById(R.id.setting);
        b.tiliTipLayout = root.findViewById(R.id.tiliTipLayout);
        return b;
    }
}
