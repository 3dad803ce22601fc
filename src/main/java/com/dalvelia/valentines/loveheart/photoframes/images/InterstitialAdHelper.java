package com.dalvelia.valentines.loveheart.photoframes.images;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.MobileAds;

import r2.j_2;
import r2.k_2;

/**
 * One shared interstitial held statically. A null value means no ad is ready.
 */
public abstract class InterstitialAdHelper {

    public static c3.a_2 interstitialAd;


    public static void loadAd(Activity activity) {

        MobileAds.a(activity, status -> onInitComplete(status));

        r2.f_2 adRequest = new r2.f_2.a_2().c();
        c3.a_2.b(activity, activity.getString(StringIds.interstitialAdUnitId), adRequest, new c3.b_2(){
            @Override
            public void a(k_2 loadAdError){
                // A failed load leaves no ad, so the next showAd call starts a new load.
                interstitialAd = null;
            }

            @Override
            public void b(Object ad) {
                setAd((c3.a_2)ad);
            }

            public void setAd(c3.a_2 ad) {

                interstitialAd = ad;
                interstitialAd.c(new j_2() {

                    @Override
                    public void b() {
                        // This callback clears the ad and immediately loads the next one with the
                        // same activity. The error callback below clears the ad without reloading.
                        interstitialAd = null;
                        loadAd(activity);
                    }

                    @Override
                    public void c(@NonNull r2.a_2 adError) {
                        interstitialAd = null;
                    }

                    @Override
                    public void e() {

                    }
                });
            }
        });
    }

    private static void onInitComplete(x2.b_2 status) {}

    /**
     * context must be an Activity, or both casts throw ClassCastException.
     */
    public static void showAd(Context context) {

        if (interstitialAd == null) {
            loadAd((Activity) context);
        }

        if (interstitialAd != null) {
            interstitialAd.e((Activity) context);
        }
    }
}
