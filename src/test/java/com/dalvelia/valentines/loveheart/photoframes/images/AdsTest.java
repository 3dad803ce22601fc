/*
 * Robolectric tests of the app-open and interstitial ad flows, driven through MyApplication and
 * InterstitialAdHelper and checked by reading their private fields with Host's reflection helpers.
 * Loads complete only when the main looper is idled, so each test idles before checking what is
 * held. Together they fix when an app-open ad is shown, when it is dropped and replaced, and that
 * a shown or stale ad is never kept.
 */
package com.dalvelia.valentines.loveheart.photoframes.images;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenAd;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {
    @Rule
    public Host host = new Host();

    /**
     * One failure value reused for every simulated show failure; the tests only pass it along and
     * never inspect it.
     */
    private static final AdError FAILED = new AdError(0, "failed", "test");

    @Test
    public void returningToTheForegroundShowsTheLoadedAdOnTheLastStartedActivity() throws Exception {
        ActivityController<Valentineframes_Frames_Splash_Screen> splash =
                Robolectric.buildActivity(Valentineframes_Frames_Splash_Screen.class).setup();
        // Idling lets the load begun at launch finish, so an ad is held before the app goes to the
        // background.
        Host.idle();
        MyApplication app = (MyApplication) splash.get().getApplication();
        Object manager = Host.get(app, "appOpenAdManager");
        Object ad = Host.get(manager, "appOpenAd");
        assertNotNull(ad);

        // Stopping and then restarting after a simulated second takes the app to the background
        // and back, and the ad is expected to be showing as soon as restart returns.
        splash.pause().stop();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        splash.restart();
        assertTrue(Host.<Boolean>get(manager, "isShowing"));
        // The second splash is only created and started, and the recorded currentActivity must
        // still be the restarted first one.
        Robolectric.buildActivity(Valentineframes_Frames_Splash_Screen.class).create().start();
        assertSame(splash.get(), Host.get(app, "currentActivity"));

        // Once the show finishes the manager holds a new ad, never the one it just showed.
        Host.idle();
        assertFalse(Host.<Boolean>get(manager, "isShowing"));
        assertNotNull(Host.get(manager, "appOpenAd"));
        assertNotSame(ad, Host.get(manager, "appOpenAd"));
    }

    @Test
    public void appOpenAdRules() throws Exception {
        Activity activity = Robolectric.buildActivity(Valentineframes_Frames_Splash_Screen.class).create().get();
        MyApplication app = (MyApplication) activity.getApplication();
        Object manager = Host.get(app, "appOpenAdManager");
        // Flags for the first and second callbacks of the pair passed while one ad is loaded.
        boolean[] closed = {false, false};
        // No ad is held yet, so this call starts a load that the following idle completes.
        app.showAdWithCallback(activity, () -> { });
        Host.idle();

        FullScreenAd shown = Host.get(manager, "appOpenAd");
        // The first call shows the loaded ad; the second, made while it is showing, must not run
        // its callback yet.
        app.showAdWithCallback(activity, () -> closed[0] = true);
        app.showAdWithCallback(activity, () -> closed[1] = true);
        assertTrue(Host.<Boolean>get(manager, "isShowing"));
        assertFalse(closed[1]);
        // A show failure runs the first callback and drops the ad at once; the next idle loads a
        // replacement.
        shown.getFullScreenContentCallback().onAdFailedToShowFullScreenContent(FAILED);
        assertTrue(closed[0]);
        assertNull(Host.get(manager, "appOpenAd"));
        Host.idle();

        Object stale = Host.get(manager, "appOpenAd");
        assertNotNull(stale);
        // loadTime is moved to four hours and one minute ago; an ad that old is not shown: the
        // callback runs straight away, nothing is showing, and idling swaps in a new ad.
        Host.set(manager, "loadTime", System.currentTimeMillis() - 4 * 3600000L - 60000L);
        closed[0] = false;
        app.showAdWithCallback(activity, () -> closed[0] = true);
        assertTrue(closed[0]);
        assertFalse(Host.<Boolean>get(manager, "isShowing"));
        Host.idle();
        assertNotSame(stale, Host.get(manager, "appOpenAd"));
    }

    @Test
    public void interstitialIsLoadedShownDroppedAndLoadedAgain() throws Exception {
        Activity activity = Robolectric.buildActivity(Valentineframes_Frames_Splash_Screen.class).create().get();
        // Nothing is loaded on the first call, so it only starts a load, which the idle completes.
        InterstitialAdHelper.showAd(activity);
        assertNull(InterstitialAdHelper.interstitialAd);
        Host.idle();
        FullScreenAd held = InterstitialAdHelper.interstitialAd;
        assertNotNull(held);

        // With an ad held, the call uses it and loads another, so a different ad is held after
        // idling.
        InterstitialAdHelper.showAd(activity);
        Host.idle();
        assertNotNull(InterstitialAdHelper.interstitialAd);
        assertNotSame(held, InterstitialAdHelper.interstitialAd);

        // A show failure on the held ad leaves none held, even after idling.
        InterstitialAdHelper.interstitialAd.getFullScreenContentCallback().onAdFailedToShowFullScreenContent(FAILED);
        Host.idle();
        assertNull(InterstitialAdHelper.interstitialAd);
    }
}
