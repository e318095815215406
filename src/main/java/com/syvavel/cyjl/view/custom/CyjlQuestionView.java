/*
 * Draws an idiom puzzle grid in which each character of each idiom in the combo is a square cell.
 * Each cell is placed by its grid coordinates, and the grid is centred in the view. A background
 * bitmap is chosen by whether the cell is a question and how it was answered. Unanswered question
 * cells hide their text, and those in the idiom whose index equals cur_question_index pulse in
 * size. A repeating animator writes the pulse scale into cur_select_size, and onDraw asks for
 * another frame each time it runs, so the grid keeps redrawing while a combo is set. Only the
 * two-argument constructor loads the bitmaps and paints.
 */
package com.syvavel.cyjl.view.custom;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.CycleInterpolator;

import com.aleck.microtalk.utils.LogUtils;
import com.syvavel.cyjl.R;
import com.syvavel.cyjl.utils.CyManager;

import java.util.List;

public class CyjlQuestionView extends View {
    private Paint paint;
    private Paint wordPaint;
    private Bitmap normalbg;
    private Bitmap wrongBg;
    private Bitmap selectedBg;
    private int mWidth;
    private int mHeight;
    /**
     * Cell side in pixels. init replaces it with the normal background's width, so cells are
     * square at that bitmap's size.
     */
    private int WORD_SIZE = 100;
    private int WORD_SPER = 10;
    private CyManager.ChengYuCombo chengYuCombo;
    private Paint blankRightPaint;
    private Paint blankWrongPaint;
    int cur_question_index;
    /**
     * Scale of the highlighted cells, written by the pulse animator and read in onDraw.
     */
    private float cur_select_size = 1f;
    private ValueAnimator anim;

    public CyjlQuestionView(Context context) {
        super(context);
    }

    public CyjlQuestionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CyjlQuestionView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    private void init(){
        normalbg = BitmapFactory.decodeResource(getResources(), R.drawable.bg_xxxgame_answernormal);
        wrongBg = BitmapFactory.decodeResource(getResources(), R.drawable.bg_xxxgame_wrong);
        selectedBg = BitmapFactory.decodeResource(getResources(), R.drawable.bg_xxxgame_answerright);
        WORD_SIZE = normalbg.getWidth();
        wordPaint = new Paint();
        paint = new Paint();
        paint.setColor(getResources().getColor(R.color.black));
        paint.setTextSize(64f);
        blankRightPaint = new Paint();
        blankRightPaint.setColor(getResources().getColor(R.color.black));
        blankRightPaint.setTextSize(64f);

        blankWrongPaint = new Paint();
        blankWrongPaint.setColor(getResources().getColor(R.color.red));
        blankWrongPaint.setTextSize(64f);
        updateCurSize();

    }

    /**
     * A null combo makes onDraw return before drawing anything.
     */
    public void setChengyuCombo(CyManager.ChengYuCombo chengYuCombo){

        this.chengYuCombo = chengYuCombo;
        invalidate();
    }


    /**
     * onDraw compares this with the idiom index i, not with a question's position in the questions
     * list.
     */
    public void setQuestionIndex(int index){
        cur_question_index = index;
        invalidate();
    }


