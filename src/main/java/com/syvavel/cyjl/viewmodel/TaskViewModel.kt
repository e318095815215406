/*
 * Exposes the current user's task list and sign-in data as LiveData. Each getter requests its data
 * from TaskService on the io scheduler and sets the parsed reply on the main thread. A failure
 * sets tasks to null but leaves signData at its last value.
 */
package com.syvavel.cyjl.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.aleck.microtalk.utils.LogUtils
import com.alibaba.fastjson.JSONObject
import com.syvavel.cyjl.database.DbManager
import com.syvavel.cyjl.http.RetrofitManager
import com.syvavel.cyjl.http.resp.SignDataResp
import com.syvavel.cyjl.http.resp.TaskListResp
import com.syvavel.cyjl.http.service.TaskService
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class TaskViewModel(context: Application) : AndroidViewModel(context) {
    // null after a failed request, so the page still ends its pull
    val tasks = MutableLiveData<TaskListResp?>()
    /**
     * A failure leaves this value unchanged, so observers are not notified.
     */
    val signData = MutableLiveData<SignDataResp>()

    private val service = RetrofitManager.instance.create(TaskService::class.java)

    fun getTaskList() {
        // The user id is read when the method is called; !! throws if the DbManager has not been
        // created yet.
        service.getTaskList(DbManager.INSTANCE!!.userId).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe({
            // Assigning value on the main thread notifies active observers synchronously.
            tasks.value = JSONObject.parseObject(it, TaskListResp::class.java)
        }, {
            LogUtils.d("getTaskList error => " + it.message)
            tasks.value = null
        })
    }

    fun getSignData() {
        service.getSignData(DbManager.INSTANCE!!.userId).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe({
            signData.value = JSONObject.parseObject(it, SignDataResp::class.java)
        }, {
            LogUtils.d("getSignData error => " + it.message)
        })
    }

    /**
     * Builds TaskViewModel whatever modelClass asks for.
     */
    class ViewModelFactory(var context: Application) : ViewModelProvider.NewInstanceFactory() {
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            return TaskViewModel(context) as T
        }
    }
}
