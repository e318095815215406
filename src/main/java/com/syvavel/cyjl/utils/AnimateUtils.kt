/*
 * Runs one endless up-and-back animation per call.
 */
package com.syvavel.cyjl.utils

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator

object AnimateUtils {

    /**
     * Bounces the view up by distance px and back, every duration ms, until it leaves the window.
     */
    fun runTranslateBounce(view: View, distance: Int, duration: Int) {
        // Keyframes go 0, then -distance, then 0. With distance 20 and duration 800, the view
        // reaches 20 px up at 400 ms and is back at 800.
        val animator = ObjectAnimator.ofFloat(view, View.TRANSLATION_Y, 0f, -distance.toFloat(), 0f)
        animator.duration = duration.toLong()
        animator.interpolator = AccelerateDecelerateInterpolator()
        animator.repeatCount = ValueAnimator.INFINITE
        view.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
            override fun onViewAttachedToWindow(v: View) {}

            // Only detaching ends the loop. Reattaching does not restart it, because
            // onViewAttachedToWindow does nothing.
            override fun onViewDetachedFromWindow(v: View) = animator.cancel()
        })
        animator.start()
    }
}
