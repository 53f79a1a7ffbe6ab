// Stand-in for the ad SDK (com.bytedance.sdk.openadsdk), which no registry here serves: a loaded
// reward video. Showing it plays no video: it reports a whole viewing, rewarded as its slot says.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;

public class TTRewardVideoAd {
    private final AdSlot adSlot;
    private RewardAdInteractionListener listener;

    TTRewardVideoAd(AdSlot adSlot) {
        this.adSlot = adSlot;
    }

    public interface RewardAdInteractionListener {
        void onAdShow();

        void onAdVideoBarClick();

        void onAdClose();

        void onVideoComplete();

        void onVideoError();

        void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int errorCode, String errorMsg);

        void onSkippedVideo();
    }

    public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
        this.listener = listener;
    }

    public void showRewardVideoAd(Activity activity, TTAdConstant.RitScenes scene, String sceneName) {
        TTAdNative.post(listener::onAdShow);
        TTAdNative.post(listener::onVideoComplete);
        TTAdNative.post(() -> listener.onRewardVerify(true, adSlot.rewardAmount, adSlot.rewardName, 0, ""));
        TTAdNative.post(listener::onAdClose);
    }
}
