/*
 * Lets the user pick a brush or background color through linked hue, saturation, brightness,
 * saturation/brightness and recent-color views, then returns the choice as an activity result. The
 * caller passes the starting color, alpha and brush/background mode as intent extras. All views
 * share one HSV array: a touch makes one view write into mHsv, and updateViews then pushes that
 * value to every view and derives mCurrentColor. Recent colors for each mode are loaded from and
 * saved to private files, and a newly picked color is stored when the user confirms.
 */
package com.daltalor.studio.advancecolorpicker;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Random;

public class ColorPickerActivity extends Activity implements View.OnClickListener, View.OnTouchListener, CompoundButton.OnCheckedChangeListener{
	private String TAG = "Advance Color Picker";
	ToggleButton mRandomColorButton;
	/**
	 * Mirrors the toggle button and is returned to the caller only in brush mode.
	 */
	private boolean mIsRandomColor = false;
	
    HueView mHueColorView;
    LumView mLumColorView;
    SatView mSatColorView;
    SatLumView mSatLumColorView;
    HistoryColorView mRecentColorView;
    OldNewColorView mResultColorView;
    
    SharedPreferences mPrefs;
    
    private int mRecentBrushColorCount;
    private int mRecentBackgroundColorCount;
    /**
     * Recent lists keep a fixed length once loaded, because returnWithSelectedColor removes the
     * last entry whenever it inserts one at the front.
     */
    private ArrayList<PredefinedColor> mRecentBrushColors = new ArrayList<PredefinedColor>();//only content is important
    private ArrayList<PredefinedColor> mRecentBackgroundColors = new ArrayList<PredefinedColor>();//only content is important
    
    private int mPresetColorCount;
    /**
     * Colors here are never written to file, and a picked color that matches one of them is not
     * added to the recent list.
     */
    private ArrayList<PredefinedColor> mPresetColors = new ArrayList<PredefinedColor>();//preset color means common color which don't want to save, just for convenient
    
    Button mOkButton;
    Button mCancelButton;
    View   mColorPanel;
    private int mCurrentColor;
    private int mAlpha = 255;
    /**
     * Shared output buffer: each view's getColor(x, y, mHsv) writes the touched value into it.
     */
    private float []mHsv = new float[3];//for storing h,s,v info
    private boolean mIsPickBrushColor;
    
    private int mScreenHeight ;
    private int mScreenWidth ;
    private float mScaleDensity;
    
