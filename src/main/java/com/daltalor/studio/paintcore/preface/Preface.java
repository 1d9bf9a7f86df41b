/*
 * Android start screen that sends the user to the painting screen, the gallery, other apps or the
 * store rating page, and runs ads on every resume. onCreate sets up the window, buttons, app-icon
 * grid, ad networks and analytics. It also calls several public empty methods that a subclass can
 * override to supply ids, layout and house ads. Each onResume in a non-pro build tries in-house,
 * MoreExchange, Chartboost and AdMob interstitials in turn, each gated by its own eligibility
 * check. onStart and onStop keep a running total of time on this screen in SharedPreferences; the
 * back key uses that total and a stored rated flag to pick which exit dialog to show.
 */
package com.daltalor.studio.paintcore.preface;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Vibrator;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;

import com.chartboost.sdk.Chartboost;
import com.chartboost.sdk.ChartboostDelegate;
import com.daltalor.studio.ads.AdsDaemon;
import com.daltalor.studio.paintorcore.R;
import com.daltalor.studio.paintorcore.app.AppManifest;
import com.daltalor.utilitytoolbox.AppConfig;
import com.daltalor.utilitytoolbox.promotion.AppIconAdapter;
import com.daltalor.utilitytoolbox.promotion.AppStore;
import com.daltalor.utilitytoolbox.promotion.DaltaLorStudioAds;
import com.daltalor.utilitytoolbox.promotion.DaltaLorStudioApps;
import com.flurry.android.FlurryAgent;
import com.google.ads.Ad;
import com.google.ads.AdListener;
import com.google.ads.AdRequest;
import com.google.ads.InterstitialAd;
import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.GAServiceManager;
import com.google.analytics.tracking.android.GoogleAnalytics;
import com.google.analytics.tracking.android.Tracker;
import com.moreexchange.MoreExchange;
import com.moreexchange.activity.AppCatalog;

public class Preface extends Activity implements View.OnClickListener, AdListener {
       

        /**
         * Durations in milliseconds: MINUTE is 60,000 and HOUR is 3,600,000.
         */
        public static final int SECOND = 1000;
        public static final int MINUTE = SECOND * 60;
        public static final int HOUR = MINUTE * 60;

        private static final String TAG = "Preface";
        /**
         * Replaced by a new instance each time showAdmobInterstitialAds passes its eligibility
         * check, so onReceiveAd shows only an ad that belongs to the latest request.
         */
        private InterstitialAd interstitial;
        private Chartboost chartboost; 
        GridView mAppAdsGrid;
        AppIconAdapter mAppIconAdapter;
        /**
         * Loaded from preferences on every resume and saved again in showAllMyApps; its parity
         * picks where the More Apps button goes.
         */
        private int mNumberOfMoreGameClick;
        /**
         * Counts onResume calls on this activity instance.
         */
        int resumeTimes = 0;
        
