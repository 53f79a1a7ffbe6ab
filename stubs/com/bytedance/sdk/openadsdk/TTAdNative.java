// Stand-in for the ad SDK (com.bytedance.sdk.openadsdk), which no registry here serves: loads ads.
// Every answer comes later on the main thread. A slot without a code id fails; any other slot gets
// its ads at once, shown as plain views of one solid colour.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class TTAdNative {
    static final int ERROR_NO_CODE_ID = -1;
    /** Every ad of the stand-in opens a web page when clicked, never a download. */
    static final int INTERACTION_TYPE = 2;
    static final int SPLASH_COLOR = Color.rgb(0x1e, 0x88, 0xe5);
    static final int BANNER_COLOR = Color.rgb(0x43, 0xa0, 0x47);
    static final int INTERSTITIAL_COLOR = Color.rgb(0xfb, 0x8c, 0x00);

    private final Context context;

    TTAdNative(Context context) {
        this.context = context;
    }

    interface ErrorListener {
        void onError(int code, String message);
    }

    public interface NativeExpressAdListener extends ErrorListener {
        void onNativeExpressAdLoad(List<TTNativeExpressAd> ads);
    }

    public interface FullScreenVideoAdListener extends ErrorListener {
        void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad);

        void onFullScreenVideoCached();

        void onFullScreenVideoCached(TTFullScreenVideoAd ad);
    }

    public interface RewardVideoAdListener extends ErrorListener {
        void onRewardVideoAdLoad(TTRewardVideoAd ad);

        void onRewardVideoCached();

        void onRewardVideoCached(TTRewardVideoAd ad);
    }

    public interface SplashAdListener extends ErrorListener {
        void onTimeout();

        void onSplashAdLoad(TTSplashAd ad);
    }

    public void loadBannerExpressAd(AdSlot adSlot, NativeExpressAdListener listener) {
        loadExpressAd(adSlot, listener, BANNER_COLOR);
    }

    public void loadInteractionExpressAd(AdSlot adSlot, NativeExpressAdListener listener) {
        loadExpressAd(adSlot, listener, INTERSTITIAL_COLOR);
    }

    private void loadExpressAd(AdSlot adSlot, NativeExpressAdListener listener, int color) {
        answer(adSlot, listener, () -> {
            List<TTNativeExpressAd> ads = new ArrayList<>();
            for (int i = 0; i < adSlot.adCount; i++) {
                ads.add(new TTNativeExpressAd(context, adSlot, color));
            }
            listener.onNativeExpressAdLoad(ads);
        });
    }

    public void loadRewardVideoAd(AdSlot adSlot, RewardVideoAdListener listener) {
        answer(adSlot, listener, () -> {
            TTRewardVideoAd ad = new TTRewardVideoAd(adSlot);
            listener.onRewardVideoAdLoad(ad);
            listener.onRewardVideoCached(ad);
        });
    }

    public void loadFullScreenVideoAd(AdSlot adSlot, FullScreenVideoAdListener listener) {
        answer(adSlot, listener, () -> {
            TTFullScreenVideoAd ad = new TTFullScreenVideoAd();
            listener.onFullScreenVideoAdLoad(ad);
            listener.onFullScreenVideoCached(ad);
        });
    }

    /** The load timeout is not used: the stand-in always answers. */
    public void loadSplashAd(AdSlot adSlot, SplashAdListener listener, int timeout) {
        answer(adSlot, listener, () -> listener.onSplashAdLoad(new TTSplashAd(context, adSlot)));
    }

    private static void answer(AdSlot adSlot, ErrorListener listener, Runnable loaded) {
        post(() -> {
            if (adSlot.codeId == null || adSlot.codeId.isEmpty()) {
                listener.onError(ERROR_NO_CODE_ID, "no code id in the ad slot");
            } else {
                loaded.run();
            }
        });
    }

    static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    /** A view of the given size in pixels that wraps to it inside any parent. */
    static View solidView(Context context, int color, int width, int height) {
        View fill = new View(context);
        fill.setBackgroundColor(color);
        FrameLayout view = new FrameLayout(context);
        view.addView(fill, new FrameLayout.LayoutParams(width, height));
        return view;
    }
}
