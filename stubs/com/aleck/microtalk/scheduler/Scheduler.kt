// Stand-in (stubs/) for MicroTalk's Scheduler: runs a block on the main looper after a delay.
package com.aleck.microtalk.scheduler

import android.os.Handler
import android.os.Looper

object Scheduler {
    fun delay(block: () -> Unit, millis: Long) {
        Handler(Looper.getMainLooper()).postDelayed(block, millis)
    }
}
