/*
 * No-op item-click handler passed to DialogPlus; item clicks in the dialog do nothing.
 */
package com.syvavel.cyjl.view.dialog

import android.view.View

import com.orhanobut.dialogplus.DialogPlus
import com.orhanobut.dialogplus.OnItemClickListener

internal object ItemClickListener : OnItemClickListener {
    override fun onItemClick(dialog: DialogPlus, item: Any?, view: View, position: Int) {
    }

}
