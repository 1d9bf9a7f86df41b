package com.daltalor.utilitytoolbox.promotion;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Tells whether an app is installed on this device, by its package name or by its app id in
 * DaltaLorStudioApps.
 */
public class InstalledPackage {

	public static boolean isTargetAppInstalled(Context context, int appId) {
		DaltaLorStudioApps bejoyApps = new DaltaLorStudioApps();
		return isTargetAppInstalled(context, bejoyApps.getAppPackageName(appId));
	}

	/**
	 * A package the PackageManager does not know, including a null name, counts as not installed.
	 */
	public static boolean isTargetAppInstalled(Context context, String packageName) {
		boolean installed = false;
		try {
			context.getPackageManager().getPackageInfo(packageName, 0);
			installed = true;
		} catch (PackageManager.NameNotFoundException e) {
			installed = false;
		}
		return installed;
	}
}
