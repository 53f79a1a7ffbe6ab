package com.lorlelia.tester.sdk;

/**
 * The ad network's ids and the names of the events sent to the script side. The app and slot ids
 * are placeholders: the app's owner replaces them with the ones the ad network gives.
 */
public class AdCode {
    public static final String app_id = "your_app_id";
    public static final String banner_code = "your_banner_code";
    public static final String interaction_code = "your_interaction_code";
    public static final String splash_code = "your_splash_code";
    public static final String full_horizontal_code = "your_full_horizontal_code";
    public static final String full_vertical_code = "your_full_vertical_code";
    public static final String reward_horizontal_code = "your_reward_horizontal_code";
    public static final String reward_vertical_code = "your_reward_vertical_code";

    /**
     * These strings reach the script side as event names, and the tests match them verbatim.
     * Renaming one changes what the scripts receive.
     */
    public static final String RewardVideoAd = "RewardVideoAd";
    public static final String RewardVideoLoadEnded = "RewardVideoLoadEnded";
    public static final String FullScreenVideoAd = "FullScreenVideoAd";
    public static final String FullScreenVideoAdLoadEnded = "FullScreenVideoAdLoadEnded";
    public static final String InteractionAd = "InteractionAd";
    /**
     * The express ads report load status under this name, {"status":"start"} and then
     * {"status":"end"}.
     */
    public static final String onNativeExpressAdLoad = "onNativeExpressAdLoad";
}
