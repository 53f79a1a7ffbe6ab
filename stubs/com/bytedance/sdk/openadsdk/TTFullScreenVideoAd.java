// Stand-in for the ad SDK (com.bytedance.sdk.openadsdk), which no registry here serves: a loaded
// full screen video. Showing it plays no video: it reports a whole viewing.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;

public class TTFullScreenVideoAd {
    private FullScreenVideoAdInteractionListener listener;

    public interface FullScreenVideoAdInteractionListener {
        void onAdShow();

        void onAdVideoBarClick();

        void onAdClose();

        void onVideoComplete();

        void onSkippedVideo();
    }

    public void setFullScreenVideoAdInteractionListener(FullScreenVideoAdInteractionListener listener) {
        this.listener = listener;
    }

    public void showFullScreenVideoAd(Activity activity, TTAdConstant.RitScenes scene, String sceneName) {
        TTAdNative.post(listener::onAdShow);
        TTAdNative.post(listener::onVideoComplete);
        TTAdNative.post(listener::onAdClose);
    }
}
