/*
 * A fullscreen launch screen with a banner that hands over to the main screen after 5 seconds.
 * When the Application is a MyApplication, it is asked to show an ad first, and the main screen
 * opens from the ad-closed callback. Otherwise the main screen opens straight away. This screen
 * does not finish itself after starting the main one.
 */
package com.dalvelia.valentines.loveheart.photoframes.images;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public class Valentineframes_Frames_Splash_Screen extends AppCompatActivity {



    private AdView adView;


    public void openMainActivity() {
        Intent intent = new Intent(Valentineframes_Frames_Splash_Screen.this, Valentineframes_Frames_MainActivity.class);
        startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.popup_layout);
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

        // The Handler is created on the UI thread in onCreate, so run() executes there about 5000
        // ms later, whether or not this screen is still in front.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                Application application = getApplication();
                // If the application is the MyApplication, we can call a custom method
                if (application instanceof MyApplication) {
                    MyApplication myApplication = (MyApplication) application;
                    // Along this branch the main screen opens only when onAdClosed is called.
                    myApplication.showAdWithCallback(Valentineframes_Frames_Splash_Screen.this, new MyApplication.AdShowCallback() {
                        @Override
                        public void onAdClosed() {
                            openMainActivity();
                        }
                    });
                } else {
                    openMainActivity();
                }
            }
        }, 5000);
    }
}
