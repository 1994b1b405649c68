/*
 * Shows a native ad into the caller's view through the ad source that AdSourceFactory returns,
 * passing the binder and show listener on unchanged. When the ad switch is off, it only logs a
 * warning and the listener hears nothing.
 */
package com.transsion.gamead;

import com.transsion.gamead.proguard.AdLogger;

public final class NativeAdShower implements AdShowAction {
   public final GameNativeAdView nativeView;
   public final GameNativeAdViewBinder nativeViewBinder;
   public final GameAdShowListener showListener;


   public NativeAdShower(GameNativeAdView nativeView, GameNativeAdViewBinder nativeViewBinder, GameAdShowListener showListener) {
      this.nativeView = nativeView;
      this.nativeViewBinder = nativeViewBinder;
      this.showListener = showListener;
   }

   @Override
   public final void perform(AdController adManager) {
      GameNativeAdView nativeView = this.nativeView;
      GameNativeAdViewBinder nativeViewBinder = this.nativeViewBinder;
      GameAdShowListener showListener = this.showListener;
      // Throws NullPointerException if no controller was passed; the parameter is not used
      // otherwise.
      adManager.getClass();
      AdLogger.log("GAD_Native", "User request to show native ad.");
      // Makes sure the shared controller exists before the static switch check and the show call.
      if (AdController.instance == null) {
		  AdController.instance = new AdController();
	  }

      if (!AdController.isAdSwitchOn()) {
         AdLogger.warn("GAD_Native", "Native ad is closed while call show native.");
      } else {
         AdLogger.log("GAD_Native", "Chose chanel to show native ad.");
         AdSourceFactory.getAdSource().showNativeAd(nativeView, nativeViewBinder, showListener);
      }
   }
}
