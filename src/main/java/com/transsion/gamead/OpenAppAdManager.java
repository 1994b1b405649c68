/*
 * Keeps one shared app-open ad manager that checks preconditions, picks and caches a
 * source-specific implementation, and then starts loading or showing through it. Both loadAd and
 * showAd first run canShow, which creates openAdImpl on its first successful pass and reports each
 * failure to a listener with a negative code and to analytics through trackResult. showAd reuses
 * the load listener that loadAd stores for its errors, and loadAd gives the implementation its
 * context and network receiver. All state lives in the singleton's fields, so listeners and the
 * implementation carry over between calls.
 */
package com.transsion.gamead;

import android.app.Activity;
import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.transsion.game.analytics.GameAnalytics;
import com.transsion.gamead.adconfig.AdConfigHelper;
import com.transsion.gamead.proguard.AdLogger;
import com.transsion.gamead.proguard.AppOpenAdManager;
import com.transsion.gamead.proguard.AppOpenEvent;
import com.transsion.gamead.proguard.AppOpenTopOnAd;
import com.transsion.gamead.proguard.HsOpenAdManager;
import com.transsion.gamead.proguard.NetworkChangeWatcher;

public final class OpenAppAdManager {
   public static OpenAppAdManager instance;
   public com.transsion.gamead.impl.BaseOpenAdManager openAdImpl;
   public OnOpenAppLoadListener loadListener;
   public OnOpenAppShowListener showListener;

   /**
    * Created lazily on the first call; every later call returns the same object, so listeners and
    * the cached implementation persist.
    */
   public static OpenAppAdManager getInstance() {
      if (instance == null) {
    	  instance = new OpenAppAdManager();
      }
      return instance;
   }

   /**
    * Runs its checks in a fixed order and returns true only when all of them pass; loadFrom is 1
    * from loadAd and 2 from showAd, and it only selects which analytics event is sent. Errors -10,
    * -40 and -80 go to the stored load listener through notifyError, while -70, -30 and -20 go to
    * errorListener.
    */
   public final boolean canShow(Context context, OnOpenAppErrorListener errorListener, int loadFrom) {
      // An uninitialised SDK fails here before any analytics event is sent.
      if (!AdInitializer.isInitialized()) {
         AdLogger.error("GAD_Open", "Please wait to sdk init.");
         this.notifyError(-10, "Wait to sdk init completed.");
         return false;
      } else {
         AppOpenEvent requestEvent = new AppOpenEvent();
         // Records the request itself (code -1) before any later check can fail; for example,
         // loadAd with the switch off sends userLoad, then a load failure with -40 on the same
         // event.
         trackResult(requestEvent, loadFrom, -1);
         String initError = GameAdManager.placeholder;
         GameAdManager manager = AdConfigHolder.adManager;
         if(!manager.loaded || !AdConfigHelper.getAdSwitch()) {
            AdLogger.error("GAD_Open", "Ad switch was closed.");
            this.notifyError(-40, "Ad switch was closed.");
            trackResult(requestEvent, loadFrom, -40);
            return false;
         } else {
            // The implementation is built once and then reused, so a later change of unit id or
            // source does not replace it.
            if(this.openAdImpl == null) {
               String unitId = manager.appOpenUnitId;
               if(unitId == null || unitId.trim().length() == 0) {
                  this.notifyError(-80, "Ad unit id is not set.");
                  AdLogger.warn("GAD_Open", "Open ad unit is not set, please check.");
                  trackResult(requestEvent, loadFrom, -80);
                  return false;
               }

               int adSource = AdConfigHelper.getAdSource();
               if(adSource == 2) {
                  this.openAdImpl = new AppOpenAdManager(unitId);
                  AdLogger.log("GAD_Open", "Create openApp ad impl by admob.");
               } else if(adSource == 3) {
                  this.openAdImpl = new AppOpenTopOnAd(unitId);
                  AdLogger.log("GAD_Open", "Create openApp ad impl by topOn.");
               } else {
                  // An unrecognised source returns false with no listener callback and no failure
                  // event.
                  if(adSource != 1) {
                     return false;
                  }

                  this.openAdImpl = new HsOpenAdManager(unitId);
                  AdLogger.log("GAD_Open", "Create openApp ad impl by hs.");
               }
            }

            // The remaining failures are tracked on a fresh event rather than on the request
            // event.
            AppOpenEvent checkEvent = new AppOpenEvent();
            if(this.openAdImpl == null) {
               AdLogger.error("GAD_Open", "Can not get openApp impl object.");
               if(errorListener != null) {
                  errorListener.onAdError(-70, "Can not get openApp impl object.");
               }

               trackResult(checkEvent, loadFrom, -70);
               return false;
            } else if(context == null) {
               AdLogger.error("GAD_Open", "Param must be not null.");
               if(errorListener != null) {
                  errorListener.onAdError(-30, "Param must be not null.");
               }

               trackResult(checkEvent, loadFrom, -30);
               return false;
            } else if(context instanceof Activity && ((Activity)context).isFinishing()) {
               AdLogger.error("GAD_Open", "Activity is finish.");
               if(errorListener != null) {
                  errorListener.onAdError(-30, "Param must be not null.");
               }

               trackResult(checkEvent, loadFrom, -30);
               return false;
            } else if(Looper.getMainLooper() != Looper.myLooper()) {
               AdLogger.error("GAD_Open", "You must call it in main thread.");
               if(errorListener != null) {
                  errorListener.onAdError(-20, "Must be called on the main UI thread!");
               }

               trackResult(checkEvent, loadFrom, -20);
               return false;
            } else {
               return true;
            }
         }
      }
   }

