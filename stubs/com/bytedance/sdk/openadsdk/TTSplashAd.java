// Stand-in for the ad SDK (com.bytedance.sdk.openadsdk), which no registry here serves: a loaded
// splash ad. Its view reports the show once on screen, then the end of a 5 s countdown.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

/**
 * Shows a plain coloured view instead of a loaded ad creative; attaching it reports a show, then
 * time-over after five seconds, and detaching cancels that.
 */
public class TTSplashAd {
    static final long COUNTDOWN_MILLIS = 5000;

    private final View view;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private AdInteractionListener listener;

    TTSplashAd(Context context, AdSlot adSlot) {
        view = TTAdNative.solidView(context, TTAdNative.SPLASH_COLOR, adSlot.imageWidth, adSlot.imageHeight);
        view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                listener.onAdShow(v, getInteractionType());
                handler.postDelayed(() -> listener.onAdTimeOver(), COUNTDOWN_MILLIS);
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                handler.removeCallbacksAndMessages(null);
            }
        });
    }

    public interface AdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onAdSkip();

        void onAdTimeOver();
    }

    public View getSplashView() {
        return view;
    }

    public void setSplashInteractionListener(AdInteractionListener listener) {
        this.listener = listener;
    }

    public int getInteractionType() {
        return TTAdNative.INTERACTION_TYPE;
    }

    public void setDownloadListener(TTAppDownloadListener listener) {
    }
}
