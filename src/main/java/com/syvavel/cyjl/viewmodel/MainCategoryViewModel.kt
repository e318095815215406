/*
 * Both category lists are fetched as soon as the model is built. Every request passes through
 * request, which subscribes on the io scheduler, runs its success block on the main thread and
 * sends every error to fail. The gift check chains requests: the red-packet state, then the daily
 * gold, then a user refresh, with each step started from the previous one's success block. Every
 * user-based call reads DbManager.INSTANCE with !!, so the database manager must exist before
 * these methods run.
 */
package com.syvavel.cyjl.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.alibaba.fastjson.JSONObject
import com.syvavel.cyjl.config.Config
import com.syvavel.cyjl.database.DbManager
import com.syvavel.cyjl.event.GetRedPacketEvent
import com.syvavel.cyjl.event.MainCategoryToastEvent
import com.syvavel.cyjl.event.RecvGoldEvent
import com.syvavel.cyjl.event.ShowFullAdEvent
import com.syvavel.cyjl.event.ShowRedPacketEvent
import com.syvavel.cyjl.http.RetrofitManager
import com.syvavel.cyjl.http.resp.DayGoldResp
import com.syvavel.cyjl.http.resp.RedPacketResp
import com.syvavel.cyjl.http.resp.RequestUserInfoResp
import com.syvavel.cyjl.http.resp.SearchCategoryResp
import com.syvavel.cyjl.http.service.CategoryService
import com.syvavel.cyjl.http.service.TaskService
import com.syvavel.cyjl.http.service.UserService
import com.syvavel.cyjl.model.Category
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import org.greenrobot.eventbus.EventBus

/**
 * The home's data: category lists, and the red packet / daily gold flow. Every event is posted on
 * the main thread, because MainFragment's POSTING subscribers create dialogs.
 */
class MainCategoryViewModel(context: Application) : AndroidViewModel(context) {
    /**
     * The list is filled in place rather than replaced; an empty server reply reads as not loaded
     * to isCategoryListLoaded.
     */
    val categories = ArrayList<Category>()
    val randCategories = ArrayList<Category>()
    private val taskService = RetrofitManager.instance.create(TaskService::class.java)

    /**
     * Building the model immediately starts both network loads.
     */
    init {
        reloadCategoryList()
        fetchRandCategories()
    }

    fun isCategoryListLoaded() = categories.isNotEmpty()

    fun isRandCategoryLoaded() = randCategories.isNotEmpty()

    /**
     * A new CategoryService proxy is created on each call.
     */
    fun reloadCategoryList() = loadCategories(RetrofitManager.instance.create(CategoryService::class.java).list(), categories)

    fun fetchRandCategories() = loadCategories(RetrofitManager.instance.create(CategoryService::class.java).rand(), randCategories)

    /**
     * clear and addAll run together on the main thread, so the list is never seen half-filled;
     * after a failure it keeps its previous contents.
     */
    private fun loadCategories(source: Observable<String>, list: ArrayList<Category>) = request(source) {
        list.clear()
        list.addAll(JSONObject.parseObject(it, SearchCategoryResp::class.java).data)
    }

    /** New-user red packet not taken -> ShowRedPacketEvent; else today's gold -> RecvGoldEvent; else ShowFullAdEvent. */
    fun checkRedPacketTask() {
        // Read once, so both chained requests use the same user id.
        val userId = DbManager.INSTANCE!!.userId
        request(taskService.checkRedPacket(userId)) {
            if (!JSONObject.parseObject(it, RedPacketResp::class.java).taken) {
                EventBus.getDefault().post(ShowRedPacketEvent())
            } else request(taskService.getDayGold(userId)) {
                val resp = JSONObject.parseObject(it, DayGoldResp::class.java)
                when (resp.status) {
                    // The user is stored again before RecvGoldEvent, so subscribers read a balance
                    // that already includes the gold.
                    Config.RESP.OK -> refreshUser { EventBus.getDefault().post(RecvGoldEvent(resp.gold)) }
                    // Any other status ends in the same network-error toast, through fail(null).
                    Config.RESP.NO_MORE -> EventBus.getDefault().post(ShowFullAdEvent())
                    else -> fail(null)
                }
            }
        }
    }

    /**
     * Reward request for the current user; the reply's status decides between paying and the
     * toast.
     */
    fun getRedPacketTask() = request(taskService.getRedPacket(DbManager.INSTANCE!!.userId)) {
        val resp = JSONObject.parseObject(it, RedPacketResp::class.java)
        if (resp.status == Config.RESP.OK) {
            refreshUser { EventBus.getDefault().post(GetRedPacketEvent(resp.reward)) }
        } else {
            // Every status other than OK gives this toast.
            EventBus.getDefault().post(MainCategoryToastEvent("红包已经领过了"))
        }
    }

    /** Stores the server's user, then runs then. */
    private fun refreshUser(then: () -> Unit) =
        request(RetrofitManager.instance.create(UserService::class.java).requestUserInfo(DbManager.INSTANCE!!.userId)) {
            DbManager.INSTANCE!!.insertUser(JSONObject.parseObject(it, RequestUserInfoResp::class.java).data)
            // then runs only after the user is stored; if the user request fails, then is skipped
            // and the toast is posted instead.
            then()
        }

    /** Runs the request on io and onOk on the main thread; a failure posts a toast event. */
    private fun request(source: Observable<String>, onOk: (String) -> Unit) {
        source.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(onOk, ::fail)
    }

    /**
     * The throwable is ignored, so every failure shows the same message.
     */
    private fun fail(t: Throwable?) {
        EventBus.getDefault().post(MainCategoryToastEvent("网络错误，请稍后再试"))
    }

    /**
     * modelClass is ignored; this factory always returns a MainCategoryViewModel, with an
     * unchecked cast.
     */
    class ViewModelFactory(var context: Application) : ViewModelProvider.NewInstanceFactory() {
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            return MainCategoryViewModel(context) as T
        }
    }
}
