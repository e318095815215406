/*
 * Runs timed idiom quiz rounds over a 3×8 grid of 24 character tiles. Setup asks the view model
 * for a combo and its choice characters, builds the grid and pops the tiles in; the countdown
 * starts only when a SjdtLoadQuestionEvent arrives. Each tile tap judges the current question and
 * moves on; after the last question, or when the 20 seconds run out, the result goes through
 * vm.answer and the reply comes back as a CyjlAnswerEvent. That reply shrinks the tiles away, and
 * when all 24 shrink animations have ended a new combo is fetched and the grid rebuilt. Round
 * state such as is_right, cur_question_index and the Timer is shared by these steps and reset in
 * startQuestion.
 */
package com.syvavel.cyjl.view.activity

import android.animation.Animator
import android.animation.ValueAnimator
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

import java.util.ArrayList
import java.util.Timer
import java.util.TimerTask

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Handles its own tile taps as the View.OnClickListener, so every tile routes to onClick and is
 * told apart by its view id and tag.
 */
class CyjlActivity : BaseActivity<CyjlActivityBinding>(), View.OnClickListener {
    lateinit var vm: CyjlActivityViewModel
    /**
     * Seconds per round; startQuestion copies it into remain_time, so the clock shows 00:20 and
     * times out after 20 one-second ticks.
     */
    val ANSWER_BASE_TOTAL = 20
    var category:Category? = null
    var choose_index = -1
    /**
     * Stays 1 only while every answer in the round is right; one wrong tap or a timeout sets it to
     * 0, and only startQuestion sets it back, so it is sent to vm.answer as the round's result.
     */
    var is_right = 1
    var isAnswerChoose = false
    /**
     * Set only by the timeout path; onClick and chooseAnswer then return at once.
     */
    var isAnswerPost = false
    var remain_time = ANSWER_BASE_TOTAL
    /**
     * Created with the activity on the main thread, so runnables posted from the Timer thread run
     * where views may be touched.
     */
    var handler = Handler()
    var timer = Timer()
    /**
     * Position in the combo's questions list of the question the next tap answers.
     */
    var cur_question_index = 0
    /**
     * Counts ended finish animations; the 24th end starts the next round.
     */
    var cur_finish_anim_total = 0
    var question_index = 0
    /**
     * True for 2 seconds after a first Back press; see onKeyDown.
     */
    var isKeyBackPressed = false

