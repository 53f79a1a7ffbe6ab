/*
 * Preloads a splash ad through TTAdNative into the static mAd and retries failed loads. When this
 * activity is created, play puts the ad's splash view into the container, clears mAd and preloads
 * the next ad. If there is no view or container, it goes straight to MainActivity. Skipping the
 * ad, its time running out, or returning after onStop also lead to MainActivity. preload must have
 * produced an ad before the activity starts, because play reads mAd immediately.
 */
package com.lorlelia.tester.sdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTSplashAd;
import com.lorlelia.tester.MainActivity;
import com.lorlelia.tester.R;

import java.util.Timer;
import java.util.TimerTask;

public class SplashActivity extends Activity {
    private static final String TAG = "SplashActivity";

    /**
     * 300 * 1000 = 300000 ms, passed to loadSplashAd as the load timeout.
     */
    private static final int AD_TIME_OUT = 300 * 1000;

    public static TTSplashAd mAd;
    public static boolean IS_CACHE_ENDED = false;//广告视频是否被缓存
    static TTAdNative mTTAdNative;
    /**
     * When true, the slot also carries an express view size measured from instance, so instance
     * must already be set before loading.
     */
    static boolean mIsExpress = false;
    static FrameLayout mSplashContainer;

    public static SplashActivity instance;
    //倒計時；
    static Timer timer;
    /**
     * Set in onStop so that the next onResume leaves for MainActivity instead of showing the
     * splash again.
     */
    private boolean mForceGoMain;

    /**
     * Creates TTAdNative once from MainActivity.instance, so MainActivity must exist before the
     * first preload.
     */
    public static void preload() {
        if (mTTAdNative == null)
            mTTAdNative = TTAdManagerHolder.get().createAdNative(MainActivity.instance);

        Log.d(TAG, "preload: start");
        loadSplashAd();
    }

    public static void loadSplashAd() {

        AdSlot adSlot = null;
        if (mIsExpress) {
            //个性化模板广告需要传入期望广告view的宽、高，单位dp，
            float expressViewWidth = UIUtils.getScreenWidthDp(instance);
            float expressViewHeight = UIUtils.getHeight(instance);
            // Both branches request deep link support and a 1080x1920 image; only the express
            // branch adds a view size in dp.
            adSlot = new AdSlot.Builder().setCodeId(AdCode.splash_code).setSupportDeepLink(true).setImageAcceptedSize(1080, 1920)
                    .setExpressViewAcceptedSize(expressViewWidth, expressViewHeight)
                    .build();
        } else {
            adSlot = new AdSlot.Builder().setCodeId(AdCode.splash_code).setSupportDeepLink(true).setImageAcceptedSize(1080, 1920).build();
        }

        load(adSlot);
    }

    public static void load(final AdSlot adSlot) {
        // On error, the same slot is requested again after 10 seconds, with no retry limit.
        mTTAdNative.loadSplashAd(adSlot, new TTAdNative.SplashAdListener() {
            @Override
            public void onError(int i, String s) {
                Log.d(TAG, String.valueOf(s));
                // The retry task cancels its own timer through the local retryTimer, because the
                // static timer may already point to a newer retry.
                Timer retryTimer = timer = new Timer();//当广告加载失败 10秒之后再次获取
                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        load(adSlot);
                        retryTimer.cancel();
                    }
                }, 10000);
            }

            @Override
            public void onTimeout() {

            }

            @Override
            public void onSplashAdLoad(TTSplashAd ad) {
                Log.d(TAG, "开屏广告请求成功");
                // A null ad is retried after 10000 * 3 = 30000 ms, and IS_CACHE_ENDED and mAd are
                // left unchanged.
                if (ad == null) {
                    Timer retryTimer = timer = new Timer();
                    timer.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            load(adSlot);
                            retryTimer.cancel();
                        }
                    }, 10000 * 3);//当广告加载失败 30秒之后再次获取
                    return;
                }
                IS_CACHE_ENDED = true;

                mAd = ad;

                // Skipping the ad and its time running out both leave through
                // instance.goToMainActivity; clicks and shows are only logged.
                ad.setSplashInteractionListener(new TTSplashAd.AdInteractionListener() {
                    @Override
                    public void onAdClicked(View view, int type) {
                        Log.d(TAG, "onAdClicked");
                    }

                    @Override
                    public void onAdShow(View view, int type) {
                        Log.d(TAG, "onAdShow");

                    }

                    @Override
                    public void onAdSkip() {
                        Log.d(TAG, "onAdSkip");
                        instance.goToMainActivity();
                    }

                    @Override
                    public void onAdTimeOver() {
                        Log.d(TAG, "onAdTimeOver");
                        instance.goToMainActivity();
                    }
                });


                // The download listener is attached only to download-type ads, and hasShow limits
                // the active-download log to one line per listener.
                if (ad.getInteractionType() == TTAdConstant.INTERACTION_TYPE_DOWNLOAD) {
                    ad.setDownloadListener(new TTAppDownloadListener() {
                        boolean hasShow = false;

                        @Override
                        public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                            if (!hasShow) {
                                Log.d(TAG, "onDownloadActive: ");
                                hasShow = true;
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

                        @Override
                        public void onIdle() {

                        }
                    });
                }
            }
        }, AD_TIME_OUT);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        mSplashContainer = findViewById(R.id.splash_container);

        instance = this;
        play();
    }

    public void play() {
        Log.d(TAG, "play: ");
        // mAd is read before the checks, so a preload must have stored an ad before this runs.
        View view = mAd.getSplashView();
        if (view != null && mSplashContainer != null && !instance.isFinishing()) {
            // Old views are removed first, so the container holds only the new splash view.
            mSplashContainer.removeAllViews();
            //把图片视频或者其他view添加到SplashView
            mSplashContainer.addView(view);
            // Clearing the ad and flag before preloading stops this ad from being shown again
            // while the next one loads.
            mAd = null;
            IS_CACHE_ENDED = false;
            TTTools.TTrequestPermissionIfNecessary();
            preload();
        } else {
            goToMainActivity();
        }
    }

    @Override
    protected void onResume() {
        // On the first resume the flag is false, so the splash stays; after onStop, coming back
        // moves on to MainActivity.
        if (mForceGoMain) {
            goToMainActivity();
        }
        super.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
        mForceGoMain = true;
    }

    /**
     * Starts MainActivity, empties the shared container, and finishes this activity, so the splash
     * is not left in the back stack.
     */
    private void goToMainActivity() {
        Intent intent = new Intent(SplashActivity.this, MainActivity.class);
        startActivity(intent);
        mSplashContainer.removeAllViews();
        finish();
    }
}
