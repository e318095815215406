/*
 * Scales the view to 90% on touch down and back to full size on up or cancel, using 100 ms
 * property animations, while ImageView still handles clicks.
 */
package com.syvavel.cyjl.view.elastic;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

/** An ImageView that shrinks to 90% while pressed and springs back when released. */
public class ElasticImageView extends ImageView {
    public ElasticImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The masked action keeps the pointer-index bits of multi-touch events from hiding DOWN
        // and UP.
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            animate().scaleX(0.9f).scaleY(0.9f).setDuration(100);
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            animate().scaleX(1f).scaleY(1f).setDuration(100);
        }
        // The scale is only visual. The superclass result still decides clicks.
        return super.onTouchEvent(event);
    }
}
