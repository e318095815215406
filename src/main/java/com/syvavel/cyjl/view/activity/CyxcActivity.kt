/*
 * Runs one timed idiom-quiz round after another on a grid of 24 character tiles. initView and the
 * end of the shrink animation fetch a combo and its choices from the view model, build the grid
 * and pop the tiles in, and a SjdtLoadQuestionEvent then starts a 20-second countdown. Each tap is
 * checked against the current question of the combo, and after the last question or when time runs
 * out the result goes to vm.answer. The CyjlAnswerEvent that follows may advance the stage and
 * show a reward dialog, then the tiles shrink away and the grid is rebuilt for the next round.
 * is_right, cur_question_index, isAnswerPost and the timer are shared across these steps and reset
 * in startQuestion.
 */
package com.syvavel.cyjl.view.activity

import android.animation.Animator
import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.os.Bundle
import android.os.Handler
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.OvershootInterpolator
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.lifecycle.ViewModelProvider

import com.aleck.microtalk.eventbus.ToastEvent
import com.aleck.microtalk.scheduler.Scheduler
import com.aleck.microtalk.utils.LogUtils
import com.aleck.microtalk.utils.ToastUtils
import com.syvavel.cyjl.R
import com.syvavel.cyjl.config.Config
import com.syvavel.cyjl.database.DbManager
import com.syvavel.cyjl.databinding.CyjlActivityBinding
import com.syvavel.cyjl.event.CyjlAnswerEvent
import com.syvavel.cyjl.event.RefreshUserEvent
import com.syvavel.cyjl.event.SjdtLoadQuestionEvent
import com.syvavel.cyjl.model.Category
import com.syvavel.cyjl.utils.CyManager
import com.syvavel.cyjl.utils.SoundPlayUtils
import com.syvavel.cyjl.utils.Tools
import com.syvavel.cyjl.view.dialog.CyjlAnswerFinishDialog
import com.syvavel.cyjl.viewmodel.CyjlActivityViewModel

