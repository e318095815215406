/*
 * Holds the 成语填空 screen's views, found once by id under root. The four choices, the four word
 * slots and the right-answer area are separate fields for the caller to drive. vm and
 * lifecycleOwner are left for the caller to assign after bind.
 */
package com.syvavel.cyjl.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.lifecycle.LifecycleOwner;

import com.airbnb.lottie.LottieAnimationView;
import com.syvavel.cyjl.R;
import com.syvavel.cyjl.view.custom.LoadingView;
import com.syvavel.cyjl.viewmodel.SjdtActivityViewModel;

/** Hand-written binding of layout sjdt_activity (no data binding compiler runs here). */
public class SjdtActivityBinding {
    public View root;
    public TextView bigTitle;
    public LoadingView loadingView;
    /**
     * These are plain View, so bind applies no cast to them, and only View methods work on them
     * without a cast.
     */
    public View choose1, choose2, choose3, choose4;
    /**
     * The gold view is taken as a LottieAnimationView, so the layout's gold id must be one, or
     * bind throws ClassCastException.
     */
    public LottieAnimationView gold;
    public View share;
    public View wzLayout;
    public TextView curGold;
    public View back;
    /**
     * word1..word4 are TextViews, so each must be a TextView in the layout or its assignment in
     * bind throws.
     */
    public TextView word1, word2, word3, word4;
    public View rightLayout;
    public TextView rightAnswer;
    public TextView confirm;
    public SjdtActivityViewModel vm;
    public LifecycleOwner lifecycleOwner;

    /**
     * Lookups run in field order, and any id absent from root simply leaves that field null.
     */
    public static SjdtActivityBinding bind(View root) {
        SjdtActivityBinding b = new SjdtActivityBinding();
        b.root = root;
        b.bigTitle = root.findViewById(R.id.bigTitle);
        b.loadingView = root.findViewById(R.id.loadingView);
        b.choose1 = root.findViewById(R.id.choose1);
        b.choose2 = root.findViewById(R.id.choose2);
        b.choose3 = root.findViewById(R.id.choose3);
        b.choose4 = root.findViewById(R.id.choose4);
        b.gold = root.findViewById(R.id.gold);
        b.share = root.findViewById(R.id.share);
        b.wzLayout = root.findViewById(R.id.wzLayout);
        b.curGold = root.findViewById(R.id.curGold);
        b.back = root.findViewById(R.id.back);
        b.word1 = root.findViewById(R.id.word1);
        b.word2 = root.findViewById(R.id.word2);
        b.word3 = root.findViewById(R.id.word3);
        b.word4 = root.findViewById(R.id.word4);
        b.rightLayout = root.findViewById(R.id.rightLayout);
        b.rightAnswer = root.findViewById(R.id.rightAnswer);
        b.confirm = root.findViewById(R.id.confirm);
        return b;
    }
}
