// Stand-in for the ad SDK (com.bytedance.sdk.openadsdk), which no registry here serves: its entry
// point, which hands out the manager once initialised.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.util.Log;

public class TTAdSdk {
    private static TTAdManager manager;

    public static void init(Context context, String appId) {
        Log.d("TTAdSdk", "init: appId:" + appId);
        manager = new TTAdManager();
    }

    public static TTAdManager getAdManager() {
        return manager;
    }
}
