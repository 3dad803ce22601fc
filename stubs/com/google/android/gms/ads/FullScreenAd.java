// Stand-in for the Google Mobile Ads SDK (not served here): what its interstitial and app open ads
// share. Showing reports the ad shown at once and dismissed on the main looper, as a person closing
// it would.
package com.google.android.gms.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.util.function.Consumer;

public abstract class FullScreenAd {
    private FullScreenContentCallback fullScreenContentCallback;

    public FullScreenContentCallback getFullScreenContentCallback() {
        return fullScreenContentCallback;
    }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        this.fullScreenContentCallback = callback;
    }

    public void show(Activity activity) {
        FullScreenContentCallback callback = fullScreenContentCallback;
        // With no callback set, show does nothing at all, while the SDK shows the ad whether or
        // not a callback is set.
        if (callback != null) {
            callback.onAdShowedFullScreenContent();
            new Handler(Looper.getMainLooper()).post(callback::onAdDismissedFullScreenContent);
        }
    }

    /** Hands a new ad to onLoaded on the main looper, as a load that succeeded would. */
    protected static <T extends FullScreenAd> void answer(T ad, Consumer<T> onLoaded) {
        new Handler(Looper.getMainLooper()).post(() -> onLoaded.accept(ad));
    }
}
