/*
 * Keeps one app open ad ready and shows it when the whole app returns to the foreground, or when a
 * caller asks through showAdWithCallback. The Application registers itself for activity callbacks,
 * to remember the most recently started activity, and for process lifecycle events, which trigger
 * the show. AppOpenAdManager holds the single loaded ad, its load time and two flags. Showing an
 * ad uses it up, and every dismissal, failed show or missing ad starts the next load, so the first
 * load happens at the first show attempt rather than at startup.
 */
package com.dalvelia.valentines.loveheart.photoframes.images;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.google.android.gms.ads.MobileAds;

import java.util.Date;

import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.admanager.AdManagerAdRequest;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public class MyApplication extends Application implements Application.ActivityLifecycleCallbacks, LifecycleObserver {
  /**
   * Entry point for screens that must wait for the ad. The callback fires once the ad closes,
   * fails to show, or is not ready, but not at all when an ad is already on screen.
   */
  public void showAdWithCallback(Activity activity, AdShowCallback adShowCallback) {
    this.appOpenAdManager.showAdWithCallback(activity, adShowCallback);
  }

  /**
   * Created at the end of onCreate. The activity and process callbacks dereference it, and they
   * only fire once activities start, which is after Application.onCreate.
   */
  private AppOpenAdManager appOpenAdManager;

  /**
   * Last activity that reached onStart while no ad was showing, used as the host for the
   * foreground ad. It is null until the first activity starts.
   */
  private Activity currentActivity;

  @Override
  public void onActivityCreated(Activity activity, Bundle bundle) {}

  @Override
  public void onActivityDestroyed(Activity activity) {}

  @Override
  public void onActivityPaused(Activity activity) {}

  @Override
  public void onActivityResumed(Activity activity) {}

  @Override
  public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {}

  @Override
  public void onActivityStarted(Activity activity) {
    // Do not replace the activity the ad is being shown on
    if (!this.appOpenAdManager.isShowing)
      this.currentActivity = activity;
  }

  @Override
  public void onActivityStopped(Activity activity) {}

  @Override
  public void onCreate() {
    super.onCreate();
    registerActivityLifecycleCallbacks(this);
    MobileAds.initialize(this, new OnInitializationCompleteListener() {
          @Override
          public void onInitializationComplete(InitializationStatus status) {}
        });
    // Observing ProcessLifecycleOwner means ON_START arrives when the app as a whole comes to the
    // foreground, not on every activity switch inside it.
    ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
    this.appOpenAdManager = new AppOpenAdManager();
  }

  @OnLifecycleEvent(Lifecycle.Event.ON_START)
  protected void onMoveToForeground() {
    this.appOpenAdManager.showAdIfAvailable(this.currentActivity);
  }

  private class AppOpenAdManager {
    /**
     * Single cached ad. It is set on load success and cleared after it is shown or fails to show,
     * so each ad is shown at most once.
     */
    private AppOpenAd appOpenAd = null;

    /**
     * Stops a second load from starting while one is pending; both load outcomes reset it.
     */
    private boolean isLoading = false;

    /**
     * Set just before show() and cleared in the dismiss and failure callbacks. While it is true,
     * onActivityStarted keeps currentActivity and new show requests are dropped.
     */
    private boolean isShowing = false;

    /**
     * Epoch milliseconds of the last successful load, meaningful only while appOpenAd is non-null.
     */
    private long loadTime = 0L;

    // A loaded ad is only used for four hours
    private boolean isAdAvailable() {
      if (this.appOpenAd != null) {
        // Example: an ad loaded at t still passes at t + 3 h, but fails at t + 5 h, since
        // 18,000,000 ms is over the 14,400,000 ms limit.
        if (wasLoadedWithinHours(4L))
          return true;
      } else {
        return false;
      }
      return false;
    }

    private void loadAd(Context context) {
      // Returns early when a load is running or a fresh ad is already cached, so repeated calls
      // from the show paths never stack requests.
      if (this.isLoading || isAdAvailable())
        return;
      this.isLoading = true;
      AdManagerAdRequest request = new AdManagerAdRequest.Builder().build();
      // The string resource StringIds.privacyPolicyText is passed as the ad unit id.
      AppOpenAd.load(context, MyApplication.this.getString(StringIds.privacyPolicyText), request, new AppOpenAd.AppOpenAdLoadCallback() {
            @Override
            public void onAdFailedToLoad(LoadAdError error) {
              // Clearing the flag lets the next show attempt start a new load; nothing retries
              // here.
              MyApplication.AppOpenAdManager.this.isLoading = false;
              Log.d("AppOpenAdManager", "onAdFailedToLoad: " + error.getMessage());
            }

            @Override
            public void onAdLoaded(AppOpenAd ad) {
              MyApplication.AppOpenAdManager.this.appOpenAd = ad;
              MyApplication.AppOpenAdManager.this.isLoading = false;
              // Records the load moment for the four hour freshness check.
              MyApplication.AppOpenAdManager.this.loadTime = new Date().getTime();
              Log.d("AppOpenAdManager", "onAdLoaded.");
            }
      });
    }

    private void showAdIfAvailable(Activity activity) {
      // Uses a no-op callback because a foreground show has no caller waiting on it.
      showAdWithCallback(activity, new AdShowCallback() {
            @Override
            public void onAdClosed() {}
          });
    }

    private void showAdWithCallback(Activity activity, AdShowCallback adShowCallback) {
      if (this.isShowing) {
        Log.d("AppOpenAdManager", "The app open ad is already showing.");
        return;
      }
      if (!isAdAvailable()) {
        Log.d("AppOpenAdManager", "The app open ad is not ready yet.");
        // The callback fires right away so a waiting caller can go on, and a load starts for the
        // next chance to show.
        adShowCallback.onAdClosed();
        loadAd(activity);
        return;
      }
      Log.d("AppOpenAdManager", "Will show ad.");
      this.appOpenAd.setFullScreenContentCallback(new FullScreenContentCallback() {
            @Override
            public void onAdDismissedFullScreenContent() {
              // The ad is single use, so it is dropped before the reload is requested. If it were
              // kept, isAdAvailable would still report it and loadAd would return early.
              MyApplication.AppOpenAdManager.this.appOpenAd = null;
              MyApplication.AppOpenAdManager.this.isShowing = false;
              Log.d("AppOpenAdManager", "onAdDismissedFullScreenContent.");
              adShowCallback.onAdClosed();
              MyApplication.AppOpenAdManager.this.loadAd(activity);
            }

            @Override
            public void onAdFailedToShowFullScreenContent(AdError error) {
              MyApplication.AppOpenAdManager.this.appOpenAd = null;
              MyApplication.AppOpenAdManager.this.isShowing = false;
              Log.d("AppOpenAdManager", "onAdFailedToShowFullScreenContent: " + error.getMessage());
              adShowCallback.onAdClosed();
              MyApplication.AppOpenAdManager.this.loadAd(activity);
            }

            @Override
            public void onAdShowedFullScreenContent() {
              Log.d("AppOpenAdManager", "onAdShowedFullScreenContent.");
            }
      });
      // Set before show() so that an activity started by the ad is not taken as currentActivity.
      this.isShowing = true;
      this.appOpenAd.show(activity);
    }

    // 3600000 ms per hour
    private boolean wasLoadedWithinHours(long hours) {
      return ((new Date()).getTime() - this.loadTime < hours * 3600000L);
    }
  }

  public static interface AdShowCallback {
    void onAdClosed();
  }
}
