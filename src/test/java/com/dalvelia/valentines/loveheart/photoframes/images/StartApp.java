/*
 * Builds the activity that the launch intent names and captures it, then advances the main looper
 * six seconds so the splash can start its next screen. That next intent is then built and captured
 * in turn. Each capture draws the decor view into an ARGB_8888 bitmap of its laid-out size. Native
 * graphics mode is what makes the drawing produce real pixels.
 */
package com.dalvelia.valentines.loveheart.photoframes.images;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.time.Duration;

/**
 * Starts the app as its launcher would, under Robolectric, and writes what the splash and the
 * main screen show to target/screens/. Run by the README's start command, not by the tests.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    @Rule
    public Host host = new Host();

    @Test
    public void start() throws Exception {
        Activity splash = Host.build(Host.launchIntent()).setup().get();
        screenshot(splash, "splash");
        // If the splash waits longer than six seconds of looper time, next is null and the second
        // build has no intent to work from.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        Intent next = shadowOf(splash).getNextStartedActivity();
        Activity main = Host.build(next).setup().get();
        screenshot(main, "main");
    }

    private static void screenshot(Activity activity, String name) throws Exception {
        View screen = activity.getWindow().getDecorView();
        // setup() has laid the window out, so its size is nonzero; createBitmap throws on a zero
        // width or height.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        System.out.println("Wrote " + Host.write(bitmap, new File("target/screens/" + name + ".png")).getAbsolutePath());
    }
}
