/*
 * Fetches answer statistics for the user stored in DbManager and keeps them in three lists that
 * the UI reads after a StaticsFirstLoadEvent. fetchStatics runs the AnalyseService request on an
 * io thread and parses the JSON reply on the main thread. It replaces each list's contents, sorts
 * the categories by percent and trims them to six. isFirstLoaded limits the success and error
 * events to one per view model, but the too-little-data event is posted on every such reply.
 * onCleared disposes the most recent request.
 */
package com.syvavel.cyjl.viewmodel

import android.app.Application

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

import com.aleck.microtalk.config.Config
import com.aleck.microtalk.utils.LogUtils
import com.alibaba.fastjson.JSONObject
import com.syvavel.cyjl.database.DbManager
import com.syvavel.cyjl.event.StaticsFirstLoadEvent
import com.syvavel.cyjl.http.RetrofitManager
import com.syvavel.cyjl.http.resp.StaticsResp
import com.syvavel.cyjl.http.service.AnalyseService
import com.syvavel.cyjl.model.Analyse

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

import org.greenrobot.eventbus.EventBus

class StaticsViewModel(context: Application) : AndroidViewModel(context){
    var context:Application = context
    var myAnswers:ArrayList<Analyse> = ArrayList<Analyse>()
    var myRightRate:ArrayList<Analyse> = ArrayList<Analyse>()
    /**
     * Declared var because trimming swaps it for a subList view of itself.
     */
    var myCategories:MutableList<Analyse> = ArrayList<Analyse>()
    /**
     * Holds the category count before trimming, so it can be larger than myCategories.size.
     */
    var categoryTotal = 0
    var isFirstLoaded = false;
    /**
     * Each call overwrites this, so only the latest request is disposed in onCleared.
     */
    var disposable: Disposable? = null
    fun fetchStatics(){
        val userId = DbManager.INSTANCE?.userId
        // With no DbManager instance or no userId, nothing is requested and no event is posted.
        userId?.let {
            val analyseService: AnalyseService = RetrofitManager.instance.create(AnalyseService::class.java)
            disposable = analyseService.selectStatics(it)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : Consumer<String>{
                    @Throws(Exception::class)
                    override fun accept(it: String) {

                        val resp: StaticsResp = JSONObject.parseObject(it, StaticsResp::class.java)
                        LogUtils.d("datasize == "+JSONObject.toJSONString(resp))
                        // A reply with fewer than two answer entries counts as no data: it posts
                        // the event with true and leaves all lists unchanged, even after the first
                        // load.
                        if(resp.answer_statics==null || resp.answer_statics.size <=1){
                            EventBus.getDefault().post(StaticsFirstLoadEvent(true,resp.status))
                            return
                        }
                        resp.answer_statics?.let {
                            myAnswers.clear()
                            myAnswers.addAll(resp.answer_statics)
                        }
                        resp.rate_statics?.let {
                            myRightRate.clear()
                            myRightRate.addAll(resp.rate_statics)
                        }
                        resp.category_statics?.let {
                            myCategories.clear()
                            // Recorded before sorting and trimming.
                            categoryTotal = resp.category_statics.size
                            myCategories.addAll(resp.category_statics);
                            if(myCategories.size > 1){
                                // Sorts ascending, so the highest percents end up at the end of
                                // the list.
                                myCategories.sortBy { it.percent }
                            }

                            // Example: with 9 categories sorted ascending, indices 3 to 8 are kept
                            // and categoryTotal stays 9.
                            if(myCategories.size > 6) {
                                // keep the six highest; the first of them is labelled "other"
                                myCategories = myCategories.subList(myCategories.size-6, myCategories.size)
                                myCategories.get(0).category_name = "其他"
                            }
                        }
                        LogUtils.d("fetchStatics ok => "+myCategories.size)

                        // Later successful fetches update the lists without posting any event, so
                        // the UI must read them again itself.
                        if(!isFirstLoaded) {
                            isFirstLoaded = true;
                            EventBus.getDefault().post(StaticsFirstLoadEvent(false,resp.status))
                        }

                    }

                }, object : Consumer<Throwable>{
                    @Throws(Exception::class)
                    override fun accept(it: Throwable) {
                        LogUtils.d("fetchStatics error => "+it.message+" "+it.message)
                        // After the first load, errors are only logged.
                        if(!isFirstLoaded)
                            EventBus.getDefault().post(StaticsFirstLoadEvent(true,Config.RESP.ERROR))
                    }
                })
        }
     }

    override fun onCleared() {
        // Stops the pending callbacks so that they no longer touch this model or post events after
        // it is cleared.
        disposable?.dispose()
    }


    class ViewModelFactory(var context: Application) :  ViewModelProvider.NewInstanceFactory() {
        override fun <T : ViewModel?> create(modelClass: Class<T>): T {
            // Returns this view model whatever modelClass asks for, through an unchecked cast.
            return StaticsViewModel(context) as T
        }
    }

}
