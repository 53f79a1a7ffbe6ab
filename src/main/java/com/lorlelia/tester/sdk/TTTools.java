/*
 * Asks the ad SDK for its permissions through TTAdManagerHolder; a static flag lets only the first
 * call reach the SDK, while later calls return at once.
 */
package com.lorlelia.tester.sdk;

import android.util.Log;

import com.lorlelia.tester.MainActivity;

public class TTTools {
    static final String TAG = "TTTools";

    //穿山甲权限
    static boolean isRquestPermission = false;

    /**
     * 穿山甲权限取得，只调用一次
     */
    public static void TTrequestPermissionIfNecessary() {
        if (isRquestPermission) return;
        Log.d(TAG, "TTrequestPermissionIfNecessary: ");
        TTAdManagerHolder.get().requestPermissionIfNecessary(MainActivity.instance);
        isRquestPermission = true;
    }
}
