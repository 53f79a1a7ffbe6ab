package com.lorlelia.tester.sdk;

import android.content.Context;

import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdSdk;

/**
 * Initialises the ad SDK once per process and hands out its manager.
 */
public class TTAdManagerHolder {
    /**
     * Package-visible so that tests can reset it. It is checked without locking, so init is meant
     * for one thread.
     */
    static boolean sInit = false;

    public static TTAdManager get() {
        return TTAdSdk.getAdManager();
    }

    public static void init(Context context) {
        if (sInit) return;
        // The application context, so the SDK holds no activity.
        TTAdSdk.init(context.getApplicationContext(), AdCode.app_id);
        sInit = true;
    }
}
