// Stand-in (stubs/) for MicroTalk's utils: LogUtils, SystemUtils and ToastUtils.
package com.aleck.microtalk.utils

import android.content.Context
import android.util.Log
import android.widget.Toast

object LogUtils {
    fun d(msg: String) {
        Log.d("MicroTalk", msg)
    }
}

object SystemUtils {
    /** A design size in dp, in pixels of this screen. */
    fun getScaleSize(context: Context, size: Int) =
        (size * context.resources.displayMetrics.density + 0.5f).toInt()

    fun getScreenWidth(context: Context) = context.resources.displayMetrics.widthPixels

    fun px2dip(context: Context, px: Int) = (px / context.resources.displayMetrics.density + 0.5f).toInt()
}

object ToastUtils {
    fun showToast(context: Context, text: String) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show()
    }
}
