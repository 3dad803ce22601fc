/*
 * Drives the picker activity. The load button first requests READ_MEDIA_IMAGES, and once that is
 * granted a click starts an image chooser. A result from the chooser either opens the frame editor
 * with the picked Uri and finishes the picker, or, when cancelled, leaves the picker open. pick()
 * is the shared step that grants, clicks, and takes the chooser request off the shadow's queue.
 */
package com.dalvelia.valentines.loveheart.photoframes.images;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.widget.RelativeLayout;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class PickerTest {
    @Rule
    public Host host = new Host();

    private Valentineframes_Pics_Pick_image picker;

    @Before
    public void openPicker() {
        picker = Robolectric.buildActivity(Valentineframes_Pics_Pick_image.class).setup().get();
    }

    /**
     * Clearing after taking the request drops anything else the click queued, so later
     * getNextStartedActivity calls only see what the result handler starts.
     */
    private ShadowActivity.IntentForResult pick() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
        // The test relies on the button being the first child of the shareLabel layout; reordering
        // the layout breaks it.
        RelativeLayout layout = picker.findViewById(R.id.shareLabel);
        layout.getChildAt(0).performClick();
        ShadowActivity.IntentForResult request = shadowOf(picker).getNextStartedActivityForResult();
        shadowOf(picker).clearNextStartedActivities();
        return request;
    }

    @Test
    public void pickingAPhotoOpensTheEditorWithIt() {
        // Without the grant, the click only requests the permission; Robolectric records that as
        // one REQUEST_PERMISSIONS start, and nothing else is queued.
        picker.onLoadImageClick(null);
        assertArrayEquals(new String[]{Manifest.permission.READ_MEDIA_IMAGES}, shadowOf(picker).getLastRequestedPermission().requestedPermissions);
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(picker).getNextStartedActivityForResult().intent.getAction());
        assertNull(shadowOf(picker).getNextStartedActivityForResult());

        ShadowActivity.IntentForResult request = pick();
        assertEquals(Intent.ACTION_CHOOSER, request.intent.getAction());
        Uri photo = Uri.parse("content://media/external/images/media/7");
        // Handing RESULT_OK and the photo Uri back through the shadow runs the picker's result
        // handler just as the chooser returning would.
        shadowOf(picker).receiveResult(request.intent, Activity.RESULT_OK, new Intent().setData(photo));

        Intent editor = shadowOf(picker).getNextStartedActivity();
        assertEquals(Valentineframes_Frames_Activity.class.getName(), editor.getComponent().getClassName());
        assertEquals(photo, editor.getData());
        assertTrue(picker.isFinishing());
    }

    @Test
    public void belowApi23TheButtonPicksAtOnce() {
        // SDK_INT is a static field, so setting it by reflection sends the click down the older
        // path; 22 is one below 23, where runtime permissions begin.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 22);
        picker.onLoadImageClick(null);
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(picker).getNextStartedActivityForResult().intent.getAction());
    }

    @Test
    public void aCancelledPickLeavesThePickerOpen() {
        ShadowActivity.IntentForResult request = pick();
        // A cancelled result carries no data, so null is passed to show the handler copes with it.
        shadowOf(picker).receiveResult(request.intent, Activity.RESULT_CANCELED, null);
        assertNull(shadowOf(picker).getNextStartedActivity());
        assertFalse(picker.isFinishing());
    }

    @Test
    public void backReturnsToTheMainScreen() {
        picker.onBackPressed();
        // Back starts the main screen explicitly and also finishes the picker.
        assertEquals(Valentineframes_Frames_MainActivity.class.getName(), Host.opened(picker));
        assertTrue(picker.isFinishing());
    }
}
