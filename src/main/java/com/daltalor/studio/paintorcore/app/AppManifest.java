/*
 * Static app flags: a settable pro-version switch and a fixed Admob id string.
 */
package com.daltalor.studio.paintorcore.app;

public class AppManifest {

	public static boolean mProversionFlag=false;
	
    public static boolean isProversion() {
        return mProversionFlag;
    }
    
    public static String getAdmobUID() {
        return "11221";
    }

}
