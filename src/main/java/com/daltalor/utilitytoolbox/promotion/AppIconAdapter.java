/*
 * Supplies a list or grid view with icons of promoted apps that are not installed on the device. A
 * constructor filters a list of app ids through InstalledPackage and stores one AppIconItem per
 * remaining id, keeping the list's order. Next, refresh or refreshWithoutRandomDisorder builds
 * mAppIndex, which maps each view position to a list slot; one of them must run before getItem or
 * getView. getCount caps the cells at mMaxCount, so with 11 candidates only 4 are drawn, chosen by
 * the index order.
 */
package com.daltalor.utilitytoolbox.promotion;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.daltalor.utilitytoolbox.R;

import java.util.ArrayList;
import java.util.Random;

public class AppIconAdapter extends BaseAdapter {
	private String TAG = "AppIconAdapter";
    
	public int mMaxCount = 4;//how many app icons need to display
    
    /**
     * Candidates in priority order, never reordered; only mAppIndex changes which of them appear.
     */
    public ArrayList<AppIconItem> mAppIconList = new ArrayList<AppIconItem>();
    
    /**
     * Null until a refresh method runs on a non-empty list; position p shows
     * mAppIconList.get(mAppIndex[p]).
     */
    private int[] mAppIndex; //app index order after shuffle 
  
    public class AppIconItem {
    	AppIconItem(int _appId, int _appIconId) {
    		appId = _appId;
    		appIconId = _appIconId;
        } 
        public int appId;
        public int appIconId; 
    }
	    
    LayoutInflater mInflater;

    /**
     * Candidate ids come from DaltaLorStudioAds.mAppIconPriorityList; an id missing from the
     * active catalog gets icon id 0 from getAppIconId.
     */
    public AppIconAdapter(Activity _parent) {
		mInflater = (LayoutInflater) _parent.getSystemService(Context.
				    	 LAYOUT_INFLATER_SERVICE);

		//generate app icon list
	    DaltaLorStudioApps bejoyApps = new DaltaLorStudioApps();	    
	    for (int appId : DaltaLorStudioAds.mAppIconPriorityList) {
	    	boolean installed = InstalledPackage.isTargetAppInstalled(_parent.getApplicationContext(), appId);
	    	if (!installed) {
	    		AppIconItem item = new AppIconItem(appId, bejoyApps.getAppIconId(appId));
	    		mAppIconList.add(item);
	    	}
	    }	    
    }
    
    public AppIconAdapter(Activity _parent, int[] _appList) {
    	mInflater = (LayoutInflater) _parent.getSystemService(Context.
			    	 LAYOUT_INFLATER_SERVICE);
    	
		//generate app icon list
	    DaltaLorStudioApps bejoyApps = new DaltaLorStudioApps();	    
	    for (int appId : _appList) {
	    	boolean installed = InstalledPackage.isTargetAppInstalled(_parent.getApplicationContext(), appId);
	    	if (!installed) {
	    		AppIconItem item = new AppIconItem(appId, bejoyApps.getAppIconId(appId));
	    		mAppIconList.add(item);
	    	}
	    }	    
    }
	    
    public void refresh(Activity _parent) {
    	//avoid crash when list is empty
    	int totalCount = mAppIconList.size();
    	// With no candidates getCount returns 0, so the view never asks for a position and
    	// mAppIndex may stay unset.
    	if (totalCount == 0) {
    		return;
    	}
    	
    	//Randomly shuffle the icons with 30 random swaps
    	mAppIndex = new int[totalCount];
    	for (int i=0; i<mAppIndex.length; i++) {
    		mAppIndex[i] = i;    		
    	}
    	
    	int index1, index2, tempvar;
    	Random rand = new Random();
    	// Each round swaps two random slots; when both picks match, the round changes nothing, so
    	// a one-item list always stays [0].
    	for (int i=0; i<30; i++) {
    		index1 = rand.nextInt(mAppIndex.length);
    		index2 = rand.nextInt(mAppIndex.length);
    		tempvar = mAppIndex[index1];
    		mAppIndex[index1] = mAppIndex[index2];
    		mAppIndex[index2] = tempvar;
    	}
    	return;
    }
    
    public void refreshWithoutRandomDisorder(Activity _parent) {
    	//avoid crash when list is empty
    	int totalCount = mAppIconList.size();
    	if (totalCount == 0) {
    		return;
    	}
    	
    	// Identity order: position p shows the p-th not-installed app in priority order.
    	mAppIndex = new int[totalCount];
    	for (int i=0; i<mAppIndex.length; i++) {
    		mAppIndex[i] = i;    		
    	}
    	return;
    }
    
    public int getCount() {
    	return Math.min(mMaxCount, mAppIconList.size());
    }

    public Object getItem(int position) {
    	// Returns the app id of the candidate at this position, boxed as an Integer.
    	return mAppIconList.get(mAppIndex[position]).appId;
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
    	MyDbgLog(TAG, "getView " + position);
    	if (convertView == null) {
			convertView = mInflater.inflate(R.layout.app_ads_icon, null);
         }
    	
    	ImageView iv = (ImageView)convertView.findViewById(R.id.app_ads_icon);
    	// The fixed id 10000 marks the cell as an app icon, and the tag carries the app id, so the
    	// cell alone tells which app it shows.
    	convertView.setId(10000);//call out the app icon
    	convertView.setTag(getItem(position));
    	int appIconId = mAppIconList.get(mAppIndex[position]).appIconId;
    	iv.setImageResource(appIconId);
    	
        return convertView;
    }
    
    //debug logging is disabled
    private void MyDbgLog(String tag, String msg) {
    }
}
