/*
 * Robolectric tests of the detail screen, opened on three saved PNGs at position 1: paging, the
 * title and currentFile, sharing through MediaStore, deleting behind a confirm dialog, back
 * navigation and the static deleteFromMediaStore helper. Media rows go into the provider Host
 * registers, at the external Files URI, so the tests can insert, delete and count rows on one
 * resolver. Native graphics mode lets the written PNGs decode into real drawables.
 */
package com.dalvelia.valentines.loveheart.photoframes.images;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;
import androidx.viewpager.widget.ViewPager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DetailTest {
    @Rule
    public Host host = new Host();

    /**
     * Every media row in these tests lives under this URI, so inserts, the screen's deletes and
     * the checking deletes all meet on one table.
     */
    private static final Uri FILES = MediaStore.Files.getContentUri("external");
    private final ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
    private ArrayList<String> paths;
    private Valentineframes_Frames_DetailActivity detail;

    /**
     * Saves three pictures, opens the detail screen on the second, and returns the pager, which
     * this layout keeps under the id emptyText.
     */
    private ViewPager openDetail() throws Exception {
        paths = Host.saved("IMG_1.png", "IMG_2.png", "IMG_3.png");
        Intent intent = new Intent().putStringArrayListExtra("data", paths).putExtra("pos", 1);
        detail = Robolectric.buildActivity(Valentineframes_Frames_DetailActivity.class, intent).setup().get();
        Host.idle();
        return detail.findViewById(R.id.emptyText);
    }

    /**
     * Adds a media row whose _data column names a file, so a delete by that path has a row to
     * remove.
     */
    private void addMediaRow(String data) {
        ContentValues values = new ContentValues();
        values.put("_data", data);
        resolver.insert(FILES, values);
    }

    /**
     * Opens the delete confirmation from the frameList view, presses the given button of that
     * dialog and idles so its result takes effect.
     */
    private void press(int button) {
        detail.findViewById(R.id.frameList).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        Host.idle();
    }

    @Test
    public void pagesThroughTheSavedPictures() throws Exception {
        ViewPager pager = openDetail();
        assertEquals(1, pager.getCurrentItem());
        // Pages load their images in the background, so the loop waits until the last page has a
        // drawable before all three are checked.
        Host.idleUntil(() -> ((ImageView) pager.getChildAt(2).findViewById(R.id.logoImage)).getDrawable() != null);
        for (int i = 0; i < 3; i++) {
            assertNotNull(((ImageView) pager.getChildAt(i).findViewById(R.id.logoImage)).getDrawable());
        }
        // Paging to the last picture makes its path the title and its File the currentFile.
        pager.setCurrentItem(2);
        assertEquals(paths.get(2), detail.getTitle().toString());
        assertEquals(new File(paths.get(2)), Host.get(detail, "currentFile"));
    }

    @Test
    public void shareInsertsThePictureIntoMediaStoreAndOpensAChooser() throws Exception {
        openDetail();
        detail.findViewById(R.id.menuButton).performClick();
        // The share starts a chooser; the send intent it wraps is its EXTRA_INTENT.
        Intent send = shadowOf(detail).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        Host.assertShareText(send);
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The stream is a content URI that the resolver types as image/jpeg, not a plain file
        // path.
        assertEquals("image/jpeg", resolver.getType(uri));
    }

    @Test
    public void deleteRemovesTheCurrentPictureAndItsMediaRows() throws Exception {
        openDetail();
        File current = new File(paths.get(1));
        // The row is indexed by canonical path so the delete can be seen to remove it.
        addMediaRow(current.getCanonicalPath());
        // Negative leaves the file on disk and the screen open.
        press(DialogInterface.BUTTON_NEGATIVE);
        assertTrue(current.exists());
        assertFalse(detail.isFinishing());

        press(DialogInterface.BUTTON_POSITIVE);
        assertFalse(current.exists());
        // A second delete by the same path finding no row shows the screen already removed it.
        assertEquals(0, resolver.delete(FILES, "_data=?", new String[]{current.getCanonicalPath()}));
        assertEquals(Valentineframes_Frames_GalleryActivity.class.getName(), Host.opened(detail));
        assertTrue(detail.isFinishing());
        // A new gallery lists only the two files left; they are sorted first because the gallery's
        // order is not part of the check.
        Object gallery = Robolectric.buildActivity(Valentineframes_Frames_GalleryActivity.class).setup().get();
        assertEquals(Arrays.asList(paths.get(0), paths.get(2)), Host.<List<String>>get(gallery, "imagePaths").stream().sorted().collect(Collectors.toList()));

        for (String path : paths) {
            new File(path).delete();
        }
        Host.savedDir().delete();
        // With every picture and the saved folder gone, a frameList click must open no dialog, so
        // the latest dialog stays the same object.
        Object last = ShadowDialog.getLatestDialog();
        detail.findViewById(R.id.frameList).performClick();
        assertSame(last, ShadowDialog.getLatestDialog());
    }

    @Test
    public void backOpensANewGalleryAndSettingsIsConsumed() throws Exception {
        openDetail();
        // settingsButton is handled and consumed, while any other item id, here adView, is passed
        // on unhandled.
        assertTrue(detail.onOptionsItemSelected(new RoboMenuItem(R.id.settingsButton)));
        assertFalse(detail.onOptionsItemSelected(new RoboMenuItem(R.id.adView)));
        // A click on toolbarLayout acts as back: it opens a new gallery and finishes this screen.
        detail.findViewById(R.id.toolbarLayout).performClick();
        assertEquals(Valentineframes_Frames_GalleryActivity.class.getName(), Host.opened(detail));
        assertTrue(detail.isFinishing());
    }

    /**
     * Runs deleteFromMediaStore alone and returns the path each of its delete statements selected,
     * in the order issued.
     */
    private List<String> deletes(File file) {
        shadowOf(resolver).getDeleteStatements().clear();
        Valentineframes_Frames_DetailActivity.deleteFromMediaStore(resolver, file);
        return shadowOf(resolver).getDeleteStatements().stream().map(s -> s.getSelectionArgs()[0]).collect(Collectors.toList());
    }

    @Test
    public void deleteFromMediaStore() throws Exception {
        // The .. segment makes this file's canonical and absolute paths differ.
        File roundabout = new File(Host.savedDir(), "sub/../IMG_9.png");
        String canonical = roundabout.getCanonicalPath();
        addMediaRow(canonical);
        // While a row exists at the canonical path, one delete there is all the helper issues.
        assertEquals(Arrays.asList(canonical), deletes(roundabout));
        // With that row gone, the helper tries the canonical path and then the absolute one.
        assertEquals(Arrays.asList(canonical, roundabout.getAbsolutePath()), deletes(roundabout));
        File plain = new File(Host.savedDir(), "IMG_8.png");
        // Where the two forms agree, a single delete by that path is issued.
        assertEquals(Arrays.asList(plain.getAbsolutePath()), deletes(plain));
    }
}
