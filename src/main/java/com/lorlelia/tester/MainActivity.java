package com.lorlelia.tester;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.FrameLayout;

import com.bytedance.sdk.openadsdk.TTAdNative;
import com.lorlelia.tester.sdk.AdCode;
import com.lorlelia.tester.sdk.BannerLayer;
import com.lorlelia.tester.sdk.FullScreenVideoActivity;
import com.lorlelia.tester.sdk.InteractionExpress;
import com.lorlelia.tester.sdk.RewardVideoActivity;
import com.lorlelia.tester.sdk.SplashActivity;
import com.lorlelia.tester.sdk.TTAdManagerHolder;
import com.lorlelia.tester.sdk.UIUtils;

import org.gameengine.ScriptBridge;

/**
 * The app's start: initialises the ad SDK, holds the banner and starts the banner and the
 * interstitial loading. The game's scripts call the static methods.
 */
public class MainActivity extends Activity {
    private static final String TAG = "MainActivity";
    /** Banner width in dp, narrowed to the screen's. */
    private static final int BANNER_WIDTH = 320;

    /**
     * Set in onCreate, so the static show methods need a created MainActivity. A MainActivity
     * started again, as the splash does after its countdown, replaces it.
     */
    public static MainActivity instance;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
        // This has to come before TTAdManagerHolder.get(), since the manager is made by the init.
        // A second MainActivity skips the init.
        TTAdManagerHolder.init(this);
        FrameLayout container = new FrameLayout(this);
        setContentView(container);

        TTAdNative adNative = TTAdManagerHolder.get().createAdNative(this);
        // The width is in dp and capped at the screen's. For example, a 400 dp screen gives 320,
        // and a 300 dp screen gives 300.
        int width = (int) Math.min(BANNER_WIDTH, UIUtils.getScreenWidthDp(this));
        BannerLayer.initLoad(adNative, AdCode.banner_code, null, container, width);
        // The interstitial is accepted at 2:3. For example, 320 gives 320 by 480 dp. Integer
        // division drops halves, so 301 gives 451.
        InteractionExpress.preload(adNative, AdCode.interaction_code, width, width * 3 / 2);
    }

    /** Hands an ad event and its JSON data to the game's script side. */
    public static void jsEvent(String event, String data) {
        ScriptBridge.onEvent(event, data);
    }

    /** Opens the splash screen, only once a splash ad is cached (SplashActivity.preload). */
    public static void showSplash() {
        // Only the splash checks its cache here. The reward and full screen screens open anyway
        // and report onAdNotHas themselves.
        if (SplashActivity.IS_CACHE_ENDED) {
            open(SplashActivity.class);
        } else {
            Log.d(TAG, "showSplash: no splash ad cached");
        }
    }

    public static void showRewardVideo() {
        open(RewardVideoActivity.class);
    }

    public static void showFullScreenVideo() {
        open(FullScreenVideoActivity.class);
    }

    /**
     * startActivity on the stored instance; null before the first onCreate.
     */
    private static void open(Class<? extends Activity> screen) {
        instance.startActivity(new Intent(instance, screen));
    }
}
