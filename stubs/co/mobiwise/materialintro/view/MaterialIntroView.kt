// Stand-in (stubs/) for MaterialIntroView: a mask in the mask colour with the info text (on a white
// card), laid over the activity's content; a click tells the listener and, with dismissOnTouch, removes it.
package co.mobiwise.materialintro.view

import android.app.Activity
import android.graphics.Color
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import co.mobiwise.materialintro.animation.MaterialIntroListener
import co.mobiwise.materialintro.shape.Focus
import co.mobiwise.materialintro.shape.FocusGravity
import co.mobiwise.materialintro.shape.ShapeType

class MaterialIntroView(activity: Activity) : FrameLayout(activity) {
    private val info = TextView(activity)

    init {
        info.setBackgroundColor(Color.WHITE)
        info.setPadding(32, 24, 32, 24)
        addView(info, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER))
    }

    class Builder(private val activity: Activity) {
        private val view = MaterialIntroView(activity)
        private var delayMillis = 0L
        private var dismissOnTouch = false
        private var usageId: String? = null
        private var listener: MaterialIntroListener? = null

        /**
         * These setters are ignored in this stub and return the builder unchanged; the library
         * applies them to the focus shape, the animations and the target padding.
         */
        fun enableDotAnimation(enable: Boolean) = this
        fun setFocusGravity(gravity: FocusGravity) = this
        fun setFocusType(focus: Focus) = this
        fun setShape(shape: ShapeType) = this
        fun enableIcon(enable: Boolean) = this
        fun enableFadeAnimation(enable: Boolean) = this
        fun performClick(perform: Boolean) = this
        fun setTargetPadding(padding: Int) = this
        fun setDelayMillis(millis: Int) = apply { delayMillis = millis.toLong() }
        fun setTextColor(color: Int) = apply { view.info.setTextColor(color) }
        fun setMaskColor(color: Int) = apply { view.setBackgroundColor(color) }
        fun setInfoText(text: String) = apply { view.info.text = text }
        fun dismissOnTouch(dismiss: Boolean) = apply { dismissOnTouch = dismiss }
        fun setListener(l: MaterialIntroListener) = apply { listener = l }
        fun setUsageId(id: String) = apply { usageId = id }

        /**
         * This stub shows the view on every call, while the library records the usage id and skips
         * a view already shown for it.
         */
        fun show(): MaterialIntroView {
            view.setOnClickListener {
                listener?.onUserClicked(usageId)
                if (dismissOnTouch) (view.parent as ViewGroup).removeView(view)
            }
            Handler(Looper.getMainLooper()).postDelayed({
                activity.addContentView(view, ViewGroup.LayoutParams(-1, -1))
            }, delayMillis)
            return view
        }
    }
}
