/*
 * Runs a category search by name against the server and keeps the results in an observable list.
 * fetchSearchResults sends the request on an IO thread and parses the JSON reply on the main
 * thread. It then posts a bare Config.RESP code through EventBus and replaces the list's contents.
 * If the request fails, it posts ERROR and leaves the list as it was.
 */
package com.syvavel.cyjl.viewmodel

import android.app.Application
import androidx.databinding.ObservableArrayList
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.aleck.microtalk.utils.LogUtils
import com.alibaba.fastjson.JSONObject
import com.syvavel.cyjl.config.Config
import com.syvavel.cyjl.http.RetrofitManager
import com.syvavel.cyjl.http.resp.SearchCategoryResp
import com.syvavel.cyjl.http.service.CategoryService
import com.syvavel.cyjl.model.Category
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import org.greenrobot.eventbus.EventBus

class CategorySearchViewModel(context: Application) : AndroidViewModel(context) {
    var context: Application = context
    var categories: ObservableArrayList<Category> = ObservableArrayList()
    /**
     * userPage is only reset by clear; no method here advances it.
     */
    var userPage: Int = 1

    fun clear() {
        userPage = 1
        categories.clear()
    }

    fun fetchSearchResults(text: String) {
        val service: CategoryService = RetrofitManager.instance.create(CategoryService::class.java)
        service.findByName(text).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe({
            val resp = JSONObject.parseObject(it, SearchCategoryResp::class.java)
            // Null or empty data posts NO_MORE, and any other data posts OK; the code is posted
            // before the list is updated.
            if (resp.data == null || resp.data.size == 0) {
                EventBus.getDefault().post(Config.RESP.NO_MORE)
            } else {
                EventBus.getDefault().post(Config.RESP.OK)
            }
            // Clearing first makes each search replace the earlier results instead of adding to
            // them.
            categories.clear()
            categories.addAll(resp.data)
        }, {
            LogUtils.d("throwable => " + it.stackTrace)
            EventBus.getDefault().post(Config.RESP.ERROR)
        })
    }

    /**
     * Ignores modelClass and always builds this view model with the stored Application.
     */
    class ViewModelFactory(var context: Application) : ViewModelProvider.NewInstanceFactory() {
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            return CategorySearchViewModel(context) as T
        }
    }
}
