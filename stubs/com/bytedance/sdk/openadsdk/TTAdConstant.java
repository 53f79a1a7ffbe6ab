// Stand-in for the ad SDK (com.bytedance.sdk.openadsdk), which no registry here serves: the
// constants that the app reads.
package com.bytedance.sdk.openadsdk;

public class TTAdConstant {
    public static final int INTERACTION_TYPE_DOWNLOAD = 4;

    public enum RitScenes {
        CUSTOMIZE_SCENES,
        GAME_GIFT_BONUS
    }
}