    //save color to file so we have selectable color, also provide history color
    private final String mBrushColorFile = "brushcolor.txt";
    private final String mBackgroundColorFile = "backgroundcolor.txt";
    
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        MyDbgLog(TAG, "onCreate");
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.advance_color_picker);
        mColorPanel    = findViewById(R.id.color_panel_layout);

        mHueColorView = (HueView) findViewById(R.id.colorPanelHueView1);
        mLumColorView = (LumView) findViewById(R.id.colorPanelLumView1);
        mSatColorView = (SatView) findViewById(R.id.colorPanelSatView1);
        mSatLumColorView = (SatLumView) findViewById(R.id.colorPanelSatLumView1);
        mRecentColorView = (HistoryColorView) findViewById(R.id.colorPanelHistoryColorView1);
        mResultColorView = (OldNewColorView) findViewById(R.id.colorPanelOldNewColorView1);
        
        int sdkVersion = Build.VERSION.SDK_INT;
        // From API 11 onward the custom color views are drawn with software layers instead of
        // hardware layers.
        if(sdkVersion >= Build.VERSION_CODES.HONEYCOMB)
        {
            mHueColorView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            mLumColorView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            mSatColorView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            mSatLumColorView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            mRecentColorView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            mResultColorView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
        
        //set up the random color button
        mRandomColorButton = (ToggleButton) findViewById(R.id.randomColorToggleButton1);
        mRandomColorButton.setOnCheckedChangeListener(this);
        mRandomColorButton.setChecked( false);
        mIsRandomColor =false;
        
        mHueColorView.setOnClickListener(this);
        mLumColorView.setOnClickListener(this);
        mSatColorView.setOnClickListener(this);
        mRecentColorView.setOnClickListener(this);
        mResultColorView.setOnClickListener(this);
        mSatLumColorView.setOnClickListener(this);
        mHueColorView.setOnTouchListener(this);
        mLumColorView.setOnTouchListener(this);
        mSatColorView.setOnTouchListener(this);
        mRecentColorView.setOnTouchListener(this);
        mSatLumColorView.setOnTouchListener(this);
        
        
        mSatLumColorView.setScreenSize(getDisplayWidth(), getDisplayHeight());
        
        mOkButton     = (Button) findViewById(R.id.color_picker_ok_button);
        mCancelButton = (Button) findViewById(R.id.color_picker_cancel_button);
        mOkButton.setOnClickListener(new Button.OnClickListener() {
            public void onClick(View v) {
            	returnWithSelectedColor();
            }
      });
        mCancelButton.setOnClickListener(new Button.OnClickListener() {
            public void onClick(View v) {
            	//cancel
                Intent backIntent = new Intent();
                setResult(RESULT_CANCELED, backIntent);
                finish();
            }
      });
        
        
        Intent intent = getIntent();
        // Extras read from the caller; missing ones default to black, full alpha and brush mode.
        mCurrentColor = intent.getIntExtra("current_color", Color.BLACK);
        mAlpha        = intent.getIntExtra("current-alpha", 255);
        Color.colorToHSV(mCurrentColor, mHsv);
        mIsPickBrushColor = intent.getBooleanExtra("for_brush", true);
        
        //set title
        TextView titleText = (TextView)findViewById(R.id.color_pick_title);
        // The title and the recent list both follow the brush/background flag.
        int resourceId = mIsPickBrushColor ? R.string.brush_color_title: R.string.bg_color_title;
        titleText.setText(resourceId);
        
        //set up color arrays here
        restorePresetColors();
        restoreRecentBrushColors();
        restoreRecentBackgroundColors();
        
        mScreenHeight = getDisplayHeight();
        mScreenWidth = getDisplayWidth();
    
        mScaleDensity = getDisplayScaleDensity();
        
        mSatLumColorView.setScaleDensity(mScaleDensity);
        mHueColorView.setScaleDensity(mScaleDensity);
    	mHueColorView.setColor(mCurrentColor);
    	mHueColorView.invalidate();
    	
    	mSatColorView.setScaleDensity(mScaleDensity);
    	mSatColorView.setColor(mCurrentColor);
    	
    	mLumColorView.setScaleDensity(mScaleDensity);
    	mLumColorView.setColor(mCurrentColor);
    	
    	mResultColorView.setScaleDensity(mScaleDensity);
    	mResultColorView.setAlpha(mAlpha);
    	mResultColorView.setColor(mCurrentColor);
    	
    	mRecentColorView.setScaleDensity(mScaleDensity);
    	if(mIsPickBrushColor)
    	{
    		mRecentColorView.setColors(mPresetColors,mRecentBrushColors);
    		// Requires the recent list to hold at least one entry; the random fallback in
    		// restoreRecentColors supplies fifteen when the file can't be read.
    		mResultColorView.mOldColor = mRecentBrushColors.get(0).mColor;//set right box to default color , same with center to make left disappear
    	}
    	else
    	{
    		mRecentColorView.setColors(mPresetColors,mRecentBackgroundColors);
    		mResultColorView.mOldColor = mRecentBackgroundColors.get(0).mColor;
    		// Random color mode is offered only when picking a brush color.
    		View v = findViewById(R.id.randomColorLinearLayout1);
    		v.setVisibility(LinearLayout.INVISIBLE);
    	}
        Intent myintent = getIntent();
        String action = myintent.getAction();

        if (Intent.ACTION_PICK.equals(action)) {
            // do nothing
        }
        // The picker starts from the newest recent color for this mode, which is also shown as the
        // old color, rather than from the incoming current_color.
        Color.colorToHSV(mResultColorView.mOldColor, mHsv);
        updateViews();
    }
    
    /**
     * Releases view resources and drops references, then asks for a garbage collection after the
     * super call.
     */
    protected void onDestroy() {
    	//free up as much memory as possible
    	mHueColorView.finish();
    	mSatColorView.finish();
    	mResultColorView.finish();
    	mLumColorView.finish();
    	mRecentColorView.finish();
    	mResultColorView.finish();
    	
    	mRandomColorButton.setOnCheckedChangeListener(null);
    	
    	mPresetColors.clear();
    	mPresetColors = null;
    	mRecentBackgroundColors.clear();
    	mRecentBackgroundColors = null;
    	mRecentBrushColors.clear();
    	mRecentBrushColors = null;
    	
    	
    	mHueColorView = null;
    	mSatColorView = null;
    	mLumColorView = null;
    	mRecentColorView = null;
    	
    	mResultColorView = null;
    	mResultColorView = null;
    	
    	mOkButton     = null;
    	mCancelButton = null;
    	
    	mHsv = null;

        super.onDestroy();
        System.gc();
    }
    
    private void restorePresetColors()
    {
    	mPresetColors.add(new PredefinedColor(Color.BLACK));
    	mPresetColors.add(new PredefinedColor(Color.WHITE));
    }
    
    private void restoreRecentBackgroundColors()
    {
    	restoreRecentColors(mRecentBackgroundColors,mBackgroundColorFile);
    }
    
    private void restoreRecentBrushColors()
    {
    	restoreRecentColors(mRecentBrushColors,mBrushColorFile);
    }
    
    /**
     * File format: a big-endian int count followed by that many ARGB ints. Any exception,
     * including a missing file, appends fifteen random opaque colors with each channel in 0..254;
     * entries read before a failure stay in the list ahead of them.
     */
    private void restoreRecentColors(ArrayList<PredefinedColor> colorArray, String fileName)
    {
		try
		{
			InputStream is = openFileInput(fileName);
			
			DataInputStream dis = new DataInputStream(is);
			int count = dis.readInt();
			for(int i = 0; i < count; ++i)
			{
				colorArray.add(new PredefinedColor(dis.readInt()));
			}
			dis.close();
			is.close();
		}
		catch (Exception e) {
			e.printStackTrace();
			Random r = new Random();
			//If file can't be read, just init some random content
			for(int i = 0 ; i < 15; ++i)
			{
				int color = Color.argb(255, r.nextInt(255), r.nextInt(255),r.nextInt(255));
				colorArray.add(new PredefinedColor(color));
			}
		}
    }
    
    private void storeRecentBrushColors()
    {
    	storeRecentColors(mRecentBrushColors,mBrushColorFile);
    }
    private void storeRecentBackgroundColors()
    {
    	storeRecentColors(mRecentBackgroundColors,mBackgroundColorFile);
    }
    
    /**
     * Writes the same count-then-ints format that restoreRecentColors reads, and MODE_PRIVATE
     * replaces any earlier file content.
     */
    private void storeRecentColors(ArrayList<PredefinedColor> colorArray, String fileName)
    {
		try
		{
			OutputStream os = openFileOutput(fileName, MODE_PRIVATE);
			DataOutputStream dos = new DataOutputStream(os);
			try
			{
				dos.writeInt(colorArray.size());
				for(int i = 0; i < colorArray.size(); ++i)
				{
					PredefinedColor color = colorArray.get(i);
					dos.writeInt(color.mColor);
				}
				
				dos.close();
				os.close();
			}
			catch (IOException e)
			{
				e.printStackTrace();
			}
		}
		catch (FileNotFoundException e)
		{
			e.printStackTrace();
		}
    }
   

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if(isChecked)
		{
			mIsRandomColor = true;
		}else
		{
			mIsRandomColor = false;
		}
		
		mResultColorView.setRandomColor(isChecked);
		mResultColorView.setColor(mHsv);
	}

	@Override
	public void onClick(View view) {
		if(view.getId() == R.id.colorPanelOldNewColorView1)
		{
			returnWithSelectedColor();
		}
	}
	//switch to unselect mode
	public void deSelectRandomColor()
	{
		mResultColorView.setRandomColor(false);
		mIsRandomColor =false;
		mRandomColorButton.setChecked(false);
	}
	
	/**
	 * Color.HSVToColor always gives an opaque color, so alpha is carried separately in mAlpha.
	 */
	private void updateViews() {
		
 		mCurrentColor = Color.HSVToColor(mHsv);
 		mHueColorView.setColor(mHsv);
		mSatColorView.setColor(mHsv);
		mLumColorView.setColor(mHsv);
		mSatLumColorView.setColor(mHsv);
		
		mResultColorView.setColor(mHsv);
	 };

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		final int id = view.getId();
        final float x = event.getX();
        final float y = event.getY();
        
        if(id == R.id.colorPanelHueView1)
        {
        	// Picking on the hue or saturation/brightness view switches random mode off, while the
        	// saturation and brightness strips keep it.
        	mHueColorView.getColor(x, y, mHsv);
        	deSelectRandomColor();
        	updateViews();
        }
        else if(id == R.id.colorPanelSatView1)
        {
        	mSatColorView.getColor(x, y, mHsv);
        	updateViews();
        }
        else if(id == R.id.colorPanelLumView1)
        {
        	mLumColorView.getColor(x, y, mHsv);
        	updateViews();
        }
        else if(id == R.id.colorPanelSatLumView1)
        {
        	deSelectRandomColor();
        	mSatLumColorView.getColor(x, y, mHsv);
        	updateViews();
        }
        else if(id == R.id.colorPanelHistoryColorView1)
        {
        	// The history view returns 1 when the touch hits no swatch, so this branch is taken
        	// only for a real color.
        	int ret = mRecentColorView.getColor(x, y);
        	// 1 means no color was hit
        	if(ret != 1 )
        	{
	        	deSelectRandomColor();
	        	mCurrentColor = ret;
	        	Color.colorToHSV(mCurrentColor, mHsv);
	        	updateViews();
        	}
        }
        else {
        	return true;
        }
       	return true;
	}
	
	/**
	 * Linear scan using exact int equality, so colors that differ only in alpha count as distinct.
	 */
	private boolean isColorExist(ArrayList<PredefinedColor> colorArray, int color)
	{
		Iterator<PredefinedColor> iter = colorArray.iterator();
		boolean ret = false;
		while(iter.hasNext())
		{
			PredefinedColor predef = iter.next();
			if(predef.mColor == color)
			{
				ret = true;
				break;
			}
		}
		return ret;
	}
	
	private void returnWithSelectedColor() {
		MyDbgLog(TAG, "select color "+mCurrentColor);
        if(mIsPickBrushColor)
        {
        	// A color already in the recent list or the presets is not re-added or moved;
        	// otherwise it is inserted at the front and the oldest entry is dropped, so a 15-entry
        	// list grows to 16 and is trimmed back to 15 before saving.
        	if(!isColorExist(mRecentBrushColors,mCurrentColor))
        	{
        		if(!isColorExist(mPresetColors,mCurrentColor))
        		{
		        	mRecentBrushColors.add(0, new PredefinedColor(mCurrentColor));
		        	//remove last color
		        	mRecentBrushColors.remove(mRecentBrushColors.size()-1);
		        	storeRecentBrushColors();
        		}
        	}
        }
        else
        {
        	if(!isColorExist(mRecentBackgroundColors,mCurrentColor))
        	{
        		if(!isColorExist(mPresetColors,mCurrentColor))
        		{
	            	mRecentBackgroundColors.add(0, new PredefinedColor(mCurrentColor));
		        	//remove last color
		        	mRecentBackgroundColors.remove(mRecentBackgroundColors.size()-1);
		        	storeRecentBackgroundColors();
        		}
        	}
        }
        Intent intent = new Intent();
        // Result keys read by the caller; the color is the opaque value from updateViews, with
        // alpha passed alongside it.
        intent.putExtra("color-selected",mCurrentColor);
        intent.putExtra("alpha-selected", mAlpha);
        if(mIsPickBrushColor)
        {
        	// The random-mode flag is sent only for brush picks.
        	intent.putExtra("Brush Kid Mode",mIsRandomColor);
        }
        setResult(RESULT_OK, intent);
        finish();
    }
	
    /**
     * Reads the default display's metrics again on every call.
     */
    private int getDisplayHeight() {
    	DisplayMetrics dm = new DisplayMetrics();
    	getWindowManager().getDefaultDisplay().getMetrics(dm);
    	return dm.heightPixels;
    }
    
    private int getDisplayWidth() {
    	DisplayMetrics dm = new DisplayMetrics();
    	getWindowManager().getDefaultDisplay().getMetrics(dm);
    	return dm.widthPixels;
    }
    private float getDisplayScaleDensity() {
    	DisplayMetrics dm = new DisplayMetrics();
    	getWindowManager().getDefaultDisplay().getMetrics(dm);
    	return dm.scaledDensity;
    }

	/**
	 * Empty body, so debug messages sent here are discarded unless a subclass overrides it.
	 */
	protected void MyDbgLog(String tag, String message) {
	}
	/**
	 * Returns the display metrics as text and also passes that text to MyDbgLog.
	 */
	public String getDisplayMetrics()
	{
    	DisplayMetrics dm = new DisplayMetrics();
    	getWindowManager().getDefaultDisplay().getMetrics(dm);
    	MyDbgLog(TAG, dm.toString());
    	return dm.toString();
	}

}
