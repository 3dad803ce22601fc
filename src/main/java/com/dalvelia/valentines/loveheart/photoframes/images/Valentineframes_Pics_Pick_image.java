/*
 * Lets the user take or choose an image, with cropping, and passes the result to the frame editing
 * screen. A tap reaches checkPermissionsAndPick, which asks for the storage or media permission
 * that fits the API level and may call pickImage. pickImage builds the picker intent and launches
 * it through pickImageLauncher, and handlePickResult forwards the returned Uri. The launcher is
 * registered in a field initializer because registerForActivityResult must be called before the
 * activity starts.
 */
package com.dalvelia.valentines.loveheart.photoframes.images;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

import kotlin.Unit;
import com.github.dhaval2404.imagepicker.ImagePicker;
import com.github.dhaval2404.imagepicker.constant.ImageProvider;
import kotlin.jvm.functions.Function1;

public class Valentineframes_Pics_Pick_image extends AppCompatActivity {
    /**
     * The permissions requested below API 33.
     */
    public static String[] writeAndReadPermissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
    /**
     * From API 33 onward, reading images needs READ_MEDIA_IMAGES in place of the storage
     * permissions.
     */
    public static String[] mediaImagePermissions = {Manifest.permission.READ_MEDIA_IMAGES};
    RelativeLayout layoutContainer;
    ActivityResultLauncher<Intent> pickImageLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> handlePickResult(result));

    public static String[] getRequiredPermissions() {
        if (Build.VERSION.SDK_INT >= 33) {
            return mediaImagePermissions;
        } else {
            return writeAndReadPermissions;
        }
    }

    /**
     * Only a getResultCode() of RESULT_OK forwards the Uri from getData() and finishes this screen. Any other code leaves
     * the screen open with nothing done.
     */
    private void handlePickResult(ActivityResult result) {
        if (result.getResultCode() == Activity.RESULT_OK) {
            Uri data = result.getData().getData();
            final Intent intent = new Intent(getApplicationContext(), Valentineframes_Frames_Activity.class);
            // The picked Uri is passed on as the intent's data, not as an extra.
            intent.setData(data);
            startActivity(intent);
            finish();
        }
    }

    /**
     * Always returns false. On API 33 and up it requests READ_MEDIA_IMAGES when missing and
     * otherwise falls through to pick. On API 30 to 32 it picks when either storage permission is
     * held and then requests the storage permissions regardless. Both requests use request code
     * 101.
     */
    boolean checkPermissionsAndPick() {
        if (Build.VERSION.SDK_INT >= 33) {
            if (checkSelfPermission(Manifest.permission.READ_MEDIA_IMAGES) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, getRequiredPermissions(), 101);
                return false;
            }
        } else if (Build.VERSION.SDK_INT >= 30) {
            if (checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED || checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                pickImage();
            }
            ActivityCompat.requestPermissions(this, getRequiredPermissions(), 101);
            return false;
        }
        pickImage();
        return false;
    }

    boolean pickImage() {
        // crop() adds a cropping step, maxResultSize caps the result at 2000 by 2000 pixels, and
        // ImageProvider.BOTH lets the user choose the camera or the gallery. createIntent hands
        // the built intent to the callback, which launches it so the result comes back to
        // handlePickResult.
        ImagePicker.with(this).crop().maxResultSize(2000, 2000, true).provider(ImageProvider.BOTH).createIntent(new Function1<Intent, Unit>() {
            public final void onImagePicked(Intent intent) {
                pickImageLauncher.launch(intent);
            }

            @Override
            public Unit invoke(Intent input) {
                onImagePicked(input);
                return Unit.INSTANCE;
            }
        });
        return false;
    }


    private AdView adView;


    /**
     * Back returns to the main screen below, or opens one if none is there, and closes this one.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        startActivity(new Intent(Valentineframes_Pics_Pick_image.this, Valentineframes_Frames_MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP));
        finish();

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.header_layout);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });

        adView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
        layoutContainer = (RelativeLayout) findViewById(R.id.shareLabel);

    }


    /**
     * checkPermissionsAndPick picks at once below API 30.
     */
    public void onLoadImageClick(View view) {
        // The boolean result is ignored; the only outcome is a permission request, the picker
        // opening, or both.
        checkPermissionsAndPick();

    }

}
