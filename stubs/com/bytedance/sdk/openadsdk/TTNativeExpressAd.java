// Stand-in (stubs/) for the Pangle (穿山甲) ad SDK: an express (banner or interstitial) ad whose rendered view is a plain label.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

public class TTNativeExpressAd {
    private final Context context;
    private final AdSlot slot;
    private ExpressAdInteractionListener listener;
    private View view;

    TTNativeExpressAd(Context context, AdSlot slot) {
        this.context = context;
        this.slot = slot;
    }

    public void setExpressInteractionListener(ExpressAdInteractionListener listener) {
        this.listener = listener;
    }

    /** Renders at the slot's accepted width in dp, at least; a height of 0 fits the content. */
    public void render() {
        view = TTAdNative.adView(context);
        float dp = context.getResources().getDisplayMetrics().density;
        int width = Math.round(slot.width * dp);
        view.setMinimumWidth(width);
        view.setLayoutParams(new ViewGroup.LayoutParams(width,
                slot.height > 0 ? Math.round(slot.height * dp) : ViewGroup.LayoutParams.WRAP_CONTENT));
        listener.onRenderSuccess(view, slot.width, slot.height);
    }

    public View getExpressAdView() {
        return view;
    }

    public void showInteractionExpressAd(Activity activity) {
        Dialog dialog = TTAdNative.show(activity, view);
        if (listener instanceof AdInteractionListener) {
            dialog.setOnDismissListener(d -> ((AdInteractionListener) listener).onAdDismiss());
        }
        listener.onAdShow(view, 0);
    }

    public interface ExpressAdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onRenderFail(View view, String message, int code);

        void onRenderSuccess(View view, float width, float height);
    }

    /** The interstitial form: also told when the ad is closed. */
    public interface AdInteractionListener extends ExpressAdInteractionListener {
        default void onAdDismiss() {
        }
    }
}
