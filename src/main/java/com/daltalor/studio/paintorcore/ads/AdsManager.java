/*
 * Tracks whether a banner ad is hidden and decides when to show it under two control modes,
 * telling a registered AdsManagerListener when it shows or hides. Picture mode spends an ad-free
 * credit on each call and shows only once the credit drops below zero while ads are hidden. Time
 * mode leaves the decision to AdsDaemon and hides the ads when that says no. The inner
 * AdmobAdsListener, hooked up by setAdmobAdsView, resets the credit and hides ads when a banner
 * click takes the user out of the app, so the show methods and that listener share mIsAdsHidden
 * and mAdsFreeBonus.
 */
package com.daltalor.studio.paintorcore.ads;

import android.util.Log;
import android.view.View;

import com.daltalor.studio.ads.AdsDaemon;
import com.google.ads.Ad;
import com.google.ads.AdListener;
import com.google.ads.AdRequest;
import com.google.ads.AdView;

public class AdsManager {
	
	        private String TAG = "AdsManager";

        /**
         * Modes accepted by showAdsWithMode; any other value makes it return true without changing
         * state.
         */
        public static final int ADS_CONTROL_MODE_BONUS_PICTURE = 0x0a;
        public static final int ADS_CONTROL_MODE_BONUS_TIME = 0x14;

        private void MyDbgLog(String tag, String msg) {
        }
        
        private void AdsDbgLog(String tag, String msg) {
        }
        
        private AdView mAdmobAdsView;
        private AdmobAdsListener mAdmobListener;
		private AdsManagerListener mAdsListener;
		
		/**
		 * Starts true so the first picture-mode call can show; hideAds sets it back to true.
		 */
		private boolean mIsAdsHidden = true;
		/**
		 * Ad-free credit spent by picture mode: from 0 the first call goes to -1 and shows; after
		 * a click sets it to 3, three calls give 2, 1, 0 and return false, and the fourth reaches
		 * -1 and shows.
		 */
		private int mAdsFreeBonus=0;

        /**
         * Replaces any earlier listener on the view, so ad events reach this manager only after
         * this call; the view also goes into slot 0 of mViewOrder.
         */
        public void setAdmobAdsView(AdView v) {
            mAdmobAdsView = v;
            mAdmobListener = new AdmobAdsListener();
            mAdmobAdsView.setAdListener(mAdmobListener);
            mViewOrder[ADS_VIEW_ADMOB] = mAdmobAdsView;
        }

		public void setAppView(View appView) {
		}

		public void setAdsDockView(View adsDockView) {
		}

		public void setForgroundView(View forgroundView) {
		}

		private static final int ADS_VIEW_ADMOB = 0x000;

        /**
         * Reports the hide through onAdsClick, not onAdsShow; it is called both from time mode
         * when ads are not allowed and from the click handler.
         */
        public void hideAds() {
            AdsDbgLog(TAG, "hide Ads");
            mIsAdsHidden = true;
            if (mAdsListener!=null){
                mAdsListener.onAdsClick();
            }
        }

        /**
         * The credit goes down on every call, even while ads already show, and the result is true
         * only on a change from hidden to shown.
         */
        public boolean showAdsWithBonusPictureMode() {
            
            Log.i(TAG, "showAds");
            boolean isShown = false;
            mAdsFreeBonus --;
            if (mAdsFreeBonus<0 && mIsAdsHidden) {
                AdsDbgLog(TAG, "show ads");
                mIsAdsHidden = false;
                if (mAdsListener!=null){
                    mAdsListener.onAdsShow();
                }
                isShown = true;
            }
            return isShown;
        }

        /**
         * Unlike picture mode, it neither checks mIsAdsHidden nor touches the credit, so each call
         * while AdsDaemon allows ads returns true and notifies again.
         */
        public boolean showAdsWithBonusTimeMode() {
            Log.i(TAG, "showAds with bonus time mode.");
            boolean isShown = false;
            if (AdsDaemon.isEligibleToShowAdmobBannerAds()) {
                AdsDbgLog(TAG, "show ads");
                mIsAdsHidden = false;
                if (mAdsListener!=null){
                    mAdsListener.onAdsShow();
                }
                isShown = true;
            } else {
                hideAds();
            }
            return isShown;
        }

        /**
         * Starts as true so an unknown mode reports the ads as shown.
         */
        public boolean showAdsWithMode(int mode) {
            boolean isShown = true;
            if (mode == ADS_CONTROL_MODE_BONUS_PICTURE) {
                isShown = showAdsWithBonusPictureMode();
            } else if (mode == ADS_CONTROL_MODE_BONUS_TIME) {
                isShown = showAdsWithBonusTimeMode();
            }
            return isShown;
        }
		
		public void switchAds() {
            AdsDbgLog(TAG, "switch Ads");
		}

        public void setAdsListener(AdsManagerListener l) {
            mAdsListener = l;
        }
        
        public interface AdsManagerListener {
            public void onAdsShow();
            public void onAdsClick();
        }
                
            /**
             * An inner (non-static) class, so its callbacks can change the manager's credit and
             * call hideAds.
             */
            public class AdmobAdsListener implements AdListener {

            
            /**
             * Set on each received ad and never cleared in this class.
             */
            public boolean mHasNewAds = false;
            
            @Override
                public void onDismissScreen(Ad ad) {
                    Log.d(TAG, "onDismissScreen");
                }

                @Override
                public void onLeaveApplication(Ad ad) {
                    Log.d(TAG, "onLeaveApplication");
                    // a clicked banner earns a few ad-free showings
                    mAdsFreeBonus = 3;
                    AdsDaemon.admobBannerAdsIsClicked();
                    hideAds();
                }

                @Override
                public void onPresentScreen(Ad ad) {
                    Log.d(TAG, "onPresentScreen");
                }

                @Override
                public void onReceiveAd(Ad ad) {
                    mHasNewAds = true;
                    Log.d(TAG, "Did Receive Ad");
                }

                @Override
                public void onFailedToReceiveAd(Ad ad, AdRequest.ErrorCode error) {
                    Log.d(TAG, "failed to receive ad (" + error + ")");
                }
            };
        	/**
        	 * Four slots, of which only ADS_VIEW_ADMOB (index 0) is filled, by setAdmobAdsView.
        	 */
        	private View[] mViewOrder = new View[4];

	}
