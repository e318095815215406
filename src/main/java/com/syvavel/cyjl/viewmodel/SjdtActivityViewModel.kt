/*
 * Holds a question list for one screen and reports a user's answer to the server, passing results
 * to the UI only through EventBus events. fetchRandQuestions fills questions from
 * CyManager.randQuestions and then posts SjdtLoadQuestionEvent. answer works out correctness
 * locally, sends it through QuestionService on an io thread, and on an OK status posts
 * SjdtAnswerEvent with the reward and stores the returned user through DbManager. The nested
 * factory lets ViewModelProvider build the model with an Application.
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
import com.syvavel.cyjl.event.SjdtAnswerEvent
import com.syvavel.cyjl.event.SjdtLoadQuestionEvent
import com.syvavel.cyjl.http.RetrofitManager
import com.syvavel.cyjl.http.resp.SjdtAnswerResp
import com.syvavel.cyjl.http.service.QuestionService
import com.syvavel.cyjl.model.Question
import com.syvavel.cyjl.utils.CyManager

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

import org.greenrobot.eventbus.EventBus

class SjdtActivityViewModel(context: Application) : AndroidViewModel(context){
    var context:Application = context
    var questions: MutableList<Question> = ArrayList<Question>()

    fun fetchRandQuestions(){
        LogUtils.d("fetchRandQuestions === start")
        // addAll appends, and nothing clears the list first, so repeated calls keep the earlier
        // questions.
        questions.addAll(CyManager.randQuestions(Config.QUESTION.MAX_QUERSTION_IN_SJDT))
        // Posted only after the list is filled, so subscribers can read questions as soon as the
        // event arrives.
        EventBus.getDefault().post(SjdtLoadQuestionEvent(Config.RESP.OK))
    }

    fun answer(question: Question, userId:String, answer:Int){
        LogUtils.d("cytk answer === start")
        val questionService: QuestionService = RetrofitManager.instance.create(QuestionService::class.java)
        // Example: question.answer "2" with answer 2 gives 1, and answer 3 gives 0; a non-numeric
        // question.answer throws here before any request is sent.
        val isRight = if(answer == Integer.parseInt(question.answer)) 1 else 0
        // The request runs on an io thread and the callbacks run on the main thread, so the event
        // post and the database insert happen on the main thread.
        questionService.answer(userId,isRight)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(object : Consumer<String>{
                            @Throws(Exception::class)
                            override fun accept(it: String) {
                                val resp: SjdtAnswerResp = JSONObject.parseObject(it, SjdtAnswerResp::class.java)
                                LogUtils.d("fetchRandCategoryQuestions === $resp")
                                // For any status other than OK nothing is posted and nothing is
                                // stored.
                                if (Config.RESP.OK.equals(resp.status)) {
                                    EventBus.getDefault().post(SjdtAnswerEvent(Config.RESP.OK,isRight,resp.reward))
                                    LogUtils.d("answer 回答成功")
                                    // Runs after the event is posted, so subscribers react before
                                    // the returned user is stored.
                                    DbManager.INSTANCE!!.insertUser(resp.user)
                                }


                            }

                        }, object : Consumer<Throwable>{
                            @Throws(Exception::class)
                            override fun accept(it: Throwable) {
                                // On failure the error is only logged and no event is posted.
                                LogUtils.d("requestUserInfo === "+it.stackTrace)
                            }
                        })
    }




    class ViewModelFactory(var context: Application) :  ViewModelProvider.NewInstanceFactory() {
        override fun <T : ViewModel?> create(modelClass: Class<T>): T {
            // Returns this view model whatever modelClass asks for, through an unchecked cast.
            return SjdtActivityViewModel(context) as T
        }
    }

}