    private void updateCurSize(){
        // CycleInterpolator(1) maps progress t to sin(2πt), so the value is 0.9 - 0.05·sin(2πt).
        // It dips to 0.85, rises to 0.95 and returns to 0.9 every 3000 ms, without end.
        anim = ValueAnimator.ofFloat(0.9f, 0.85f);
        anim.setInterpolator(new CycleInterpolator(1));
        anim.setRepeatCount(ValueAnimator.INFINITE);
        anim.setDuration(3000);

        anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                // Only stores the value; the redraw comes from the invalidate at the end of
                // onDraw.
                cur_select_size = (float)valueAnimator.getAnimatedValue();
            }
        });

        anim.start();
    }

    /**
     * The pulse runs for as long as the view is shown; it stops when the screen closes.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if(anim!=null){
            anim.cancel();
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Kept for centring the grid in onDraw; both stay 0 until the first layout.
        mWidth = right-left;
        mHeight = bottom-top;
        LogUtils.INSTANCE.d("CyjlQuestionView size => "+mWidth+","+mHeight);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if(chengYuCombo==null){
            return;
        }
        // The zoom ranges are inclusive, so start 0 and end 3 give 4 cells.
        int width = chengYuCombo.widthZoom.end-chengYuCombo.widthZoom.start+1;
        int height = chengYuCombo.heightZoom.end-chengYuCombo.heightZoom.start+1;
        // Margin that centres the grid: a width of 1080, a cell of 120 and 4 columns give (1080 -
        // 480) / 2 = 300.
        int xSpace = (mWidth-WORD_SIZE*width)/2;
        int ySpace = (mHeight-WORD_SIZE*height)/2;
        List<CyManager.ChengYu> mWords = chengYuCombo.chengYuList;
        for (int i = 0; i < mWords.size(); i++) {
            CyManager.ChengYu word = mWords.get(i);
            for(int j=0;j<word.words.length;j++){
                // Cell origin is the character's column and row times the cell size, shifted by
                // the margin.
                int x = xSpace + word.words[j].x*WORD_SIZE;
                int y = ySpace + word.words[j].y*WORD_SIZE;

                // Text width, used to centre the character horizontally at x + (WORD_SIZE -
                // sWidth) / 2.
                int sWidth = (int) blankRightPaint.measureText(word.words[j].text);
                Paint.FontMetrics fm = blankRightPaint.getFontMetrics();
                double textHeight = Math.ceil(fm.descent - fm.top);
                // baseline offset that centres the text vertically in the cell
                int offset = (int) (WORD_SIZE*0.5f + (fm.descent - fm.ascent) * 0.5f
                        - fm.descent);
                // i is the idiom index and j the character index; a null result means the cell is
                // plain text rather than a question.
                CyManager.Question question = getQuestionByIJ(i,j);
                if(question!=null){
                    if(question.state==CyManager.Question.STATE_UNANSWER){

                        // The highlighted cell is drawn after translating to its centre and
                        // scaling there, so the bitmap drawn at minus half a cell shrinks about
                        // its centre, not its corner; save and restore keep this transform off the
                        // later cells.
                        if(i==cur_question_index){
                            canvas.save();
                            canvas.translate(x+WORD_SIZE/2,y+WORD_SIZE/2);
                            canvas.scale(cur_select_size,cur_select_size);
                            canvas.drawBitmap(selectedBg,-WORD_SIZE/2,-WORD_SIZE/2,null);
                            canvas.translate(x+WORD_SIZE/2,y+WORD_SIZE/2);

                            canvas.restore();
                        }else{
                            canvas.drawBitmap(normalbg,x,y,wordPaint);
                        }

                    }else if(question.state==CyManager.Question.STATE_ANSWER_RIGHT){
                        canvas.drawBitmap(normalbg,x,y,wordPaint);
                        // Answered cells show the character again, and right answers reuse the
                        // normal background.
                        canvas.drawText(word.words[j].text, x+(WORD_SIZE-sWidth)/2, y+offset, paint);
                    }else if(question.state==CyManager.Question.STATE_ANSWER_WRONG){
                        canvas.drawBitmap(wrongBg,x,y,wordPaint);
                        canvas.drawText(word.words[j].text, x+(WORD_SIZE-sWidth)/2, y+offset, paint);
                    }


                }else{
                    canvas.drawBitmap(normalbg,x,y,wordPaint);
                    canvas.drawText(word.words[j].text, x+(WORD_SIZE-sWidth)/2, y+offset, paint);
                }

            }

        }
        // Asking for the next frame from inside onDraw keeps the pulse visible, since the animator
        // listener itself never invalidates.
        invalidate();
    }

    private void refresh(){
        invalidate();
    }

    /**
     * 判断是设置为答题区域的位
     * @param i
     * @param j
     * @return
     */
    private boolean isInQuestion(int i,int j){
        for(CyManager.Question q:chengYuCombo.questions){
            if(q.i==i&&q.j==j){

                return true;
            }
        }
        return false;
    }

    /**
     * Linear scan that returns the first question matching both indices, or null, logging each
     * question it passes.
     */
    private CyManager.Question getQuestionByIJ(int i,int j){
        for(CyManager.Question q:chengYuCombo.questions){
            LogUtils.INSTANCE.d("getQuestionByIJ => i = "+q.i+",j = "+q.j+",state => "+q.state);
            if(q.i==i&&q.j==j){
                return q;
            }
        }
        return null;
    }
}
