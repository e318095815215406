/*
 * Shows a full-screen countdown over an activity: a centred white number scales in once per
 * second, then grows and fades out before the Callback fires and the view removes itself. attach
 * must follow the Activity constructor, the only one that sets the activity, delay and callback.
 * attach builds the text, starts the CountDownTimer, then adds the view as content. mDisappearing
 * links the timer's last tick and onFinish so the exit runs once.
 */
package com.syvavel.cyjl.view.custom;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.aleck.microtalk.utils.SystemUtils;

public class CountTimeView extends RelativeLayout {

    private TextView mTextView;
    Activity mContext;
    int mDelay;
    Paint mPaintBg;
    int mWidth;
    int mHeight;
    Callback mCallback;
    boolean mDisappearing;
    public CountTimeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CountTimeView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * delay is the total countdown in milliseconds and goes straight to CountDownTimer.
     */
    public CountTimeView(Activity context,int delay,Callback callback) {
        super(context);
        mContext = context;
        mDelay = delay;
        mCallback = callback;
    }

    public void attach(){
        init();
        // addContentView stacks this on top of the existing content with MATCH_PARENT, so it
        // covers the whole content area.
        mContext.addContentView(this,new LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT));
    }

    void init(){

        mTextView = new TextView(mContext);
        mTextView.setTextSize(SystemUtils.INSTANCE.getScaleSize(mContext,50));
        mTextView.getPaint().setFlags(Paint.FAKE_BOLD_TEXT_FLAG);
        mTextView.setTextColor(Color.parseColor("#ffffff"));
        LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(CENTER_IN_PARENT);
        addView(mTextView,layoutParams);
        // Ticks every 1000 ms, and each tick receives the milliseconds still left.
        CountDownTimer timer=new CountDownTimer(mDelay,1000) {
            @Override
            public void onTick(long millisUntilFinished) {//每1000毫秒走这个

               // Integer division floors the value: 2400 ms left gives 2, while 800 ms gives 0 and
               // goes to disappear.
               int curSecond = (int)(millisUntilFinished/1000);
                // The exit animation, and with it the callback, starts from a tick that reports
                // under one second, or from onFinish when no such tick comes.
                if(curSecond>0){
                    mTextView.setText(String.valueOf(curSecond));
                    // Each new number restarts the pop-in from scale 0.
                    startAnimation();
                }else{
                    disappear();

                }


            }

            @Override
            public void onFinish() {
                disappear();
            }
        };
        timer.start();//开始
    }

    public void setText(String text){
    }



    /**
     * Removal goes through the parent so the overlay leaves the activity's content view; with no
     * parent nothing happens.
     */
    private void removeSelf(){
        ViewGroup group = (ViewGroup) getParent();
        if(group!=null && group instanceof ViewGroup){
            group.removeView(this);
        }
    }

    private void startAnimation(){
        // Scale is reset to 0 before the animator starts so the new number does not show at its
        // old size for a frame.
        mTextView.setScaleX(0);
        mTextView.setScaleY(0);
        // Runs 0 to 1 on a decelerating curve over the animator's default duration, so the number
        // grows quickly, then settles.
        ValueAnimator anim = ValueAnimator.ofFloat(0, 1);
        anim.setInterpolator(new DecelerateInterpolator());
        anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                Float val = (Float) valueAnimator.getAnimatedValue();
                mTextView.setScaleX(val);
                mTextView.setScaleY(val);
            }
        });

        anim.start();
    }

    private void disappear(){
        // Runs once, so the callback is not called twice.
        if(mDisappearing){
            return;
        }
        mDisappearing = true;
        // val runs 1 to 2, so scale doubles while alpha 2 - val falls from 1 to 0; at val 1.5 the
        // number is 1.5 times its size at half opacity.
        ValueAnimator anim = ValueAnimator.ofFloat(1, 2);
        anim.setInterpolator(new DecelerateInterpolator());

        anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                Float val = (Float) valueAnimator.getAnimatedValue();
                mTextView.setAlpha(2 - val);
                mTextView.setScaleX(val);
                mTextView.setScaleY(val);
            }
        });


        anim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // The callback runs before removal, while the view is still attached, and
                // mCallback must be non-null here.
                mCallback.onFinish();
                removeSelf();
            }
        });

        anim.start();
    }

    private Bitmap makeSrcShape() {
        Bitmap bm = Bitmap.createBitmap(mWidth, mHeight, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(bm);

        mPaintBg = new Paint(Paint.ANTI_ALIAS_FLAG);
        c.drawRect(new RectF(0, 0, mWidth, mHeight), mPaintBg);
        return bm;
    }

    /**
     * Called once, after the exit animation ends.
     */
    public interface Callback{
        void onFinish();
    }
}
