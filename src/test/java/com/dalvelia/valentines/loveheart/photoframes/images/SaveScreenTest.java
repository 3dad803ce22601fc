/*
 * Drives the save screen on a file written by Host.saved(), with native graphics so the preview
 * decodes to a real drawable. Before each test the activity gets that path as both the imageUri
 * and path extras. checkActivities(true) makes Robolectric throw when a started intent resolves to
 * no registered activity, so an app that is not registered makes its share start fail. Share
 * buttons are checked against fake apps registered on the package manager shadow, and each shared
 * stream must come from the app's own provider authority.
 */
package com.dalvelia.valentines.loveheart.photoframes.images;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.widget.ImageView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;


@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SaveScreenTest {
    @Rule
    public Host host = new Host();

    /**
     * The three arrays run in parallel: index i gives a button, the package its send must target,
     * and the app name its toast must show.
     */
    private static final int[] BUTTONS = {ViewIds.facebookButton, ViewIds.instagramButton, ViewIds.whatsappButton};
    private static final String[] PACKAGES = {"com.facebook.katana", "com.instagram.android", "com.whatsapp"};
    private static final String[] NAMES = {"Facebook", "Instagram", "WhatsApp"};

    private Year_Frames_SaveActivity screen;

    @Before
    public void openSaveScreen() throws Exception {
        String saved = Host.saved("IMG_1.png").get(0);
        Intent intent = new Intent().putExtra("imageUri", saved).putExtra("path", saved);
        screen = Robolectric.buildActivity(Year_Frames_SaveActivity.class, intent).setup().get();
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
    }

    private void assertSharesTheFile(Intent send) {
        Host.assertShareText(send);
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The stream must be a content Uri under the package's .provider authority rather than the
        // raw path, and it must still end in the saved file's name.
        assertEquals(screen.getPackageName() + ".provider", uri.getAuthority());
        assertTrue(uri.getPath().endsWith("/IMG_1.png"));
    }

    @Test
    public void showsThePictureAndSendsItToEachInstalledApp() throws Exception {
        assertNotNull(((ImageView) screen.findViewById(ViewIds.previewImage)).getDrawable());
        for (int i = 0; i < BUTTONS.length; i++) {
            ComponentName app = new ComponentName(PACKAGES[i], PACKAGES[i] + ".Share");
            shadowOf(screen.getPackageManager()).addActivityIfNotPresent(app);
            IntentFilter filter = new IntentFilter(Intent.ACTION_SEND);
            filter.addCategory(Intent.CATEGORY_DEFAULT);
            filter.addDataType("image/*");
            shadowOf(screen.getPackageManager()).addIntentFilterForActivity(app, filter);

            screen.findViewById(BUTTONS[i]).performClick();
            Intent send = shadowOf(screen).getNextStartedActivity();
            assertEquals(PACKAGES[i], send.getPackage());
            // This flag is what lets the receiving app read the content Uri.
            assertTrue((send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
            assertSharesTheFile(send);
        }
    }

    @Test
    public void aMissingAppGivesAToast() {
        // With checks on and no apps registered, every click must end in the toast and nothing may
        // be started.
        for (int i = 0; i < BUTTONS.length; i++) {
            screen.findViewById(BUTTONS[i]).performClick();
            assertEquals(NAMES[i] + " doesn't installed", ShadowToast.getTextOfLatestToast());
        }
        assertNull(shadowOf(screen).getNextStartedActivity());
    }

    @Test
    public void shareOpensAChooser() {
        // Checks are switched off because nothing is registered to handle the chooser; the start
        // is then only recorded.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(false);
        screen.findViewById(ViewIds.shareButton).performClick();
        Intent chooser = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the send intent under EXTRA_INTENT, and that inner intent must carry
        // the same stream and text.
        assertSharesTheFile(chooser.getParcelableExtra(Intent.EXTRA_INTENT));
    }

    @Test
    public void backClosesTheScreenAndHomeClosesTheEditorToo() throws Exception {
        screen.findViewById(ViewIds.backButton).performClick();
        assertTrue(screen.isFinishing());

        Intent photo = new Intent().setData(Uri.parse("file://" + Host.saved("photo.png").get(0)));
        Valentineframes_Frames_Activity editor = Robolectric.buildActivity(Valentineframes_Frames_Activity.class, photo).setup().get();
        // Calling the setup method again opens a new save screen while the editor is still alive,
        // so Home can be seen finishing both.
        openSaveScreen();
        screen.findViewById(ViewIds.homeButton).performClick();
        assertTrue(screen.isFinishing());
        assertTrue(editor.isFinishing());
    }
}
