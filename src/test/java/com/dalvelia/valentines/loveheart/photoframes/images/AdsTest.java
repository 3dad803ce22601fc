package com.dalvelia.valentines.loveheart.photoframes.images;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenAd;
import com.google.android.gms.ads.interstitial.InterstitialAd;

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

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The app's AppOpenAdManager, as the splash would find it, with one ad loaded. */
    private static Object loadedAppOpenAds(Activity activity) throws Exception {
        Object manager = Host.get(activity.getApplication(), "appOpenAdManager");
        ((MyApplication) activity.getApplication()).showAdWithCallback(activity, () -> { });
        idle();
        assertNotNull(Host.get(manager, "appOpenAd"));
        return manager;
    }

    @Test
    public void returningToTheForegroundShowsTheLoadedAdOnTheLastStartedActivity() throws Exception {
        ActivityController<Valentineframes_Frames_Splash_Screen> splash =
                Robolectric.buildActivity(Valentineframes_Frames_Splash_Screen.class).setup();
        idle();
        Object manager = Host.get(splash.get().getApplication(), "appOpenAdManager");
        Object ad = Host.get(manager, "appOpenAd");
        assertNotNull("ON_START of the first launch loads an ad", ad);

        splash.pause().stop();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        splash.restart();
        assertTrue(Host.<Boolean>get(manager, "isShowing"));
        assertSame(splash.get(), Host.get(splash.get().getApplication(), "currentActivity"));

        // an activity started while the ad shows does not take its place
        Robolectric.buildActivity(Valentineframes_Frames_Splash_Screen.class).create().start();
        assertSame(splash.get(), Host.get(splash.get().getApplication(), "currentActivity"));

        idle();
        assertFalse(Host.<Boolean>get(manager, "isShowing"));
        assertNotNull(Host.get(manager, "appOpenAd"));
        assertNotSame("the shown ad is dropped and a new one loaded", ad, Host.get(manager, "appOpenAd"));
    }

    @Test
    public void appOpenAdRules() throws Exception {
        Activity activity = Robolectric.buildActivity(Valentineframes_Frames_Splash_Screen.class).create().get();
        MyApplication app = (MyApplication) activity.getApplication();
        Object manager = loadedAppOpenAds(activity);
        boolean[] closed = {false};

        // fresh: shown, and the caller released only when it is dismissed
        app.showAdWithCallback(activity, () -> closed[0] = true);
        FullScreenAd shown = Host.get(manager, "appOpenAd");
        assertTrue(Host.<Boolean>get(manager, "isShowing"));
        // already showing: not shown twice, the caller not released
        boolean[] second = {false};
        app.showAdWithCallback(activity, () -> second[0] = true);
        assertFalse(second[0]);
        assertSame(shown, Host.get(manager, "appOpenAd"));
        idle();
        assertTrue(closed[0]);

        // failing to show drops the ad and loads another
        FullScreenAd failing = Host.get(manager, "appOpenAd");
        app.showAdWithCallback(activity, () -> { });
        failing.getFullScreenContentCallback().onAdFailedToShowFullScreenContent(new AdError(0, "internal", "test"));
        assertNull(Host.get(manager, "appOpenAd"));
        assertFalse(Host.<Boolean>get(manager, "isShowing"));
        idle();
        assertNotNull(Host.get(manager, "appOpenAd"));

        // stale: loaded more than four hours ago, not shown, and a new one loaded
        Object stale = Host.get(manager, "appOpenAd");
        Host.set(manager, "loadTime", System.currentTimeMillis() - 4 * 3600000L - 60000L);
        closed[0] = false;
        app.showAdWithCallback(activity, () -> closed[0] = true);
        assertTrue(closed[0]);
        assertFalse(Host.<Boolean>get(manager, "isShowing"));
        idle();
        assertNotSame(stale, Host.get(manager, "appOpenAd"));
    }

    @Test
    public void interstitialIsLoadedShownDroppedAndLoadedAgain() throws Exception {
        Activity activity = Robolectric.buildActivity(Valentineframes_Frames_Splash_Screen.class).create().get();

        // none held: showAd starts a load, and the loaded ad is kept
        InterstitialAdHelper.showAd(activity);
        assertNull(InterstitialAdHelper.interstitialAd);
        idle();
        InterstitialAd held = InterstitialAdHelper.interstitialAd;
        assertNotNull(held);

        // a held ad is shown; after dismissal it is dropped and the next one loaded
        InterstitialAdHelper.showAd(activity);
        assertSame(held, InterstitialAdHelper.interstitialAd);
        idle();
        assertNotNull(InterstitialAdHelper.interstitialAd);
        assertNotSame(held, InterstitialAdHelper.interstitialAd);

        // failing to show drops it, with no new load
        InterstitialAdHelper.interstitialAd.getFullScreenContentCallback()
                .onAdFailedToShowFullScreenContent(new AdError(0, "internal", "test"));
        assertNull(InterstitialAdHelper.interstitialAd);
        idle();
        assertNull(InterstitialAdHelper.interstitialAd);
    }
}
