/*
 * The home screen loads a banner and an interstitial, asks for an in-app review, and sends the
 * user to the image picker, the saved gallery or a store page. The start and gallery buttons share
 * one flow. On API 23 to 32 they request missing permissions and continue only once
 * READ_EXTERNAL_STORAGE is granted, then open their target and show the interstitial. The review
 * takes two steps and depends on timing: requestReviewInfo stores a ReviewInfo when its task
 * succeeds, and launchReviewFlow, posted 3 seconds later, shows the review only if that info has
 * arrived. Back opens an exit dialog and does not close the screen.
 */
package com.dalvelia.valentines.loveheart.photoframes.images;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import androidx.core.app.ActivityCompat;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.google.android.gms.tasks.Task;

public class Valentineframes_Frames_MainActivity extends Activity {

    private AdView adView;
    Intent pendingIntent;
    /**
     * Requested together on API 23 to 32. The buttons then check READ_EXTERNAL_STORAGE on its own,
     * apart from this array.
     */
    String permissions[] = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.INTERNET, };
    private ReviewManager reviewManager;
    private ReviewInfo reviewInfo;
    ImageView startButton, galleryButton, developerButton;

    /**
     * Returns false at the first permission that is not granted. Below API 23, with a null context
     * or array, or with an empty array, nothing is checked and the result is true.
     */
    public static boolean hasPermissions(Context context, String... permissions) {
        if (Build.VERSION.SDK_INT >= 23 && context != null && permissions != null) {
            for (String permission : permissions) {
                if (androidx.core.content.ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * reviewInfo is kept only when isSuccessful() is true. Otherwise it stays null and launchReviewFlow does
     * nothing.
     */
    private void onReviewInfoReady(Task<ReviewInfo> res) {
        if (res.isSuccessful()) {
            reviewInfo = res.getResult();
        }
    }

    /**
     * Only writes a log line, and it runs whether the review flow succeeded or failed.
     */
    private static void onReviewFlowFinished(Task v) {
        Log.w("myApp", "Rating is completed");
    }

    void requestReviewInfo() {

        reviewManager = ReviewManagerFactory.create(this);
        // The ReviewInfo arrives later through the completion listener, not from this call.
        reviewManager.requestReviewFlow().addOnCompleteListener(this::onReviewInfoReady);
    }

    void launchReviewFlow() {
        // If the request has not finished, or has failed, by the time this runs, reviewInfo is
        // still null and nothing is shown.
        if (reviewInfo != null) {
            Task flow = reviewManager.launchReviewFlow(this, reviewInfo);
            flow.addOnCompleteListener(res -> onReviewFlowFinished(res));
        }
    }


    @Override
    public void onBackPressed() {
        ExitDialog exitDialog = new ExitDialog(this, this);
        // A transparent window background leaves only the dialog's own layout visible.
        exitDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        exitDialog.show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.footer_layout2);
        //// Google Admob initialization /////////////////////////////////////////////////////////
        InterstitialAdHelper.loadAd(this);
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });

        adView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);

//To support rating
        requestReviewInfo();
        // The 3000 ms delay gives requestReviewFlow time to finish before the launch is tried.
        // Devices below API 21 skip the launch.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (Build.VERSION.SDK_INT >= 21) {
                    launchReviewFlow();
                }
            }
        }, 3000);
        ////////Images button///////////////////

        startButton = (ImageView) findViewById(R.id.cancelButton);
        galleryButton = (ImageView) findViewById(R.id.dividerView);
        developerButton = (ImageView) findViewById(R.id.titleText);
        startButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // Below API 23 and from API 33 onward this branch is skipped, and the target opens
                // with no permission check.
                if (Build.VERSION.SDK_INT >= 23 && Build.VERSION.SDK_INT < 33) {
                    if (!hasPermissions(Valentineframes_Frames_MainActivity.this, permissions)) {
                        // requestPermissions returns before the user answers. On a first tap the
                        // check below usually still fails and the tap ends there, and a later tap
                        // goes on once the permission is granted.
                        ActivityCompat.requestPermissions(Valentineframes_Frames_MainActivity.this, permissions, 1);
                    }
                    if (androidx.core.content.ContextCompat.checkSelfPermission(Valentineframes_Frames_MainActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                        return;
                    } else {
                        pendingIntent = new Intent(Valentineframes_Frames_MainActivity.this, Valentineframes_Pics_Pick_image.class);
                    }
                } else {
                    pendingIntent = new Intent(Valentineframes_Frames_MainActivity.this, Valentineframes_Pics_Pick_image.class);
                }
                // The interstitial is shown after the next screen has been started.
                startActivity(pendingIntent);
                InterstitialAdHelper.showAd(Valentineframes_Frames_MainActivity.this);
            }
        });


        // Uses the same permission gate as the start button, but opens the gallery.
        galleryButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                if (Build.VERSION.SDK_INT >= 23 && Build.VERSION.SDK_INT < 33) {
                    if (!hasPermissions(Valentineframes_Frames_MainActivity.this, permissions)) {
                        ActivityCompat.requestPermissions(Valentineframes_Frames_MainActivity.this, permissions, 1);
                    }
                    if (androidx.core.content.ContextCompat.checkSelfPermission(Valentineframes_Frames_MainActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                        return;
                    } else {
                        pendingIntent = new Intent(Valentineframes_Frames_MainActivity.this, Valentineframes_Frames_GalleryActivity.class);
                    }


                } else {
                    pendingIntent = new Intent(Valentineframes_Frames_MainActivity.this, Valentineframes_Frames_GalleryActivity.class);
                }
                startActivity(pendingIntent);
                InterstitialAdHelper.showAd(Valentineframes_Frames_MainActivity.this);
            }
        });


//// Play Store Developer Account Link /////////////////////////////////////////////

        developerButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // Opens a store developer page in whichever app handles ACTION_VIEW for that
                // address.
                startActivity(new Intent("android.intent.action.VIEW", Uri.parse("https://play.google.com/store/apps/developer?id=Example+Studio")));
            }
        });

    }
}
