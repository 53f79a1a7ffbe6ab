package com.lorlelia.tester.sdk;

import static com.lorlelia.tester.AppStart.openNext;
import static com.lorlelia.tester.AppStart.run;
import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.lorlelia.tester.MainActivity;
import com.lorlelia.tester.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** Each ad as the app and the game's scripts load and show it, checked by what reaches the script side. */
@RunWith(RobolectricTestRunner.class)
public class AdLayerTest {

    /** The ad layer keeps its state in static fields, which outlive a test. */
    @Before
    public void clearStaticState() {
        // With the flag reset, TTAdManagerHolder.init calls TTAdSdk.init again, so each test gets
        // a fresh manager.
        TTAdManagerHolder.sInit = false;
        BannerLayer.isInit = false;
        BannerLayer.bannerView = null;
        TTTools.isRquestPermission = false;
        // Left true, these flags would let showSplash open a screen with no preload, which
        // nothingCachedReportsNotHasAndOpensNothing relies on not happening.
        SplashActivity.IS_CACHE_ENDED = false;
        RewardVideoActivity.IS_CACHE_ENDED = false;
        FullScreenVideoActivity.IS_CACHE_ENDED = false;
    }

    static MainActivity start() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        run(Duration.ZERO);
        return main;
    }

    /** What MainActivity.jsEvent handed to the script side, with ' for ". */
    static List<String> events() {
        // The swap lets expected JSON be written inside Java strings without escapes, e.g.
        // {"status":"start"} becomes {'status':'start'}.
        List<String> events = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("ScriptBridge")) {
            events.add(item.msg.replace('"', '\''));
        }
        return events;
    }

    /**
     * A prefix match over the tag's entries in log order; gives false when the tag has no entry
     * that starts with the message.
     */
    static boolean logged(String tag, String message) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            if (item.msg.startsWith(message)) return true;
        }
        return false;
    }

    @Test
    public void startInitialisesSdkAndLoadsBannerAndInterstitial() {
        MainActivity main = start();

        assertTrue(TTAdManagerHolder.sInit);
        // The content frame's first child is the FrameLayout that MainActivity sets as its content
        // view.
        FrameLayout container = (FrameLayout) ((FrameLayout) main.findViewById(android.R.id.content)).getChildAt(0);
        assertSame(BannerLayer.bannerView, container.getChildAt(0));
        assertEquals(Gravity.BOTTOM, ((FrameLayout.LayoutParams) BannerLayer.bannerView.getLayoutParams()).gravity);
        assertEquals(asList("onNativeExpressAdLoad {'status':'start'}", "onNativeExpressAdLoad {'status':'end'}"), events());
        assertTrue(InteractionExpress.hasAd());
    }

    @Test
    public void splashShowsAdPreloadsNextAndGoesToMainAfterCountdown() throws Exception {
        MainActivity main = start();
        SplashActivity.preload();
        run(Duration.ZERO);
        MainActivity.showSplash();
        Activity splash = openNext(main).get();
        run(Duration.ZERO);

        // The splash container holds one view once the loaded ad has been shown.
        assertEquals(1, ((FrameLayout) splash.findViewById(R.id.splash_container)).getChildCount());
        assertTrue(SplashActivity.IS_CACHE_ENDED);
        // Cleared so that only a screen started after this point counts.
        shadowOf(splash).clearNextStartedActivities();
        run(Duration.ofSeconds(4));
        // Nothing is started 4 s in, and MainActivity is started by 5 s, so the countdown ends
        // between the two.
        assertNull(shadowOf(splash).getNextStartedActivity());

        run(Duration.ofSeconds(1));
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void rewardVideoReportsWholeViewingAndLoadsNextWithSameValues() throws Exception {
        MainActivity main = start();
        // Drops the banner events from start, so the list below holds only reward video events.
        ShadowLog.clear();
        RewardVideoActivity.preload("player1", "gold", 7, true);
        run(Duration.ZERO);
        MainActivity.showRewardVideo();
        Activity reward = openNext(main).get();
        run(Duration.ZERO);

        // Showing sets off the next load, whose start comes before the show events because the
        // load answer is posted after them; its end comes last.
        assertEquals(asList("RewardVideoLoadEnded {'status':'start'}", "RewardVideoLoadEnded {'status':'end'}",
                "RewardVideoLoadEnded {'status':'start'}",
                "RewardVideoAd {'event':'onAdShow'}", "RewardVideoAd {'event':'onVideoComplete'}",
                "RewardVideoAd {'event':'onRewardVerify','verify':true,'amount':7,'name':'gold'}",
                "RewardVideoAd {'event':'onAdClose'}", "RewardVideoLoadEnded {'status':'end'}"), events());
        assertTrue(reward.isFinishing());
        assertTrue(RewardVideoActivity.IS_CACHE_ENDED);
        // The next load reuses the values that preload stored.
        assertEquals(asList("player1", "gold", 7, true), asList(RewardVideoActivity.R_userID,
                RewardVideoActivity.R_rewardName, RewardVideoActivity.R_rewardAmount, RewardVideoActivity.R_is_horizontal));
    }

    @Test
    public void fullScreenVideoReportsViewingAndLoadsNext() throws Exception {
        MainActivity main = start();
        ShadowLog.clear();
        FullScreenVideoActivity.preload(false);
        run(Duration.ZERO);
        MainActivity.showFullScreenVideo();
        Activity full = openNext(main).get();
        run(Duration.ZERO);

        // The same order as the reward video: the next load starts at showing and ends after
        // onAdClose, with no reward step.
        assertEquals(asList("FullScreenVideoAdLoadEnded {'status':'start'}", "FullScreenVideoAdLoadEnded {'status':'end'}",
                "FullScreenVideoAdLoadEnded {'status':'start'}",
                "FullScreenVideoAd {'event':'onAdShow'}", "FullScreenVideoAd {'event':'onVideoComplete'}",
                "FullScreenVideoAd {'event':'onAdClose'}", "FullScreenVideoAdLoadEnded {'status':'end'}"), events());
        assertTrue(full.isFinishing());
        assertTrue(FullScreenVideoActivity.IS_CACHE_ENDED);
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void interstitialShowsOnRenderAndLoadsNextOnDismissOrDislike() {
        start();
        ShadowLog.clear();
        InteractionExpress.showAd();
        run(Duration.ZERO);
        assertEquals(asList("InteractionAd {'event':'onAdShow'}", "InteractionAd {'event':'onRenderSuccess'}"), events());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // 288 dp (80 % of the screen) by 480 dp (1.5 x the 320 dp MainActivity passes), at 3 px per dp
        View ad = ((FrameLayout) ((FrameLayout) dialog.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0);
        // xxhdpi gives 3 px per dp.
        assertEquals(asList(864, 1440), asList(ad.getLayoutParams().width, ad.getLayoutParams().height));

        dialog.dismiss();
        run(Duration.ZERO);
        // Entries 0 and 1 are the first show and render, so 2 to 4 are the dismiss and the reload.
        assertEquals(asList("InteractionAd {'event':'onAdDismiss'}", "onNativeExpressAdLoad {'status':'start'}",
                "onNativeExpressAdLoad {'status':'end'}"), events().subList(2, 5));
        assertTrue(InteractionExpress.hasAd());

        InteractionExpress.showAd();
        run(Duration.ZERO);
        ad = ((FrameLayout) ((FrameLayout) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0);
        // The reloaded ad keeps the 480 dp height, 1440 px at 3 px per dp.
        assertEquals(1440, ad.getLayoutParams().height);
        // Back cancels the dialog, which fires the cancel listener and then the dismiss listener,
        // so both the dislike log and onAdDismiss appear.
        ShadowDialog.getLatestDialog().onBackPressed();
        run(Duration.ZERO);
        assertTrue(logged("BannerLayer", "dislike onSelected"));
        // Entries 5 and 6 are the second show and render, so 7 is this dismiss.
        assertEquals("InteractionAd {'event':'onAdDismiss'}", events().get(7));
    }

    @Test
    @Config(qualifiers = "w400dp-h800dp-xhdpi")
    public void bannerIsCentredAndToggled() {
        start();
        View banner = BannerLayer.bannerView;
        // (400 dp - 320 dp) / 2 at 2 px per dp
        assertEquals(80, ((FrameLayout.LayoutParams) banner.getLayoutParams()).leftMargin);

        // Hiding and showing act on the same view object and switch between GONE and VISIBLE.
        BannerLayer.hide();
        assertEquals(View.GONE, banner.getVisibility());
        BannerLayer.show();
        assertEquals(View.VISIBLE, banner.getVisibility());
    }

    @Test
    public void permissionIsRequestedOnceForManyAds() throws Exception {
        MainActivity main = start();
        InteractionExpress.showAd();
        RewardVideoActivity.preload("player1", "gold", 1, false);
        run(Duration.ZERO);
        MainActivity.showRewardVideo();
        openNext(main);
        run(Duration.ZERO);

        // Two ads are shown, yet the test expects a single TTTools log entry and a single
        // permission request.
        assertEquals(1, ShadowLog.getLogsForTag("TTTools").size());
        assertEquals(asList(Manifest.permission.READ_PHONE_STATE),
                asList(shadowOf(main).getLastRequestedPermission().requestedPermissions));
    }

    @Test
    public void nothingCachedReportsNotHasAndOpensNothing() throws Exception {
        MainActivity main = start();
        // With no loaded interstitial, showAd has nothing to show.
        InteractionExpress.mTTAd = null;
        InteractionExpress.showAd();
        MainActivity.showSplash();
        // No splash preload ran, so the cache flag is still false from @Before and no screen
        // opens.
        assertNull(shadowOf(main).getNextStartedActivity());
        MainActivity.showRewardVideo();
        // The reward and full-screen screens still open, and the test expects them to finish at
        // once.
        Activity reward = openNext(main).get();
        MainActivity.showFullScreenVideo();
        Activity full = openNext(main).get();

        // Entries 0 and 1 are the banner's start and end from start().
        assertEquals(asList("InteractionAd {'event':'onAdNotHas'}", "RewardVideoAd {'event':'onAdNotHas'}",
                "FullScreenVideoAd {'event':'onAdNotHas'}"), events().subList(2, 5));
        assertTrue(reward.isFinishing());
        assertTrue(full.isFinishing());
    }

    @Test
    public void loadErrorIsRetriedAfterTenSeconds() throws Exception {
        start();
        ShadowLog.clear();
        long started = System.currentTimeMillis();
        InteractionExpress.preload(InteractionExpress.mTTAdNative, "", 320, 480);
        // The retry waits on wall-clock time rather than on the looper, so the loop sleeps for
        // real and idles the looper to deliver posted answers, and it fails once 15 s pass.
        while (ShadowLog.getLogsForTag("TTInteractionExpress").size() < 4) {
            assertTrue(System.currentTimeMillis() - started < 15000);
            run(Duration.ZERO);
            Thread.sleep(100);
        }
        InteractionExpress.timer.cancel();

        // At least 10 s passed before the fourth log entry, which places the retry after the wait.
        assertTrue(System.currentTimeMillis() - started >= 10000);
        assertTrue(logged("TTInteractionExpress", "onError"));
        // Two starts and no end: the first load and its retry, both of which fail.
        assertEquals(asList("onNativeExpressAdLoad {'status':'start'}", "onNativeExpressAdLoad {'status':'start'}"), events());
    }

    @Test
    public void bannerLoadErrorTakesBannerOffAndSecondInitIsIgnored() {
        MainActivity main = start();
        FrameLayout other = new FrameLayout(main);
        // isInit is still true from start, so this call is expected to leave the other container
        // empty.
        BannerLayer.initLoad(BannerLayer.mTTAdNative, AdCode.banner_code, null, other, 320);
        run(Duration.ZERO);
        assertEquals(0, other.getChildCount());

        BannerLayer.isInit = false;
        other.addView(new View(main));
        // The placeholder passed as the third argument is expected to be gone from the container
        // after the failed load.
        BannerLayer.initLoad(BannerLayer.mTTAdNative, "", other.getChildAt(0), other, 320);
        run(Duration.ZERO);
        // Cancelled so that nothing the failed load scheduled keeps running after the test.
        BannerLayer.timer.cancel();
        assertEquals(0, other.getChildCount());
    }

    @Test
    public void leavingSplashAndComingBackGoesToMain() throws Exception {
        MainActivity main = start();
        SplashActivity.preload();
        run(Duration.ZERO);
        MainActivity.showSplash();
        ActivityController<? extends Activity> splash = openNext(main);

        // Leaving the splash screen and returning to it, with no looper idle, is expected to start
        // MainActivity and finish the splash screen.
        splash.pause().stop().restart().start().resume();
        assertEquals(MainActivity.class.getName(), shadowOf(splash.get()).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.get().isFinishing());
    }
}
