/*
 * Loads one banner express ad through the SDK, renders it, and places the rendered view at the
 * bottom of a caller-supplied FrameLayout with a left margin of half the leftover screen width.
 * initLoad stores the starting view, the container and the TTAdNative in static fields, then calls
 * load once. The load callback binds listeners and calls render, and the view only reaches the
 * container in onRenderSuccess. On a load error the current banner view is removed and the same
 * slot is requested again after 10 seconds. hide and show toggle the current view's visibility and
 * do nothing before a view exists.
 */
package com.lorlelia.tester.sdk;

import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.lorlelia.tester.MainActivity;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class BannerLayer {
    final static String TAG = "BannerLayer";
    /**
     * Latest ad from a successful load; each later load replaces it.
     */
    static TTNativeExpressAd mTTAd;
    /**
     * Starts as the view passed to initLoad and is replaced by the rendered ad view in
     * onRenderSuccess; hide, show and onError act on whichever one is current.
     */
    static View bannerView;
    /**
     * Set once the first request has been started, so later initLoad calls return early; retries
     * call load directly and are not blocked by it.
     */
    static Boolean isInit = false;
    static FrameLayout mBannerContainer;
    static TTAdNative mTTAdNative;

    /**
     * 初始化banner，传入广告位id、banner视图、承载容器、宽度
     * 只需调用一次，重复调用会被忽略
     * */
    public static void initLoad(TTAdNative adNative , String codeId, View bView, FrameLayout bannerContainer, int width) {
        if (isInit) {
            Log.d(TAG, "initLoad: banner is loaded");
            return;
        }
        bannerView = bView;
        mBannerContainer = bannerContainer;
        mTTAdNative = adNative;
        // Asks for one ad at the given width in dp; the height argument is width times 0, which is
        // 0 for any width.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(codeId) //广告位id
                .setSupportDeepLink(true)
                .setAdCount(1) //请求1条广告
                .setExpressViewAcceptedSize(width, width * 0) //期望模板广告view的size,单位dp
                .build();
        load(adSlot);
        // load only starts the asynchronous request, so the flag is set before any result arrives
        // and a later failure does not clear it.
        isInit = true;
    }

    static void load(final AdSlot adSlot) {
        // The result arrives later in this listener; control then passes to bindAdListener and
        // render.
        mTTAdNative.loadBannerExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                Log.d(TAG, "onError: " + code + " message:" + message);
                if (bannerView != null) {
                    // Takes the current banner out of the container before the retry; the field
                    // still points at the removed view.
                    mBannerContainer.removeView(bannerView);
                }
                // 10秒后重新请求
                Timer retryTimer = timer = new Timer();
                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        load(adSlot);
                        retryTimer.cancel();
                    }
                }, 10 * 1000);
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                // A null or empty result ends the attempt without a retry, unlike onError.
                if (ads == null || ads.size() == 0) {
                    return;
                }
                // Only the first ad is used, matching the count of 1 in the slot.
                mTTAd = ads.get(0);
                bindAdListener(mTTAd);
                mTTAd.render();
            }
        });
    }

    // 绑定监听
    static void bindAdListener(TTNativeExpressAd ad) {
        ad.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
            @Override
            public void onAdClicked(View view, int type) {
                Log.d(TAG, "onAdClicked: type:" + type);
            }

            @Override
            public void onAdShow(View view, int type) {
                Log.d(TAG, "onAdShow: type:" + type);
            }

            @Override
            public void onRenderFail(View view, String msg, int code) {
                Log.d(TAG, "onRenderFail: code:" + code + " msg:" + msg);
            }

            @Override
            public void onRenderSuccess(View view, float width, float height) {
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);// 创建一个FrameLayout的布局参数
                float realWidth = UIUtils.getScreenWidth(MainActivity.instance);
                float realDensity = UIUtils.getScreenWidthDp(MainActivity.instance);
                // Example: if getScreenWidth returns 1080 and getScreenWidthDp returns 360, scale
                // is 3, and a rendered width of 320 gives (360 - 320) / 2 * 3 = 60 as the margin.
                float scale = realWidth / realDensity;
                float dist = ((realDensity - width) / 2) * scale;
                Log.d(TAG, "onRenderSuccess: dist:" + dist + " scale:" + scale + " dp width:" + realDensity);
                layoutParams.gravity = Gravity.BOTTOM;  // 布局设置在下方
                // The cast truncates any fraction; bottom gravity puts the view on the container's
                // bottom edge with this left offset.
                layoutParams.leftMargin = (int) dist;
                view.setLayoutParams(layoutParams);
                // Storing the rendered view lets hide, show and onError act on the ad rather than
                // on the starting view.
                bannerView = view;
                mBannerContainer.addView(bannerView);
            }
        });
        // Only download-type ads get a download listener; every other type returns here.
        if (ad.getInteractionType() != TTAdConstant.INTERACTION_TYPE_DOWNLOAD) {
            return;
        }
        ad.setDownloadListener(new TTAppDownloadListener() {
            @Override
            public void onIdle() {
                Log.d(TAG, "onIdle: ");
            }

            @Override
            public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                // The flag is static, so it is shared by every ad bound here, and the active log
                // appears only while it is still false.
                if (!mHasShowDownloadActive) {
                    mHasShowDownloadActive = true;
                    Log.d(TAG, "onDownloadActive: ");
                }
            }

            @Override
            public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                Log.d(TAG, "onDownloadPaused: ");
            }

            @Override
            public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                Log.d(TAG, "onDownloadFailed: ");
            }

            @Override
            public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                Log.d(TAG, "onDownloadFinished: ");
            }

            @Override
            public void onInstalled(String fileName, String appName) {
                Log.d(TAG, "onInstalled: ");
            }
        });
    }

    static boolean mHasShowDownloadActive = false;

    /**
     * Only the default dislike style is used: every caller passes customStyle false. The SDK closes
     * the ad itself once a reason is chosen.
     */
    public static void bindDislike(TTNativeExpressAd ad, boolean customStyle) {
        // The callbacks only log. The dialog is tied to MainActivity.instance, so that activity
        // must exist when this runs.
        ad.setDislikeCallback(MainActivity.instance, new TTAdDislike.DislikeInteractionCallback() {
            @Override
            public void onSelected(int position, String value) {
                Log.d(TAG, "dislike onSelected: " + position + " " + value);
            }

            @Override
            public void onCancel() {
                Log.d(TAG, "dislike onCancel: ");
            }
        });
    }


    /**
     * Holds the retry timer from the most recent onError; each new error replaces it.
     */
    static Timer timer;

    /**
     * Only visibility changes; the view stays in the container.
     */
    public static void hide() {
        if (bannerView != null) {
            bannerView.setVisibility(View.GONE);
            Log.d(TAG, "hide: banner");
        }
    }

    public static void show() {
        if (bannerView != null) {
            bannerView.setVisibility(View.VISIBLE);
            Log.d(TAG, "show: banner");
        }
    }
}