   /**
    * Loads the app-open ad of the current source: onAdLoaded, or onAdError with the code. A loaded
    * ad loads the next one once dismissed; failures retry 3 times 15 s apart, and again after a
    * reconnect.
    */
   public final void loadAd(Context context, OnOpenAppLoadListener listener) {
      this.loadListener = listener;
      if (canShow(context, listener, 1)) {
         // Keeps the application context rather than the caller's activity, so the long-lived
         // implementation and its receiver do not hold the activity.
         openAdImpl.context = context.getApplicationContext();
         // The null check registers at most one receiver per implementation, however often loadAd
         // is called.
         if (openAdImpl.retryReceiver == null) {
            openAdImpl.retryReceiver = new NetworkChangeWatcher(openAdImpl);
            openAdImpl.context.registerReceiver(openAdImpl.retryReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
         }
         openAdImpl.onErrorCode(openAdImpl.modeDirect);
      }
   }

   /**
    * Shows the loaded ad over the activity: onAdShowed, onAdClicked and onAdDismissed go to the
    * listener, errors (-110 never loaded, -100 not ready or expired) to the load listener.
    */
   public final void showAd(Activity activity, OnOpenAppShowListener listener) {
      this.showListener = listener;
      // The load listener from the last loadAd doubles as the error listener here; if loadAd was
      // never called, check failures reach no one.
      if (canShow(activity, loadListener, 2)) {
         openAdImpl.showAd(activity);
      }
   }

   public final void onLoadFailed(int code, String message) {
      notifyError(code, message);
   }

   public final void notifyLoadFailed(int code, String message) {
      notifyError(code, message);
   }

   /**
    * Only the load listener receives errors; with a null listener they are dropped silently.
    */
   public final void notifyError(int code, String message) {
      OnOpenAppErrorListener listener = this.loadListener;
      if(listener != null) {
         listener.onAdError(code, message);
      }

   }

   /**
    * Code -1 marks the request and any other code marks a failure with that code; loadFrom 1
    * tracks load events, 2 tracks show events, and any other value tracks nothing.
    */
   public static void trackResult(AppOpenEvent event, int loadFrom, int code) {
      if(code == -1) {
         if(loadFrom == 1) {
            event.params.putString("action", "userLoad");
            // Strips the result fields so the request event carries only the userLoad action.
            event.params.remove("result");
            event.params.remove("code");
            event.params.remove("msg");
            event.params.remove("adSourceId");
            event.params.remove("hsInfo");
            event.params.remove("responseId");
            GameAnalytics.tracker(event.params);
         }

         if(loadFrom == 2) {
            GameAnalytics.tracker((event.setUserShow()).params);
         }
      } else {
         if(loadFrom == 1) {
            GameAnalytics.tracker((event.setUserLoadFail(code)).params);
         }

         if(loadFrom == 2) {
            GameAnalytics.tracker((event.setUserShowFail(code)).params);
         }
      }

   }
}
