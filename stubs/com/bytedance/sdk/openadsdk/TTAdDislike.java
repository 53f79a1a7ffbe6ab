// Stand-in for the ad SDK (com.bytedance.sdk.openadsdk), which no registry here serves: the user's
// dislike of an express ad.
package com.bytedance.sdk.openadsdk;

public interface TTAdDislike {

    interface DislikeInteractionCallback {
        void onSelected(int position, String value);

        void onCancel();
    }
}
