package com.dalvelia.valentines.loveheart.photoframes.images;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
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

import com.google.android.gms.ads.interstitial.InterstitialAd;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.InputStream;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditorTest {
    @Rule
    public Host host = new Host();

    private Valentineframes_Frames_Activity editor;

    /** Opens the editor as the picker does: with the picked photo's Uri as the intent's data. */
    private Valentineframes_Frames_Activity open(int width, int height) throws Exception {
        File photo = Host.png(new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.png"), width, height, Color.BLUE);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Valentineframes_Frames_Activity.class).setData(Uri.fromFile(photo));
        editor = Robolectric.buildActivity(Valentineframes_Frames_Activity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return editor;
    }

    private Bitmap shownPhoto() {
        return ((BitmapDrawable) ((ImageView) editor.findViewById(ViewIds.searchView)).getDrawable()).getBitmap();
    }

    /** Opens the frame list and taps its first frame. */
    private void pickFirstFrame() {
        editor.findViewById(ViewIds.progressBar).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        frames().getChildAt(0).performClick();
    }

    private RecyclerView frames() {
        return editor.findViewById(ViewIds.thumbnailImage);
    }

    /** Presses a button of the dialog on screen; its listener runs from the main looper. */
    private static void press(int button) {
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void click(int id) {
        editor.findViewById(id).performClick();
    }

    @Test
    public void opensWithThePhotoScaledToALongerSideOf960AndSlidesTheBarIn() throws Exception {
        open(1920, 1080);
        assertEquals(960, shownPhoto().getWidth());
        assertEquals(540, shownPhoto().getHeight());
        View bar = editor.findViewById(ViewIds.splashLayout);
        assertEquals(View.VISIBLE, bar.getVisibility());
    }

    @Test
    public void scalingBranches() throws Exception {
        open(1080, 1920);
        assertEquals(Arrays.asList(540, 960), Arrays.asList(shownPhoto().getWidth(), shownPhoto().getHeight()));
        open(700, 700);
        assertEquals(Arrays.asList(960, 960), Arrays.asList(shownPhoto().getWidth(), shownPhoto().getHeight()));
    }

    @Test
    public void theFrameListShowsTheFramesAndATapPutsOneOverThePhoto() throws Exception {
        open(1920, 1080);
        assertEquals(View.GONE, frames().getVisibility());
        click(ViewIds.progressBar);
        assertEquals(View.VISIBLE, frames().getVisibility());
        List<Integer> order = Arrays.asList(FrameResIds.valentineFrame01, FrameResIds.valentineFrame12, FrameResIds.valentineFrame19,
                FrameResIds.valentineFrame20, FrameResIds.valentineFrame21, FrameResIds.valentineFrame22, FrameResIds.valentineFrame23,
                FrameResIds.valentineFrame24, FrameResIds.valentineFrame25, FrameResIds.valentineFrame02, FrameResIds.valentineFrame03,
                FrameResIds.valentineFrame04, FrameResIds.valentineFrame05, FrameResIds.valentineFrame06, FrameResIds.valentineFrame07,
                FrameResIds.valentineFrame08, FrameResIds.valentineFrame09, FrameResIds.valentineFrame10, FrameResIds.valentineFrame11,
                FrameResIds.valentineFrame13, FrameResIds.valentineFrame14, FrameResIds.valentineFrame15, FrameResIds.valentineFrame16,
                FrameResIds.valentineFrame17, FrameResIds.valentineFrame18);
        assertEquals(order, Host.get(frames().getAdapter(), "items"));

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        frames().getChildAt(1).performClick();
        ImageView overlay = editor.findViewById(ViewIds.counterText);
        Bitmap frame = BitmapFactory.decodeResource(editor.getResources(), FrameResIds.valentineFrame12);
        assertTrue(((BitmapDrawable) overlay.getDrawable()).getBitmap().sameAs(frame));
        assertEquals(View.VISIBLE, overlay.getVisibility());
        assertEquals(View.VISIBLE, editor.findViewById(ViewIds.frameGrid).getVisibility());
        assertEquals(View.GONE, frames().getVisibility());
    }

    private static MotionEvent touch(int action, float... xy) {
        int count = xy.length / 2;
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[count];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
        for (int i = 0; i < count; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            properties[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
        }
        return MotionEvent.obtain(0, 0, action, count, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    private void assertPhotoMatrix(Matrix expected) {
        float[] want = new float[9];
        float[] got = new float[9];
        expected.getValues(want);
        editor.drawMatrix.getValues(got);
        assertArrayEquals(want, got, 0.001f);
        assertEquals(editor.drawMatrix, ((ImageView) editor.findViewById(ViewIds.searchView)).getImageMatrix());
    }

    @Test
    public void movingThePhotoByTouch() throws Exception {
        open(1920, 1080);
        View photo = editor.findViewById(ViewIds.searchView);
        photo.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 10, 10));
        photo.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 60, 30));
        Matrix expected = new Matrix();
        expected.postTranslate(50, 20);
        assertPhotoMatrix(expected);
        photo.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, 60, 30));
        assertEquals(0, editor.touchMode);
    }

    @Test
    public void touchModes() throws Exception {
        open(1920, 1080);
        View photo = editor.findViewById(ViewIds.searchView);

        // two fingers 200 px apart, spread to 300: scaled 1.5 about their midpoint (200, 100)
        photo.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 100, 100));
        photo.dispatchTouchEvent(touch(MotionEvent.ACTION_POINTER_DOWN, 100, 100, 300, 100));
        assertEquals(2, editor.touchMode);
        photo.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 100, 100, 400, 100));
        Matrix expected = new Matrix();
        expected.postScale(1.5f, 1.5f, 200, 100);
        assertPhotoMatrix(expected);
        // turned from 180 to -90 degrees at the same spacing: rotated about the view's centre
        photo.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 100, 100, 100, 300));
        expected = new Matrix();
        expected.postRotate(-270, photo.getMeasuredWidth() / 2, photo.getMeasuredHeight() / 2);
        assertPhotoMatrix(expected);

        // a finger lifting ends the gesture: later moves change nothing
        photo.dispatchTouchEvent(touch(MotionEvent.ACTION_POINTER_UP, 100, 100, 100, 300));
        assertEquals(0, editor.touchMode);
        assertNull(editor.touchPointers);
        photo.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 150, 150, 100, 300));
        assertPhotoMatrix(expected);

        // fingers under 10 px apart count as one point: the drag goes on, nothing is scaled
        photo.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, 150, 150));
        editor.drawMatrix.reset();
        photo.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 100, 100));
        photo.dispatchTouchEvent(touch(MotionEvent.ACTION_POINTER_DOWN, 100, 100, 105, 100));
        assertEquals(1, editor.touchMode);
        photo.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 120, 100, 300, 100));
        expected = new Matrix();
        expected.postTranslate(20, 0);
        assertPhotoMatrix(expected);
    }

    @Test
    public void applyCapturesTheFramedPhoto() throws Exception {
        open(1920, 1080);
        pickFirstFrame();
        click(ViewIds.toolbarTitle);
        View container = editor.findViewById(ViewIds.scrollView);
        Bitmap captured = editor.drawnBitmap;
        assertEquals(container.getWidth(), captured.getWidth());
        assertEquals(container.getHeight(), captured.getHeight());
        int border = BitmapFactory.decodeResource(editor.getResources(), FrameResIds.valentineFrame01).getPixel(0, 0);
        assertEquals(border, captured.getPixel(1, 1));
        assertEquals(Color.BLUE, captured.getPixel(captured.getWidth() / 2, captured.getHeight() / 2));
        assertSame(captured, ((BitmapDrawable) ((ImageView) editor.findViewById(ViewIds.counterText)).getDrawable()).getBitmap());
    }

    @Test
    public void saveWritesAPngAndOpensTheSaveScreen() throws Exception {
        open(1920, 1080);
        pickFirstFrame();
        click(ViewIds.frameGrid);
        press(DialogInterface.BUTTON_NEGATIVE);
        assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        assertNull(Host.savedDir().listFiles());
        assertNull(shadowOf(editor).getNextStartedActivity());

        InterstitialAd loaded = InterstitialAdHelper.interstitialAd;
        click(ViewIds.frameGrid);
        press(DialogInterface.BUTTON_POSITIVE);
        File[] saved = Host.savedDir().listFiles();
        assertEquals(1, saved.length);
        assertTrue(saved[0].getName().matches("IMG_\\d+\\.png"));
        Bitmap picture = BitmapFactory.decodeFile(saved[0].getPath());
        assertEquals(editor.drawnBitmap.getWidth(), picture.getWidth());

        Intent intent = shadowOf(editor).getNextStartedActivity();
        assertEquals(Year_Frames_SaveActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(saved[0].getAbsolutePath(), intent.getStringExtra("imageUri"));
        assertEquals(saved[0].getAbsolutePath(), intent.getStringExtra("path"));
        shadowOf(Looper.getMainLooper()).idle();
        assertNotSame("the interstitial was shown and replaced", loaded, InterstitialAdHelper.interstitialAd);
    }

    @Test
    public void shareInsertsTheCaptureIntoMediaStoreAndOpensAChooser() throws Exception {
        open(1920, 1080);
        pickFirstFrame();
        click(ViewIds.toolbarTitle);
        click(ViewIds.backgroundImage);
        Intent chooser = shadowOf(editor).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("Valentine Photo Frame", send.getStringExtra(Intent.EXTRA_SUBJECT));
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith("details?id=" + editor.getPackageName()));
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("media", uri.getAuthority());
        try (InputStream in = editor.getContentResolver().openInputStream(uri)) {
            assertEquals(editor.drawnBitmap.getWidth(), BitmapFactory.decodeStream(in).getWidth());
        }
    }

    @Test
    public void pickAnotherAndBack() throws Exception {
        open(1920, 1080);
        editor.onBackPressed();
        press(DialogInterface.BUTTON_NEGATIVE);
        assertFalse(editor.isFinishing());
        editor.onBackPressed();
        assertEquals("Closing Editor", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        press(DialogInterface.BUTTON_POSITIVE);
        assertTrue(editor.isFinishing());

        open(1920, 1080);
        click(ViewIds.footerLayout);
        assertEquals(Valentineframes_Pics_Pick_image.class.getName(), shadowOf(editor).getNextStartedActivity().getComponent().getClassName());
        assertTrue(editor.isFinishing());
    }
}