        /**
         * Wall-clock time of the latest onStart, set by onStartSession.
         */
        public long sessionStartTime;
        /**
         * Total time on this screen from earlier visits, read from and written back to the
         * "sesstion-time" preference.
         */
        public long mSessionDurationMillis = 0;
        /**
         * Starts false on each new instance; the back-key path reloads it from the "israted"
         * preference before reading it.
         */
        private boolean mIsRated = false;
        /**
         * Every should* query returns true, so Chartboost may request and display interstitials
         * and More Apps, also in the first session; the other callbacks only log.
         */
        private ChartboostDelegate chartBoostDelegate = new ChartboostDelegate() {
    		@Override
    		public boolean shouldDisplayInterstitial(String location) {
    			Log.i(TAG, "SHOULD DISPLAY INTERSTITIAL '" + location + "'?");
    			return true;
    		}
    		
    		@Override
    		public boolean shouldRequestInterstitial(String location) {
    			Log.i(TAG, "SHOULD REQUEST INSTERSTITIAL '" + location + "'?");
    			return true;
    		}
    		
    		@Override
    		public void didCacheInterstitial(String location) {
    			Log.i(TAG, "INTERSTITIAL '" + location + "' CACHED");
    		}
    		
    		@Override
    		public void didFailToLoadInterstitial(String location) {
    			Log.i(TAG, "INTERSTITIAL '" + location + "' REQUEST FAILED");
    		}
    		
    		@Override
    		public void didDismissInterstitial(String location) {
    			Log.i(TAG, "INTERSTITIAL '" + location + "' DISMISSED");
    		}

    		@Override
    		public void didCloseInterstitial(String location) {
    			Log.i(TAG, "INSTERSTITIAL '" + location + "' CLOSED");
    		}


    		// MORE APPS DELEGATE
			@Override
			public boolean shouldDisplayLoadingViewForMoreApps() {
	
				return true;
			}

			@Override
			public boolean shouldRequestMoreApps() {
				return true;
		}

			public void didClickInterstitial(String location) {
				Log.i(TAG, "DID CLICK INTERSTITIAL '" + location + "'");
			}
    		
    		@Override
    		public void didShowInterstitial(String location) {
    			Log.i(TAG, "INTERSTITIAL '" + location + "' SHOWN");
    		}
    		
    		@Override
    		public boolean shouldDisplayMoreApps() {
    			Log.i(TAG, "SHOULD DISPLAY MORE APPS?");
    			return true;
    		}
    		
    		@Override
    		public void didFailToLoadMoreApps() {
    			Log.i(TAG, "MORE APPS REQUEST FAILED");
    		}
    		
    		@Override
    		public void didCacheMoreApps() {
    			Log.i(TAG, "MORE APPS CACHED");
    		}
    		
    		@Override
    		public void didDismissMoreApps() {
    			Log.i(TAG, "MORE APPS DISMISSED");
    		}
    		
    		@Override
    		public void didCloseMoreApps() {
    			Log.i(TAG,  "MORE APPS CLOSED");
    		}
    		
    		@Override
    		public void didClickMoreApps() {
    			Log.i(TAG,  "MORE APPS CLICKED");
    		}
    		
    		@Override
    		public void didShowMoreApps() {
    			Log.i(TAG,  "MORE APPS SHOWED");
    		}
    		
			@Override
			public boolean shouldRequestInterstitialsInFirstSession() {
			
				return true;
		}
    	};
        
        /**
         * Called when the activity is first created. 
         */
        @Override
        public void onCreate(Bundle savedInstanceState) {
                // requestWindowFeature has to run before loadContentView sets the layout, because
                // Android rejects window features once content has been added.
                super.onCreate(savedInstanceState);
                requestWindowFeature(Window.FEATURE_NO_TITLE);
                
                // Full screen is used for every store build except Amazon.
                if (!AppStore.isForAmazon(this))
                {
                        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                                WindowManager.LayoutParams.FLAG_FULLSCREEN);
                }
                // Static flag stored in DaltaLorStudioApps and read there.
                DaltaLorStudioApps.mIsForGooglePlay = AppStore.isForGoogle(this);
               
                // The layout must be set before any findViewById call below, or every lookup
                // returns null.
                loadContentView();
                
                Button btn = (Button) findViewById(R.id.preface_button_doodle_on_canvas);
                btn.setOnClickListener(this);
                btn = (Button) findViewById(R.id.preface_button_doodle_on_photo);
                // The doodle-on-photo button may be missing from a layout, so only it is
                // null-checked; the other buttons are dereferenced directly.
                if (btn != null)  btn.setOnClickListener(this);
               
                btn = (Button) findViewById(R.id.preface_button_gallery);
                btn.setOnClickListener(this);
                
                btn = (Button) findViewById(R.id.preface_button_more_games);
                btn.setOnClickListener(this);
                
                ImageView rateBtn = (ImageView) findViewById(R.id.preface_button_rate);
                rateBtn.setOnClickListener(this);
        
