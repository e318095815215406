/*
 * A shared error handler for user-info requests that only logs the failure.
 */
package com.syvavel.cyjl.view.fragment

import com.aleck.microtalk.utils.LogUtils
import io.reactivex.functions.Consumer

object RequestUserInfoErrorConsumer : Consumer<Throwable> {
    override fun accept(t: Throwable) {
        LogUtils.d("requestUserInfo === "+t.stackTrace)
    }
}
