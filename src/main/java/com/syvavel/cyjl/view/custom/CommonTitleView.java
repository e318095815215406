/*
 * Builds a title bar from an inflated layout that holds a left image button, a title, a right text
 * and a right image. Each setter changes one child, and setClickListener routes taps to the nested
 * callback interface. Only the two-argument constructor, the one used when the view is inflated
 * from XML, runs init. The child fields therefore stay null after the one-argument constructor,
 * and every setter needs the other path. The click wrappers read the listener fields at tap time,
 * so a later setClickListener call takes effect without registering again.
 */
package com.syvavel.cyjl.view.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syvavel.cyjl.R;
import com.syvavel.cyjl.view.elastic.ElasticImageView;

public class CommonTitleView extends RelativeLayout{
    private ImageView mLeftBtn;
    private TextView mRightText;
    private Context mContext;
    private TextView mTitle;
    private OnClickListener mLeftListener;
    private OnClickListener mRightListener;
    private ViewGroup mRoot;
    private ElasticImageView mRightImage;

    public CommonTitleView(Context context) {
        super(context);
    }

    public CommonTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init();
    }
    private void init(){
        // Inflating with this as root attaches the layout's children under this view, which is why
        // the findViewById calls below can find them.
        LayoutInflater.from(mContext).inflate(R.layout.view_common_title,this);

        mLeftBtn = findViewById(R.id.leftBtn);
        mRoot = findViewById(R.id.container);
        mRightText = findViewById(R.id.rightText);
        mTitle = findViewById(R.id.title);
        mRightImage = findViewById(R.id.rightImage);



    }
    /**
     * Only true changes the background; false leaves whatever colour the container already has.
     */
    public void setTranslateBg(boolean trans){
        if(trans){
            mRoot.setBackgroundColor(mContext.getResources().getColor(R.color.translate_color));
        }
    }
    public void setTitle(String title){
        mTitle.setText(title);
    }
    public void setLeftResource(int resource){
        mLeftBtn.setImageResource(resource);
        mLeftBtn.setBackgroundResource(R.drawable.black_round_btn_selector);
    }
    /**
     * color is a colour resource id resolved through getColor, not a packed ARGB value.
     */
    public void setTitleColor(int color){
        mTitle.setTextColor(mContext.getResources().getColor(color));
    }


    /**
     * Setting a listener alone makes the image visible, even if setRightImage was never called.
     */
    public void setRightImageClickListener(View.OnClickListener listener){
        mRightImage.setVisibility(View.VISIBLE);
        mRightImage.setOnClickListener(listener);

    }

    public void setRightImage(int rightImage){
        mRightImage.setVisibility(View.VISIBLE);
        mRightImage.setImageResource(rightImage);
    }

    /**
     * INVISIBLE keeps the button's space so the layout does not shift, whereas hideRightText uses
     * GONE and frees its space.
     */
    public void hideLeft(){
        mLeftBtn.setVisibility(INVISIBLE);
    }
    public void hideRightText(){
        mRightText.setVisibility(GONE);
    }
    public void setRightText(String text){
        mRightText.setVisibility(VISIBLE);
        mRightText.setText(text);
    }

    /**
     * Like setTitleColor, this takes a colour resource id.
     */
    public void setRightTextColor(int color){
        mRightText.setTextColor(mContext.getResources().getColor(color));
    }

    /**
     *
     * @param left 如果为null，隐藏返回箭头
     * @param right
     */
    public void setClickListener(OnClickListener left,OnClickListener right){
        mLeftListener = left;
        mRightListener = right;

        if(mLeftListener == null){
            mLeftBtn.setVisibility(GONE);
        }
        // The wrapper is installed even when left is null and checks mLeftListener when tapped, so
        // it stays a no-op until a listener is stored; the button stays GONE in that case.
        mLeftBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(mLeftListener!=null){
                    mLeftListener.onClick();
                }
            }
        });
        // Taps on the right text reach mRightListener only until setRightTextListener swaps this
        // wrapper out; the right image gets no listener here.
        mRightText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(mRightListener!=null){
                    mRightListener.onClick();
                }
            }
        });
    }
    /**
     * Replaces whatever right-text listener setClickListener installed.
     */
    public void setRightTextListener(final OnClickListener rListener){
        // rListener is captured by the wrapper rather than stored in mRightListener, so a later
        // setClickListener call puts the field-based wrapper back.
        mRightText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(rListener!=null){
                    rListener.onClick();
                }
            }
        });
    }
    public ImageView getRightImageView(){
        return mRightImage;
    }


    /**
     * Because it is declared inside a View subclass, this name shadows View.OnClickListener in
     * this class, so every Android listener here is written with the View. prefix.
     */
    public interface OnClickListener {
        void onClick();
    }

}