import java.util.Timer
import java.util.TimerTask

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class CyxcActivity : BaseActivity<CyjlActivityBinding>(), View.OnClickListener {
    /**
     * Set by the first back press and cleared by Scheduler 2000 ms later; only a second press
     * inside that window reaches the default back handling.
     */
    var isKeyBackPressed = false


    /**
     * Seconds per round; startQuestion copies it into remain_time, which then shows as 00:20.
     */
    val ANSWER_BASE_TOTAL = 20

    var choose_index = -1
    /**
     * Stays 1 while every answer of the round is right; one wrong tap or the timeout drops it to 0
     * for the rest of the round, and the value is sent to vm.answer and decides whether the stage
     * advances.
     */
    var is_right = 1
    var remain_time = ANSWER_BASE_TOTAL

    var question_index = 0
    lateinit var vm: CyjlActivityViewModel
    var category: Category? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (intent.hasExtra(Config.INTENT.CATEGORY_DATA)){
            category = intent.getSerializableExtra(Config.INTENT.CATEGORY_DATA) as Category?
        }
        binding.lifecycleOwner = this
        // Fetched from this activity's store under the key of the class's simple name; vm below
        // points to the same object, so the layout binding and this code share its state.
        binding.vm = ViewModelProvider(this, CyjlActivityViewModel.ViewModelFactory(application))[this::class.java.simpleName,CyjlActivityViewModel::class.java]
        vm = binding.vm!!
        initView()
        initEvent()
    }

    fun initView(){
        LogUtils.d("fetchChooses === initView")
        vm.fetchCyCombo()
        // fetchChooses is given chengYuCombo, which the !! requires to be set once fetchCyCombo
        // has run, so the two calls must stay in this order.
        vm.fetchChooses(vm.chengYuCombo!!)
        refreshGold()


        binding.back.setOnClickListener {
            finish()
        }

        if (!Config.showProduct) {
            binding.share.visibility = View.GONE
            binding.curGold.visibility = View.GONE
        }
        // Even when products are shown, the gold count is hidden but keeps its space when
        // Tools.isCanShowWz is false.
        if( !Tools.isCanShowWz(this) ) {
            binding.curGold.visibility = View.INVISIBLE
        }

        refreshAnswerLayout()


    }

    fun refreshAnswerLayout() {
        LogUtils.d("fetchChooses === refreshAnswerLayout : ")
        // Rebuilds the grid from scratch as 3 rows of 8 tiles.
        binding.answerLayout.removeAllViews()
        for(i in 0..2){
            val linearLayout = LinearLayout(this)
            val lp = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT)
            lp.setMargins(0,10,0,10)
            linearLayout.orientation = LinearLayout.HORIZONTAL
            for(j in 0 .. 7){
                val itemRoot = LayoutInflater.from(this).inflate(R.layout.answer_item,null)
                // Tile ids run 0..23 row by row, e.g. row 2, column 3 gives 8*2+3 = 19; the
                // animations and the end-of-round loop find tiles by these ids, and chooseList
                // must hold at least 24 entries.
                val index = 8 * i + j
                // Zero width with weight 1 splits each row evenly among its 8 tiles.
                val lp1 = LinearLayout.LayoutParams(0,ViewGroup.LayoutParams.WRAP_CONTENT)
                lp1.weight = 1f
                val tv = itemRoot.findViewById<TextView>(R.id.text)
                tv.text = vm.chooseList!![index]
                LogUtils.d("fetchChooses === 随机字 : ${tv.text}")
                // The tile's text is kept as its tag, and onClick compares that tag with the
                // current question's text.
                itemRoot.tag = tv.text
                itemRoot.id = index
                itemRoot.setOnClickListener(this)
                // Tiles start at zero scale so showQuestionsStartAnim can pop them in.
                itemRoot.scaleX = 0f
                itemRoot.scaleY = 0f

                linearLayout.addView(itemRoot, lp1)
            }
            binding.answerLayout.addView(linearLayout, lp)
        }
        showQuestionsStartAnim()
    }

    fun refreshGold() {
        val cacheUser = DbManager.INSTANCE?.cacheUser
        // Throws if DbManager has no cached user.
        binding.curGold.text = cacheUser!!.balance.toString()
    }

    fun initEvent() {

    }


    var isAnswerChoose = false

    var isAnswerPost = false

    var cur_question_index = 0
    /**
     * Called for SjdtLoadQuestionEvent: resets the round state to question 0, shows the full time
     * and starts the countdown.
     */
    @SuppressLint("SetTextI18n")
    fun startQuestion() {
        isAnswerChoose = false
        isAnswerPost = false
        cur_question_index = 0
        is_right = 1
        remain_time = ANSWER_BASE_TOTAL
        // With 20 seconds this formats as 00:20; a base of 65 would show 01:05.
        val remain_min = remain_time / 60
        val remain_sec = remain_time % 60
        binding.time.text = String.format("%02d:%02d", remain_min,remain_sec)

        binding.questionView.setChengyuCombo(vm.chengYuCombo)
        binding.questionView.setQuestionIndex(cur_question_index)

        // A cancelled java.util.Timer cannot take new tasks, so a fresh one replaces it, and
        // cancelling first keeps an earlier countdown from ticking on.
        timer.cancel()
        timer = Timer()
        timer.schedule(object :TimerTask(){
            override fun run() {
                // The TimerTask runs on the timer's own thread; posting to handler moves the
                // decrement and the view update onto the thread that created handler.
                handler.post {
                    LogUtils.d("timer = $remain_time")
                    remain_time--
                    val remain_min = remain_time / 60
                    val remain_sec = remain_time % 60
                    binding.time.text = String.format("%02d:%02d", remain_min,remain_sec)
                    // After ANSWER_BASE_TOTAL ticks (20 s) time is up: the round is sent as not
                    // right with the last argument 0, the timer stops and later taps are ignored.
                    if ( remain_time == 0 ) {
                        is_right = 0
                        isAnswerPost = true
                        vm.answer(DbManager.INSTANCE!!.userId!!, 0, 0)
                        timer.cancel()
                        timer.purge()
                    }
                }
            }
        }, 1000, 1000)

    }

    override fun getLayoutResId(): Int {
        return R.layout.cyjl_activity
    }
    /**
     * Back must be pressed twice within 2000 ms to leave; the first press only shows a toast and
     * is consumed by returning true.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (isKeyBackPressed) {
                return super.onKeyDown(keyCode, event);
            } else {
                isKeyBackPressed = true;
                Scheduler.delay({
                    isKeyBackPressed = false;
                }, 2000);
                ToastUtils.showToast(this,"再点一次退出");
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Ignored once the round is posted; a negative index is stored but leaves isAnswerChoose
     * unset.
     */
    fun chooseAnswer(index: Int){
        if ( isAnswerPost ) return
        this.choose_index = index
        if ( index >= 0 ) {
            isAnswerChoose = true
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        this.setWindowBlackStatusBarColor()
    }

    /**
     * Bound to the looper of the thread that constructs the activity; each countdown tick is
     * posted through it.
     */
    var handler = Handler()
    var timer = Timer()

    @Subscribe(priority = 1,
        threadMode = ThreadMode.POSTING)
    /**
     * Handles the result of vm.answer on whatever thread posted the event (POSTING mode). Every
     * branch ends in showQuestionFinishAnim, which leads to the next round; on the dialog path
     * that happens only from the dialog's callback.
     */
    fun answerEvent(event: CyjlAnswerEvent) {
        // When isCanShowWz is false, the stage, gold and dialog are all skipped.
        if ( !Tools.isCanShowWz(this) ) {
            showQuestionFinishAnim()
            return
        }
        LogUtils.d("cyjl answer answerEvent recv")
        // The answer did not reach the server: nothing is granted and the next round starts.
        if ( event.status != Config.RESP.OK ) {
            ToastUtils.showToast(this, "网络错误，请稍后再试")
            showQuestionFinishAnim()
            return
        }

        // The stage advances only for a round with no wrong tap and no timeout.
        if ( is_right == 1 ) {
            val cur_stage = Tools.getCurStage()
            Tools.setCurStage(cur_stage + 1)
        }
        refreshGold()

        CyjlAnswerFinishDialog(this).show(event.reward, event.state) {
            showQuestionFinishAnim()
        }
    }

    /**
     * Counts finished shrink animations; reaching 24 means every tile has shrunk.
     */
    var cur_finish_anim_total = 0
    fun showQuestionFinishAnim() {
        LogUtils.d("showQuestionFinishAnim")
        val duration = 350L
        var i = 0;
        this.cur_finish_anim_total = 0
        var list = arrayListOf<Int>()
        // Ids 0..23 are drawn in random order without repeats, so each tile animates exactly once.
        for(t in 0 .. 23) list.add(t)
        while ( list.isNotEmpty() ) {
            ++i


            val nextIndex = (Math.random() * list.size).toInt()
            val index = list[nextIndex]
            list.removeAt(nextIndex)

            val itemRoot = binding.answerLayout.findViewById<View>(index)
            val valueAnimator = ValueAnimator.ofFloat(1f, 0f)
            valueAnimator.duration = duration
            valueAnimator.interpolator = OvershootInterpolator()
            // i runs 1..24, so delays go 15, 30 … 360 ms and the last tile finishes about 710 ms
            // after the call.
            valueAnimator.startDelay = (i * 15).toLong()
            valueAnimator.addUpdateListener { animation ->
                itemRoot.scaleX = animation.animatedValue as Float
                itemRoot.scaleY = animation.animatedValue as Float
            }
            valueAnimator.addListener(object: Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator) {

                }

                override fun onAnimationEnd(animation: Animator) {
                    ++cur_finish_anim_total
                    // Only after the last of the 24 ends does the next combo load and the grid
                    // rebuild; refreshAnswerLayout removes the old tiles and starts the pop-in
                    // animation, and the counter is reset for the next round.
                    if ( cur_finish_anim_total == 24 ) {
                        LogUtils.d("fetchChooses === onAnimationEnd")
                        vm.fetchCyCombo()
                        vm.fetchChooses(vm.chengYuCombo!!)
                        refreshAnswerLayout()
                        cur_finish_anim_total = 0
                    }
                }

                override fun onAnimationCancel(animation: Animator) {

                }

                override fun onAnimationRepeat(animation: Animator) {

                }
            })
            valueAnimator.start()
        }
    }

    /**
     * Uses the same random, staggered order as the finish animation but scales 0 to 1, and nothing
     * waits for it to end.
     */
    fun showQuestionsStartAnim() {
        val duration = 350L
        var list = arrayListOf<Int>()
        var i = 0;
        for (t in 0..23) {
            list.add(t)
        }

        while (list.isNotEmpty()) {
            ++i

            val nextIndex = (Math.random() * list.size).toInt()
            val index = list[nextIndex]
            list.removeAt(nextIndex)

            val itemRoot = binding.answerLayout.findViewById<View>(index)
            val valueAnimator = ValueAnimator.ofFloat(0f, 1f)
            valueAnimator.duration = duration
            valueAnimator.interpolator = OvershootInterpolator()
            valueAnimator.startDelay = (i * 15).toLong()
            valueAnimator.addUpdateListener { animation ->
                itemRoot.scaleX = animation.animatedValue as Float
                itemRoot.scaleY = animation.animatedValue as Float
            }
            valueAnimator.start()
        }
    }

    @Subscribe(priority = 1,
        threadMode = ThreadMode.POSTING)
    /**
     * Starts the countdown once the questions are loaded.
     */
    fun loadedQuestions(event: SjdtLoadQuestionEvent){
        startQuestion()
    }

    @Subscribe(priority = 1,
        threadMode = ThreadMode.POSTING)
    fun showToast(event: ToastEvent){
        ToastUtils.showToast(this,event.message)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Unregisters from EventBus, asks other subscribers to refresh the user, and cancels the
        // timer so no further ticks are scheduled.
        EventBus.getDefault().unregister(this)
        EventBus.getDefault().post(RefreshUserEvent())
        timer.cancel()
    }

    override fun onClick(v: View?) {
        // Disables the tapped item first so a second tap on it cannot be counted again. Once time
        // is up, the round is posted and taps do nothing.
        if ( isAnswerPost ) return
        v!!.isClickable = false
        v.setOnClickListener(null)
        // question is null when the combo or its questions are missing, and the !! below then
        // throws.
        val questions = vm.chengYuCombo?.questions
        val question = if( vm.chengYuCombo == null || questions == null ) null else questions[cur_question_index]
        val tag = v.tag
        val bg = v.findViewById<ImageView>(R.id.bg)
        question!!
        if( tag.equals(question.text) ) {
            question.state = CyManager.Question.STATE_ANSWER_RIGHT
            SoundPlayUtils.play(Config.SOUND.ANSWER_RIGHT)
            bg.setImageResource(R.drawable.bg_xxxgame_answerright)
            com.syvavel.cyjl.utils.ToastUtils.showToast(this,R.drawable.emoji_nice,"回答正确")
        } else {
            // One wrong tap marks the whole round as not right.
            is_right = 0
            question.state = CyManager.Question.STATE_ANSWER_WRONG
            SoundPlayUtils.play(Config.SOUND.ANSWER_WRONG)
            bg.setImageResource(R.drawable.bg_xxxgame_wrong)
            com.syvavel.cyjl.utils.ToastUtils.showToast(this,R.drawable.emoji_bad,"您答错啦")
        }
        // The index moves on after every tap, right or wrong, so each question takes exactly one
        // tap.
        this.cur_question_index++
        binding.questionView.setQuestionIndex(this.cur_question_index)
        // After the last question all 24 tiles are disabled, the countdown stops, and the result
        // is sent with 1 as the last argument, where the timeout sends 0.
        if ( cur_question_index == vm.chengYuCombo!!.questions!!.size ) {
            for(t in 0 .. 23) {
                val choose_answer = binding.answerLayout.findViewById<View>(t)
                choose_answer.isClickable = false
                choose_answer.setOnClickListener(null)
            }

            LogUtils.d("AnswerFinishDialog show")
            timer.cancel()
            vm.answer(DbManager.INSTANCE!!.userId!!,is_right, 1)
        }
    }



}
