package com.dalvelia.valentines.loveheart.photoframes.images;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;

import com.google.android.gms.ads.interstitial.InterstitialAd;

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
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Valentineframes_Frames_MainActivity.class);
        main = Robolectric.buildActivity(Valentineframes_Frames_MainActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void assertOpensWithInterstitial(int button, Class<?> screen) {
        InterstitialAd loaded = InterstitialAdHelper.interstitialAd;
        assertNotNull("the main screen loads an interstitial", loaded);
        main.findViewById(button).performClick();
        assertEquals(screen.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        shadowOf(Looper.getMainLooper()).idle();
        assertNotSame("shown, dismissed and replaced", loaded, InterstitialAdHelper.interstitialAd);
    }

    @Test
    public void startOpensThePickerAndShowsTheInterstitial() {
        assertOpensWithInterstitial(R.id.cancelButton, Valentineframes_Pics_Pick_image.class);
    }

    @Test
    public void galleryOpensTheGalleryAndShowsTheInterstitial() {
        assertOpensWithInterstitial(R.id.dividerView, Valentineframes_Frames_GalleryActivity.class);
    }

    @Test
    public void developerButtonOpensTheStorePage() {
        main.findViewById(R.id.titleText).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertTrue(intent.getData().toString().startsWith("https://play.google.com/store/apps/developer?id="));
    }

    @Test
    public void withNoPlayStoreNoReviewIsKeptOrLaunched() throws Exception {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertNotNull(Host.get(main, "reviewManager"));
        assertNull(Host.get(main, "reviewInfo"));
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void backShowsTheExitDialogAndRateOpensTheStoreListing() {
        main.onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof ExitDialog);
        assertTrue(dialog.isShowing());
        assertEquals(Color.TRANSPARENT, ((ColorDrawable) dialog.getWindow().getDecorView().getBackground()).getColor());

        dialog.findViewById(R.id.rateButton).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=" + main.getPackageName(), intent.getData().toString());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void hasPermissions() {
        assertTrue(Valentineframes_Frames_MainActivity.hasPermissions(null, Manifest.permission.WRITE_EXTERNAL_STORAGE));
        assertTrue(Valentineframes_Frames_MainActivity.hasPermissions(main));
        assertFalse(Valentineframes_Frames_MainActivity.hasPermissions(main, Manifest.permission.INTERNET, Manifest.permission.WRITE_EXTERNAL_STORAGE));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.INTERNET, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        assertTrue(Valentineframes_Frames_MainActivity.hasPermissions(main, Manifest.permission.INTERNET, Manifest.permission.WRITE_EXTERNAL_STORAGE));
    }
}
