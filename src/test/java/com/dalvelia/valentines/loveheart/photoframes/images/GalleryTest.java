/*
 * Robolectric tests of the gallery grid, found under saveButton, which lists saved PNGs, including
 * ones in subfolders of the saved folder, and opens the detail screen on a tap. Taps are sent as
 * raw down and up events to the grid itself, so they exercise the grid's own touch listener, which
 * must react only to a tap that lands on a child.
 */
package com.dalvelia.valentines.loveheart.photoframes.images;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.os.SystemClock;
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

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GalleryTest {
    @Rule
    public Host host = new Host();

    private Valentineframes_Frames_GalleryActivity gallery;

    private RecyclerView openGallery() {
        gallery = Robolectric.buildActivity(Valentineframes_Frames_GalleryActivity.class).setup().get();
        return gallery.findViewById(R.id.saveButton);
    }

    /**
     * Sends a one-pointer event at (x,y) with the current uptime as both down time and event time.
     */
    private static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    private static void tap(RecyclerView grid, float x, float y) {
        touch(grid, MotionEvent.ACTION_DOWN, x, y);
        touch(grid, MotionEvent.ACTION_UP, x, y);
    }

    @Test
    public void showsEverySavedPictureAndATapOpensItInTheDetailScreen() throws Exception {
        // old/IMG_3.png sits in a subfolder yet is counted, so the search reaches below the
        // folder's top level.
        ArrayList<String> paths = Host.saved("IMG_1.png", "IMG_2.png", "old/IMG_3.png");
        RecyclerView grid = openGallery();
        assertEquals(3, grid.getAdapter().getItemCount());
        // Thumbnails load in the background, so the loop waits for the third before all three are
        // checked.
        Host.idleUntil(() -> ((ImageView) grid.getChildAt(2).findViewById(ViewIds.itemImage)).getDrawable() != null);
        for (int i = 0; i < 3; i++) {
            assertNotNull(((ImageView) grid.getChildAt(i).findViewById(ViewIds.itemImage)).getDrawable());
        }

        View second = grid.getChildAt(1);
        // A tap at the centre of the second child sends the whole imagePaths list with pos 1 to
        // the detail screen and finishes the gallery.
        tap(grid, second.getX() + second.getWidth() / 2f, second.getY() + second.getHeight() / 2f);
        Intent detail = shadowOf(gallery).getNextStartedActivity();
        assertEquals(Valentineframes_Frames_DetailActivity.class.getName(), detail.getComponent().getClassName());
        ArrayList<String> data = detail.getStringArrayListExtra("data");
        assertEquals(Host.<ArrayList<String>>get(gallery, "imagePaths"), data);
        assertTrue(data.containsAll(paths));
        assertEquals(1, detail.getIntExtra("pos", -1));
        assertTrue(gallery.isFinishing());
    }

    @Test
    public void aMissingFolderGivesAnEmptyGrid() {
        // With no saved folder the grid is simply empty, and opening it does not fail.
        assertEquals(0, openGallery().getAdapter().getItemCount());
    }

    @Test
    public void theTouchListenerReportsOnlyATapOnAChild() throws Exception {
        Host.saved("IMG_1.png", "IMG_2.png", "old/IMG_3.png");
        RecyclerView grid = openGallery();
        Host.idle();
        View first = grid.getChildAt(0);
        float x = first.getX() + first.getWidth() / 2f;
        float y = first.getY() + first.getHeight() / 2f;

        // A tap two pixels above the grid's bottom edge hits no child, and a press that moves 200
        // on each axis before lifting is not a tap, so neither opens anything.
        tap(grid, x, grid.getHeight() - 2);
        touch(grid, MotionEvent.ACTION_DOWN, x, y);
        touch(grid, MotionEvent.ACTION_MOVE, x + 200, y + 200);
        touch(grid, MotionEvent.ACTION_UP, x + 200, y + 200);
        assertNull(shadowOf(gallery).getNextStartedActivity());

        tap(grid, x, y);
        assertEquals(0, shadowOf(gallery).getNextStartedActivity().getIntExtra("pos", -1));
    }
}