                setHouseAdsList();
        
                // Builds the grid and its click listener only; the adapter is attached and filled
                // later, in onResume.
                setupAppIconList();
        
                // ads: interval
                if (AppStore.isForGoogle(this))
                {
                    // MoreExchange is registered only for Google Play builds, and it is the
                    // network behind the Droidhen interstitial and the AppCatalog screen.
                    MoreExchange.register(getApplicationContext());
                    MoreExchange.setInterval(7200);
                }
                // 10 * MINUTE gives 600,000 ms.
                DaltaLorStudioAds.setShowInterval(10*MINUTE);
                
           
                // The two id hooks run before chartboost.onCreate reads AdsDaemon.chartboostAppId
                // and chartboostAppSignature, so any override that fills them takes effect only
                // because of this order.
                setAdmobInterstitialId();
                
                setChartboostId();
                // The Chartboost object has to exist here, since onStart, onResume, onBackPressed
                // and onKeyDown all dereference it.
                chartboost = Chartboost.sharedChartboost();
                chartboost.onCreate(this, AdsDaemon.chartboostAppId, AdsDaemon.chartboostAppSignature, chartBoostDelegate);
                chartboost.startSession();
                
                // thumbnail
                AppConfig.setThumailViewColumnNumber(3);
                // Sets the static campaign name that DaltaLorStudioApps uses for its links; a
                // subclass can override it.
                setCampaignName();
                // marketing
                Intent intent = getIntent();
                Uri data = intent.getData();
                
                // EasyTracker gets its context before getTracker is called. If the launching
                // intent carries a data URI, that URI's path becomes the campaign.
                EasyTracker.getInstance().setContext(this);                
                if (intent.getData() != null ) {
                    EasyTracker.getTracker().setCampaign(data.getPath());
                }
                
