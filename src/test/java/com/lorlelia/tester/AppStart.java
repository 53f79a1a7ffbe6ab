package com.lorlelia.tester;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.lorlelia.tester.sdk.BannerLayer;
import com.lorlelia.tester.sdk.FullScreenVideoActivity;
import com.lorlelia.tester.sdk.InteractionExpress;
import com.lorlelia.tester.sdk.RewardVideoActivity;
import com.lorlelia.tester.sdk.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;

/**
 * The app's start, with Robolectric as its Android host: starts MainActivity as Android does, then
 * calls what the game's scripts call, and prints the Android log, where each event that reaches
 * the script side shows under the tag ScriptBridge. Run: mvn -q test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        // Routes the Android log to stdout, where the ScriptBridge lines show the events.
        ShadowLog.stream = System.out;
        // setup() runs create, start and resume, so onCreate's SDK init and ad loads happen here.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // With a zero duration, this runs only what is already queued on the main looper, such as
        // the stub's posted load answers.
        run(Duration.ZERO);

        SplashActivity.preload();
        RewardVideoActivity.preload("player1", "coins", 10, false);
        FullScreenVideoActivity.preload(true);
        // Lets the preload answers arrive, so the cache flags are set before anything is shown.
        run(Duration.ZERO);

        MainActivity.showSplash();
        // Under Robolectric, startActivity only records the intent, and openNext creates the
        // screen.
        openNext(main);
        // The splash goes back to MainActivity between 4 and 5 seconds, so 5 seconds covers its
        // countdown.
        run(Duration.ofSeconds(5));

        MainActivity.showRewardVideo();
        openNext(main);
        run(Duration.ZERO);

        MainActivity.showFullScreenVideo();
        openNext(main);
        run(Duration.ZERO);

        InteractionExpress.showAd();
        run(Duration.ZERO);

        BannerLayer.hide();
        BannerLayer.show();
    }

    /** Android opens the screen that the app asked for. */
    @SuppressWarnings("unchecked")
    public static ActivityController<? extends Activity> openNext(Activity from) throws ClassNotFoundException {
        // This takes the intent off the queue. It gives null when nothing was started, and the
        // next line then throws.
        Intent intent = shadowOf(from).getNextStartedActivity();
        Class<? extends Activity> screen = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup();
    }

    public static void run(Duration time) {
        // Advances the paused main looper's clock by time and runs every task due by then.
        shadowOf(Looper.getMainLooper()).idleFor(time);
    }
}
