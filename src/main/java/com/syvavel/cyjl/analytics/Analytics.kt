package com.syvavel.cyjl.analytics

import android.content.Context
import com.aleck.microtalk.utils.LogUtils

/** The app's analytics wrapper. No analytics service is reached: events go to the log. */
object Analytics {

    fun init(context: Context) {
        LogUtils.d("Analytics init " + context.packageName)
    }

    fun logEvent(context: Context, event: String) {
        LogUtils.d("Analytics event " + event + " in " + context.javaClass.simpleName)
    }
}
