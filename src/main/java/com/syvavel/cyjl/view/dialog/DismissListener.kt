/*
 * Clears MicroTalk's dialog-showing flag when the dialog closes, pairing with show's
 * setDialogShowing(true).
 */
package com.syvavel.cyjl.view.dialog

import com.aleck.microtalk.core.MicroTalk
import com.orhanobut.dialogplus.DialogPlus
import com.orhanobut.dialogplus.OnDismissListener

internal object DismissListener : OnDismissListener {
    override fun onDismiss(dialog: DialogPlus) {
        MicroTalk.setDialogShowing(false)
    }

}