                // The library sends queued hits every 180 seconds instead of using its default
                // period.
                GAServiceManager.getInstance().setDispatchPeriod(180);
                
                
                showHouseAds();
        }

        
        /**
         * The default value is "DJS"; it matches the label that showAllMyApps sends to analytics.
         */
        public void setCampaignName(){
                DaltaLorStudioApps.mCampaignName = "DJS";
        }
        
        public void setHouseAdsList(){
                
        }
        public void showHouseAds(){
                
        }
        
        public void setAdmobInterstitialId(){
                
        }
        
        /**
         * Subclasses can override this to use a different layout, but it must still contain every
         * view id that onCreate looks up.
         */
        public void loadContentView(){
                setContentView(R.layout.preface);
        }
        
        public void setChartboostId(){
               
        }
        
        
        public String getFlurryId() {
                
                // Returns null here, and onStart passes that to FlurryAgent.onStartSession unless
                // a subclass overrides this.
                return null;
        }

        
        /**
         * The painting mode travels as the intent action, such as Paintor.NEW_BLANK_CANVAS. The
         * explicit class means no other app can receive the intent.
         */
        public void beginDoodle(String nextModule) {
                Intent intent = new Intent();
                intent.setAction(nextModule);
                intent.setClass(this, com.daltalor.studio.paintorcore.paintor.Paintor.class);
                startActivity(intent);
           
        }
        
        public void showAlbum() {
                // ACTION_PICK goes to the app's own ThumbnailActivity through setClass; any result
                // comes back to this activity with request code 2.
                Intent intent = new Intent(Intent.ACTION_PICK);
                intent.setClass(Preface.this, com.daltalor.studio.paintorcore.gallery.ThumbnailActivity.class);
                startActivityForResult(intent, 2);
                
        }
                

        private void setupAppIconList() {
                mAppAdsGrid = (GridView) findViewById(R.id.app_ads_grid);

                mAppIconAdapter = new AppIconAdapter(this);
                mAppAdsGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view,
                                        int position, long id) {                                               
                                // The adapter item is an Integer, and its value, not the grid
                                // position, is passed on to onClickAppIconAds.
                                Integer appItem = (Integer) mAppIconAdapter.getItem(position);
                                onClickAppIconAds(appItem.intValue());
                        }
                });
        }

        private void updateAppIconList() {
                // The adapter is attached again and refreshed on every resume. The column count is
                // then set to the item count, so all icons sit in one row; for example, 4 apps
                // give 4 columns.
                mAppAdsGrid.setAdapter(mAppIconAdapter);
                mAppIconAdapter.refresh(this);
                mAppAdsGrid.setNumColumns(mAppIconAdapter.getCount());
        }

        /**
         * The position parameter holds the adapter item value from the grid listener. It is used
         * as the index for DaltaLorStudioApps name lookup and launch.
         */
        private void onClickAppIconAds(int position) {
                DaltaLorStudioApps apps = new DaltaLorStudioApps();
                FlurryAgent.onEvent("app icon clicked: " + apps.getAppName(position), null);
                
                // The static medium must be set before goApplication so that the launch is tagged
                // as coming from the icon grid.
                DaltaLorStudioApps.mCampaignMedium = "icon_ads";
                apps.goApplication(this, position);

                // Get the Google Analytics instance.
                GoogleAnalytics analytics = GoogleAnalytics.getInstance(this);

                // Use the GoogleAnalytics singleton to get a Tracker.
                Tracker t = analytics.getDefaultTracker();

                // use event recording.
                t.sendEvent("icon_ads", "click", apps.getAppName(position),
                                0L);
        }


        @Override
        public void onResume() {
                super.onResume();
                // The icon list is rebuilt on each resume, so apps installed or removed while the
                // user was away are reflected.
                updateAppIconList();
                
                resumeTimes++;
                SharedPreferences prefs = getPreferences(Context.MODE_PRIVATE);
                // Read again on each resume because showAllMyApps writes the count to preferences.
                mNumberOfMoreGameClick = prefs.getInt("moregame_click_number", 0);                                               
                try {
                        if (!AppManifest.isProversion()) {
                                showInHouseAds();
                                showDroidhenInterstitialAds();               
                                // preloadChartboostAds asks for a cached interstitial, and
                                // showChartboostAds shows one only if hasCachedInterstitial is
                                // true, so the preload must come first.
                                preloadChartboostAds(); // must call before showing chartboost ads                           
                                showChartboostAds();
                                showAdmobInterstitialAds();                          
                        }
                }catch(Exception e){
                        FlurryAgent.onError("preface onresume", e.getMessage(), "fix");
                }
             
        }
        
        @Override
        public void onStart() {
                super.onStart();
                // Records the start time before the SDK calls, so session timing still works if
                // one of them throws.
                onStartSession();
                try {
                        // chartboost was created in onCreate, which always runs before onStart.
                        chartboost.onStart(this);
                        FlurryAgent.onStartSession(this, getFlurryId());
                        EasyTracker.getInstance().activityStart(this);
                        } catch (Exception ex) {
                                ex.printStackTrace();
                        }
                
        }
        @Override
        public void onStop() {
                super.onStop();
                // Adds this visit's time to the stored total before the SDK sessions end.
                onStopSession();
                try {
                        FlurryAgent.onEndSession(this);
                        chartboost.onStop(this);
                        EasyTracker.getInstance().activityStop(this);
                } catch (NullPointerException ex) {
                        ex.printStackTrace();
                }
        }
        
        @Override
        public void onBackPressed() {
                // Chartboost returns true when it consumed the back press, for example to close an
                // open ad; only otherwise does the activity handle it.
                if(!chartboost.onBackPressed()) {
                        super.onBackPressed();
                }
        }
       

     
        private void showAllMyApps() {        
            
                GoogleAnalytics analytics = GoogleAnalytics.getInstance(this);
                Tracker t = analytics.getDefaultTracker();                
                // The count goes up and is saved before navigating. With a stored 0, the first
                // click makes 1, which is odd, so it opens DaltaLorStudioApps; the second makes 2,
                // which is even, so it opens AppCatalog.
                mNumberOfMoreGameClick ++;
                SharedPreferences.Editor editor = getPreferences(Context.MODE_PRIVATE).edit();
                editor.putInt("moregame_click_number", mNumberOfMoreGameClick);
                // Commit the edits!
                editor.commit();
               
                // Only Google Play builds alternate; other store builds always open
                // DaltaLorStudioApps.
                if (AppStore.isForGoogle(this)) {    
                        if (mNumberOfMoreGameClick % 2 == 1) {
                                t.sendEvent("preface", "more apps", "DJS", 0L);
                                DaltaLorStudioApps.goAllApps(this);
                        } else {
                                t.sendEvent("preface", "more apps", "droidhen", 0L);
                                Intent intentMoreGame = new Intent();
                                intentMoreGame.setClass(this, AppCatalog.class);
                                startActivity(intentMoreGame);
                        }
                       
                }  else {
                        
                        DaltaLorStudioApps.goAllApps(this);
                }
        }


        @Override
        public void onClick(View v) {
                // Each branch compares the clicked view's id with one button id; a view with any
                // other id does nothing.
                if (v.getId() == R.id.preface_button_doodle_on_canvas) {
                        beginDoodle(com.daltalor.studio.paintorcore.paintor.Paintor.NEW_BLANK_CANVAS);    
                        
                } else if (v.getId() == R.id.preface_button_doodle_on_photo) {
                        FlurryAgent.onEvent("load photo", null);
                        beginDoodle(com.daltalor.studio.paintorcore.paintor.Paintor.DOODLE_ON_PHOTO);                                               
                        
                } else if (v.getId() == R.id.preface_button_more_games) {                       
                        FlurryAgent.onEvent("click More Apps", null);
                        showAllMyApps();                                               
                       
                } else if (v.getId() == R.id.preface_button_gallery) {
                        showAlbum();    
                } else if (v.getId() == R.id.preface_button_rate) {
                        FlurryAgent.onEvent("click rate", null);
                        askUserToRate();                                               
                }
        }
       
        
        private void rate() {
            // The flag is set before opening the store page, then persisted, so the exit dialog
            // stops asking for a rating.
            mIsRated = true;
            DaltaLorStudioApps apps = new DaltaLorStudioApps();
            // goThisApp receives the application context, not the activity.
            apps.goThisApp(getApplicationContext());        
            updateIsRatedInfo();            
        }
        
        @Override
        public boolean onKeyDown(int keyCode, KeyEvent event) {
                // The back key is handled here and super.onKeyDown is never called for it, so the
                // Activity's default back handling does not run. Chartboost gets the key first so
                // an open interstitial closes instead of prompting; other keys get super's answer.
                if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
                        if (!chartboost.onBackPressed()) {
                            // Reloads the rated flag from preferences, since a rating made by an
                            // earlier instance of the activity is only stored there.
                            getIsRatedInfo();   
                             // With 4 minutes stored and 90 seconds in the current visit, the
                             // total is 330,000 ms, which is above 300,000, so an unrated user
                             // sees the rate prompt.
                             if (!mIsRated && isUserPlayLongEnough()) {                                 
                                 askRateBeforeExit();
                             } else {
                                 askExit();
                             }          
                        }
                } else {
                        return super.onKeyDown(keyCode, event);
                }
                // Back-key presses that reach here are consumed, whether Chartboost handled them
                // or a dialog was shown.
                return true;
        }
        
        public void onStartSession() {
                // The stored total is reloaded so that mSessionDurationMillis leaves out the
                // current visit until onStopSession adds it.
                sessionStartTime = System.currentTimeMillis();
            
                SharedPreferences prefs = getPreferences(Context.MODE_PRIVATE);
                mSessionDurationMillis = prefs.getLong("sesstion-time", 0);
        }                
        
        public void onStopSession() { 
                long sessionEndTime = System.currentTimeMillis();
                // The visit length is the time since the matching onStartSession. The sum is saved
                // with commit, so it is written before onStop returns.
                long sessionLengthMillis = sessionEndTime - sessionStartTime;
            
                mSessionDurationMillis += sessionLengthMillis;
                SharedPreferences.Editor editor = getPreferences(Context.MODE_PRIVATE).edit();
                editor.putLong("sesstion-time", mSessionDurationMillis);
                editor.commit();
       }

        /**
         * Stored total plus the visit in progress, read without changing any field. For example,
         * 200,000 stored plus 60,000 elapsed gives 260,000.
         */
        public long getGameSessionDurationMillis() {                
                
                long sessionEndTime = System.currentTimeMillis();
                long sessionLengthMillis = sessionEndTime - sessionStartTime;
            
                return mSessionDurationMillis + sessionLengthMillis;
        }
        
        private boolean isUserPlayLongEnough() {
                long gameSessionDurationMillis = getGameSessionDurationMillis();
                // 5 * MINUTE is 300,000 ms, and the comparison is strict, so exactly five minutes
                // does not count.
                return (gameSessionDurationMillis > 5 * MINUTE);
        }
        
        private void askExit(){
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle(R.string.preface_quit_title);
                // The dialog is cancelable, and its neutral button only dismisses it; only the
                // positive button finishes the activity.
                builder.setMessage(R.string.preface_quit_msg)
                       .setCancelable(true)
                       .setPositiveButton(R.string.preface_quit_yes, new DialogInterface.OnClickListener() {
                           public void onClick(DialogInterface dialog, int id) {
                                Preface.this.finish();
                           }
                       })
                       .setNeutralButton(R.string.preface_quit_cancel, new DialogInterface.OnClickListener() {
                                           public void onClick(DialogInterface dialog, int id) {
                                               
                                           }
                       });
                AlertDialog alert = builder.create();
                alert.show();
       
    }
        
      private void askRateBeforeExit(){
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle(R.string.preface_quit_title);
                builder.setMessage(R.string.preface_quit_rate_msg)
                       .setCancelable(true)
                       .setNeutralButton(R.string.preface_quit_yes, new DialogInterface.OnClickListener() {
                           public void onClick(DialogInterface dialog, int id) {
                                Preface.this.finish();
                           }
                       }).setNegativeButton(R.string.preface_quit_cancel, new DialogInterface.OnClickListener() {
                           public void onClick(DialogInterface dialog, int id) {
                               
                           }
                       }).setPositiveButton(R.string.preface_quit_rate, new DialogInterface.OnClickListener() {
                           public void onClick(DialogInterface dialog, int id) {
                               // rate() runs before finish so that the flag is saved and the store
                               // intent starts while the activity still exists.
                               rate();
                               Preface.this.finish();
                           }
                });
                AlertDialog alert = builder.create();
                alert.show();
       
    }
    
    private void askUserToRate() {
            
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.preface_rate_title);
        // The positive button uses the cancel label and does nothing, while the neutral button
        // rates. Unlike the exit dialogs, this one never finishes the activity.
        builder.setMessage(R.string.preface_rate_msg)
               .setCancelable(true)
               .setPositiveButton(R.string.preface_rate_cancel, new DialogInterface.OnClickListener() {
                   public void onClick(DialogInterface dialog, int id) {
                       
                   }
               })
               .setNeutralButton(R.string.preface_rate, new DialogInterface.OnClickListener() {
                                   public void onClick(DialogInterface dialog, int id) {
                                       rate();
                                   }
               });
        AlertDialog alert = builder.create();
        alert.show();       
    }
    
    /**
     * The duration is in milliseconds and is passed to Vibrator.vibrate as given.
     */
    protected void vibrator(int milliseconds)
    {
            Vibrator vb = (Vibrator) getSystemService(VIBRATOR_SERVICE);
            vb.vibrate(milliseconds);     
    }
    
    private void getIsRatedInfo() {
        SharedPreferences prefs = getPreferences(Context.MODE_PRIVATE);
        // Missing preference means not rated.
        mIsRated = prefs.getBoolean("israted", false);
        
    }
    
    private void updateIsRatedInfo() {
        SharedPreferences.Editor editor = getPreferences(Context.MODE_PRIVATE).edit();
        // Uses the same "israted" key that getIsRatedInfo reads.
        editor.putBoolean("israted", mIsRated);
        editor.commit();
    }
    
    /**
     * A true result only means an ad request was sent; the ad is shown later, in onReceiveAd, when
     * it loads.
     */
    public boolean showAdmobInterstitialAds() {
            boolean isOK = false;
            if (AdsDaemon.isEligibleToShowAdmobInterstitialAds()) {
                    
                    interstitial = new InterstitialAd(this, AdsDaemon.admobInterstitialAppId);
                    AdRequest adRequest = new AdRequest();
                    interstitial.loadAd(adRequest);
                    interstitial.setAdListener(this);
                    isOK = true;
                    
            }
            return isOK;
    }
        
    public void onReceiveAd(Ad ad) {
        Log.d("OK", "Received ad");
        // The identity check ignores any ad other than the current interstitial; the ad is shown
        // first and then reported to AdsDaemon.
        if (ad == interstitial) {
                interstitial.show();
                AdsDaemon.admobInterstitialAdsIsShown();
        }
    }
    
    public boolean showDroidhenInterstitialAds() {
            boolean isOK = false;
            if (AdsDaemon.isEligibleToShowDroidhenAds()) {
                    // AdsDaemon is told the ad was shown before MoreExchange displays it, and true
                    // is returned whenever the eligibility check passes.
                    AdsDaemon.droidhenAdsIsShown();                
                    MoreExchange.showInterstitial(this);
                    isOK = true;
            }
            return isOK;
    }
    
    public boolean showInHouseAds() {
            boolean isOK = false;
            // DaltaLorStudioAds decides whether to show, using the interval set in onCreate;
            // AdsDaemon is updated only when it reports true.
            if (DaltaLorStudioAds.showAd(this)) {
                    AdsDaemon.inHouseAdsIsShown();
                    isOK = true;
            }
            return isOK;
    }
    
    public boolean showChartboostAds() {
            boolean isOK = false;
            // A cached interstitial and AdsDaemon eligibility are both required. After showing,
            // the cache is cleared so the next preload requests a new ad.
            if (chartboost.hasCachedInterstitial()) {
                    if ( AdsDaemon.isEligibleToShowChartboostAds()) {
                        try {                                       
                            AdsDaemon.chartboostAdsIsShown();
                            chartboost.showInterstitial();                                     
                            chartboost.clearCache();
                     
                        } catch (Exception e) {
                        }
                        // isOK becomes true once eligibility passes, even when the try block threw
                        // and its exception was dropped.
                        isOK = true;
                    }
            }
            return isOK;
    }
        
    public void preloadChartboostAds() {
            // A cache request is made only when none is held, so repeated resumes do not stack
            // requests.
            if (!chartboost.hasCachedInterstitial()) {
                    chartboost.cacheInterstitial();
            }
    }

    /**
     * The AdMob callbacks other than onReceiveAd and onFailedToReceiveAd have empty bodies.
     */
    @Override
    public void onDismissScreen(Ad ad) {
        
    }
    @Override
    public void onFailedToReceiveAd(Ad ad, AdRequest.ErrorCode errorCode) {
        // The failure is only logged, with the error code; nothing retries the request until the
        // next resume calls showAdmobInterstitialAds.
        Log.i("OK", "face to get ads" + errorCode.toString());
    }

    @Override
    public void onLeaveApplication(Ad ad) {
        
    }

    @Override
    public void onPresentScreen(Ad ad) {
        
    }

}
