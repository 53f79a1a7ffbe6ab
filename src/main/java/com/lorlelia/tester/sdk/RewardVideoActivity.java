/*
 * Requests a rewarded video ad from the TTAdNative SDK, keeps the loaded ad in static fields, and
 * reports progress to the JS side through MainActivity.jsEvent. Load status goes out under
 * AdCode.RewardVideoLoadEnded: "start" is sent when a request begins and "end" when the video is
 * cached. Every playback interaction is forwarded under AdCode.RewardVideoAd. preload must run
 * before this activity is started, because onCreate only plays an ad that a listener has already
 * marked as cached. After playing, onCreate clears that ad and preloads the next one with the
 * saved parameters, and failed loads are retried every 10 seconds.
 */
package com.lorlelia.tester.sdk;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.lorlelia.tester.MainActivity;
import com.lorlelia.tester.R;
import com.google.gson.JsonObject;

import java.util.Timer;
import java.util.TimerTask;

public class RewardVideoActivity extends Activity {

    private static final String TAG = "RewardVideoActivity";

    static TTAdNative mTTAdNative;
    /**
     * Only onRewardVideoCached(ad) sets this to true. It is reset to false before each new request
     * and after a show, so it is the gate that onCreate checks.
     */
    public static boolean IS_CACHE_ENDED = false;//广告视频是否被缓存

    /**
     * Set by onRewardVideoAdLoad, then shown and nulled by onCreate, so one loaded ad is shown at
     * most once.
     */
    static TTRewardVideoAd R_mttRewardVideoAd;

    //页面对象
    static RewardVideoActivity instance;
    //倒計時；
    static Timer timer;

    //广告请求对象
    static String R_userID;
    /**
     * Together with R_userID and R_is_horizontal, this keeps the last preload arguments so that
     * onCreate can request the next ad with the same settings.
     */
    static String R_rewardName;
    static int R_rewardAmount = 0;
    static Boolean R_is_horizontal;

    /**
     * The TTAdNative is created only once, from MainActivity.instance's application context, so
     * MainActivity must already exist. The arguments are stored in the R_ fields that
     * loadRewardVideo reads.
     */
    public static void preload(String userID, String rewardName, int rewardAmount, boolean is_horizontal) {
        if (mTTAdNative == null)
            mTTAdNative = TTAdManagerHolder.get().createAdNative(MainActivity.instance.getApplicationContext());

        R_userID = userID;
        R_rewardName = rewardName;
        R_rewardAmount = rewardAmount;
        R_is_horizontal = is_horizontal;
        // A horizontal request uses reward_horizontal_code with orientation 2, and a vertical one
        // uses reward_vertical_code with orientation 1, matching the orientation values in the
        // parameter notes below.
        if (R_is_horizontal)
            loadRewardVideo(AdCode.reward_horizontal_code, 2);
        else
            loadRewardVideo(AdCode.reward_vertical_code, 1);

        // This is sent right after the request is issued and before any SDK callback, so the JS
        // side gets "start" first and "end" later from onRewardVideoCached.
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("status", "start");
        MainActivity.jsEvent(AdCode.RewardVideoLoadEnded, jsonObject.toString());
    }

    //load ad
    static void loadRewardVideo(String rewardSlotId, int orientation) {
        /**
         * 广告参数说明
         * @param codeId 广告代码位
         * @param supportDeepLink true支持spdlink跳转，广告为API广告有效
         * @param rewardAmount 奖励的数量
         * @param rewardName 奖励名称
         * @param orientation 期望视频的播放方向，2表示水平，1表示竖直
         * @param userID 用户id
         * @param mediaExtra 附加参数
         */
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(rewardSlotId)
                .setSupportDeepLink(true)
                .setRewardName(R_rewardName) //奖励的名称
                .setRewardAmount(R_rewardAmount)   //奖励的数量
                .setUserID(R_userID)//用户id
                .setMediaExtra("media_extra") //附加参数
                .setOrientation(orientation) //期望视频的播放方向
                .build();

        // Clearing the flag here means onCreate reports onAdNotHas until this new request is
        // cached.
        IS_CACHE_ENDED = false;
        load(adSlot);
    }

