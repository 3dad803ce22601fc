/*
 * Robolectric tests of launch through the package's launcher intent. With an ad loaded, the splash
 * opens the main screen only after the ad's turn; with none, it opens the main screen within five
 * simulated seconds and a load begins that later serves showAdWithCallback.
 */
package com.dalvelia.valentines.loveheart.photoframes.images;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {
    @Rule
    public Host host = new Host();

    @Test
    public void launchShowsTheAppOpenAdLoadedOnStartThenReachesTheMainScreen() throws Exception {
        Activity splash = Host.build(Host.launchIntent()).setup().get();
        assertTrue(splash instanceof Valentineframes_Frames_Splash_Screen);

        // Neither the first idle nor one more task opens the next screen; only the following idle
        // does.
        Host.idle();
        assertNull(shadowOf(splash).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).runOneTask();
        assertNull(shadowOf(splash).getNextStartedActivity());

        Host.idle();
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(Valentineframes_Frames_MainActivity.class.getName(), next.getComponent().getClassName());
        Activity main = Host.build(next).setup().get();
        // cancelButton being found shows the main layout was inflated.
        assertNotNull(main.findViewById(R.id.cancelButton));
    }

    @Test
    public void withNoAdLoadedTheSplashOpensTheMainScreenAtOnceAndALoadStarts() throws Exception {
        Activity splash = Host.build(Host.launchIntent()).create().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(Valentineframes_Frames_MainActivity.class.getName(), next.getComponent().getClassName());

        // The callback waits on the load the splash began and runs only after idling completes it.
        boolean[] closed = {false};
        ((MyApplication) splash.getApplication()).showAdWithCallback(splash, () -> closed[0] = true);
        assertFalse(closed[0]);
        Host.idle();
        assertTrue(closed[0]);
    }
}
