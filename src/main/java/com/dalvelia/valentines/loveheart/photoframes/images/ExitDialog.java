/*
 * Shows a title-less dialog with an exit button, a rate button and a banner ad, and acts as the
 * click listener for both buttons. onCreate inflates the layout, starts the Mobile Ads SDK, loads
 * the banner and wires the buttons to onClick. Exit ends the host's app, rate opens the app's
 * store page, and each click dismisses the dialog.
 */
package com.dalvelia.valentines.loveheart.photoframes.images;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Process;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public class ExitDialog extends Dialog implements View.OnClickListener {

    Button exitButton, rateButton;
    private AdView adView;
    Activity hostActivity;
    public Context context;


    /**
     * The activity owns the dialog and is the target of the exit actions, while the separate
     * context supplies the package name, launches the store page and initialises ads.
     */
    public ExitDialog(@NonNull Activity activity, Context context) {
        super(activity);
        this.hostActivity = activity;
        this.context = context;
    }

    @Override
    public void onClick(View view) {
        // Ids are compared with if rather than switch because ViewIds fields are not final, so
        // they cannot serve as case labels.
        if (view.getId() == ViewIds.exitButton) {

            // finishAndRemoveTask exists only from API 21, hence the gate; there the task goes to
            // the back and the process is killed, while older versions just finish the host
            // activity.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                hostActivity.moveTaskToBack(true);
                Process.killProcess(Process.myPid());
                System.exit(1);
                hostActivity.finishAndRemoveTask();
            }
            else {
                hostActivity.finish();
            }
        }

        if (view.getId() == ViewIds.rateButton) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=" +
                    context.getPackageName()));

            try {
                context.startActivity(intent);
            }

            catch (Exception e) {
                intent.setData(Uri.parse("https://play.google.com"));
            }
            dismiss();
        }
        // Runs for every click, including ids that match neither button.
        dismiss();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // set the layout
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM, WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        // requestWindowFeature must come before setContentView, or the platform throws once
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(LayoutIds.exitDialogLayout);

        // initialize controls..................................................................

        //  Google Admob Baneer Ads................................................................
        MobileAds.initialize(context, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });

        adView = (AdView) findViewById(ViewIds.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);

        exitButton = (Button) findViewById(ViewIds.exitButton);
        rateButton = (Button) findViewById(ViewIds.rateButton);

        exitButton.setOnClickListener(this);
        rateButton.setOnClickListener(this);

    }
}
