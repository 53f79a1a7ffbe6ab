/*
 * Preloads one interaction express ad and shows it on demand over MainActivity, reporting to the
 * JS side through MainActivity.jsEvent. preload stores its arguments, sends a start status, and on
 * success keeps the ad in mTTAd and sends an end status; a failed request is retried after 10
 * seconds with the same arguments. showAd calls render, and onRenderSuccess is what displays the
 * ad. When the ad is dismissed it is destroyed and a new preload starts with the stored values, so
 * preload must run once before showAd can find an ad.
 */
package com.lorlelia.tester.sdk;

import android.util.Log;
import android.view.View;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.lorlelia.tester.MainActivity;
import com.google.gson.JsonObject;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class InteractionExpress {
    final static String TAG = "TTInteractionExpress";
    static TTNativeExpressAd mTTAd;
    static String codeId;
    static int expressViewWidth;
    static int expressViewHeight;
    static TTAdNative mTTAdNative;
    /**
     * Holds the retry timer from the most recent load error; each new error replaces it.
     */
    static Timer timer;

    /**
     * True from a successful load until dismissal clears the ad, whether or not it has been
     * rendered.
     */
    public static boolean hasAd () {
        return mTTAd != null;
    }

    public static void preload(TTAdNative adNative, String _codeId, int _expressViewWidth, int _expressViewHeight) {
        Log.d(TAG, "preload: start code:" + _codeId);
        // The arguments are kept in static fields so that onAdDismiss can request the next ad with
        // the same values.
        mTTAdNative = adNative;
        codeId = _codeId;
        expressViewWidth = _expressViewWidth;
        expressViewHeight = _expressViewHeight;
        // The requested width is 80% of the screen width in dp rather than the passed width. For
        // example, a 360 dp screen gives 288 dp, and a passed width of 300 gives a height of 450.
        double w = UIUtils.getScreenWidthDp(MainActivity.instance);
        w *= 0.8;
        // The height is 1.5 times the width that the caller passed.
        double h = expressViewWidth * 1.5;
        JsonObject obj = new JsonObject();
        obj.addProperty("status", "start");
        MainActivity.jsEvent(AdCode.onNativeExpressAdLoad, obj.toString());
        //此处设置广告的宽高
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(codeId) //广告位id
                .setAdCount(1) //请求1条广告
                .setExpressViewAcceptedSize((float) w, (float) h) //期望模板广告view的size,单位dp
                .build();
        mTTAdNative.loadInteractionExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                Log.d(TAG, "onError: code:" + code + " message:" + message);
                // 10秒后重新请求
                Timer retryTimer = timer = new Timer();
                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        preload(adNative, _codeId, _expressViewWidth, _expressViewHeight);
                        retryTimer.cancel();
                    }
                }, 10 * 1000);
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                // A null or empty result leaves no ad and sends no end status or retry.
                if (ads == null || ads.size() == 0) {
                    return;
                }
                mTTAd = ads.get(0);
                bindAdListener(mTTAd);
                Log.d(TAG, "onNativeExpressAdLoad: success");
                JsonObject obj = new JsonObject();
                obj.addProperty("status", "end");
                MainActivity.jsEvent(AdCode.onNativeExpressAdLoad, obj.toString());
            }
        });
    }

    /** 绑定监听 */
    static void bindAdListener(TTNativeExpressAd ad) {
        ad.setExpressInteractionListener(new TTNativeExpressAd.AdInteractionListener() {
            @Override
            public void onAdDismiss() {
                Log.d(TAG, "onAdDismiss: 广告关闭");
                JsonObject obj = new JsonObject();
                obj.addProperty("event", "onAdDismiss");
                MainActivity.jsEvent(AdCode.InteractionAd, obj.toString());
                // The ad is destroyed and cleared before the next request, so hasAd is false and
                // showAd reports onAdNotHas until the new load arrives.
                mTTAd.destroy();
                mTTAd = null;
                preload(mTTAdNative, codeId, expressViewWidth, expressViewHeight);
            }

            @Override
            public void onAdClicked(View view, int type) {
                Log.d(TAG, "onAdClicked: 广告被点击");
                JsonObject obj = new JsonObject();
                obj.addProperty("event", "onAdClicked");
                MainActivity.jsEvent(AdCode.InteractionAd, obj.toString());
            }

            @Override
            public void onAdShow(View view, int type) {
                Log.d(TAG, "onAdShow: 广告显示");
                JsonObject obj = new JsonObject();
                obj.addProperty("event", "onAdShow");
                MainActivity.jsEvent(AdCode.InteractionAd, obj.toString());
            }

            @Override
            public void onRenderFail(View view, String msg, int code) {
                // The ad is kept after a failed render, so showAd can try rendering it again.
                Log.e(TAG, "onRenderFail render fail:");
                JsonObject obj = new JsonObject();
                obj.addProperty("event", "onRenderFail");
                MainActivity.jsEvent(AdCode.InteractionAd, obj.toString());
            }

            @Override
            public void onRenderSuccess(View view, float width, float height) {
                Log.e(TAG, "onRenderSuccess render suc:");
                // showAd only starts rendering; the ad is displayed here, after rendering
                // succeeds.
                mTTAd.showInteractionExpressAd(MainActivity.instance);
                JsonObject obj = new JsonObject();
                obj.addProperty("event", "onRenderSuccess");
                MainActivity.jsEvent(AdCode.InteractionAd, obj.toString());
            }
        });
        //dislike设置
        BannerLayer.bindDislike(ad, false);
    }

    public static void showAd() {
        if (mTTAd != null) {
            mTTAd.render();
            TTTools.TTrequestPermissionIfNecessary();
        } else {
            Log.d(TAG, "showAd: 广告不存在");
            JsonObject obj = new JsonObject();
            obj.addProperty("event", "onAdNotHas");
            MainActivity.jsEvent(AdCode.InteractionAd, obj.toString());
        }

    }
}
