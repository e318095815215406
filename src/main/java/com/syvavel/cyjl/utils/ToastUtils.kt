/*
 * Shows short toasts in two forms: a plain system text toast, or a hand-built row with a 32dp
 * picture to the left of white text on a dark, mostly opaque background.
 */
package com.syvavel.cyjl.utils

import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

/** The app's toasts; the emoji form shows the picture beside the text. */
object ToastUtils {

    @Suppress("DEPRECATION") // a custom toast view still shows while the app is in front
    fun showToast(context: Context, drawableRes: Int, text: String) {
        // Sizes are given in dp and multiplied by the screen density. At density 3, the 16dp side
        // padding becomes 48 pixels and the picture becomes 96 by 96 pixels.
        val dp = context.resources.displayMetrics.density
        val layout = LinearLayout(context)
        layout.gravity = Gravity.CENTER_VERTICAL
        // The alpha byte CC is 204 of 255, so the black is about 80 percent opaque.
        layout.setBackgroundColor(0xCC000000.toInt())
        layout.setPadding((16 * dp).toInt(), (10 * dp).toInt(), (16 * dp).toInt(), (10 * dp).toInt())
        val emoji = ImageView(context)
        emoji.setImageResource(drawableRes)
        layout.addView(emoji, LinearLayout.LayoutParams((32 * dp).toInt(), (32 * dp).toInt()))
        val message = TextView(context)
        message.text = text
        message.setTextColor(Color.WHITE)
        message.setPadding((8 * dp).toInt(), 0, 0, 0)
        layout.addView(message)
        val toast = Toast(context)
        toast.view = layout
        toast.duration = Toast.LENGTH_SHORT
        toast.show()
    }

    /**
     * This is the default system look, for messages that have no picture.
     */
    fun showToast(context: Context, text: String) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show()
    }
}