    //load ad
    static void load(AdSlot adSlot) {
        // On error, the same AdSlot is requested again after 10000 ms, and this repeats with no
        // retry limit until a load succeeds.
        mTTAdNative.loadRewardVideoAd(adSlot, new TTAdNative.RewardVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                Log.e(TAG, "onError: " + code + ", " + message);
                // Each retry gets its own Timer. The task cancels it through the local retryTimer
                // rather than the static field, so the right timer thread ends even if another
                // retry has already replaced timer.
                Timer retryTimer = timer = new Timer();//當廣告加載失敗的時候 10秒之後再次獲取
                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        load(adSlot);
                        retryTimer.cancel();
                    }
                }, 10000);
            }

            @Override
            public void onRewardVideoAdLoad(TTRewardVideoAd ad) {
                Log.e(TAG, "onRewardVideoAdLoad");
                // A newer load replaces any earlier ad, and the interaction listener is attached
                // here before the ad can be shown.
                R_mttRewardVideoAd = ad;
                // forward every ad interaction to the JS side as an event
                R_mttRewardVideoAd.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {
                    @Override
                    public void onAdShow() {
                        JsonObject jsonObject = new JsonObject();
                        jsonObject.addProperty("event", "onAdShow");
                        MainActivity.jsEvent(AdCode.RewardVideoAd, jsonObject.toString());
                        Log.d(TAG, "onAdShow");
                    }

                    @Override
                    public void onAdVideoBarClick() {
                        JsonObject jsonObject = new JsonObject();
                        jsonObject.addProperty("event", "onAdVideoBarClick");
                        MainActivity.jsEvent(AdCode.RewardVideoAd, jsonObject.toString());
                        Log.d(TAG, "onAdVideoBarClick");
                    }

                    @Override
                    public void onAdClose() {
                        JsonObject jsonObject = new JsonObject();
                        jsonObject.addProperty("event", "onAdClose");
                        MainActivity.jsEvent(AdCode.RewardVideoAd, jsonObject.toString());
                        // instance is the activity set in onCreate, so closing the ad also closes
                        // the host activity.
                        instance.finish();
                        Log.d(TAG, "onAdClose");
                    }

                    @Override
                    public void onVideoComplete() {
                        JsonObject jsonObject = new JsonObject();
                        jsonObject.addProperty("event", "onVideoComplete");
                        MainActivity.jsEvent(AdCode.RewardVideoAd, jsonObject.toString());
                        Log.d(TAG, "onVideoComplete");
                    }

                    @Override
                    public void onVideoError() {
                        JsonObject jsonObject = new JsonObject();
                        jsonObject.addProperty("event", "onVideoError");
                        MainActivity.jsEvent(AdCode.RewardVideoAd, jsonObject.toString());
                        // A playback error ends the activity the same way a close does.
                        instance.finish();
                        Log.d(TAG, "onVideoError");
                    }

                    @Override
                    public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int errorCode, String errorMsg) {
                        JsonObject jsonObject = new JsonObject();
                        jsonObject.addProperty("event", "onRewardVerify");
                        // Only verify, amount and name go into the event; errorCode and errorMsg
                        // only reach this callback.
                        jsonObject.addProperty("verify", rewardVerify);
                        jsonObject.addProperty("amount", rewardAmount);
                        jsonObject.addProperty("name", rewardName);
                        MainActivity.jsEvent(AdCode.RewardVideoAd, jsonObject.toString());
                        Log.d(TAG, "onRewardVerify verify:" + rewardVerify + " amount" + rewardAmount + " name:" + rewardName);
                    }

                    @Override
                    public void onSkippedVideo() {
                        JsonObject jsonObject = new JsonObject();
                        jsonObject.addProperty("event", "onSkippedVideo");
                        MainActivity.jsEvent(AdCode.RewardVideoAd, jsonObject.toString());
                        Log.d(TAG, "onSkippedVideo");
                    }
                });

            }

            // The no-argument overload does nothing; the cached signal is handled by the overload
            // that receives the ad.
            @Override
            public void onRewardVideoCached() {

            }

            @Override
            public void onRewardVideoCached(TTRewardVideoAd ad) {
                Log.d(TAG, "onRewardVideoCached");
                // This is the only place that marks an ad as ready to show.
                IS_CACHE_ENDED = true;
                JsonObject jsonObject = new JsonObject();
                jsonObject.addProperty("status", "end");
                MainActivity.jsEvent(AdCode.RewardVideoLoadEnded, jsonObject.toString());
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reward_video);
        instance = this;
        // Without a cached ad, onAdNotHas is sent and the activity finishes without showing
        // anything.
        if (IS_CACHE_ENDED) {
            // The ad is shown in the custom scene named "scenes_test" and then cleared, so
            // reopening the activity cannot replay it.
            R_mttRewardVideoAd.showRewardVideoAd(this, TTAdConstant.RitScenes.CUSTOMIZE_SCENES, "scenes_test");
            R_mttRewardVideoAd = null;
            IS_CACHE_ENDED = false;

            TTTools.TTrequestPermissionIfNecessary();
            // The saved arguments are reused; for example, after preload("u1", "coin", 10, true),
            // the next request again uses the horizontal code with orientation 2.
            preload(R_userID, R_rewardName, R_rewardAmount, R_is_horizontal);
        } else {
            JsonObject jsonObject = new JsonObject();
            jsonObject.addProperty("event", "onAdNotHas");
            MainActivity.jsEvent(AdCode.RewardVideoAd, jsonObject.toString());
            finish();
        }
    }

    /**
     * Maps type 0, 1 and 2 to labels, and any other value to the unknown label with the number
     * appended; for example, 5 gives "未知类型+type=5".
     */
    private String getAdType(int type) {
        switch (type) {
            case 0:
                return "普通激励视频，type=" + type;
            case 1:
                return "Playable激励视频，type=" + type;
            case 2:
                return "纯Playable，type=" + type;
            default:
                return "未知类型+type=" + type;
        }
    }
}
