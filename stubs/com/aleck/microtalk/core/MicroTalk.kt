// Stand-in (stubs/) for the MicroTalk library's core entry point, which no registry serves.
package com.aleck.microtalk.core

import android.app.Activity
import android.app.ProgressDialog
import android.content.Context
import com.aleck.microtalk.database.ShareData

/**
 * Keeps a dialog flag and one progress dialog; init ignores mode.
 */
object MicroTalk {
    private var dialogShowing = false
    private var progress: ProgressDialog? = null

    fun init(context: Context, mode: Int) {
        ShareData.init(context.applicationContext)
    }

    fun setDialogShowing(showing: Boolean) {
        dialogShowing = showing
    }

    fun isDialogShowing() = dialogShowing

    fun showProgress(activity: Activity) {
        closeProgress()
        progress = ProgressDialog.show(activity, null, "加载中…")
    }

    fun closeProgress() {
        progress?.dismiss()
        progress = null
    }
}
