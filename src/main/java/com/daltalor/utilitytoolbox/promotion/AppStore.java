package com.daltalor.utilitytoolbox.promotion;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

public class AppStore {
    public final static int GOOGLE_MARKET = 1;
    public final static int AMAZON_MARKET = 2;
    public final static int RIM_MARKET = 3;

    public static int targetMarket = GOOGLE_MARKET;
    
    /**
     * Reads MARKET_NAME from this app's manifest meta-data. It returns "GOOGLE_MARKET" if its own
     * package is not found, and "" if the meta-data bundle or its MARKET_NAME is missing (the
     * exception of a missing bundle is swallowed below).
     */
    private static String getMarketString(Context context) {    	
    	String marketString = "";
    	try {
    		ApplicationInfo appInfo = null;
			try {
			    appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), 
			    		PackageManager.GET_META_DATA);
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
				//just return Google by default
				return "GOOGLE_MARKET";
			}
    		marketString = appInfo.metaData.getString("MARKET_NAME", "");

    	} catch (Throwable t) { 
    	}
    	return marketString;    	
    }
    
    /**
     * Each check queries the package manager again; nothing is cached.
     */
    public static boolean isForAmazon(Context context) {
    	String marketString = getMarketString(context);
    	if ( marketString.compareTo("AMAZON_MARKET") == 0) return true;
    	else return false;
    }

    public static boolean isForGoogle(Context context) {
    	String marketString = getMarketString(context);
    	if ( marketString.compareTo("GOOGLE_MARKET") == 0) return true;
    	else return false;
    }
    
    public static boolean isForRIM(Context context) {
    	String marketString = getMarketString(context);
    	if ( marketString.compareTo("RIM_MARKET") == 0) return true;
    	else return false;
    }
}
