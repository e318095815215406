/*
 * Shows a full-screen coach mark over an activity. It darkens everything except a circle or
 * rounded rectangle over a target view and writes a hint under that shape. A tap inside the shape
 * calls the listener, fades the view out and removes it. attach needs the Activity constructor,
 * the only one that sets mContext, and setType must come before setTargetView, which reads the
 * mode to compute the hole and starts a fade-in that raises mBgAlpha, then mTextAlpha. Each onDraw
 * rebuilds two full-size bitmaps and composites them in a layer to cut the hole.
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
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.aleck.microtalk.utils.LogUtils;
import com.aleck.microtalk.utils.SystemUtils;
import com.syvavel.cyjl.R;

public class GuideView extends View {
    private View mTargetView;

    int mWidth;
    int mHeight;
    int mX;
    int mY;
    int mRadius;
    Paint mPaintBg;
    Paint mPaintText;
    Activity mContext;
    /**
     * Shape of the hole. TYPE_CIRCLE treats mX, mY as the centre with mRadius; TYPE_RECT treats
     * them as the top-left corner with mVisiableWidth and mVisiableHeight.
     */
    int mType = TYPE_CIRCLE;
    public static final int TYPE_CIRCLE = 0;
    public static final int TYPE_RECT = 1;
    int mVisiableWidth;
    int mVisiableHeight;
    View.OnClickListener mListener;
    private boolean bAnimationFinish = true;
    public GuideView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GuideView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public GuideView(Activity context) {
        super(context);
        mContext = context;
    }

    public void setType(int type){
        mType = type;
    }

    public void attach(){
        init();
        mContext.addContentView(this,new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));
    }

    void init(){
        mPaintBg = new Paint();
        mPaintBg.setColor(mContext.getResources().getColor(R.color.half_translate_color0));
        mPaintText = new Paint();

        mPaintText.setAlpha(mTextAlpha);
        mPaintText.setColor(mContext.getResources().getColor(R.color.white));

    }

    public void setText(String text) {

    }

    private Bitmap makeSrcShape() {
        Bitmap bm = Bitmap.createBitmap(mWidth, mHeight, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(bm);

        // The source is a full-size opaque black rectangle drawn with a fresh default paint, which
        // replaces the paint built in init.
        mPaintBg = new Paint(Paint.ANTI_ALIAS_FLAG);
        c.drawRect(new RectF(0, 0, mWidth, mHeight), mPaintBg);
        return bm;
    }


    private Bitmap makeDstShape() {
        Bitmap bm = Bitmap.createBitmap(mWidth, mHeight, Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(bm);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        // The destination is filled white at alpha 255 - mBgAlpha, growing more transparent as the
        // fade-in raises mBgAlpha; the shape is then drawn on top fully opaque.
        c.drawColor(Color.argb(255-mBgAlpha,255,255,255));

        if(mType == TYPE_CIRCLE) {
            c.drawCircle(mX,mY,mRadius,paint);
        }else if(mType == TYPE_RECT){
            int radiu = SystemUtils.INSTANCE.getScaleSize(getContext(),10);
            RectF rectF = new RectF(mX,mY,mX+mVisiableWidth,mY+mVisiableHeight);
            LogUtils.INSTANCE.d("makeDstShape => "+rectF);
            c.drawRoundRect(rectF,radiu,radiu,paint);
        }
        return bm;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Sizes read during measure can still be the previous layout's, so onDraw reads them again
        // before it builds the bitmaps.
        mWidth = getWidth();
        mHeight = getHeight();

    }

    @Override
    protected void onDraw(final Canvas canvas) {
        super.onDraw(canvas);

        mWidth = getWidth();
        mHeight = getHeight();
        Bitmap srcBitmap = makeSrcShape();
        Bitmap dstBitmap = makeDstShape();
        Paint paint = new Paint();
        paint.setFilterBitmap(false);
        // The offscreen layer makes SRC_OUT blend only with what is drawn inside it, not with the
        // activity underneath.
        int saveCount = canvas.saveLayer(0, 0, mWidth, mHeight, null, Canvas.ALL_SAVE_FLAG);
        canvas.drawColor(getResources().getColor(R.color.translate_color));
        canvas.drawBitmap(dstBitmap, 0, 0, paint);
        // SRC_OUT keeps the black source in proportion to how transparent the layer is. None shows
        // over the opaque shape, which leaves the hole. Outside it, the white fill's alpha of 255
        // - mBgAlpha lets through black at about mBgAlpha, provided translate_color adds no alpha,
        // so 180 dims to about 70 percent.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OUT));
        canvas.drawBitmap(srcBitmap, 0, 0, paint);
        paint.setXfermode(null);
        canvas.restoreToCount(saveCount);

        mPaintText.setTextSize(48f);
        mPaintText.setFakeBoldText(true);
        mPaintText.setFlags(mPaintText.getFlags() | Paint.ANTI_ALIAS_FLAG);
        Paint.FontMetrics fm = mPaintText.getFontMetrics();
        double textHeight = Math.ceil(fm.descent - fm.top);

        int w = (int) mPaintText.measureText("点击这里进行答题练吧~");
        // The text colour is rebuilt each frame from mTextAlpha, so the hint follows the second
        // fade.
        int color = Color.argb(mTextAlpha,255,255,255);
        mPaintText.setColor(color);
        if(mType == TYPE_CIRCLE) {
            // The hint is centred under the circle, with its baseline one text height plus 2 px
            // plus a scaled 20 below the circle's bottom edge.
            canvas.drawText("点击这里进行答题练吧~", mX - w / 2, mY+mRadius+(int)textHeight+ 2+ SystemUtils.INSTANCE.getScaleSize(mContext,20), mPaintText);
        }else if(mType == TYPE_RECT){
            // Same spacing under the rectangle, centred on its width.
            canvas.drawText("点击这里进行答题练吧~", mX+(mVisiableWidth/2-w/2), mY+mVisiableHeight+(int)textHeight+ 2+ SystemUtils.INSTANCE.getScaleSize(mContext,20), mPaintText);
        }

        LogUtils.INSTANCE.d("refresh ----");

    }
    /**
     * Both alphas start at 0, so nothing shows until setTargetView runs the fade-in.
     */
    private int mBgAlpha=0;
    private int mTextAlpha=0;
    public void setTargetView(View view){
        mTargetView = view;
        int[] location = new int[2];
        // Screen coordinates of the target. The target must already be laid out, or its width is 0
        // and the hole has no size.
        view.getLocationOnScreen(location);
        if(mType == TYPE_CIRCLE) {
            // The radius is half the target's width, so a target taller than it is wide extends
            // past the circle at top and bottom.
            mRadius = mTargetView.getWidth()/2;
            mX = location[0] + mRadius;
            mY = location[1] +mRadius;
        }else if(mType == TYPE_RECT){
            mX = location[0];
            mY = location[1];
            mVisiableWidth = mTargetView.getWidth();
            mVisiableHeight = mTargetView.getHeight();
        }


        invalidate();



        // Background fade: over 350 ms, val rises from 0 to 1 and mBgAlpha from 0 to 180.
        ValueAnimator anim = ValueAnimator.ofFloat( 0,1);
        anim.setDuration(350);

        anim.addUpdateListener(valueAnimator -> {
            Float val = (Float) valueAnimator.getAnimatedValue();
            mBgAlpha = (int)(val*180);
            invalidate();
            // (int)(val*180) reaches 180 only when val is exactly 1 (0.999 gives 179), so the text
            // fade starts from the final frame alone.
            if(mBgAlpha==180){
                // Text fade: mTextAlpha rises from 0 to 255 over 500 ms.
                ValueAnimator textAnim = ValueAnimator.ofFloat( 0,1);
                textAnim.setDuration(500);
                textAnim.addUpdateListener(textAnimator->{
                    Float textVal = (Float) textAnimator.getAnimatedValue();
                    mTextAlpha = (int)(textVal*255);
                    invalidate();

                });
                textAnim.start();

            }
        });
        anim.start();

    }

    public void dismiss(){
        // Fades the whole view from opaque to clear over 350 ms, then detaches it.
        ValueAnimator anim = ValueAnimator.ofFloat( 0,1);
        anim.setDuration(350);
        anim.addUpdateListener(valueAnimator -> {
            Float val = (Float) valueAnimator.getAnimatedValue();
            setAlpha(1-val);
        });

        anim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                removeFromParent();
            }
        });

        anim.start();
    }
    public void setClickListener(View.OnClickListener listener){
        mListener = listener;
    }
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // View-local coordinates, compared with the hole's stored position.
        int x = (int) event.getX();
        int y = (int) event.getY();
        boolean bClickSelf = false;
        // Only ACTION_DOWN is checked, so a press inside the hole acts at once, without waiting
        // for release.
        if(event.getAction() == MotionEvent.ACTION_DOWN) {
            if(mType == TYPE_CIRCLE) {
                // Distance from the centre: with centre (540, 800), radius 100 and a touch at
                // (600, 880), sqrt(3600 + 6400) = 100, which counts as inside.
                double between = Math.sqrt(Math.pow(mX - x, 2) + Math.pow(mY - y, 2));//两点之间的距离
                if(between<=mRadius) {
                    if(mListener!=null){
                        mListener.onClick(this);
                    }
                    bClickSelf=true;

                }
            }else if(mType == TYPE_RECT){
                // Rect.contains includes the left and top edges but excludes the right and bottom
                // ones.
                Rect rect = new Rect(mX,mY,mX+mVisiableWidth,mY+mVisiableHeight);
                if(rect.contains(x,y)) {
                    if(mListener!=null){
                        mListener.onClick(this);
                    }
                    bClickSelf=true;

                }
            }

            if(bClickSelf){
                dismiss();

            }
        }

        // Returning true for every event consumes all touches, so views under the overlay get none
        // while it is attached.
        return true;
    }

    /**
     * Starts true, even before attach.
     */
    private boolean isShowing = true;

    /**
     * isShowing becomes false only when there was a parent to remove the view from.
     */
    public void removeFromParent(){
        ViewGroup group = (ViewGroup) getParent();
        if(group!=null && group instanceof ViewGroup){
            group.removeView(this);
            isShowing = false;
        }
    }

    public boolean isShowing(){
        return isShowing;
    }
}
