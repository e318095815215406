package com.syvavel.cyjl.view.dialog

import android.animation.ValueAnimator
import android.view.View

/**
 * Cancels this endless animator once [view] leaves the window, that is when its dialog is
 * dismissed or its activity goes, so the animator no longer holds the views.
 */
fun ValueAnimator.cancelOnDetach(view: View) = view.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
    override fun onViewAttachedToWindow(v: View) {}

    override fun onViewDetachedFromWindow(v: View) = cancel()
})
