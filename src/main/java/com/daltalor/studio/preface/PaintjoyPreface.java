/*
 * Fills in the Preface hooks with this app's settings. It writes the campaign names and the
 * house-ad priority list into static fields of the promotion classes, and the ad network ids into
 * static fields of AdsDaemon. It loads the new_preface layout and takes the analytics key from
 * VendorDoodleWorld. It also starts the painter and album activities.
 */
package com.daltalor.studio.preface;

import android.content.Intent;

import com.daltalor.studio.ads.AdsDaemon;
import com.daltalor.studio.brushtoolbox.vendor.Vendor;
import com.daltalor.studio.doodleworld.R;
import com.daltalor.studio.gallery.PaintJoyThumbnailActivity;
import com.daltalor.studio.paintcore.preface.Preface;
import com.daltalor.studio.paintor.PaintJoyPaintor;
import com.daltalor.studio.vendor.VendorDoodleWorld;
import com.daltalor.utilitytoolbox.promotion.DaltaLorStudioAds;
import com.daltalor.utilitytoolbox.promotion.DaltaLorStudioApps;

public class PaintjoyPreface extends Preface {

	/**
	 * setHouseAdsList hands this same array to DaltaLorStudioAds, so the two classes share one
	 * array rather than copies.
	 */
	public static int[] mAdsPriorityList = { 117, 100, 103, 114, 106, 109 };

	@Override
	public void setCampaignName() {
		DaltaLorStudioApps.mCampaignSource = "PaintJoy";
		DaltaLorStudioApps.mCampaignName = "house_ads";
	}

	@Override
	public void setHouseAdsList() {
		DaltaLorStudioAds.mAdsPriorityList = mAdsPriorityList;
	}

	@Override
	public void setAdmobInterstitialId() {
		AdsDaemon.admobInterstitialAppId = "YOUR_ADMOB_INTERSTITIAL_ID";
	}

	@Override
	public void loadContentView() {
		setContentView(R.layout.new_preface);
	}

	@Override
	public void setChartboostId() {
		AdsDaemon.chartboostAppId = "YOUR_CHARTBOOST_APP_ID";
		AdsDaemon.chartboostAppSignature = "YOUR_CHARTBOOST_APP_SIGNATURE";
	}

	@Override
	public String getFlurryId() {
		// A new VendorDoodleWorld is built on each call just to read its key.
		Vendor vendor = new VendorDoodleWorld();
		return vendor.getFlurryId();
	}

	@Override
	public void beginDoodle(String action) {
		Intent intent = new Intent();
		// The caller's action string is passed through unchanged to the painter activity.
		intent.setAction(action);
		intent.setClass(this, PaintJoyPaintor.class);
		startActivity(intent);
	}

	@Override
	public void showAlbum() {
		Intent intent = new Intent(Intent.ACTION_PICK);
		intent.setClass(PaintjoyPreface.this, PaintJoyThumbnailActivity.class);
		// The album's result comes back through onActivityResult with request code 2, so any
		// result handling must check for that same code.
		startActivityForResult(intent, 2);
	}
}
