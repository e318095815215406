// Stand-in (stubs/) for the Pangle (穿山甲) ad SDK: a reward video. Showing it plays through at once and
// verifies the reward; like the real network's server-to-server callback, it first calls the URL
// in System property ad.reward.callback (when set and the slot has a user id and media extra).
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

public class TTRewardVideoAd {
    private final AdSlot slot;
    private RewardAdInteractionListener listener;

    TTRewardVideoAd(AdSlot slot) {
        this.slot = slot;
    }

    public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
        this.listener = listener;
    }

    public void showRewardVideoAd(Activity activity) {
        listener.onAdShow();
        listener.onVideoComplete();
        String callback = System.getProperty("ad.reward.callback");
        if (callback != null && slot.userId != null && slot.mediaExtra != null) {
            try {
                HttpURLConnection http = (HttpURLConnection) new URL(callback + "?user_id="
                        + URLEncoder.encode(slot.userId, "UTF-8") + "&extra="
                        + URLEncoder.encode(slot.mediaExtra, "UTF-8")).openConnection();
                http.getResponseCode();
                http.disconnect();
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        listener.onRewardVerify(true, 1, "金币", 0, "");
        listener.onRewardVerify(true, 1, "金币");
        listener.onAdClose();
    }

    public interface RewardAdInteractionListener {
        void onAdShow();

        void onAdVideoBarClick();

        void onAdClose();

        void onVideoComplete();

        void onVideoError();

        void onSkippedVideo();

        default void onRewardVerify(boolean verify, int amount, String name, int errorCode, String errorMsg) {
        }

        default void onRewardVerify(boolean verify, int amount, String name) {
        }
    }
}
