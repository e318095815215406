// Stand-in (stubs/) for the GroMore ad mediation SDK: the reward handed to onRewardVerify.
package com.bytedance.msdk.api.reward;

public class RewardItem {
}
