/*
 * Keeps at most one loaded interstitial ad in a static field shared by all callers. loadAd starts
 * the Mobile Ads SDK and requests an ad; on success it stores the ad and hooks its full-screen
 * callbacks, which clear the field and, after a dismissal, request the next ad. showAd shows the
 * stored ad if there is one, otherwise it starts a load.
 */
package com.dalvelia.valentines.loveheart.photoframes.images;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.MobileAds;

import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

public abstract class InterstitialAdHelper {

    /**
     * Null whenever no ad is ready: before the first load, after a failed load or show, and after
     * a dismissal.
     */
    public static InterstitialAd interstitialAd;


    public static void loadAd(Activity activity) {

        MobileAds.initialize(activity, status -> onInitComplete(status));

        AdRequest adRequest = new AdRequest.Builder().build();
        InterstitialAd.load(activity, activity.getString(StringIds.interstitialAdUnitId), adRequest, new InterstitialAdLoadCallback(){
            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError){
                interstitialAd = null;
            }

            @Override
            public void onAdLoaded(InterstitialAd ad) {

                interstitialAd = ad;
                interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {

                    @Override
                    public void onAdDismissedFullScreenContent() {
                        interstitialAd = null;
                        // Reuses the activity captured by the original call, so every reload runs
                        // against it.
                        loadAd(activity);
                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
                        interstitialAd = null;
                    }

                    @Override
                    public void onAdShowedFullScreenContent() {

                    }
                });
            }
        });
    }

    private static void onInitComplete(InitializationStatus status) {}

    public static void showAd(Context context) {

        // The load finishes later through its callback, so a call that finds no ad shows nothing
        // and a later call shows it; context must be an Activity or the cast throws.
        if (interstitialAd == null) {
            loadAd((Activity) context);
        }

        if (interstitialAd != null) {
            interstitialAd.show((Activity) context);
        }
    }
}
