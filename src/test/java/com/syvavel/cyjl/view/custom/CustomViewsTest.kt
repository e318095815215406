/*
 * Checks three custom views on a bare Robolectric activity. The title bar passes on its two clicks
 * and hides the left button when given no listener. The countdown calls back and detaches itself.
 * The guide fires only for touches inside its target.
 */
package com.syvavel.cyjl.view.custom

import android.app.Activity
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.syvavel.cyjl.AppTest
import com.syvavel.cyjl.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.robolectric.Robolectric

class CustomViewsTest : AppTest() {
    private fun activity() = track(Robolectric.buildActivity(Activity::class.java).setup())

    @Test
    fun commonTitleViewShowsTitleAndPassesClicks() {
        val title = CommonTitleView(activity(), null)
        var clicks = ""
        title.setTitle("排行榜")
        title.setClickListener({ clicks += "L" }, { clicks += "R" })
        title.setRightText("规则")
        title.findViewById<View>(R.id.leftBtn).performClick()
        title.findViewById<View>(R.id.rightText).performClick()
        assertEquals("LR", clicks)
        assertEquals("排行榜", title.findViewById<TextView>(R.id.title).text.toString())
        title.setClickListener(null, null)
        assertEquals(View.GONE, title.findViewById<View>(R.id.leftBtn).visibility)
    }

    @Test
    fun countTimeViewCallsBackAndRemovesItself() {
        var done = false
        // With 2500 ms the countdown shows the label "1" before it calls back.
        val count = CountTimeView(activity(), 2500) { done = true }
        count.attach()
        waitUntil { (count.getChildAt(0) as TextView).text == "1" }
        waitUntil { done }
        assertNull(count.parent)
    }

    @Test
    fun guideViewTouchInTheHoleFiresAndDismisses() {
        val act = activity()
        val target = View(act)
        // idleFor lets the 200 by 200 target be laid out, so its screen position is real.
        act.setContentView(target, ViewGroup.LayoutParams(200, 200))
        idleFor(50)
        var clicks = 0
        val guide = GuideView(act)
        guide.setClickListener { clicks++ }
        guide.attach()
        guide.setTargetView(target)
        val at = IntArray(2).also { target.getLocationOnScreen(it) }
        // Each touch lands 100 px in from the target's left edge and 100 + dy px below its top.
        fun touch(dy: Int) = guide.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, at[0] + 100f, at[1] + 100f + dy, 0))
        // 300 px down lies beyond the 200 px target, so this touch is ignored.
        touch(200)
        assertEquals(0, clicks)
        // 150 px down is inside the target: one click, then the guide dismisses.
        touch(50)
        assertEquals(1, clicks)
        waitUntil { !guide.isShowing() }
    }
}
