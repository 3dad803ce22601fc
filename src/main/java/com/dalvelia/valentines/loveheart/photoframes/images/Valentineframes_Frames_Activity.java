/*
 * Runs the frame editor. It decodes the image given as the intent's data URI, scales it so its
 * longer side is 960 px, and shows it in an ImageView that the user can drag, pinch and rotate
 * under a frame overlay. Tapping a thumbnail in the horizontal FrameAdapter list puts that frame
 * drawable into framePreview and moves frameState off 1, which unlocks apply and save. Apply and
 * save both snapshot frameContainer's drawing cache into drawnBitmap. Save also writes it as PNG
 * to app storage and opens Year_Frames_SaveActivity, while share inserts it into MediaStore and
 * sends it through a chooser.
 */
package com.dalvelia.valentines.loveheart.photoframes.images;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public class Valentineframes_Frames_Activity extends Activity {
  private AdView adView;
  
  private RecyclerView framesRecycler;
  
  private ArrayList frameIds;
  
  private FrameAdapter framesAdapter;
  
  /**
   * Static reference to the most recently created instance, set in onCreate.
   */
  static Valentineframes_Frames_Activity instance;
  
  /**
   * Container whose drawing cache apply and save capture as the framed result.
   */
  FrameLayout frameContainer;
  
  LinearLayout bottomBar;
  
  /**
   * Shows the chosen frame drawable, and after apply the captured composite.
   */
  ImageView framePreview;
  
  /**
   * Last file written by saveBitmap.
   */
  File savedFile;
  
  ImageView pickImageButton;
  
  ImageView frameListButton;
  
  ImageView applyButton;
  
  ImageView saveButton;
  
  ImageView shareButton;
  
  /**
   * Full-size image decoded from the intent. If it stays null, onCreate shows a toast and
   * finishes.
   */
  Bitmap pickedBitmap;
  
  /**
   * Bitmap handed to saveBitmap; apply and save both set it to drawnBitmap.
   */
  Bitmap resultBitmap;
  
  /**
   * pickedBitmap resized so its longer side is 960 px, shown in the movable photo view.
   */
  Bitmap scaledBitmap;
  
  /**
   * Latest frameContainer snapshot. It stays null until apply or save runs, and share refuses
   * while it is null.
   */
  Bitmap drawnBitmap;
  
  /**
   * Starts at 1, becomes 2 when a frame is picked, 3 after apply and 4 on save; apply and save
   * refuse only state 1
   */
  int frameState = 1;
  
  /**
   * Holds the same 25 frame drawables, in the same order, as the frameIds list built in onCreate.
   */
  int[] frameResIds = new int[] { 
      FrameResIds.valentineFrame01, FrameResIds.valentineFrame12, FrameResIds.valentineFrame19, FrameResIds.valentineFrame20, FrameResIds.valentineFrame21, FrameResIds.valentineFrame22, FrameResIds.valentineFrame23, FrameResIds.valentineFrame24, FrameResIds.valentineFrame25, FrameResIds.valentineFrame02, 
      FrameResIds.valentineFrame03, FrameResIds.valentineFrame04, FrameResIds.valentineFrame05, FrameResIds.valentineFrame06, FrameResIds.valentineFrame07, FrameResIds.valentineFrame08, FrameResIds.valentineFrame09, FrameResIds.valentineFrame10, FrameResIds.valentineFrame11, FrameResIds.valentineFrame13, 
      FrameResIds.valentineFrame14, FrameResIds.valentineFrame15, FrameResIds.valentineFrame16, FrameResIds.valentineFrame17, FrameResIds.valentineFrame18 };
  
  /**
   * Transform currently applied to the photo view.
   */
  Matrix drawMatrix = new Matrix();
  
  /**
   * Snapshot of drawMatrix taken when a gesture starts. Every move rebuilds drawMatrix from it, so
   * changes do not pile up from event to event.
   */
  Matrix savedMatrix = new Matrix();
  
  PointF touchStart = new PointF();
  
  PointF touchMidPoint = new PointF();
  
  /**
   * Finger distance when the second pointer went down, used as the divisor for the pinch scale.
   */
  float baseDistance = 1.0F;
  
  /**
   * 0 is idle, 1 a one-finger drag, 2 a two-finger scale and rotate.
   */
  int touchMode = 0;
  
  /**
   * Non-null only after a second pointer goes down; its presence lets move events rotate.
   */
  float[] touchPointers = null;
  
  /**
   * Angle between the two fingers when the second one went down, in degrees.
   */
  float startAngle = 0.0F;
  
  float currentAngle = 0.0F;
  
  /**
   * True while the thumbnail list is shown. The list button only opens it, and a thumbnail tap
   * closes it.
   */
  boolean framesVisible = false;
  
  /**
   * Starts false on each new instance, so the bottom bar slides in every time the activity is
   * created.
   */
  boolean animationPlayed = false;
  
  /**
   * Base context captured in onCreate and used for the toasts in click handlers.
   */
  Context baseContext;
  
  /**
   * Sends the same absolute path under both the imageUri and path extras, so the save screen can
   * read either key.
   */
  private void openSaveScreen(File file) {
    String str = file.getAbsolutePath();
    Intent intent = new Intent(this, Year_Frames_SaveActivity.class);
    intent.putExtra("imageUri", str);
    intent.putExtra("path", str);
    startActivity(intent);
  }
  
  /**
   * Encodes the bitmap as PNG in memory; PNG is lossless, so the quality 90 is ignored. It then
   * writes the bytes to a folder named by the appTitle string inside the app's private files
   * directory, creating the folder if absent. On success it opens the save screen and returns
   * true; on any IOException it shows a toast and returns false.
   */
  private boolean saveBitmap(Bitmap bitmap) {
    ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
    bitmap.compress(Bitmap.CompressFormat.PNG, 90, byteArrayOutputStream);
    File folder = new File(getFilesDir(), getString(StringIds.appTitle));
    if (!folder.exists()) {
      Toast.makeText(getApplicationContext(), "Folder not exists", Toast.LENGTH_SHORT).show();
      folder.mkdirs();
    } 
    // The millisecond timestamp gives different names to saves made in different milliseconds, in
    // the form IMG_<millis>.png.
    this.savedFile = new File(folder, "IMG_" + System.currentTimeMillis() + ".png");
    // try-with-resources closes the stream even when the write fails.
    try (FileOutputStream fileOutputStream = new FileOutputStream(this.savedFile)) {
      folder.createNewFile();
      fileOutputStream.write(byteArrayOutputStream.toByteArray());
      fileOutputStream.flush();
    } catch (IOException iOException) {
      Toast.makeText(getApplicationContext(), "Save failed", Toast.LENGTH_SHORT).show();
      return false;
    } 
    // Runs only after the stream is closed, so the save screen gets the finished file.
    openSaveScreen(this.savedFile);
    return true;
  }
  
  /**
   * Replaces the default back action with a confirmation dialog; No only dismisses it.
   */
  @Override
  public void onBackPressed() {
    (new AlertDialog.Builder(this)).setIcon(android.R.drawable.ic_dialog_alert).setTitle("Closing Editor").setMessage("Are you sure you want to close this app?").setPositiveButton("Yes", new DialogInterface.OnClickListener() {
          @Override
          public void onClick(DialogInterface dialog, int which) {
            // finish only schedules the close, so the activity can still host the interstitial
            // requested next.
            Valentineframes_Frames_Activity.this.finish();
            InterstitialAdHelper.showAd(Valentineframes_Frames_Activity.this);
          }
        }).setNegativeButton("No", null).show();
  }
  
  /**
   * Sets up ads, the frame list and the editor views, then loads the photo. If the photo cannot be
   * decoded, the method finishes before any button or touch listener is attached.
   */
  @Override
  protected void onCreate(Bundle bundle) {
    super.onCreate(bundle);
    // It has to be requested before setContentView or the framework throws
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    setContentView(LayoutIds.loadingLayout);
    instance = this;
    MobileAds.initialize(this, new OnInitializationCompleteListener() {
          @Override
          public void onInitializationComplete(InitializationStatus status) {}
        });
    this.adView = (AdView)findViewById(ViewIds.adView);
    AdRequest adRequest = (new AdRequest.Builder()).build();
    this.adView.loadAd(adRequest);
    // Preloads an interstitial so later exits and saves can show it.
    InterstitialAdHelper.loadAd(this);
    this.framesRecycler = (RecyclerView)findViewById(ViewIds.thumbnailImage);
    // Thumbnails appear in the order of this list, and FrameAdapter positions index into it.
    this.frameIds = new ArrayList<>();
    this.frameIds.add(Integer.valueOf(FrameResIds.valentineFrame01));
    this.frameIds.add(Integer.valueOf(FrameResIds.valentineFrame12));
    this.frameIds.add(Integer.valueOf(FrameResIds.valentineFrame19));
    this.frameIds.add(Integer.valueOf(FrameResIds.valentineFrame20));
    this.frameIds.add(Integer.valueOf(FrameResIds.valentineFrame21));
    this.frameIds.add(Integer.valueOf(FrameResIds.valentineFrame22));
    this.frameIds.add(Integer.valueOf(FrameResIds.valentineFrame23));
    this.frameIds.add(Integer.valueOf(FrameResIds.valentineFrame24));
    this.frameIds.add(Integer.valueOf(FrameResIds.valentineFrame25));
    this.frameIds.add(Integer.valueOf(FrameResIds.valentineFrame02));
    this.frameIds.add(Integer.valueOf(FrameResIds.valentineFrame03));
    this.frameIds.add(Integer.valueOf(FrameResIds.valentineFrame04));
    this.frameIds.add(Integer.valueOf(FrameResIds.valentineFrame05));
    this.frameIds.add(Integer.valueOf(FrameResIds.valentineFrame06));
    this.frameIds.add(Integer.valueOf(FrameResIds.valentineFrame07));
    this.frameIds.add(Integer.valueOf(FrameResIds.valentineFrame08));
    this.frameIds.add(Integer.valueOf(FrameResIds.valentineFrame09));
    this.frameIds.add(Integer.valueOf(FrameResIds.valentineFrame10));
    this.frameIds.add(Integer.valueOf(FrameResIds.valentineFrame11));
    this.frameIds.add(Integer.valueOf(FrameResIds.valentineFrame13));
    this.frameIds.add(Integer.valueOf(FrameResIds.valentineFrame14));
    this.frameIds.add(Integer.valueOf(FrameResIds.valentineFrame15));
    this.frameIds.add(Integer.valueOf(FrameResIds.valentineFrame16));
    this.frameIds.add(Integer.valueOf(FrameResIds.valentineFrame17));
    this.frameIds.add(Integer.valueOf(FrameResIds.valentineFrame18));
    this.framesAdapter = new FrameAdapter(this.frameIds);
    // The frame thumbnails scroll sideways
    LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false);
    this.framesRecycler.setLayoutManager(linearLayoutManager);
    this.framesRecycler.setAdapter(this.framesAdapter);
    this.baseContext = getBaseContext();
    this.frameContainer = (FrameLayout)findViewById(ViewIds.scrollView);
    this.bottomBar = (LinearLayout)findViewById(ViewIds.splashLayout);
    this.framePreview = (ImageView)findViewById(ViewIds.counterText);
    Intent intent = getIntent();
    // Without data the stream is never opened and pickedBitmap stays null; decodeStream also
    // returns null for content it cannot decode.
    if (intent != null && intent.getData() != null)
      try (InputStream inputStream = getContentResolver().openInputStream(intent.getData())) {
        this.pickedBitmap = BitmapFactory.decodeStream(inputStream);
      } catch (IOException iOException) {
        iOException.printStackTrace();
      }  
    if (this.pickedBitmap == null) {
      Toast.makeText(this, "Image could not be opened", Toast.LENGTH_SHORT).show();
      finish();
      return;
    } 
    // Scale the longer side to 960 px, keeping the aspect ratio
    int i = this.pickedBitmap.getWidth();
    int j = this.pickedBitmap.getHeight();
    int k = 960;
    // Example: 1920x1080 gives k = 1080*960/1920 = 540 and width j = 960. 1080x1920 gives width j
    // = 960*1080/1920 = 540 with k = 960. A square takes the else branch and becomes 960x960, and
    // smaller images are enlarged the same way.
    if (i > j) {
      k = j * 960 / i;
      j = 960;
    } else {
      j = 960 * i / j;
    } 
    // After the branch, j is the target width and k the height; filter false means no bilinear
    // filtering.
    this.scaledBitmap = Bitmap.createScaledBitmap(this.pickedBitmap, j, k, false);
    final ImageView photoView = (ImageView)findViewById(ViewIds.searchView);
    photoView.setImageBitmap(this.scaledBitmap);
    if (!this.animationPlayed) {
      Animation animation = AnimationUtils.loadAnimation(this, R.anim.slide_in);
      this.bottomBar.setVisibility(View.VISIBLE);
      this.bottomBar.startAnimation(animation);
      this.animationPlayed = true;
    } 
    this.pickImageButton = (ImageView)findViewById(ViewIds.footerLayout);
    // Goes back to the picker, closes this editor and shows an interstitial.
    this.pickImageButton.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View view) {
            Intent intent = new Intent(Valentineframes_Frames_Activity.this, Valentineframes_Pics_Pick_image.class);
            Valentineframes_Frames_Activity.this.startActivity(intent);
            Valentineframes_Frames_Activity.this.finish();
            InterstitialAdHelper.showAd(Valentineframes_Frames_Activity.this);
          }
        });
    this.frameListButton = (ImageView)findViewById(ViewIds.progressBar);
    this.frameListButton.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View view) {
            if (!Valentineframes_Frames_Activity.this.framesVisible) {
              Animation animation = AnimationUtils.loadAnimation(Valentineframes_Frames_Activity.this, R.anim.slide_in);
              Valentineframes_Frames_Activity.this.framesRecycler.setVisibility(View.VISIBLE);
              Valentineframes_Frames_Activity.this.framesRecycler.startAnimation(animation);
              // bringToFront keeps the list above its sibling views in the parent.
              Valentineframes_Frames_Activity.this.framesRecycler.bringToFront();
              Valentineframes_Frames_Activity.this.framesVisible = true;
            } 
          }
        });
    this.applyButton = (ImageView)findViewById(ViewIds.toolbarTitle);
    this.applyButton.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View view) {
            // Refused until a thumbnail tap has moved frameState off 1.
            if (Valentineframes_Frames_Activity.this.frameState == 1) {
              Toast.makeText(Valentineframes_Frames_Activity.this.baseContext, "Please Select Frame", Toast.LENGTH_LONG).show();
              return;
            } 
            // Snapshots frameContainer as it is currently drawn; the cache is switched off again
            // right after the bitmap is taken.
            Valentineframes_Frames_Activity.this.frameContainer.setDrawingCacheEnabled(true);
            Valentineframes_Frames_Activity.this.frameContainer.buildDrawingCache(true);
            Valentineframes_Frames_Activity activity = Valentineframes_Frames_Activity.this;
            activity.drawnBitmap = Bitmap.createBitmap(activity.frameContainer.getDrawingCache());
            Valentineframes_Frames_Activity.this.frameContainer.setDrawingCacheEnabled(false);
            Valentineframes_Frames_Activity.this.applyButton.clearAnimation();
            // State 3 marks an applied frame, and the composite then replaces the frame drawable
            // in framePreview.
            activity.frameState = 3;
            activity.resultBitmap = activity.drawnBitmap;
            photoView.setVisibility(View.VISIBLE);
            Valentineframes_Frames_Activity.this.framePreview.setImageBitmap(Valentineframes_Frames_Activity.this.drawnBitmap);
          }
        });
    this.saveButton = (ImageView)findViewById(ViewIds.frameGrid);
    this.saveButton.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View view) {
            if (Valentineframes_Frames_Activity.this.frameState == 1) {
              Toast.makeText(Valentineframes_Frames_Activity.this.baseContext, "Please Select Frame", Toast.LENGTH_LONG).show();
              return;
            } 
            AlertDialog.Builder builder = new AlertDialog.Builder(Valentineframes_Frames_Activity.this);
            builder.setTitle("Save drawing");
            builder.setMessage("Save drawing to device Gallery?");
            builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                  @Override
                  public void onClick(DialogInterface dialog, int which) {
                    Valentineframes_Frames_Activity.this.frameState = 4;
                    // Recaptures the container instead of reusing an earlier apply, so saving
                    // straight from state 2 works and the result includes any later gestures.
                    Valentineframes_Frames_Activity.this.frameContainer.setDrawingCacheEnabled(true);
                    Valentineframes_Frames_Activity.this.frameContainer.buildDrawingCache(true);
                    Valentineframes_Frames_Activity activity = Valentineframes_Frames_Activity.this;
                    activity.drawnBitmap = Bitmap.createBitmap(activity.frameContainer.getDrawingCache());
                    Valentineframes_Frames_Activity.this.frameContainer.setDrawingCacheEnabled(false);
                    Valentineframes_Frames_Activity.this.applyButton.clearAnimation();
                    activity.resultBitmap = activity.drawnBitmap;
                    // The success toast follows saveBitmap, which has already started the save
                    // screen. The interstitial is requested whether or not the save worked.
                    if (activity.saveBitmap(activity.resultBitmap))
                      Toast.makeText(Valentineframes_Frames_Activity.this, "Save Successfully", Toast.LENGTH_SHORT).show();
                    InterstitialAdHelper.showAd(Valentineframes_Frames_Activity.this);
                  }
                });
            builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                  @Override
                  public void onClick(DialogInterface dialog, int which) {
                    dialog.cancel();
                  }
                });
            builder.show();
          }
        });
    // Drag with one finger, pinch to scale and twist to rotate with two
    photoView.setOnTouchListener(new View.OnTouchListener() {
          // Midpoint of the first two pointers, used as the scale pivot; for example, fingers at
          // (100,200) and (300,400) give (200,300).
          private void midPoint(PointF point, MotionEvent event) {
            float f1 = event.getX(0);
            float f2 = event.getX(1);
            float f3 = event.getY(0);
            float f4 = event.getY(1);
            point.set((f1 + f2) / 2.0F, (f3 + f4) / 2.0F);
          }
          
          // Angle of the line from pointer 1 to pointer 0, in degrees; atan2 keeps it between -180
          // and 180.
          private float rotationAngle(MotionEvent event) {
            double d1 = (event.getX(0) - event.getX(1));
            double d2 = (event.getY(0) - event.getY(1));
            return (float)Math.toDegrees(Math.atan2(d2, d1));
          }
          
          // Straight-line distance between the first two pointers; for example, dx 30 and dy 40
          // give 50.
          private float spacing(MotionEvent event) {
            float f1 = event.getX(0) - event.getX(1);
            float f2 = event.getY(0) - event.getY(1);
            return (float)Math.sqrt((f1 * f1 + f2 * f2));
          }
          
          @Override
          public boolean onTouch(View view, MotionEvent event) {
            ImageView imageView = (ImageView)view;
            // ACTION_MASK strips the pointer index bits, so pointer down and up match whichever
            // finger changed.
            switch (event.getAction() & MotionEvent.ACTION_MASK) {
              // Lifting either of two fingers ends the gesture. The remaining finger moves nothing
              // until all fingers lift and a new down arrives.
              case MotionEvent.ACTION_POINTER_UP:
                Valentineframes_Frames_Activity.this.touchMode = 0;
                Valentineframes_Frames_Activity.this.touchPointers = null;
                break;
              case MotionEvent.ACTION_POINTER_DOWN:
                Valentineframes_Frames_Activity.this.baseDistance = spacing(event);
                // Below 10 px the fingers are too close for a stable ratio, so the mode stays as
                // it was, which is drag after a down.
                if (Valentineframes_Frames_Activity.this.baseDistance > 10.0F) {
                  Valentineframes_Frames_Activity.this.savedMatrix.set(Valentineframes_Frames_Activity.this.drawMatrix);
                  midPoint(Valentineframes_Frames_Activity.this.touchMidPoint, event);
                  Valentineframes_Frames_Activity.this.touchMode = 2;
                } 
                // Recorded even when the fingers are close; a non-null array is what lets move
                // events rotate.
                Valentineframes_Frames_Activity.this.touchPointers = new float[4];
                Valentineframes_Frames_Activity.this.touchPointers[0] = event.getX(0);
                Valentineframes_Frames_Activity.this.touchPointers[1] = event.getX(1);
                Valentineframes_Frames_Activity.this.touchPointers[2] = event.getY(0);
                Valentineframes_Frames_Activity.this.touchPointers[3] = event.getY(1);
                Valentineframes_Frames_Activity.this.startAngle = rotationAngle(event);
                break;
              case MotionEvent.ACTION_MOVE:
                if (Valentineframes_Frames_Activity.this.touchMode == 1) {
                  Valentineframes_Frames_Activity.this.drawMatrix.set(Valentineframes_Frames_Activity.this.savedMatrix);
                  // Offset from the down point, applied on top of the matrix saved at down.
                  Valentineframes_Frames_Activity.this.drawMatrix.postTranslate(event.getX() - Valentineframes_Frames_Activity.this.touchStart.x, event.getY() - Valentineframes_Frames_Activity.this.touchStart.y);
                } else if (Valentineframes_Frames_Activity.this.touchMode == 2 && event.getPointerCount() == 2) {
                  float f = spacing(event);
                  Valentineframes_Frames_Activity.this.drawMatrix.set(Valentineframes_Frames_Activity.this.savedMatrix);
                  if (f > 10.0F) {
                    // Example: fingers 100 px apart at the start and 150 px now give a factor of
                    // 1.5 around the midpoint.
                    float f1 = f / Valentineframes_Frames_Activity.this.baseDistance;
                    Valentineframes_Frames_Activity.this.drawMatrix.postScale(f1, f1, Valentineframes_Frames_Activity.this.touchMidPoint.x, Valentineframes_Frames_Activity.this.touchMidPoint.y);
                  } 
                  if (Valentineframes_Frames_Activity.this.touchPointers != null) {
                    Valentineframes_Frames_Activity.this.currentAngle = rotationAngle(event);
                    // Example: 30 degrees at the start and 45 now rotate by 15 degrees around the
                    // view's centre, not the finger midpoint.
                    f = Valentineframes_Frames_Activity.this.currentAngle - Valentineframes_Frames_Activity.this.startAngle;
                    Valentineframes_Frames_Activity.this.drawMatrix.postRotate(f, (imageView.getMeasuredWidth() / 2), (imageView.getMeasuredHeight() / 2));
                  } 
                } 
                break;
              case MotionEvent.ACTION_UP:
                Valentineframes_Frames_Activity.this.touchMode = 0;
                Valentineframes_Frames_Activity.this.touchPointers = null;
                break;
              case MotionEvent.ACTION_DOWN:
                Valentineframes_Frames_Activity.this.savedMatrix.set(Valentineframes_Frames_Activity.this.drawMatrix);
                Valentineframes_Frames_Activity.this.touchStart.set(event.getX(), event.getY());
                Valentineframes_Frames_Activity.this.touchMode = 1;
                Valentineframes_Frames_Activity.this.touchPointers = null;
                break;
            } 
            // Applied after every event; setImageMatrix only affects drawing when the ImageView
            // uses the MATRIX scale type.
            imageView.setImageMatrix(Valentineframes_Frames_Activity.this.drawMatrix);
            // Returning true consumes ACTION_DOWN, which the view needs in order to receive the
            // following move and up events.
            return true;
          }
        });
    this.shareButton = (ImageView)findViewById(ViewIds.backgroundImage);
    this.shareButton.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View view) {
            Intent intent = new Intent("android.intent.action.SEND");
            intent.setType("image/jpeg");
            // drawnBitmap exists only after apply or save has run.
            if (Valentineframes_Frames_Activity.this.drawnBitmap == null) {
              Toast.makeText(Valentineframes_Frames_Activity.this.baseContext, "Please Apply Frame", Toast.LENGTH_LONG).show();
              return;
            } 
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            Valentineframes_Frames_Activity.this.drawnBitmap.compress(Bitmap.CompressFormat.JPEG, 100, byteArrayOutputStream);
            // insertImage writes the bitmap into the shared image store and returns its content
            // URI string, or null when the insert fails.
            String inserted = MediaStore.Images.Media.insertImage(Valentineframes_Frames_Activity.this.getContentResolver(), Valentineframes_Frames_Activity.this.drawnBitmap, "Title" + System.currentTimeMillis(), null);
            if (inserted == null) {
              Toast.makeText(Valentineframes_Frames_Activity.this.baseContext, "Share failed", Toast.LENGTH_LONG).show();
              return;
            } 
            Uri uri = Uri.parse(inserted);
            intent.putExtra("android.intent.extra.STREAM", uri);
            intent.setType("text/plain");
            intent.setType("image/*");
            // The message carries a store link built from this app's package name.
            String str = "Valentine Photo Frame\nLet me recommend you this application\nhttps://play.google.com/store/apps/details?id=" + Valentineframes_Frames_Activity.this.getPackageName();
            intent.putExtra("android.intent.extra.SUBJECT", "Valentine Photo Frame");
            intent.putExtra("android.intent.extra.TEXT", str);
            Valentineframes_Frames_Activity.this.startActivity(Intent.createChooser(intent, "Valentine Photo Frame"));
          }
        });
  }
  
  /**
   * Raw-typed adapter over frame drawable ids. A tap selects a frame for the editor and never
   * changes the adapter's data.
   */
  public class FrameAdapter extends RecyclerView.Adapter {
    /**
     * Integer drawable ids; the constructor stores the passed list itself.
     */
    private List items;
    
    @Override
    public int getItemCount() {
      return this.items.size();
    }
    
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
      // onCreateViewHolder only creates FrameViewHolder, so this cast holds.
      bindFrame((Valentineframes_Frames_Activity.FrameAdapter.FrameViewHolder)holder, position);
    }
    
    /**
     * The click listener captures position as it was at bind time.
     */
    public void bindFrame(Valentineframes_Frames_Activity.FrameAdapter.FrameViewHolder holder, final int position) {
      holder.frameImage.setImageResource(((Integer)this.items.get(position)).intValue());
      holder.frameImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
              // Every pick sets frameState to 2, even after an apply or save, and makes the save
              // button visible.
              Valentineframes_Frames_Activity.this.frameState = 2;
              Valentineframes_Frames_Activity.this.framePreview.setImageResource(((Integer)Valentineframes_Frames_Activity.FrameAdapter.this.items.get(position)).intValue());
              Valentineframes_Frames_Activity.this.framePreview.setVisibility(View.VISIBLE);
              Valentineframes_Frames_Activity.this.saveButton.setVisibility(View.VISIBLE);
              // The list is hidden only if it was open, and the slide_out animation then runs on
              // the now GONE view.
              if (Valentineframes_Frames_Activity.this.framesVisible) {
                Animation animation = AnimationUtils.loadAnimation(Valentineframes_Frames_Activity.this, R.anim.slide_out);
                Valentineframes_Frames_Activity.this.framesRecycler.setVisibility(View.GONE);
                Valentineframes_Frames_Activity.this.framesRecycler.startAnimation(animation);
                Valentineframes_Frames_Activity.this.framesVisible = false;
              } 
            }
          });
    }
    
    @Override
    public FrameViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      // attachToRoot false lets RecyclerView attach the row itself while the parent still supplies
      // its layout params.
      View view = LayoutInflater.from(parent.getContext()).inflate(LayoutIds.frameItemLayout, parent, false);
      return new FrameViewHolder(view);
    }
    
    public class FrameViewHolder extends RecyclerView.ViewHolder {
      public ImageView frameImage;
      
      public FrameViewHolder(View view) {
        super(view);
        this.frameImage = (ImageView)view.findViewById(ViewIds.itemImage);
      }
    }
    
    public FrameAdapter(List list) {
      this.items = list;
    }
  }
}
