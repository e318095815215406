// Stand-in (stubs/) for the GroMore ad mediation SDK: told what a shown reward video does.
package com.bytedance.msdk.api.v2.ad.reward;

import com.bytedance.msdk.api.AdError;
import com.bytedance.msdk.api.reward.RewardItem;

public interface GMRewardedAdListener {
    void onRewardedAdShow();

    void onRewardedAdShowFail(AdError error);

    void onRewardClick();

    void onRewardVerify(RewardItem item);

    void onSkippedVideo();

    void onRewardedAdClosed();

    void onVideoComplete();

    void onVideoError();
}
