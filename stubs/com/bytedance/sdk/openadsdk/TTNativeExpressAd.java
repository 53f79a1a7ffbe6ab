// Stand-in for the ad SDK (com.bytedance.sdk.openadsdk), which no registry here serves: a loaded
// express (banner or interstitial) ad. An interstitial is shown in a plain dialog; cancelling that
// dialog (the back key) is the user's dislike.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;

public class TTNativeExpressAd {
    private final float width;
    private final float height;
    private View view;
    private ExpressAdInteractionListener listener;
    private TTAdDislike.DislikeInteractionCallback dislikeCallback;

    TTNativeExpressAd(Context context, AdSlot adSlot, int color) {
        width = adSlot.expressViewWidth;
        // An accepted height of 0 leaves the height to the ad: a quarter of its width here.
        height = adSlot.expressViewHeight > 0 ? adSlot.expressViewHeight : width / 4;
        float density = context.getResources().getDisplayMetrics().density;
        view = TTAdNative.solidView(context, color, Math.round(width * density), Math.round(height * density));
    }

    public interface ExpressAdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onRenderFail(View view, String msg, int code);

        /** width and height in dp */
        void onRenderSuccess(View view, float width, float height);
    }

    public interface AdInteractionListener extends ExpressAdInteractionListener {
        void onAdDismiss();
    }

    public void setExpressInteractionListener(ExpressAdInteractionListener listener) {
        this.listener = listener;
    }

    public void setDislikeCallback(Activity activity, TTAdDislike.DislikeInteractionCallback callback) {
        dislikeCallback = callback;
    }

    public void setDownloadListener(TTAppDownloadListener listener) {
    }

    public int getInteractionType() {
        return TTAdNative.INTERACTION_TYPE;
    }

    public void render() {
        TTAdNative.post(() -> listener.onRenderSuccess(view, width, height));
    }

    public void showInteractionExpressAd(Activity activity) {
        Dialog dialog = new Dialog(activity);
        dialog.setContentView(view);
        dialog.setOnCancelListener(d -> {
            if (dislikeCallback != null) {
                dislikeCallback.onSelected(0, "closed by the user");
            }
        });
        dialog.setOnDismissListener(d -> {
            if (listener instanceof AdInteractionListener) {
                ((AdInteractionListener) listener).onAdDismiss();
            }
        });
        dialog.show();
        listener.onAdShow(view, getInteractionType());
    }

    public void destroy() {
        view = null;
    }
}
