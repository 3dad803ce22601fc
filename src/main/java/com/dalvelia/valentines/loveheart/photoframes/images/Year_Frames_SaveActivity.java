/*
 * Shows the finished image passed in by intent, loads a banner ad and offers close, home and share
 * actions. The imageUri extra is displayed as a URI and, for sharing, treated as a file path that
 * FileProvider turns into a content URI. Three buttons send an ACTION_SEND intent to one fixed app
 * package and show a toast when it cannot start; the fourth opens a chooser. All listeners are
 * wired in onCreate, and each share builds the same subject and recommendation text.
 */
package com.dalvelia.valentines.loveheart.photoframes.images;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

import java.io.File;
import java.util.Objects;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public class Year_Frames_SaveActivity extends androidx.appcompat.app.AppCompatActivity {

/**
 * Read from the imageUri extra; the preview parses it as a URI while every share passes it to new
 * File, so one string serves both.
 */
String imageUri;
ImageView closeButton;
ImageView homeButton;
ImageView previewImage;

LinearLayout facebookButton ;
LinearLayout instagramButton ;
LinearLayout shareButton ;
LinearLayout whatsappButton ;

String filePath;

private AdView adView;

@Override
public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.saveActivityLayout);


    //  Google AdMob banner ad..........................

    MobileAds.initialize(Year_Frames_SaveActivity.this, new OnInitializationCompleteListener() {
        @Override
        public void onInitializationComplete(InitializationStatus initializationStatus) {
        }
    });

    // The banner view must exist in the save layout; the ad is requested right after the SDK
    // initialisation call, without waiting for its callback.
    adView = (AdView) findViewById(ViewIds.adView);
    AdRequest adRequest = new AdRequest.Builder().build();
    adView.loadAd(adRequest);

    previewImage = (ImageView)findViewById(ViewIds.previewImage);

    // get extras
    imageUri = getIntent().getStringExtra("imageUri");
    filePath = getIntent().getStringExtra("path");

    // load selected image
    if(!TextUtils.isEmpty(imageUri)) {
    // Skipped when the extra is null or empty, leaving the preview blank.
    previewImage.setImageURI(Uri.parse(imageUri));
    }

    // initialize views
    closeButton = (ImageView)findViewById(ViewIds.backButton);
    homeButton = (ImageView)findViewById(ViewIds.homeButton);

    whatsappButton = (LinearLayout)findViewById(ViewIds.whatsappButton);
    facebookButton = (LinearLayout)findViewById(ViewIds.facebookButton);
    instagramButton = (LinearLayout)findViewById(ViewIds.instagramButton);
    shareButton = (LinearLayout)findViewById(ViewIds.shareButton);

    // close activity
    closeButton.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            finish();
        }
    });

    // go to home
    homeButton.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Finishes the frames screen through its static instance field as well as this
            // activity; that field must be non-null here or the click throws.
            Valentineframes_Frames_Activity.instance.finish();
            finish();
        }
    });

    facebookButton.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("image/*");
            intent.setType("text/plain");
            intent.setType("image/*");

            // Produces the title, a recommendation line and the store link, ending in details?id=
            // followed by this app's package name.
            String shareBody = "Valentine Photo Frame"+"\nLet me recommend you this application"+ "\nhttps://play.google.com/store/apps/details?id="+getPackageName();
            intent.putExtra(Intent.EXTRA_SUBJECT, "Valentine Photo Frame");
            intent.putExtra(Intent.EXTRA_TEXT, shareBody);
            // getUriForFile needs the authority to match a declared FileProvider and the file to
            // sit under one of its configured paths, else it throws IllegalArgumentException; a
            // null imageUri makes new File throw NullPointerException. Both happen before the try,
            // so no toast covers them.
            intent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(Objects.requireNonNull(getApplicationContext()), "com.dalvelia.valentines.loveheart.photoframes.images.provider", new File(imageUri)));

            try {
                // Pinning the package sends the intent straight to that app; if it is absent,
                // startActivity throws ActivityNotFoundException and the catch shows the toast.
                intent.setPackage("com.facebook.katana");
                // Lets the receiving app read the content URI without holding storage permission.
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                startActivity(intent);

            } catch (Exception e) {
                Toast.makeText(Year_Frames_SaveActivity.this, "Facebook doesn't installed", Toast.LENGTH_LONG).show();
            }
        }
    });
    instagramButton.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("image/*");
            intent.setType("text/plain");
            intent.setType("image/*");

            String shareBody = "Valentine Photo Frame"+"\nLet me recommend you this application"+ "\nhttps://play.google.com/store/apps/details?id="+getPackageName();
            intent.putExtra(Intent.EXTRA_SUBJECT, "Valentine Photo Frame");
            intent.putExtra(Intent.EXTRA_TEXT, shareBody);
            intent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(Objects.requireNonNull(getApplicationContext()), "com.dalvelia.valentines.loveheart.photoframes.images.provider", new File(imageUri)));

            try {
                // Same flow as the first share button, aimed at a different app package.
                intent.setPackage("com.instagram.android");
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                startActivity(intent);

            } catch (Exception e) {
                Toast.makeText(Year_Frames_SaveActivity.this, "Instagram doesn't installed", Toast.LENGTH_LONG).show();
            }
        }
    });

    shareButton.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("image/*");
            intent.setType("image/*");
            intent.setType("text/plain");
            intent.setType("image/*");

            String shareBody = "Valentine Photo Frame"+"\nLet me recommend you this application"+ "\nhttps://play.google.com/store/apps/details?id="+getPackageName();
            intent.putExtra(Intent.EXTRA_SUBJECT, "Valentine Photo Frame");
            intent.putExtra(Intent.EXTRA_TEXT, shareBody);
            intent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(Objects.requireNonNull(getApplicationContext()), "com.dalvelia.valentines.loveheart.photoframes.images.provider", new File(imageUri)));
            // Grants read and write access on the shared URI to whichever app the user picks.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION|Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            // No package is pinned, so the chooser lists every app that accepts the send.
            startActivity(Intent.createChooser(intent, "Share Image using"));
        }
    });

    whatsappButton.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("image/*");
            intent.setType("text/plain");
            intent.setType("image/*");

            String shareBody = "Valentine Photo Frame"+"\nLet me recommend you this application"+ "\nhttps://play.google.com/store/apps/details?id="+getPackageName();
            intent.putExtra(Intent.EXTRA_SUBJECT, "Valentine Photo Frame");
            intent.putExtra(Intent.EXTRA_TEXT, shareBody);
            intent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(Objects.requireNonNull(getApplicationContext()), "com.dalvelia.valentines.loveheart.photoframes.images.provider", new File(imageUri)));

            try {
                // Same pinned-package flow again; a missing app ends in the toast below.
                intent.setPackage("com.whatsapp");
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                startActivity(intent);

            } catch (Exception e) {
                Toast.makeText(Year_Frames_SaveActivity.this, "WhatsApp doesn't installed", Toast.LENGTH_LONG).show();
            }
        }
    });
}


}
