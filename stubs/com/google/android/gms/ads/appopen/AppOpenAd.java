// Stand-in for the Google Mobile Ads SDK (not served here): every load answers with an ad.
package com.google.android.gms.ads.appopen;

import android.content.Context;

import com.google.android.gms.ads.FullScreenAd;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.admanager.AdManagerAdRequest;

public class AppOpenAd extends FullScreenAd {

    /**
     * The unit id and request are ignored and onAdFailedToLoad never runs, unlike in the SDK.
     */
    public static void load(Context context, String adUnitId, AdManagerAdRequest request, AppOpenAdLoadCallback callback) {
        answer(new AppOpenAd(), callback::onAdLoaded);
    }

    public abstract static class AppOpenAdLoadCallback {

        public void onAdFailedToLoad(LoadAdError loadAdError) {
        }

        public void onAdLoaded(AppOpenAd ad) {
        }
    }
}
