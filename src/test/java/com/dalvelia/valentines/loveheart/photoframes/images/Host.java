package com.dalvelia.valentines.loveheart.photoframes.images;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleRegistry;
import androidx.lifecycle.ProcessLifecycleOwner;
import androidx.lifecycle.ProcessLifecycleOwnerInitializer;

import com.android.providers.media.MediaProvider;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;

/**
 * Does the host's part that Robolectric skips, before the first activity: the manifest's
 * ProcessLifecycleOwnerInitializer and the host's media provider. Robolectric keeps one
 * ProcessLifecycleOwner for all the tests of a run, so each test starts it as a new process has it.
 */
public class Host extends ExternalResource {

    @Override
    protected void before() {
        Robolectric.setupContentProvider(MediaProvider.class, "media");
        Robolectric.setupContentProvider(ProcessLifecycleOwnerInitializer.class);
        InterstitialAdHelper.interstitialAd = null;
    }

    /** The process ends: its ProcessLifecycleOwner goes back to how a new process has it. */
    @Override
    protected void after() {
        ProcessLifecycleOwner owner = (ProcessLifecycleOwner) ProcessLifecycleOwner.get();
        owner.getLifecycle().removeObserver((MyApplication) RuntimeEnvironment.getApplication());
        ((LifecycleRegistry) owner.getLifecycle()).handleLifecycleEvent(Lifecycle.Event.ON_STOP);
        try {
            set(owner, "mStartedCounter", 0);
            set(owner, "mResumedCounter", 0);
            set(owner, "mPauseSent", true);
            set(owner, "mStopSent", true);
        } catch (Exception e) {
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
        Field field = target.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }

    /** Where the editor saves pictures and the gallery looks for them. */
    static File savedDir() {
        Context context = RuntimeEnvironment.getApplication();
        return new File(context.getFilesDir(), context.getString(R.string.appTitle));
    }

    /** A real PNG file of the given size and colour. */
    static File png(File file, int width, int height, int color) throws Exception {
        file.getParentFile().mkdirs();
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /** Runs the main looper, with background work (Glide's) given time, until done says so. */
    static void idleUntil(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    /** The activity class that an intent names. */
    @SuppressWarnings("unchecked")
    static Class<? extends Activity> target(Intent intent) throws ClassNotFoundException {
        return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
    }
}
