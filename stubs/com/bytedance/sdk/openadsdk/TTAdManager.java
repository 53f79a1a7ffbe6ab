// Stand-in for the ad SDK (com.bytedance.sdk.openadsdk), which no registry here serves: makes the
// ad loaders and asks Android for the permission that the SDK wants.
package com.bytedance.sdk.openadsdk;

import android.Manifest;
import android.app.Activity;
import android.content.Context;

public class TTAdManager {

    public TTAdNative createAdNative(Context context) {
        return new TTAdNative(context);
    }

    public void requestPermissionIfNecessary(Context context) {
        if (context instanceof Activity) {
            ((Activity) context).requestPermissions(new String[]{Manifest.permission.READ_PHONE_STATE}, 0);
        }
    }
}
