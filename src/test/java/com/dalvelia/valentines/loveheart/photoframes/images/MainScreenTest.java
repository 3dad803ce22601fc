/*
 * Drives the main activity under Robolectric, building it fresh for each test and then clicking
 * its views or pressing back. Each test checks what the activity started, the dialog it showed, or
 * what its permission check answered. The interstitial helper's static ad is read before and after
 * each navigation click, so the main looper must be idled between them. The review test instead
 * advances looper time by three seconds.
 */
package com.dalvelia.valentines.loveheart.photoframes.images;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    @Rule
    public Host host = new Host();

    private Valentineframes_Frames_MainActivity main;

    @Before
    public void openMainScreen() {
        main = Robolectric.buildActivity(Valentineframes_Frames_MainActivity.class).setup().get();
        // Idling after setup runs whatever creation posted to the main looper (the stub ad loads
        // answer there), so the tests start from a settled screen.
        Host.idle();
    }

    /**
     * Checks one navigation button: an ad must already be held, the click must open the given
     * screen, and after idling the helper must hold a different ad object, so the one shown was
     * replaced rather than kept.
     */
    private void assertOpensWithInterstitial(int button, Class<?> screen) {
        Object loaded = InterstitialAdHelper.interstitialAd;
        assertNotNull(loaded);
        main.findViewById(button).performClick();
        assertEquals(screen.getName(), Host.opened(main));
        Host.idle();
        assertNotSame(loaded, InterstitialAdHelper.interstitialAd);
    }

    @Test
    public void buttonsOpenThePickerTheGalleryAndTheDeveloperPage() {
        assertOpensWithInterstitial(R.id.cancelButton, Valentineframes_Pics_Pick_image.class);
        // This second check needs the ad left by the first, since it asserts an ad is held before
        // it clicks.
        assertOpensWithInterstitial(R.id.dividerView, Valentineframes_Frames_GalleryActivity.class);
        main.findViewById(R.id.titleText).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        // Only the prefix is compared, so the developer id at the end of the link can change
        // without breaking the test.
        assertTrue(intent.getData().toString().startsWith("https://play.google.com/store/apps/developer?id="));
    }

    @Test
    public void withNoPlayStoreNoReviewIsKeptOrLaunched() throws Exception {
        // Robolectric has no Play Store, so after three seconds of looper time nothing is stored
        // under reviewInfo and no activity has been started.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertNull(Host.get(main, "reviewInfo"));
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void backShowsTheExitDialogAndRateOpensTheStoreListing() {
        main.onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof ExitDialog);
        assertTrue(dialog.isShowing());
        // The cast fails unless the exit dialog's window background is a ColorDrawable, and its
        // colour must be fully transparent.
        assertEquals(Color.TRANSPARENT, ((ColorDrawable) dialog.getWindow().getDecorView().getBackground()).getColor());

        dialog.findViewById(R.id.rateButton).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        // The expected listing URL is built from the running package name, so it follows any
        // change of application id.
        assertEquals("https://play.google.com/store/apps/details?id=" + main.getPackageName(), intent.getData().toString());
        // The rate click also dismisses the dialog.
        assertFalse(dialog.isShowing());
    }

    @Test
    public void hasPermissions() {
        String storage = Manifest.permission.WRITE_EXTERNAL_STORAGE;
        // With a null context the call answers true even with storage named, and with no
        // permissions named it answers true for a real context; only a context plus a named
        // permission reaches the grant check.
        assertTrue(Valentineframes_Frames_MainActivity.hasPermissions(null, storage));
        assertTrue(Valentineframes_Frames_MainActivity.hasPermissions(main));
        assertFalse(Valentineframes_Frames_MainActivity.hasPermissions(main, storage));
        // Granting on the application's shadow turns the same call true, so the check reads the
        // live grant state.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(storage);
        assertTrue(Valentineframes_Frames_MainActivity.hasPermissions(main, storage));
    }
}
