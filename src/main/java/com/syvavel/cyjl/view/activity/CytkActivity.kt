/*
 * Runs a four-option idiom fill-in quiz: one character of an idiom is blanked and the player picks
 * it from up to four choices. Questions come from the view model, and the screen starts the first
 * one only when SjdtLoadQuestionEvent arrives. A choice is sent through vm.answer, and the result
 * comes back as SjdtAnswerEvent, which logs an Analyse record, updates the running totals and
 * calls showAnswerResult. The confirm button alternates between submitting and moving on, driven
 * by isAnswerChoose and isAnswerPost. After the last question a summary dialog offers restart(),
 * which resets all shared state and rebuilds the view.
 */
package com.syvavel.cyjl.view.activity

import android.animation.Animator
import android.animation.ValueAnimator
import android.os.Bundle
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.view.animation.DecelerateInterpolator
import android.view.animation.OvershootInterpolator
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.ViewModelProvider
import com.aleck.microtalk.eventbus.ToastEvent
import com.aleck.microtalk.scheduler.Scheduler
import com.aleck.microtalk.utils.LogUtils
import com.aleck.microtalk.utils.ToastUtils
import com.syvavel.cyjl.R
import com.syvavel.cyjl.config.Config
import com.syvavel.cyjl.database.DbManager
import com.syvavel.cyjl.databinding.SjdtActivityBinding
import com.syvavel.cyjl.event.RefreshUserEvent
import com.syvavel.cyjl.event.SjdtAnswerEvent
import com.syvavel.cyjl.event.SjdtLoadQuestionEvent
import com.syvavel.cyjl.model.Analyse
import com.syvavel.cyjl.model.Question
import com.syvavel.cyjl.utils.CyManager
import com.syvavel.cyjl.utils.SoundPlayUtils
import com.syvavel.cyjl.utils.Tools
import com.syvavel.cyjl.view.dialog.AnswerFinishDialog
import com.syvavel.cyjl.viewmodel.SjdtActivityViewModel
import com.syvavel.cyjl.wxapi.WxMain
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class CytkActivity : BaseActivity<SjdtActivityBinding>() {

    /**
     * Taken from the binding in onCreate, so it must not be read before onCreate has run.
     */
    lateinit var vm : SjdtActivityViewModel
    /**
     * Position in vm.questions of the question being shown; showAnswerResult advances it after
     * each answered question.
     */
    var question_index: Int = 0
    /**
     * Zero-based index into chooseList of the selected option, or -1 when nothing is selected.
     */
    var choose_index: Int = -1
    /**
     * Holds the four option views in display order, so list position N matches the index passed to
     * chooseAnswer and compared with question.answer.
     */
    var chooseList: MutableList<View> = mutableListOf<View>()
    /**
     * Set once the current answer has been graded; while true, option clicks are ignored and
     * confirm loads the next question.
     */
    var isAnswerPost: Boolean = false
    /**
     * True once an option has been picked and not yet graded; confirm submits only in this state.
     */
    var isAnswerChoose: Boolean = false
    /**
     * Stays true for 2000 ms after a first back press, so a second press in that window falls
     * through to the default back handling.
     */
    var isKeyBackPressed: Boolean = false

    //游戏统计数据
    var goldTotal: Int = 0
    var rightTotal: Int = 0
    var wrongTotal: Int = 0


    /**
     * The layout behind SjdtActivityBinding, which the base class inflates.
     */
    override fun getLayoutResId(): Int {
        return R.layout.sjdt_activity
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        setWindowBlackStatusBarColor()
    }


    /**
     * The view model must exist before initView, because initView calls vm.fetchRandQuestions.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding!!.lifecycleOwner = this
        //初始化ViewModel数据
        binding!!.vm = ViewModelProvider(this, SjdtActivityViewModel.ViewModelFactory(application))
            .get(this.javaClass.simpleName, SjdtActivityViewModel::class.java)

        // The ViewModel is keyed by the class's simple name, so this screen gets one instance per
        // provider scope, separate from any default-keyed instance.
        vm = binding!!.vm!!
        initView()

        initEvent()
    }


    /**
     * restart() calls this again, and it appends to chooseList, which is why restart() swaps in an
     * empty list first.
     */
    fun initView() {
        binding!!.apply {
            //设置标题
            bigTitle.text = "成语填空"
            loadingView.showLoading()

            chooseList.add(choose1)
            chooseList.add(choose2)
            chooseList.add(choose3)
            chooseList.add(choose4)

            gold.apply {
                setImageAssetsFolder("lottie/")
                setAnimation("gold.json")
                speed = 0.8f
                scaleX = 1.5f
                scaleY = 1.5f
                loop(true)
                playAnimation()
            }

            // Fails with a null dereference if DbManager has no cached user.
            refreshGold()

            back.setOnClickListener {
                finish()
            }

            if (!Config.showProduct) {
                share.visibility = View.GONE
                wzLayout.visibility = View.GONE
            }

            //如果隐藏无字资源位
            if (!Tools.isCanShowWz(this@CytkActivity)) {
                wzLayout.visibility = View.GONE
            }
        }
        // Only starts the fetch; questions are shown later, in loadedQuestions.
        vm.fetchRandQuestions()
    }

    /**
     * Shows the balance of the locally cached user, so it reflects the server reward only as far
     * as that cache has been updated.
     */
    fun refreshGold(){
        var user = DbManager.INSTANCE?.cacheUser

        binding!!.apply {
            curGold.text = "金币:" + user!!.balance.toString()
        }
    }

    /**
     * Resets the four options and the idiom row for vm.questions[question_index], then slides the
     * options in one after another.
     */
    fun startQuestion() {
        isAnswerChoose = false
        isAnswerPost = false

        binding!!.rightLayout.visibility = View.GONE

        val question: Question = vm.questions[question_index]
        LogUtils.d("startQuestion === " + question.toString())
        binding!!.choose1.visibility = View.VISIBLE
        binding!!.choose2.visibility = View.VISIBLE
        binding!!.choose3.visibility = View.VISIBLE
        binding!!.choose4.visibility = View.VISIBLE
        // Options 3 and 4 are hidden when their text is empty, which allows two- or three-choice
        // questions.
        if (TextUtils.isEmpty(question.a4)) {
            binding!!.choose4.visibility = View.GONE
        }
        if (TextUtils.isEmpty(question.a3)) {
            binding!!.choose3.visibility = View.GONE
        }

        binding!!.choose1.isSelected = false
        binding!!.choose2.isSelected = false
        binding!!.choose3.isSelected = false
        binding!!.choose4.isSelected = false
        binding!!.choose1.setBackgroundResource(R.drawable.sjdt_item_background)
        binding!!.choose2.setBackgroundResource(R.drawable.sjdt_item_background)
        binding!!.choose3.setBackgroundResource(R.drawable.sjdt_item_background)
        binding!!.choose4.setBackgroundResource(R.drawable.sjdt_item_background)

        // Resource 0 clears the right/wrong mark left by the previous question.
        binding!!.choose1.findViewById<ImageView>(R.id.icon).setImageResource(0)
        binding!!.choose2.findViewById<ImageView>(R.id.icon).setImageResource(0)
        binding!!.choose3.findViewById<ImageView>(R.id.icon).setImageResource(0)
        binding!!.choose4.findViewById<ImageView>(R.id.icon).setImageResource(0)

        binding!!.choose1
            .findViewById<TextView>(R.id.question_content)
            .text = question.a1
        binding!!.choose2
            .findViewById<TextView>(R.id.question_content)
            .text = question.a2
        binding!!.choose3
            .findViewById<TextView>(R.id.question_content)
            .text = question.a3
        binding!!.choose4
            .findViewById<TextView>(R.id.question_content)
            .text = question.a4

        LogUtils.d("question => " + question.title)

        // question_index on the Question is the blank's position within the four-character idiom.
        // For example, if it is 2, word3 is left empty and the other three characters come from
        // title.
        if (question.question_index != 0) {
            binding!!.word1.text = CyManager.getWordByPosition(question.title, 0)
        } else {
            binding!!.word1.text = ""
        }
        if (question.question_index != 1) {
            binding!!.word2.text = CyManager.getWordByPosition(question.title, 1)
        } else {
            binding!!.word2.text = ""
        }
        if (question.question_index != 2) {
            binding!!.word3.text = CyManager.getWordByPosition(question.title, 2)
        } else {
            binding!!.word3.text = ""
        }
        if (question.question_index != 3) {
            binding!!.word4.text = CyManager.getWordByPosition(question.title, 3)
        } else {
            binding!!.word4.text = ""
        }

        // All options start fully transparent, so none shows before its own slide-in animation
        // begins.
        binding!!.choose1.alpha = 0f
        binding!!.choose2.alpha = 0f
        binding!!.choose3.alpha = 0f
        binding!!.choose4.alpha = 0f
        var index = 0
        // Starts option N after N*100 ms, so the four options enter at 0, 100, 200 and 300 ms.
        for (v in chooseList) {
            var t = 100 * index
            // Copies the loop counter into a val, so each delayed lambda keeps its own position
            // instead of reading index after the loop has finished.
            val position = index
            var run = {
                runTranslationFromLeft(chooseList.get(position))
            }

            Scheduler.delay(run, t.toLong())

            index++
        }
    }


    fun initEvent() {
        binding!!.choose1.setOnClickListener {
            LogUtils.d("binding.choose1 onclick " + binding!!.choose1.isSelected)
            chooseAnswer(0)
        }
        binding!!.choose2.setOnClickListener {
            chooseAnswer(1)
        }
        binding!!.choose3.setOnClickListener {
            chooseAnswer(2)
        }
        binding!!.choose4.setOnClickListener {
            chooseAnswer(3)
        }

        binding!!.share.setOnClickListener {
            if (vm.questions != null && vm.questions.size > question_index) {
                WxMain.initShareMenu(this, vm.questions[question_index].title)
                WxMain.showMenuPopup(this, binding!!.root)
            }
        }

        // Confirm acts in two phases. With a pending choice it submits the answer, and grading
        // arrives later as SjdtAnswerEvent. After grading it resets the label and shows the next
        // question.
        binding!!.confirm.setOnClickListener {
            //检查是否提交答案
            if (isAnswerChoose) {
                if (choose_index < 0) {
                    ToastUtils.showToast(this, "请选择答案")
                    return@setOnClickListener
                }

                var question = vm.questions[question_index]
                // The force-unwraps throw if the database manager or its user id is not set.
                vm.answer(question, DbManager.INSTANCE!!.userId!!, choose_index)
            } else {
                if (isAnswerPost) {
                    binding!!.confirm.text = "提交答案"
                    startQuestion()
                }
            }
        }
    }

    /**
     * Only the first back press is intercepted. Any other key, or a second back press within 2
     * seconds, goes to the default handler.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (!isKeyBackPressed) {
                isKeyBackPressed = true
                Scheduler.delay({
                    isKeyBackPressed = false
                }, 2000L)
                ToastUtils.showToast(this, "再点一次退出")
                return true
            }
        }
        return super.onKeyDown(keyCode, event)
    }

    /**
     * Marks only the view at the given index as selected. For example, index 1 selects choose2 and
     * deselects the other three. A negative index deselects all but leaves isAnswerChoose
     * unchanged.
     */
    fun chooseAnswer(index: Int) {
        LogUtils.d("chooseAnswer => " + isAnswerPost + ", choose = " + index)
        if (isAnswerPost) {
            return
        }

        choose_index = index

        var _index = 0
        for (v in chooseList) {
            v.isSelected = false
            if (index == _index) {
                v.isSelected = true
            }
            _index++
        }

        if (index >= 0) {
            isAnswerChoose = true
        }
    }


    /**
     * Fades the view from 0 to full opacity over the given number of milliseconds, slowing down
     * toward the end.
     */
    fun runAlphaIn(v: View,duration:Int) {
        v.alpha = 0f
        var animator = ValueAnimator.ofFloat(0f,1f)
        animator.interpolator = DecelerateInterpolator()
        animator.duration = duration.toLong()

        animator.addUpdateListener { animation ->
            v.alpha = animation.animatedValue as Float
        }
        animator.start()
    }

    /**
     * Slides the view in from 80% of its width to the left. For example, with a width of 500 px,
     * tx is -400, so translationX runs from -400 to 0 and alpha rises from 0 to 1.
     */
    fun runTranslationFromLeft(v: View){
        var v_width = v.width
        var ratio = -0.8f
        // A view that has not been laid out yet has width 0, which gives tx 0: there is no slide,
        // and the update listener falls back to alpha 1.
        var tx = (v_width * ratio).toInt()
        //添加从左显示的动画
        var animator = ValueAnimator.ofFloat(tx.toFloat(),0f)
        // The overshoot carries translationX slightly past 0. For example, a value of 20 with tx
        // -400 gives alpha 1.05 before the view settles.
        animator.interpolator = OvershootInterpolator(1.5f)
        animator.duration = 800
        animator.addUpdateListener { animation ->
            val value = animation.animatedValue as Float
            v.translationX = value
            // fade in while sliding from the start offset towards zero
            v.alpha = if (tx != 0) 1f - value / tx else 1f
        }
        animator.start()
        animator.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {
            }

            override fun onAnimationEnd(animation: Animator) {
            }

            override fun onAnimationCancel(animation: Animator) {
            }

            override fun onAnimationRepeat(animation: Animator) {
            }
        })
    }

    /**
     * Marks the correct option with a check mark. If the pick was wrong, it also marks the pick
     * with a cross and a wrong background. It then moves the round forward.
     */
    fun showAnswerResult() {
        var question: Question = vm.questions[question_index]
        // question.answer holds a zero-based option index, matching choose_index and positions in
        // chooseList.
        var rightIndex = question.answer.toInt()
        LogUtils.d("showAnswerResult => " + question + " ,rightINdex = " + rightIndex)
        binding!!.confirm.setText("下一题")

        if (choose_index != rightIndex) {
            chooseList.get(choose_index).setBackgroundResource(R.drawable.sjdt_item_wrong_background)
            chooseList.get(rightIndex).setBackgroundResource(R.drawable.sjdt_item_right_background)

            chooseList.get(rightIndex).findViewById<ImageView>(R.id.icon).setImageResource(R.drawable.answer_right)
            chooseList.get(choose_index).findViewById<ImageView>(R.id.icon).setImageResource(R.drawable.answer_wrong)

            if (Tools.isCanShowWz(this)) {
                SoundPlayUtils.play(Config.SOUND.ANSWER_WRONG)
            }
        } else {
            chooseList.get(choose_index).findViewById<ImageView>(R.id.icon).setImageResource(R.drawable.answer_right)
            if (Tools.isCanShowWz(this)) {
                SoundPlayUtils.play(Config.SOUND.ANSWER_RIGHT)
            }
        }

        binding!!.rightLayout.visibility = View.VISIBLE

        binding!!.rightAnswer.text = question.toStrAnswer()

        // Advanced here, after answerEvent has already read the current question's fields, so the
        // Analyse record refers to the question just answered.
        question_index++
        isAnswerPost = true
        isAnswerChoose = false

        chooseAnswer(-1)

        refreshGold()

        LogUtils.d("question_index = " + question_index)
        // Once every question is answered, the confirm button is hidden, so the only way forward
        // is the dialog's restart callback.
        if (question_index >= vm.questions.size) {
            LogUtils.d("AnswerFinishDialog show")
            AnswerFinishDialog(this).show(goldTotal, rightTotal, wrongTotal) {
                restart()
            }
            //隐藏提交答案按钮
            binding!!.confirm.visibility = View.GONE
        }
    }


    @Subscribe(threadMode = ThreadMode.POSTING, priority = 1)
    fun answerEvent(event: SjdtAnswerEvent) {
        var analyse = Analyse()
        analyse.is_right = event.result
        analyse.title = vm.questions[question_index].title
        analyse.a1 = vm.questions[question_index].a1
        analyse.a2 = vm.questions[question_index].a2
        analyse.a3 = vm.questions[question_index].a3
        analyse.a4 = vm.questions[question_index].a4
        // Stores the picked option's zero-based index as a string.
        analyse.answer = "" + choose_index
        DbManager.getInstance(this).insertAnayse(analyse)

        LogUtils.d("answerEvent = " + event.status + " ,result = " + event.result + ",reward =  " + event.reward)
        if (event.status == Config.RESP.ENERGY_EMPTY) {
            ToastUtils.showToast(this, "体力不足，无法继续答题")
            return
        }

        // A result of 1 means correct. Any other value is counted as wrong.
        if (event.result == 1) {
            rightTotal++
            goldTotal += event.reward
            if (Tools.isCanShowWz(this)) {
                com.syvavel.cyjl.utils.ToastUtils.showToast(this, R.drawable.emoji_nice, "回答正确,奖励" + event.reward + "金币")
            }
            //更新用户金币信息
            refreshGold()
        } else {
            wrongTotal++
            if (Tools.isCanShowWz(this)) {
                com.syvavel.cyjl.utils.ToastUtils.showToast(this, R.drawable.emoji_bad, "您答错啦")
            }
        }
        showAnswerResult()
    }

    @Subscribe(threadMode = ThreadMode.POSTING, priority = 1)
    fun loadedQuestions(event: SjdtLoadQuestionEvent) {
        LogUtils.d("fetchQuestions === callback " + vm.questions.size)
        binding!!.loadingView.showContent(true)
        startQuestion()
    }

    @Subscribe(threadMode = ThreadMode.POSTING, priority = 1)
    fun showToast(event : ToastEvent){
        ToastUtils.showToast(this@CytkActivity,event.message)
    }

    /**
     * Stops delivery of events to this screen and posts RefreshUserEvent, so other subscribers can
     * reload user data after the session.
     */
    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
        EventBus.getDefault().post(RefreshUserEvent())
    }

    /**
     * Clears questions, position, selection and totals, and restores the confirm button before
     * rebuilding the view.
     */
    fun restart() {
        //数据清空
        vm.questions = mutableListOf()
        question_index = 0
        choose_index = -1
        // A new list is needed because initView appends the four option views again; keeping the
        // old list would double its size.
        chooseList = mutableListOf<View>()
        isAnswerPost = false
        isAnswerChoose = false

        //游戏统计数据
        goldTotal = 0
        rightTotal = 0
        wrongTotal = 0

        //初始化提交按钮
        binding!!.confirm.setText("提交答案")
        binding!!.confirm.visibility = View.VISIBLE

        initView()
        startQuestion()
    }
}
