/*
 * A JUnit rule and static helpers shared by the screen tests. before registers the media provider
 * and the lifecycle initializer and clears InterstitialAdHelper's static ad; after unhooks
 * MyApplication, stops ProcessLifecycleOwner, resets its counters and flags and empties
 * FileProvider's root cache. The remaining helpers reach private fields by reflection, write PNGs
 * where the app saves them, read started intents and drive the main looper.
 */
package com.dalvelia.valentines.loveheart.photoframes.images;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;

import androidx.core.content.FileProvider;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleRegistry;
import androidx.lifecycle.ProcessLifecycleOwner;
import androidx.lifecycle.ProcessLifecycleOwnerInitializer;

import com.android.providers.media.MediaProvider;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Map;

/**
 * Does the host's part that Robolectric skips, before the first activity: the manifest's
 * ProcessLifecycleOwnerInitializer and the host's media provider. Robolectric keeps one
 * ProcessLifecycleOwner for all the tests of a run, so each test starts it as a new process has it.
 */
public class Host extends ExternalResource {

    @Override
    protected void before() {
        // Registering MediaProvider under the media authority makes the resolver's MediaStore URIs
        // reach it.
        Robolectric.setupContentProvider(MediaProvider.class, "media");
        Robolectric.setupContentProvider(ProcessLifecycleOwnerInitializer.class);
        // interstitialAd is static, so without this a held ad would carry into the next test.
        InterstitialAdHelper.interstitialAd = null;
    }

    /** The process ends: what it kept goes back to how a new process has it. */
    @Override
    protected void after() {
        ProcessLifecycleOwner owner = (ProcessLifecycleOwner) ProcessLifecycleOwner.get();
        // Removing the observer first keeps MyApplication from reacting to the ON_STOP sent right
        // after.
        owner.getLifecycle().removeObserver((MyApplication) RuntimeEnvironment.getApplication());
        ((LifecycleRegistry) owner.getLifecycle()).handleLifecycleEvent(Lifecycle.Event.ON_STOP);
        // Zero counters with both sent flags true is how ProcessLifecycleOwner stands before any
        // activity starts, so the next test's first start counts as coming to the foreground.
        try {
            set(owner, "mStartedCounter", 0);
            set(owner, "mResumedCounter", 0);
            set(owner, "mPauseSent", true);
            set(owner, "mStopSent", true);
            // FileProvider keeps each authority's roots, which name this run's folders
            Field roots = FileProvider.class.getDeclaredField("sCache");
            roots.setAccessible(true);
            ((Map<?, ?>) roots.get(null)).clear();
        } catch (Exception e) {
            // Any reflection failure becomes a test failure instead of leaving the state half
            // reset.
            throw new AssertionError(e);
        }
    }

    /** Private state that only the host or the screen would otherwise see. */
    static void set(Object target, String name, Object value) throws Exception {
        field(target, name).set(target, value);
    }

    @SuppressWarnings("unchecked")
    static <T> T get(Object target, String name) throws Exception {
        return (T) field(target, name).get(target);
    }

    private static Field field(Object target, String name) throws NoSuchFieldException {
        // getDeclaredField searches only the object's own class, so the field must be declared by
        // the runtime class itself, not a superclass.
        Field field = target.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }

    /** Where the editor saves pictures and the gallery looks for them. */
    static File savedDir() {
        Context context = RuntimeEnvironment.getApplication();
        // A folder named by the appTitle string inside the app's files directory.
        return new File(context.getFilesDir(), context.getString(R.string.appTitle));
    }

    /** A real PNG file of the given size and colour. */
    static File png(File file, int width, int height, int color) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        return write(bitmap, file);
    }

    static File write(Bitmap bitmap, File file) throws Exception {
        // Parent folders are made first, so names with subfolders such as old/IMG_3.png work.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Quality 100 has no effect for PNG, which is lossless.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /** Pictures saved as the editor saves them, by name under savedDir(). */
    static ArrayList<String> saved(String... names) throws Exception {
        ArrayList<String> paths = new ArrayList<>();
        for (String name : names) {
            // Each picture is a green 200x300 PNG; the absolute paths come back in the order the
            // names were given.
            paths.add(png(new File(savedDir(), name), 200, 300, Color.GREEN).getAbsolutePath());
        }
        return paths;
    }

    /** The screen that an activity opened last. */
    static String opened(Activity activity) {
        // getNextStartedActivity also takes that intent off the shadow's queue, so each call sees
        // the next one, and null when none is left.
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    /** The subject and text that every share of the app's carries. */
    static void assertShareText(Intent send) {
        assertEquals("Valentine Photo Frame", send.getStringExtra(Intent.EXTRA_SUBJECT));
        // Only the end of the text is checked: it must end with details?id= and this package name.
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith("details?id=" + RuntimeEnvironment.getApplication().getPackageName()));
    }

    static void idle() {
        // Runs every task that is due now on the main looper without moving its clock.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper, with background work (Glide's) given time, until done says so. */
    static void idleUntil(java.util.function.BooleanSupplier done) throws InterruptedException {
        // Gives up after 200 rounds of 10 ms, about two seconds, without failing, leaving the
        // caller's own asserts to report it.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            idle();
            Thread.sleep(10);
        }
    }

    /** The launcher's intent for this package, as Android's launcher sends it. */
    static Intent launchIntent() {
        Context context = RuntimeEnvironment.getApplication();
        return context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
    }

    /** The activity that an intent names, built from that intent. */
    @SuppressWarnings("unchecked")
    static ActivityController<? extends Activity> build(Intent intent) throws ClassNotFoundException {
        // The class comes from the name in the intent's component, so the intent must be explicit.
        return Robolectric.buildActivity((Class<? extends Activity>) Class.forName(intent.getComponent().getClassName()), intent);
    }
}
