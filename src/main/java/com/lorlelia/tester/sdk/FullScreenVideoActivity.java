/*
 * Requests a full-screen video ad in landscape or portrait and shows it when this activity starts.
 * preload creates the TTAdNative on its first call, and load reports a start status to the JS side
 * through MainActivity.jsEvent, then an end status once the video is cached. Playback and error
 * events go to JS under FullScreenVideoAd, and closing the ad finishes this activity. onCreate
 * plays the cached ad if one is ready and at once preloads the next in the same orientation;
 * otherwise it closes and reports onAdNotHas. preload must run before the activity is started for
 * an ad to play.
 */
package com.lorlelia.tester.sdk;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.lorlelia.tester.MainActivity;
import com.lorlelia.tester.R;
import com.google.gson.JsonObject;

import java.util.Timer;
import java.util.TimerTask;

public class FullScreenVideoActivity extends Activity {
	private static final String TAG = "FullScreenVideoActivity";
	public static FullScreenVideoActivity instance;
	/**
	 * True only between onFullScreenVideoCached(ad) and the next loadFullVideo or shown ad;
	 * onCreate plays an ad only when it is true.
	 */
	public static boolean IS_CACHE_ENDED = false;
	public static TTAdNative mTTAdNative;
	public static String mHorizontalCodeId;
	public static String mVerticalCodeId;
	
	public static TTFullScreenVideoAd mttFullVideoAd;
	/**
	 * Boxed flag set only by preload; onCreate unboxes it when preloading again, so preload must
	 * have run first.
	 */
	public static Boolean is_horizontal;
	public static boolean mIsExpress = false; //是否请求模板广告
	
	/** 请求广告 */
	public static void preload(boolean isHorizontal) {
		// The TTAdNative and code ids are set up on the first call only, from MainActivity's
		// application context, so MainActivity.instance must exist then.
		if (mTTAdNative == null) {
			mHorizontalCodeId = AdCode.full_horizontal_code;
			mVerticalCodeId = AdCode.full_vertical_code;
			mTTAdNative = TTAdManagerHolder.get().createAdNative(MainActivity.instance.getApplicationContext());
		}
		is_horizontal = isHorizontal;
		// Each call starts a new request, even if an ad is already cached.
		if (is_horizontal) {
			loadFullVideo(mHorizontalCodeId, 2);
		} else {
			loadFullVideo(mVerticalCodeId, 1);
		}
	}
	
	public static void loadFullVideo(String codeId, int orientation) {
		// Clearing the flag first means an ad cached earlier is no longer reported as ready until
		// the new request caches.
		IS_CACHE_ENDED = false;
		AdSlot adSlot = new AdSlot.Builder()
						.setCodeId(codeId) //广告位id
						.setSupportDeepLink(true)
						.setOrientation(orientation)//期望视频的播放方向：2 横屏，1 竖屏
						.build();
		load(adSlot);
	}
	
