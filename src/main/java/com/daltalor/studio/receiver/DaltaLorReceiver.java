/*
 * Passes each broadcast it receives to two receivers in turn, Google Analytics campaign tracking
 * first and then the install-referrer receiver. It creates fresh instances of both for every
 * broadcast.
 */
package com.daltalor.studio.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.google.analytics.tracking.android.CampaignTrackingReceiver;
import com.moreexchange.receiver.InstallReferrerReceiver;

public class DaltaLorReceiver extends BroadcastReceiver 
{

	@Override
	public void onReceive(Context context, Intent intent) {
		new CampaignTrackingReceiver().onReceive(context, intent);
		new InstallReferrerReceiver().onReceive(context, intent);
	}

}
