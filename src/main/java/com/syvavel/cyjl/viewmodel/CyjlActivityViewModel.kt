/*
 * Drives one round of the idiom game. fetchCyCombo picks a ChengYuCombo for the current level and
 * posts a load event. fetchChooses turns a combo into a shuffled pool of 24 candidate words, and
 * answer reports the result to the server. fetchChooses takes its combo as an argument and does
 * not read chengYuCombo itself. After a successful answer, the returned user is stored locally
 * before CyjlAnswerEvent is posted; failures post the same event with reward 0.
 */
package com.syvavel.cyjl.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.aleck.microtalk.utils.LogUtils
import com.alibaba.fastjson.JSONObject
import com.syvavel.cyjl.config.Config
import com.syvavel.cyjl.database.DbManager
import com.syvavel.cyjl.event.CyjlAnswerEvent
import com.syvavel.cyjl.event.SjdtLoadQuestionEvent
import com.syvavel.cyjl.http.RetrofitManager
import com.syvavel.cyjl.http.resp.SjdtAnswerResp
import com.syvavel.cyjl.http.service.QuestionService
import com.syvavel.cyjl.utils.CyManager
import com.syvavel.cyjl.utils.Tools
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import org.greenrobot.eventbus.EventBus

class CyjlActivityViewModel(context: Application) : AndroidViewModel(context) {
    var chengYuCombo: CyManager.ChengYuCombo? = null
    var context: Application = context
    /**
     * Each fetchChooses call clears and refills this list: first the text of each question, then
     * the filler words, and then it is shuffled.
     */
    var chooseList: MutableList<String> = ArrayList()

    fun fetchCyCombo() {
        LogUtils.d("fetchCyCombo === start")
        chengYuCombo = CyManager.getCYCombo(Tools.curLevel)
        EventBus.getDefault().post(SjdtLoadQuestionEvent(Config.RESP.OK))
    }

    fun fetchChooses(combo: CyManager.ChengYuCombo) {
        LogUtils.d("fetchChooses === start")
        chooseList.clear()
        for (question in combo.questions) {
            LogUtils.d("fetchChooses === questions.text = " + question.text)
            chooseList.add(question.text)
        }
        // fill up to 24 choices with random words
        for (i in 0..24 - combo.questions.size - 1) {
            chooseList.add(CyManager.randWordWithOutWords(chooseList))
        }
        // shuffle by random swaps
        for (i in 0..200) {
            
            // There are 201 swaps in total, because 0..200 is inclusive. The two indexes may be
            // the same, and since Math.random() is below 1, each index stays below the list size.
            val randomFirstIndex = (Math.random() * chooseList.size).toInt()
            val randomSecondIndex = (Math.random() * chooseList.size).toInt()
            val temp = chooseList[randomFirstIndex]
            chooseList[randomFirstIndex] = chooseList[randomSecondIndex]
            chooseList[randomSecondIndex] = temp
        }
        for (i in 0..chooseList.size - 1) {
            LogUtils.d("随机字 => " + chooseList[i])
        }
    }

    fun answer(userId: String, isRight: Int, state: Int) {
        LogUtils.d("answer === start")
        val questionService: QuestionService = RetrofitManager.instance.create(QuestionService::class.java)
        questionService.answer(userId, isRight).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe({
            val resp = JSONObject.parseObject(it, SjdtAnswerResp::class.java)
            LogUtils.d("cyjl answer === $resp")
            // Only an OK status stores resp.user and passes resp.reward; any other status is
            // forwarded as is, with reward 0.
            if (resp.status == Config.RESP.OK) {
                DbManager.getInstance(context).insertUser(resp.user)
                EventBus.getDefault().post(CyjlAnswerEvent(Config.RESP.OK, isRight, resp.reward, state))
                LogUtils.d("cyjl answer 回答成功")
            } else {
                EventBus.getDefault().post(CyjlAnswerEvent(resp.status, isRight, 0, state))
            }
        }, {
            LogUtils.d("cyjl answer === " + it.stackTrace)
            EventBus.getDefault().post(CyjlAnswerEvent(Config.RESP.ERROR, isRight, 0, state))
        })
    }

    class ViewModelFactory(var context: Application) : ViewModelProvider.NewInstanceFactory() {
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            return CyjlActivityViewModel(context) as T
        }
    }
}
