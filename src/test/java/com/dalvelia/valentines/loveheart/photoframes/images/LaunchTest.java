package com.dalvelia.valentines.loveheart.photoframes.images;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.google.android.gms.ads.AdView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {
    @Rule
    public Host host = new Host();

    private static ActivityController<? extends Activity> launcher() throws Exception {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        return Robolectric.buildActivity(Host.target(launch), launch);
    }

    @Test
    public void launchShowsTheAppOpenAdLoadedOnStartThenReachesTheMainScreen() throws Exception {
        Activity splash = launcher().setup().get();
        assertTrue(splash instanceof Valentineframes_Frames_Splash_Screen);
        assertTrue(RuntimeEnvironment.getApplication() instanceof MyApplication);
        assertTrue(splash.findViewById(R.id.adView) instanceof AdView);

        // ON_START of the process loaded an app open ad; 5 s on, the splash shows it
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(splash).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).runOneTask();
        assertNull(shadowOf(splash).getNextStartedActivity());

        // the main screen opens once the ad is dismissed
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(Valentineframes_Frames_MainActivity.class.getName(), next.getComponent().getClassName());
        Activity main = Robolectric.buildActivity(Host.target(next), next).setup().get();
        assertNotNull(main.findViewById(R.id.cancelButton));
    }

    @Test
    public void withNoAdLoadedTheSplashOpensTheMainScreenAtOnceAndALoadStarts() throws Exception {
        // created but not yet started, so the process has not reached ON_START and no ad is loaded
        Activity splash = launcher().create().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(Valentineframes_Frames_MainActivity.class.getName(), next.getComponent().getClassName());

        boolean[] closed = {false};
        ((MyApplication) splash.getApplication()).showAdWithCallback(splash, () -> closed[0] = true);
        assertFalse("the load started at 5 s gave an ad, which is now showing", closed[0]);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(closed[0]);
    }
}
