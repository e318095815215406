package com.syvavel.cyjl.view.dialog

import android.app.Activity
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.aleck.microtalk.core.MicroTalk
import com.aleck.microtalk.utils.SystemUtils
import com.orhanobut.dialogplus.DialogPlus
import com.orhanobut.dialogplus.ViewHolder
import com.syvavel.cyjl.R

/**
 * The new-user red packet. Unopened, "开" runs the callback; opened, it shows the reward. Either
 * way closing the dialog runs the callback too, with isClosed() telling which button it was.
 */
class RedPacketDialog(private val activity: Activity, private val opened: Boolean, private val callback: () -> Unit) {

    fun show(rewardText: String?) {
        val view = LayoutInflater.from(activity).inflate(R.layout.red_packet_dialog, null)
        val dialogPlus = newDialogPlus(activity, view)
        val open = view.findViewById<TextView>(R.id.red_packet_open)
        if (opened) {
            view.findViewById<TextView>(R.id.red_packet_text).text = "恭喜获得\n$rewardText 金币"
            open.text = "收下"
        }
        open.setOnClickListener { close(dialogPlus, false) }
        view.findViewById<View>(R.id.red_packet_close).setOnClickListener { close(dialogPlus, true) }
        MicroTalk.setDialogShowing(true)
        dialogPlus.show()
    }

    private fun close(dialogPlus: DialogPlus, closed: Boolean) {
        Companion.closed = closed
        dialogPlus.dismiss()
        callback()
    }

    companion object {
        private var closed = false

        /** True when the last red packet was closed without opening it. */
        @JvmStatic
        fun isClosed() = closed
    }
}

/** A centred, not cancelable DialogPlus holding view; its dismiss clears MicroTalk's dialog flag. */
internal fun newDialogPlus(activity: Activity, view: View): DialogPlus = DialogPlus.newDialog(activity)
    .setContentHolder(ViewHolder(view))
    .setOverlayBackgroundResource(R.color.microtalk_translucent)
    .setContentWidth((0.8f * SystemUtils.getScreenWidth(activity)).toInt())
    .setContentHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
    .setCancelable(false)
    .setBackgroundColorResId(R.color.microtalk_translate)
    .setOnDismissListener(DismissListener)
    .setGravity(Gravity.CENTER)
    .create()
