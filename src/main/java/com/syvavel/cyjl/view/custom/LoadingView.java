package com.syvavel.cyjl.view.custom;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Wraps content. While loading, a cover with "加载中…" and a retry button lies over the content and
 * takes its touches.
 */
public class LoadingView extends FrameLayout {
    private final LinearLayout cover;
    private final Button retry;

    public LoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        cover = new LinearLayout(context);
        cover.setOrientation(LinearLayout.VERTICAL);
        cover.setGravity(Gravity.CENTER);
        cover.setBackgroundColor(Color.WHITE);
        cover.setClickable(true);
        TextView text = new TextView(context);
        text.setText("加载中…");
        text.setTextColor(Color.BLACK);
        cover.addView(text);
        retry = new Button(context);
        retry.setText("重试");
        cover.addView(retry);
    }

    public void showLoading() {
        // Added last so it lies above the inflated children.
        removeView(cover);
        cover.setVisibility(VISIBLE);
        addView(cover, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void showContent(boolean show) {
        cover.setVisibility(show ? GONE : VISIBLE);
    }

    public void setOnRetryClickListener(OnClickListener listener) {
        retry.setOnClickListener(listener);
    }
}
