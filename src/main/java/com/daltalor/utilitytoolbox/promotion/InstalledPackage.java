package com.daltalor.utilitytoolbox.promotion;

// SKELETON
import android.content.Context;

public class InstalledPackage {
	public static boolean isTargetAppInstalled(Context context, int appId) { return false; }
	public static boolean isTargetAppInstalled(Context context, String packageName) { return false; }
}