	public static void load(final AdSlot adSlot) {
		// Each call, retries included, sends a start status to JS before requesting; the matching
		// end status comes from the cached callback.
		JsonObject obj = new JsonObject();
		obj.addProperty("status", "start");
		MainActivity.jsEvent(AdCode.FullScreenVideoAdLoadEnded, obj.toString());
		mTTAdNative.loadFullScreenVideoAd(adSlot, new TTAdNative.FullScreenVideoAdListener() {
			@Override
			public void onError(int code, String message) {
				Log.e(TAG, "onError: " + code + ", " + message);
				JsonObject obj = new JsonObject();
				obj.addProperty("event", "onError");
				MainActivity.jsEvent(AdCode.FullScreenVideoAd, obj.toString());
				// 10秒后重新请求
				Timer retryTimer = timer = new Timer();
				timer.schedule(new TimerTask() {
					@Override
					public void run() {
						load(adSlot);
						retryTimer.cancel();
					}
				}, 10 * 1000);
			}
			
			@Override
			public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad) {
				Log.e(TAG, "onFullScreenVideoAdLoad");
				// The loaded ad is stored but cannot play until it is cached; its listener
				// forwards each playback event to JS.
				mttFullVideoAd = ad;
				
				mttFullVideoAd.setFullScreenVideoAdInteractionListener(new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
					
					@Override
					public void onAdShow() {
						Log.d(TAG, "onAdShow: ");
						JsonObject obj = new JsonObject();
						obj.addProperty("event", "onAdShow");
						MainActivity.jsEvent(AdCode.FullScreenVideoAd, obj.toString());
					}
					
					@Override
					public void onAdVideoBarClick() {
						Log.d(TAG, "onAdVideoBarClick: ");
						JsonObject obj = new JsonObject();
						obj.addProperty("event", "onAdVideoBarClick");
						MainActivity.jsEvent(AdCode.FullScreenVideoAd, obj.toString());
					}
					
					@Override
					public void onAdClose() {
						Log.d(TAG, "onAdClose: ");
						JsonObject obj = new JsonObject();
						obj.addProperty("event", "onAdClose");
						MainActivity.jsEvent(AdCode.FullScreenVideoAd, obj.toString());
						// Closing the ad also closes this activity through the static instance
						// that onCreate set.
						FullScreenVideoActivity.instance.finish();
					}
					
					@Override
					public void onVideoComplete() {
						Log.d(TAG, "onVideoComplete: ");
						JsonObject obj = new JsonObject();
						obj.addProperty("event", "onVideoComplete");
						MainActivity.jsEvent(AdCode.FullScreenVideoAd, obj.toString());
					}
					
					@Override
					public void onSkippedVideo() {
						Log.d(TAG, "onSkippedVideo: ");
						JsonObject obj = new JsonObject();
						obj.addProperty("event", "onSkippedVideo");
						MainActivity.jsEvent(AdCode.FullScreenVideoAd, obj.toString());
					}
				});
			}
			
			@Override
			public void onFullScreenVideoCached() {
	        }

			// Only this overload, which receives the ad, marks the cache as ready and sends the
			// end status.
			@Override
			public void onFullScreenVideoCached(TTFullScreenVideoAd ad) {
				Log.d(TAG, "onFullScreenVideoCached: ");
				IS_CACHE_ENDED = true;
				JsonObject obj = new JsonObject();
				obj.addProperty("status", "end");
				MainActivity.jsEvent(AdCode.FullScreenVideoAdLoadEnded, obj.toString());
			}
			
		});
	}
		
	static Timer timer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.d(TAG, "onCreate: 1");
		setContentView(R.layout.activity_full_screen_video);
		Log.d(TAG, "onCreate: 2");
		instance = this;
		// Example: after preload and the cached callback the flag is true, so the ad plays once;
		// otherwise the activity closes and JS gets onAdNotHas.
		if (IS_CACHE_ENDED) {
			Log.d(TAG, "onCreate: 3");
			mttFullVideoAd.showFullScreenVideoAd(this, TTAdConstant.RitScenes.GAME_GIFT_BONUS, null);
			// Clearing both the ad and the flag stops a second launch from replaying it; preload
			// then fetches the next ad while this one plays.
			mttFullVideoAd = null;
			IS_CACHE_ENDED = false;
			Log.d(TAG, "onCreate: 4");
			TTTools.TTrequestPermissionIfNecessary();
			preload(is_horizontal);
		} else {
			// finish only schedules the close, so the event below is still sent.
			this.finish();
			Log.d(TAG, "onCreate: 5");
			JsonObject obj = new JsonObject();
			obj.addProperty("event", "onAdNotHas");
			MainActivity.jsEvent(AdCode.FullScreenVideoAd, obj.toString());
		}
	}
	
	/**
	 * Maps types 0, 1 and 2 to Chinese labels and any other value to a fallback, each with the
	 * number appended.
	 */
	private String getAdType(int type) {
		switch (type) {
			case 0:
				return "普通全屏视频，type=" + type;
			case 1:
				return "Playable全屏视频，type=" + type;
			case 2:
				return "纯Playable，type=" + type;
			default:
				return "未知类型+type=" + type;
		}
	}
}