    protected override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        if (intent.hasExtra(Config.INTENT.CATEGORY_DATA)) {
            category = intent.getSerializableExtra(Config.INTENT.CATEGORY_DATA) as Category?
        }
        binding.lifecycleOwner = this
        // The view model is stored under the class's simple name as key, and binding.vm is set
        // before vm reads it back, so the layout and this code share one instance.
        binding.vm = ViewModelProvider(this, CyjlActivityViewModel.ViewModelFactory(application)).get(javaClass.simpleName, CyjlActivityViewModel::class.java)
        vm = binding.vm!!
        initView()
        initEvent()
    }

    fun initView() {
        LogUtils.d( "fetchChooses === initView")

        // The combo must be fetched before its choices, since fetchChooses is handed
        // vm.chengYuCombo; refreshAnswerLayout then reads vm.chooseList.
        vm.fetchCyCombo()
        vm.fetchChooses(vm.chengYuCombo!!)

        refreshGold()

        binding.back.setOnClickListener { finish() }
        // Without product display the share button and balance leave the layout; when
        // Tools.isCanShowWz is false the balance keeps its space but is hidden.
        if (!Config.showProduct) {
            binding.share.visibility = View.GONE
            binding.curGold.visibility = View.GONE
        }
        if (!Tools.isCanShowWz(this)) {
            binding.curGold.visibility = View.INVISIBLE
        }

        refreshAnswerLayout()
    }

    fun refreshAnswerLayout() {
        LogUtils.d("fetchChooses === refreshAnswerLayout : ")

        // Drops the previous round's tiles, so ids 0 to 23 stay unique within answerLayout.
        binding.answerLayout.removeAllViews()
        for (i in 0..2) {
            val layout = LinearLayout(this)
            val params = LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            params.setMargins(0, 10, 0, 10)
            layout.orientation = LinearLayout.HORIZONTAL
            for (j in 0..7) {
                val view = LayoutInflater.from(this).inflate(R.layout.answer_item, null)
                // Tiles are numbered row by row: row 1, column 3 gives 1*8+3 = 11; chooseList
                // needs at least 24 entries.
                val id = i * 8 + j
                val params1 = LinearLayout.LayoutParams(
                    0,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
                params1.weight = 1f
                val answer_text = view.findViewById<TextView>(R.id.text)
                answer_text.text = vm.chooseList!![id]

                LogUtils.d("fetchChooses === 随机字 : " + answer_text.text)
                // The tag carries the character that onClick compares with the question text, and
                // the id lets onClick and both animations find the tile with findViewById.
                view.tag = answer_text.text
                view.id = id
                view.setOnClickListener(this)
                // Tiles start at zero scale, so they stay invisible until showQuestionsStartAnim
                // grows them.
                view.scaleX = 0f
                view.scaleY = 0f

                layout.addView(view, params1)
            }
            binding.answerLayout.addView(layout, params)
        }

        showQuestionsStartAnim()
    }

    fun refreshGold() {
        val user = DbManager.INSTANCE?.cacheUser
        // Throws if no user is cached, because the result is forced non-null.
        binding.curGold.text = user!!.balance.toString()
    }

    fun startQuestion() {
        isAnswerChoose = false
        isAnswerPost = false
        cur_question_index = 0
        is_right = 1
        remain_time = ANSWER_BASE_TOTAL
        // With remain_time 20 this gives 0 minutes and 20 seconds, shown as 00:20.
        val min = remain_time / 60
        val second = remain_time % 60
        binding.time.text = String.format("%02d:%02d", min, second)

        binding.questionView.setChengyuCombo(vm.chengYuCombo)
        binding.questionView.setQuestionIndex(cur_question_index)
        // A cancelled java.util.Timer cannot schedule again, so a fresh one replaces it;
        // cancelling first also keeps two countdowns from running at once.
        timer.cancel()
        timer = Timer()
        // Counts the remaining time down once per second on the main thread
        timer.schedule(object : TimerTask() {
            override fun run() {
                // TimerTask runs on the timer's own thread, so the UI update is posted to the
                // main-thread handler.
                handler.post {
                    LogUtils.d("timer = " + remain_time)
                    remain_time--
                    val min = remain_time / 60
                    val second = remain_time % 60
                    binding.time.text = String.format("%02d:%02d", min, second)
                    // Time ran out. The round is posted as wrong and the timer stops, so it never
                    // counts below zero; later taps on the tiles are ignored.
                    if (remain_time == 0) {
                        is_right = 0
                        isAnswerPost = true
                        // The second argument carries the round's result, 0 here; the third is 0
                        // here and 1 when the last question was answered.
                        vm.answer(DbManager.INSTANCE!!.getUserId()!!, 0, 0)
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

    fun initEvent() {}
    /**
     * Back closes the screen only when pressed twice within 2 seconds: the first press sets
     * isKeyBackPressed, shows a prompt and consumes the key, and Scheduler clears the flag after
     * 2000 ms.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        return if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (isKeyBackPressed) {
                return super.onKeyDown(keyCode, event)
            } else {
                isKeyBackPressed = true
                Scheduler.delay({ isKeyBackPressed = false }, 2000)
                ToastUtils.showToast(this, "再点一次退出")
                true
            }
        } else super.onKeyDown(keyCode, event)
    }

    fun chooseAnswer(index: Int) {
        if (isAnswerPost) {
            return
        }
        choose_index = index
        if (choose_index >= 0) {
            isAnswerChoose = true
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        setWindowBlackStatusBarColor()
    }

    /**
     * POSTING runs the handler on whichever thread posted the event.
     */
    @Subscribe(priority = 1, threadMode = ThreadMode.POSTING)
    fun answerEvent(event: CyjlAnswerEvent) {
        LogUtils.d("cyjl answer answerEvent recv")
        // The answer did not reach the server: nothing is granted and the next round starts.
        if (event.status != Config.RESP.OK) {
            ToastUtils.showToast(this, "网络错误，请稍后再试")
            showQuestionFinishAnim()
            return
        }
        // The stage advances only for a round answered fully right and accepted by the server.
        if (is_right == 1) {
            Tools.curStage += 1
        }
        refreshGold()
        // The callback handed to the dialog starts the finish animation, which leads on to the
        // next round.
        CyjlAnswerFinishDialog(this).show(event.reward, event.state) { showQuestionFinishAnim() }

    }

    @Subscribe(priority = 1, threadMode = ThreadMode.POSTING)
    fun loadedQuestions(event: SjdtLoadQuestionEvent) {
        // Each received event resets the round state and restarts the countdown.
        startQuestion()
    }

    @Subscribe(priority = 1, threadMode = ThreadMode.POSTING)
    fun showToast(event: ToastEvent) {
        ToastUtils.showToast(this, event.message)
    }

    @Subscribe(priority = 1, threadMode = ThreadMode.POSTING)
    fun refreshUser(event: RefreshUserEvent) {
        refreshGold()
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
        // Posted after unregistering, so it reaches other subscribers but not this activity.
        EventBus.getDefault().post(RefreshUserEvent())
        // Stops further ticks, which would otherwise keep posting updates to this screen's
        // binding.
        timer.cancel()
    }

    override fun onClick(v: View?) {
        // A tile answers once: it is disabled and its listener dropped before the answer is
        // judged. Once time is up, the round is posted and taps do nothing.
        if (isAnswerPost) return
        v!!.isClickable = false
        v.setOnClickListener(null)
        // Every tap consumes the current question, right or wrong, and the index then moves on.
        val question = vm.chengYuCombo?.questions?.get(cur_question_index)
        val temp = v.tag
        val bg = v.findViewById<ImageView>(R.id.bg)
        // A tile tagged with the same character as question.text counts as right; any other
        // character sets is_right to 0 for the rest of the round.
        if (temp == question!!.text) {
            question.state = CyManager.Question.STATE_ANSWER_RIGHT
            SoundPlayUtils.play(Config.SOUND.ANSWER_RIGHT)
            bg.setImageResource(R.drawable.bg_xxxgame_answerright)
            com.syvavel.cyjl.utils.ToastUtils.showToast(this, R.drawable.emoji_nice, "回答正确")
        } else {
            is_right = 0
            question.state = CyManager.Question.STATE_ANSWER_WRONG
            SoundPlayUtils.play(Config.SOUND.ANSWER_WRONG)
            bg.setImageResource(R.drawable.bg_xxxgame_wrong)
            com.syvavel.cyjl.utils.ToastUtils.showToast(this, R.drawable.emoji_bad, "您答错啦")
        }
        cur_question_index++
        binding.questionView.setQuestionIndex(cur_question_index)
        // After the last question all 24 tiles are disabled, the countdown stops and the result
        // goes to the server; the reply arrives as CyjlAnswerEvent.
        if (cur_question_index == vm.chengYuCombo!!.questions!!.size) {
            for (i in 0..23) {
                val v1 = binding.answerLayout.findViewById<View>(i)
                v1.isClickable = false
                v1.setOnClickListener(null)
            }
            LogUtils.d("AnswerFinishDialog show")

            timer.cancel()
            vm.answer(DbManager.INSTANCE!!.getUserId()!!, is_right, 1)
        }
    }

    fun showQuestionFinishAnim() {
        LogUtils.d("showQuestionFinishAnim")

        cur_finish_anim_total = 0
        val anim_items: MutableList<Int> = ArrayList()
        var i = 0
        while (i < 24) {
            anim_items.add(i)
            i++
        }
        var anim_index = 0
        // Picks the remaining tiles in random order; the n-th pick waits n*15 ms, so delays run
        // from 15 to 360 ms and, at 350 ms each, the last tile finishes about 710 ms after the
        // start.
        while (anim_items.isNotEmpty()) {
            anim_index++
            val index = (Math.random() * anim_items.size).toInt()
            val id = anim_items[index]
            anim_items.removeAt(index)
            val v = binding.answerLayout.findViewById<View>(id)
            val valueAnimator = ValueAnimator.ofFloat(1.0f, 0.0f)
            valueAnimator.duration = 350
            valueAnimator.interpolator = OvershootInterpolator()
            valueAnimator.startDelay = anim_index * 15.toLong()
            valueAnimator.addUpdateListener(object : ValueAnimator.AnimatorUpdateListener {
                override fun onAnimationUpdate(animation: ValueAnimator) {
                    v.scaleX = animation.animatedValue as Float
                    v.scaleY = animation.animatedValue as Float
                }
            })
            valueAnimator.addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator?) {}
                override fun onAnimationEnd(animation: Animator?) {
                    // Each of the 24 animators reports its end once; only the last one loads the
                    // next combo and rebuilds the grid, and the counter is cleared for the next
                    // round.
                    cur_finish_anim_total++
                    if (cur_finish_anim_total == 24) {
                        LogUtils.d("fetchChooses === onAnimationEnd")
                        vm.fetchCyCombo()
                        vm.fetchChooses(vm.chengYuCombo!!)

                        // Rebuilding also plays the start animation; the countdown still waits for
                        // SjdtLoadQuestionEvent.
                        refreshAnswerLayout()
                        cur_finish_anim_total = 0
                    }
                }

                override fun onAnimationCancel(animation: Animator?) {}
                override fun onAnimationRepeat(animation: Animator?) {}
            })
            valueAnimator.start()
        }
    }

    fun showQuestionsStartAnim() {
        var anim_items: MutableList<Int> = ArrayList<Int>()
        var anim_index = 0
        var i = 0
        while (i < 24) {
            anim_items.add(i++)
        }
        // Same random 15 ms stagger as the finish animation, growing each tile from 0 to full
        // size; OvershootInterpolator lets it pass full size briefly before settling.
        while (anim_items.size > 0) {
            anim_index++
            val index = (Math.random() * anim_items.size).toInt()
            val id = anim_items[index]
            anim_items.removeAt(index)
            val v = binding.answerLayout.findViewById<View>(id)
            val valueAnimator = ValueAnimator.ofFloat(0.0f, 1.0f)
            valueAnimator.duration = 350
            valueAnimator.interpolator = OvershootInterpolator()
            valueAnimator.startDelay = anim_index * 15.toLong()
            valueAnimator.addUpdateListener(object : ValueAnimator.AnimatorUpdateListener {
                override fun onAnimationUpdate(animation: ValueAnimator) {
                    v.scaleX = animation.animatedValue as Float
                    v.scaleY = animation.animatedValue as Float
                }
            })
            valueAnimator.start()
        }
    }
}
