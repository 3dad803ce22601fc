package com.dalvelia.valentines.loveheart.photoframes.images;

import android.app.Activity;
import android.content.Intent;

import androidx.lifecycle.ProcessLifecycleOwner;
import androidx.lifecycle.ProcessLifecycleOwnerInitializer;

import com.android.providers.media.MediaProvider;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

/**
 * Does the host's part that Robolectric skips, before the first activity: the manifest's
 * ProcessLifecycleOwnerInitializer and the host's media provider. Robolectric keeps one
 * ProcessLifecycleOwner for all the tests of a run, so each test starts it as a new process has it.
 */
public class Host extends ExternalResource {

    @Override
    protected void before() throws Exception {
        Robolectric.setupContentProvider(MediaProvider.class, "media");
        ProcessLifecycleOwner owner = (ProcessLifecycleOwner) ProcessLifecycleOwner.get();
        set(owner, "mStartedCounter", 0);
        set(owner, "mResumedCounter", 0);
        set(owner, "mPauseSent", true);
        set(owner, "mStopSent", true);
        Robolectric.setupContentProvider(ProcessLifecycleOwnerInitializer.class);
    }

    @Override
    protected void after() {
        ProcessLifecycleOwner.get().getLifecycle().removeObserver((MyApplication) RuntimeEnvironment.getApplication());
    }

    private static void set(Object target, String name, Object value) throws Exception {
        Field field = target.getClass().getDeclaredField(name);
        field.setAccessible(true);
        field.set(target, value);
    }

    /** The activity class that an intent names. */
    @SuppressWarnings("unchecked")
    static Class<? extends Activity> target(Intent intent) throws ClassNotFoundException {
        return (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
    }
}
