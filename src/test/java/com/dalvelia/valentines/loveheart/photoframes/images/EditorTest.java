/*
 * Robolectric tests of the photo editor, opened on a generated solid PNG: picking a frame, moving,
 * scaling and turning the photo by touch, and capturing, saving, sharing or leaving the framed
 * result. Views are reached through ViewIds and frame images through FrameResIds, and the checks
 * read visibility, the photo's image matrix and the editor's drawMatrix, touchMode, touchPointers
 * and drawnBitmap fields. Each action that posts work is followed by idling the main looper before
 * its outcome is asserted.
 */
package com.dalvelia.valentines.loveheart.photoframes.images;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.time.Duration;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditorTest {
    @Rule
    public Host host = new Host();

    private Valentineframes_Frames_Activity editor;

    /**
     * Writes a solid blue PNG one folder above savedDir, so it never counts as a saved picture,
     * opens the editor on its file URI and returns the shown bitmap's size as WIDTHxHEIGHT for
     * string comparison.
     */
    private String open(int width, int height) throws Exception {
        File photo = Host.png(new File(Host.savedDir().getParentFile(), "photo.png"), width, height, Color.BLUE);
        Intent intent = new Intent().setData(Uri.fromFile(photo));
        editor = Robolectric.buildActivity(Valentineframes_Frames_Activity.class, intent).setup().get();
        Host.idle();
        Bitmap shown = ((BitmapDrawable) ((ImageView) view(ViewIds.searchView)).getDrawable()).getBitmap();
        return shown.getWidth() + "x" + shown.getHeight();
    }

    private <T extends View> T view(int id) {
        return editor.findViewById(id);
    }

    private void click(int id) {
        view(id).performClick();
    }

    /**
     * Opens the frame list from progressBar, advances the main looper one second so the delayed
     * work that shows it has run, then taps the row at index.
     */
    private void pickFrame(int index) {
        click(ViewIds.progressBar);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        ((RecyclerView) view(ViewIds.thumbnailImage)).getChildAt(index).performClick();
    }

    /**
     * Presses a button of the latest alert dialog and idles so the work that button posts finishes
     * before the caller checks.
     */
    private static void press(int button) {
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        Host.idle();
    }

    @Test
    public void opensWithThePhotoScaledAndSlidesTheBarIn() throws Exception {
        // The longer side is fitted to 960 keeping the ratio, so 1920x1080 is shown as 960x540.
        assertEquals("960x540", open(1920, 1080));
        // splashLayout is visible once opening has settled.
        assertEquals(View.VISIBLE, view(ViewIds.splashLayout).getVisibility());
    }

    @Test
    public void withoutAReadablePhotoTheEditorCloses() {
        // With no data URI, and then with a URI naming a folder, nothing can be decoded and the
        // editor finishes at once.
        assertTrue(Robolectric.buildActivity(Valentineframes_Frames_Activity.class).setup().get().isFinishing());
        Intent missing = new Intent().setData(Uri.fromFile(Host.savedDir()));
        assertTrue(Robolectric.buildActivity(Valentineframes_Frames_Activity.class, missing).setup().get().isFinishing());
    }

    @Test
    public void scalingBranches() throws Exception {
        // A portrait photo is fitted by its height the same way, and a smaller square one is
        // scaled up, 700 to 960.
        assertEquals("540x960", open(1080, 1920));
        assertEquals("960x960", open(700, 700));
    }

    @Test
    public void theFrameListShowsTheFramesAndATapPutsOneOverThePhoto() throws Exception {
        open(1920, 1080);
        // The frame list starts hidden, and its adapter holds exactly editor.frameResIds in the
        // same order.
        RecyclerView frames = view(ViewIds.thumbnailImage);
        assertEquals(View.GONE, frames.getVisibility());
        List<Integer> items = Host.get(frames.getAdapter(), "items");
        assertArrayEquals(editor.frameResIds, items.stream().mapToInt(Integer::intValue).toArray());

        // Picking row 1 puts FrameResIds.valentineFrame12 on the overlay, shows it and frameGrid,
        // and hides the list again.
        pickFrame(1);
        ImageView overlay = view(ViewIds.counterText);
        Bitmap frame = BitmapFactory.decodeResource(editor.getResources(), FrameResIds.valentineFrame12);
        assertTrue(((BitmapDrawable) overlay.getDrawable()).getBitmap().sameAs(frame));
        assertEquals(View.VISIBLE, overlay.getVisibility());
        assertEquals(View.VISIBLE, view(ViewIds.frameGrid).getVisibility());
        assertEquals(View.GONE, frames.getVisibility());
    }

    /**
     * Builds one MotionEvent from x,y pairs, one pointer per pair, and sends it to the photo view;
     * only the first count entries of the id array are used, so a one-pointer event takes id 0.
     */
    private void touch(int action, float... xy) {
        int count = xy.length / 2;
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
        for (int i = 0; i < count; i++) {
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
        }
        view(ViewIds.searchView).dispatchTouchEvent(MotionEvent.obtain(0, 0, action, count, new int[]{0, 1}, coords, 0, 1, 1, 0, 0, 0, 0));
    }

    /**
     * Compares all nine values of the photo view's image matrix with the expected matrix, each to
     * within 0.001.
     */
    private void assertPhotoMatrix(Matrix expected) {
        float[] want = new float[9];
        float[] got = new float[9];
        expected.getValues(want);
        ((ImageView) view(ViewIds.searchView)).getImageMatrix().getValues(got);
        assertArrayEquals(want, got, 0.001f);
    }

    @Test
    public void movingThePhotoByTouch() throws Exception {
        open(1920, 1080);
        // A one-finger drag from (10,10) to (60,30) moves the photo by the difference, (50,20).
        touch(MotionEvent.ACTION_DOWN, 10, 10);
        touch(MotionEvent.ACTION_MOVE, 60, 30);
        Matrix expected = new Matrix();
        expected.setTranslate(50, 20);
        assertPhotoMatrix(expected);
        touch(MotionEvent.ACTION_UP, 60, 30);

        // Resetting drawMatrix starts the two-finger part from the identity matrix.
        editor.drawMatrix.reset();
        touch(MotionEvent.ACTION_DOWN, 100, 100);
        // Fingers 200 apart that spread to 300 apart scale by 300/200 = 1.5 about their starting
        // midpoint, (200,100).
        touch(MotionEvent.ACTION_POINTER_DOWN, 100, 100, 300, 100);
        touch(MotionEvent.ACTION_MOVE, 100, 100, 400, 100);
        expected.setScale(1.5f, 1.5f, 200, 100);
        assertPhotoMatrix(expected);
        // Swinging the second finger from straight right of the first to straight below it, a
        // quarter turn at the same 200 span, is expected as a rotation of -270 degrees about the
        // view's centre, the same turn as 90, with scale back at 1.
        touch(MotionEvent.ACTION_MOVE, 100, 100, 100, 300);
        View photo = view(ViewIds.searchView);
        expected.setRotate(-270, photo.getMeasuredWidth() / 2, photo.getMeasuredHeight() / 2);
        assertPhotoMatrix(expected);
    }

    @Test
    public void touchModes() throws Exception {
        open(1920, 1080);
        touch(MotionEvent.ACTION_DOWN, 100, 100);
        // Pointers only 5 apart leave touchMode at 1, and the move that follows only translates by
        // the first pointer's shift, (20,0), ignoring the second.
        touch(MotionEvent.ACTION_POINTER_DOWN, 100, 100, 105, 100);
        assertEquals(1, editor.touchMode);
        touch(MotionEvent.ACTION_MOVE, 120, 100, 300, 100);
        Matrix expected = new Matrix();
        expected.setTranslate(20, 0);
        assertPhotoMatrix(expected);
        // Lifting a pointer returns touchMode to 0 and clears touchPointers, after which moves
        // leave the matrix as it was.
        touch(MotionEvent.ACTION_POINTER_UP, 120, 100, 300, 100);
        assertEquals(0, editor.touchMode);
        assertNull(editor.touchPointers);
        touch(MotionEvent.ACTION_MOVE, 150, 150, 300, 100);
        assertPhotoMatrix(expected);
    }

    @Test
    public void applyCapturesTheFramedPhoto() throws Exception {
        open(1920, 1080);
        pickFrame(0);
        // toolbarTitle captures scrollView into drawnBitmap at that view's width and height.
        click(ViewIds.toolbarTitle);
        Bitmap captured = editor.drawnBitmap;
        assertEquals(view(ViewIds.scrollView).getWidth(), captured.getWidth());
        assertEquals(view(ViewIds.scrollView).getHeight(), captured.getHeight());
        // Pixel (1,1) takes the frame's corner colour while the centre stays the photo's blue, so
        // the frame is drawn over the photo.
        int border = BitmapFactory.decodeResource(editor.getResources(), FrameResIds.valentineFrame01).getPixel(0, 0);
        assertEquals(border, captured.getPixel(1, 1));
        assertEquals(Color.BLUE, captured.getPixel(captured.getWidth() / 2, captured.getHeight() / 2));
        // The capture also becomes the overlay's bitmap.
        assertSame(captured, ((BitmapDrawable) ((ImageView) view(ViewIds.counterText)).getDrawable()).getBitmap());
    }

    @Test
    public void saveWritesAPngAndOpensTheSaveScreen() throws Exception {
        open(1920, 1080);
        pickFrame(0);
        click(ViewIds.frameGrid);
        // Cancelling the save dialog writes nothing; the saved folder is not even created and no
        // screen opens.
        press(DialogInterface.BUTTON_NEGATIVE);
        assertNull(Host.savedDir().listFiles());
        assertNull(shadowOf(editor).getNextStartedActivity());
        // A plain file where the folder should be makes the save fail with a toast and no new
        // screen.
        assertTrue(Host.savedDir().createNewFile());
        click(ViewIds.frameGrid);
        press(DialogInterface.BUTTON_POSITIVE);
        assertNull(shadowOf(editor).getNextStartedActivity());
        assertEquals("Save failed", ShadowToast.getTextOfLatestToast());
        Host.savedDir().delete();

        // Kept to show later that a good save changes the held interstitial.
        Object loaded = InterstitialAdHelper.interstitialAd;
        click(ViewIds.frameGrid);
        press(DialogInterface.BUTTON_POSITIVE);
        // A good save writes one IMG_<digits>.png at the capture's width and opens
        // Year_Frames_SaveActivity with its absolute path in both imageUri and path.
        File[] saved = Host.savedDir().listFiles();
        assertEquals(1, saved.length);
        assertTrue(saved[0].getName().matches("IMG_\\d+\\.png"));
        assertEquals(editor.drawnBitmap.getWidth(), BitmapFactory.decodeFile(saved[0].getPath()).getWidth());
        Intent intent = shadowOf(editor).getNextStartedActivity();
        assertEquals(Year_Frames_SaveActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(saved[0].getAbsolutePath(), intent.getStringExtra("imageUri"));
        assertEquals(saved[0].getAbsolutePath(), intent.getStringExtra("path"));
        assertNotSame(loaded, InterstitialAdHelper.interstitialAd);
    }

    @Test
    public void shareInsertsTheCaptureIntoMediaStoreAndOpensAChooser() throws Exception {
        open(1920, 1080);
        pickFrame(0);
        // Sharing before anything is captured starts nothing.
        click(ViewIds.backgroundImage);
        assertNull(shadowOf(editor).getNextStartedActivity());
        // After a capture, the share's stream is a content URI under the media authority that
        // reads back as the captured bitmap.
        click(ViewIds.toolbarTitle);
        click(ViewIds.backgroundImage);
        Intent send = shadowOf(editor).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        Host.assertShareText(send);
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("media", uri.getAuthority());
        try (InputStream in = editor.getContentResolver().openInputStream(uri)) {
            assertEquals(editor.drawnBitmap.getWidth(), BitmapFactory.decodeStream(in).getWidth());
        }
    }

    @Test
    public void pickAnotherAndBack() throws Exception {
        open(1920, 1080);
        // Back asks first: negative keeps the editor open, positive finishes it.
        editor.onBackPressed();
        press(DialogInterface.BUTTON_NEGATIVE);
        assertFalse(editor.isFinishing());
        editor.onBackPressed();
        press(DialogInterface.BUTTON_POSITIVE);
        assertTrue(editor.isFinishing());

        open(1920, 1080);
        // footerLayout opens Valentineframes_Pics_Pick_image and finishes the editor.
        click(ViewIds.footerLayout);
        assertEquals(Valentineframes_Pics_Pick_image.class.getName(), Host.opened(editor));
        assertTrue(editor.isFinishing());
    }
}
