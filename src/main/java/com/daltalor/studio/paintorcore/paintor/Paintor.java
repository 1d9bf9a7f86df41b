/*
 * Runs the drawing screen: onCreate builds the Painting and PaintView from the vendor and
 * preferences a subclass sets in setupVendor and setupInitialPaintingPreference, and the first
 * global layout makes the canvas at the view's size and then acts on the intent action (blank,
 * photo from the gallery, load, or load and replay). Menu taps and bar buttons go through
 * onItemClick and onClick to the pickers, undo and redo, save and share, and the pickers' answers
 * come back in onActivityResult, which updates the mPref fields and reapplies them with
 * applyBrush. The save-before-leaving dialogs chain into savePainting with a follow-up Runnable.
 * Replay runs on mHandler one stroke per mReplayStep post, with mReplayIndex shared by playback,
 * seeking and stopping.
 */
package com.daltalor.studio.paintorcore.paintor;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.ParcelFileDescriptor;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.daltalor.studio.advancecolorpicker.ColorPickerActivity;
import com.daltalor.studio.brushtoolbox.brush.Brush;
import com.daltalor.studio.brushtoolbox.vendor.Vendor;
import com.daltalor.studio.painting.FileManager.ImageManager;
import com.daltalor.studio.painting.Painting;
import com.daltalor.studio.paintorcore.R;
import com.daltalor.studio.paintorcore.ads.AdsManager;
import com.daltalor.studio.paintorcore.app.AppManifest;
import com.daltalor.utilitytoolbox.GalleryUtility;
import com.daltalor.utilitytoolbox.ShakeDetector;
import com.google.ads.AdRequest;
import com.google.ads.AdView;

/**
 * The drawing screen: the PaintView with its Painting, the menu grid, the zoom and playback bars and
 * the ad banner. The intent's action says how the painting starts.
 */
public class Paintor extends Activity implements AdapterView.OnItemClickListener,
		View.OnClickListener, ViewTreeObserver.OnGlobalLayoutListener,
		AdsManager.AdsManagerListener, ShakeDetector.ShakeListener {
	protected String TAG = "Paintor";

	/**
	 * Intent actions read by startWithIntentAction; an action matching none of the checked ones,
	 * or no action, leaves the blank canvas.
	 */
	public static final String NEW_BLANK_CANVAS = "com.daltalor.studio.paintor.NEW_BLANK_CANVAS";
	public static final String DOODLE_ON_PHOTO = "com.daltalor.studio.paintor.DOODLE_ON_PHOTO";
	public static final String EDIT_PAINT = "com.daltalor.studio.paintor.EDIT_PAINT";
	public static final String MOVIE_PAINT = "com.daltalor.studio.paintor.MOVIE_PAINT";

	/**
	 * Request codes for startActivityForResult; onActivityResult tells the answers apart by them,
	 * so they must stay distinct.
	 */
	protected static final int REQUEST_BRUSH_COLOR = 1;
	protected static final int REQUEST_BACKGROUND_COLOR = 2;
	protected static final int REQUEST_BRUSH = 3;
	protected static final int REQUEST_PHOTO = 4;

	/**
	 * At 100 ms per stroke, a replay of 50 strokes takes about 5 seconds.
	 */
	protected static final int REPLAY_INTERVAL = 100; // ms between two replayed strokes
	/**
	 * From stroke 18, fast forward seeks to 28 and fast backward to 8; seekReplay then clamps the
	 * target to the stroke count.
	 */
	protected static final int REPLAY_SEEK = 10; // strokes skipped by fast forward / backward

	// The current painting preferences: set up by the subclass, then changed by the pickers.
	protected int mPrefBackgroundColor;
	protected int mPrefBrushStyle;
	protected int mPrefBrushSize;
	protected int mPrefBrushColor;
	protected int mPrefBrushMode;
	protected int mPrefAlpha;
	protected int mPrefFlow;
	/**
	 * Set by setupVendor before the Painting is built, since the Painting takes it and it supplies
	 * the brush mode and the background colours.
	 */
	protected Vendor mVendor;

	/**
	 * Tracks the banner: cleared when an ad is shown, set again when it is clicked and hidden.
	 */
	boolean mHideAdsView = true;
	/** 1 draw, 3 pinch, 4 drag, 6 eye dropper. */
	int mStatus = 1;

	protected PaintView mPaintView;
	protected Painting mPainting;
	protected ImageManager mImageManager;
	protected AdsManager mAdsManager;
	protected AdView mAdView;
	protected ShakeDetector mShakeDetector;
	/**
	 * The menu grid; a replay hides it and shows the playback bar in its place, and
	 * stopReplayPaint swaps them back.
	 */
	protected View mMenuBar;
	/**
	 * Shown by switchToZoomMode; its thumbtack button hides it and returns mStatus to drawing.
	 */
	protected View mThumbtackBar;
	protected View mPlaybackBar;
	protected ProgressBar mPlaybackProgress;
	/**
	 * Main-thread handler that runs the replay steps and the deferred save.
	 */
	protected Handler mHandler = new Handler();

	/** Image path of the saved painting on the canvas; null until the painting is saved. */
	protected String mPaintName;
	/**
	 * Copy of the old canvas held only while onGlobalLayout makes the new one; null at all other
	 * times.
	 */
	protected Bitmap mRecovery;
	/** The view's size when the canvas was last made. */
	protected int mViewWidth;
	protected int mViewHeight;
	/**
	 * True from startReplayPaint until stopReplayPaint; stopReplayPaint does nothing while it is
	 * false.
	 */
	protected boolean mInMovie;
	/**
	 * Number of strokes already replayed, which is also the index of the next stroke mReplayStep
	 * draws.
	 */
	protected int mReplayIndex;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Vendor and preferences must be set before the Painting below, which takes mVendor and
		// gets its background colour and brush from the mPref fields.
		setupVendor();
		setupInitialPaintingPreference();
		setContentView(AppManifest.isProversion() ? R.layout.main_pro : R.layout.main_lite);

		float density = getResources().getDisplayMetrics().density;
		// The vendor and the view both scale by the screen density.
		mVendor.mScaleDensity = density;
		mPaintView = (PaintView) findViewById(R.id.my_canvas);
		mPaintView.mScaleDensity = density;
		mPainting = new Painting(this, mVendor);
		mPainting.setBackgroundColor(mPrefBackgroundColor);
		applyBrush();
		mPaintView.setPainting(mPainting);
		// The painting gets the size of the view once the view is laid out.
		mPaintView.getViewTreeObserver().addOnGlobalLayoutListener(this);
		mImageManager = new ImageManager(this);

		GridView menuGrid = (GridView) findViewById(R.id.menu_icon_grid);
		menuGrid.setAdapter(new MenuIconAdapter(this));
		menuGrid.setOnItemClickListener(this);
		mMenuBar = menuGrid;
		mThumbtackBar = findViewById(R.id.thumbtack_menu_bar);
		mPlaybackBar = findViewById(R.id.playback_menu_bar);
		mPlaybackProgress = (ProgressBar) findViewById(R.id.playback_progressbar);
		// All these buttons share onClick, which dispatches on the view id.
		int[] buttons = { R.id.icon_zoom_original, R.id.icon_thumbtack, R.id.playback_play,
				R.id.playback_pause, R.id.playback_stop, R.id.playback_fastforward,
				R.id.playback_fastbackward };
		for (int id : buttons) {
			findViewById(id).setOnClickListener(this);
		}

		// The pro version has no banner (main_pro holds none).
		if (!AppManifest.isProversion()) {
			mAdView = (AdView) findViewById(R.id.ad);
			mAdsManager = new AdsManager();
			mAdsManager.setAdmobAdsView(mAdView);
			mAdsManager.setAdsListener(this);
			mAdView.loadAd(new AdRequest());
			// Starts the banner in the same mode that startNewPainting sets again on each new
			// painting.
			mAdsManager.showAdsWithMode(AdsManager.ADS_CONTROL_MODE_BONUS_PICTURE);
		}

		// Shaking asks for a new canvas through onShake; detection runs only between onResume and
		// onPause.
		mShakeDetector = new ShakeDetector();
		mShakeDetector.createShakeDetector(this);
		mShakeDetector.setShakeListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		mShakeDetector.startShakeDetector();
	}

	@Override
	protected void onPause() {
		mShakeDetector.stopShakeDetector();
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		mShakeDetector.destroyShakeDetector();
		mImageManager.destroy();
		// mAdView is null in the pro version.
		if (mAdView != null) {
			mAdView.destroy();
		}
		super.onDestroy();
	}

	/**
	 * Hook for the subclass to fill the mPref fields; left empty here, they stay at zero.
	 */
	public void setupInitialPaintingPreference() {
	}

	/**
	 * Hook for the subclass to set mVendor; onCreate uses mVendor right after this call, so it
	 * must not stay null.
	 */
	public void setupVendor() {
	}

	/** The subclass sets the class of its brush picker on the intent. */
	public void chooseBrushPicker(Intent intent) {
	}

	/**
	 * Text added to the share intent; null in the base class.
	 */
	public String getShareText() {
		return null;
	}

	/**
	 * Pushes all brush preferences to the painting at once; called after each picker result that
	 * changes any of them.
	 */
	protected void applyBrush() {
		mPainting.setBrush(mPrefBrushStyle, mPrefBrushSize, mPrefBrushColor, mPrefAlpha, mPrefFlow, mPrefBrushMode);
	}

	/**
	 * A new size of the view (first layout, rotation) makes a new canvas; a picture drawn before
	 * comes back as its background through shallRecover/getRecovery, and stays as modified as it was.
	 */
	public void onGlobalLayout() {
		// The listener fires on every layout pass; a zero size (not yet laid out) or an unchanged
		// one returns, so only the first layout and a real size change, such as a rotation from
		// 480x800 to 800x480, make a new canvas.
		int w = mPaintView.getWidth();
		int h = mPaintView.getHeight();
		if (w == 0 || h == 0 || (w == mViewWidth && h == mViewHeight)) {
			return;
		}
		mViewWidth = w;
		mViewHeight = h;
		boolean firstCanvas = mPainting.getBitmap() == null;
		boolean modified = mPainting.isModified();
		if (!firstCanvas) {
			// The copy is taken before createPainting replaces the bitmap; it is immutable and
			// only read.
			mRecovery = mPainting.getBitmap().copy(Bitmap.Config.ARGB_8888, false);
		}
		mPaintView.createPainting(w, h);
		// Carries the earlier modified flag to the new canvas, so a rotation alone does not change
		// whether New or Back asks to save.
		mPainting.setModified(modified);
		// Released at once so the copy is not held once the new canvas has it.
		mRecovery = null;
		// Only the first canvas acts on the intent; a later rotation must not reopen the gallery
		// or reload the painting.
		if (firstCanvas) {
			startWithIntentAction();
		}
		mPaintView.setPaintingDefaultScaleMatrix(mPainting.mDefaultMatrixToZoomToFullScreen);
	}

	boolean shallRecover() {
		return mRecovery != null;
	}

	Bitmap getRecovery() {
		return mRecovery;
	}

	protected void startWithIntentAction() {
		String action = getIntent().getAction();
		if (DOODLE_ON_PHOTO.equals(action)) {
			GalleryUtility.startGallery(this, REQUEST_PHOTO);
		} else if (EDIT_PAINT.equals(action) || MOVIE_PAINT.equals(action)) {
			// The name is kept and passed to the next save of this painting.
			mPaintName = getIntent().getStringExtra("paint_name");
			mImageManager.loadPainting(mPaintName, mPainting);
			mPaintView.reDraw(null, false);
			// MOVIE_PAINT loads the painting first so the replay has its strokes.
			if (MOVIE_PAINT.equals(action)) {
				startReplayPaint();
			}
		}
	}

	public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
		// Each item of the menu is the drawable id of its icon.
		int menuId = (Integer) parent.getItemAtPosition(position);
		if (menuId == R.drawable.btn_new) {
			newCanvas();
		} else if (menuId == R.drawable.btn_brush) {
			// The picker gets the current brush settings under the same keys onActivityResult
			// reads back; chooseBrushPicker names the picker class.
			Intent intent = new Intent();
			intent.putExtra("style", mPrefBrushStyle);
			intent.putExtra("size", mPrefBrushSize);
			intent.putExtra("alpha", mPrefAlpha);
			intent.putExtra("flow", mPrefFlow);
			chooseBrushPicker(intent);
			startActivityForResult(intent, REQUEST_BRUSH);
		} else if (menuId == R.drawable.btn_color) {
			pickColor(true, mPrefBrushColor, mPrefAlpha, REQUEST_BRUSH_COLOR);
		} else if (menuId == R.drawable.btn_eyedropper) {
			switchOnEyeDropperMode(true);
		} else if (menuId == R.drawable.btn_undo) {
			// undo and redo return false when there is nothing to undo or redo; the canvas is
			// redrawn only on success.
			if (mPainting.undo()) {
				mPaintView.reDraw(null, false);
			} else {
				Toast.makeText(this, R.string.no_undo, Toast.LENGTH_SHORT).show();
			}
		} else if (menuId == R.drawable.btn_redo) {
			if (mPainting.redo()) {
				mPaintView.reDraw(null, false);
			} else {
				Toast.makeText(this, R.string.no_redo, Toast.LENGTH_SHORT).show();
			}
		} else if (menuId == R.drawable.btn_movie) {
			startReplayPaint();
		} else if (menuId == R.drawable.btn_save) {
			// No follow-up, so the screen stays as it is after saving.
			savePainting(null);
		} else if (menuId == R.drawable.btn_share) {
			sharePainting();
		}
	}

	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.icon_zoom_original) {
			mPaintView.resetMatrix();
			mPaintView.reDraw(null, false);
		} else if (id == R.id.icon_thumbtack) {
			mThumbtackBar.setVisibility(View.GONE);
			// Back to drawing (1) after zoom mode.
			mStatus = 1;
			mPaintView.reDraw(null, false);
		} else if (id == R.id.playback_play) {
			// Removing first keeps a single chain of steps; a second post would replay at twice
			// the speed.
			mHandler.removeCallbacks(mReplayStep);
			mHandler.post(mReplayStep);
		} else if (id == R.id.playback_pause) {
			mHandler.removeCallbacks(mReplayStep);
		} else if (id == R.id.playback_stop) {
			stopReplayPaint();
		} else if (id == R.id.playback_fastforward) {
			seekReplay(mReplayIndex + REPLAY_SEEK);
		} else if (id == R.id.playback_fastbackward) {
			seekReplay(mReplayIndex - REPLAY_SEEK);
		}
	}

	protected void pickColor(boolean forBrush, int color, int alpha, int requestCode) {
		Intent intent = new Intent(this, ColorPickerActivity.class);
		intent.putExtra("current_color", color);
		intent.putExtra("current-alpha", alpha);
		// for_brush chooses the picker's title and whether it offers the random colour option; the
		// background pick sends false.
		intent.putExtra("for_brush", forBrush);
		startActivityForResult(intent, requestCode);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The photo request is handled before the result code check, so a new painting starts
		// whatever the pick returned.
		if (requestCode == REQUEST_PHOTO) {
			// A cancelled pick leaves a blank canvas.
			Bitmap photo = null;
			if (resultCode == RESULT_OK && data != null) {
				ParcelFileDescriptor pfd = GalleryUtility.getPFD(this, data);
				if (pfd != null) {
					// The photo is cropped and scaled to the painting's size; a missing descriptor
					// leaves photo null.
					photo = GalleryUtility.getGalleryCropScaledPhoto(pfd, mPainting.mPaintingWidth, mPainting.mPaintingHeight);
				}
			}
			mPainting.setBackgroundColor(mPrefBackgroundColor);
			startNewPainting(photo);
		} else if (resultCode != RESULT_OK) {
			return;
		} else if (requestCode == REQUEST_BRUSH_COLOR) {
			mPrefBrushColor = data.getIntExtra("color-selected", mPrefBrushColor);
			mPrefAlpha = data.getIntExtra("alpha-selected", mPrefAlpha);
			// The random colour switch from the picker selects the kids random mode; otherwise the
			// vendor's own mode is restored.
			mPrefBrushMode = data.getBooleanExtra("Brush Kid Mode", false) ? Brush.KIDS_RANDOM_COLOR_MODE
					: mVendor.getBrushKidsArtistMode();
			applyBrush();
		} else if (requestCode == REQUEST_BACKGROUND_COLOR) {
			mPrefBackgroundColor = data.getIntExtra("color-selected", mPrefBackgroundColor);
			mPainting.setBackgroundColor(mPrefBackgroundColor);
			// A new background colour starts a fresh painting, clearing the strokes.
			startNewPainting(null);
		} else if (requestCode == REQUEST_BRUSH) {
			mPrefBrushStyle = data.getIntExtra("style", mPrefBrushStyle);
			mPrefBrushSize = data.getIntExtra("size", mPrefBrushSize);
			mPrefAlpha = data.getIntExtra("alpha", mPrefAlpha);
			mPrefFlow = data.getIntExtra("flow", mPrefFlow);
			// Choosing a brush always returns to the vendor's mode, turning the random colour mode
			// off.
			mPrefBrushMode = mVendor.getBrushKidsArtistMode();
			applyBrush();
		}
	}

	/** Clears the canvas to its background (and the photo, if any) for a new painting. */
	protected void startNewPainting(Bitmap photo) {
		// The next save gets no name from the earlier painting.
		mPaintName = null;
		mPainting.clearPainting();
		if (photo != null) {
			mPainting.setBackgroundBitmap(photo);
		}
		mPaintView.reDraw(null, false);
		if (mAdsManager != null) {
			mAdsManager.showAdsWithMode(AdsManager.ADS_CONTROL_MODE_BONUS_PICTURE);
		}
	}

	protected void newCanvas() {
		// A Runnable lets the unmodified path, both dialog buttons and the end of a save reach the
		// same next step.
		final Runnable askCanvasType = new Runnable() {
			public void run() {
				askCanvasType();
			}
		};
		// An unmodified painting has nothing to lose, so the save question is skipped.
		if (!mPainting.isModified()) {
			askCanvasType.run();
			return;
		}
		DialogInterface.OnClickListener l = new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				if (which == DialogInterface.BUTTON_POSITIVE) {
					// The canvas type is asked only after the save finishes.
					savePainting(askCanvasType);
				} else {
					askCanvasType.run();
				}
			}
		};
		new AlertDialog.Builder(this).setTitle(R.string.new_canvas_title)
				.setMessage(R.string.new_canvas_text).setPositiveButton(R.string.save, l)
				.setNegativeButton(R.string.not_save, l).show();
	}

	protected void askCanvasType() {
		DialogInterface.OnClickListener l = new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				// Positive keeps the current background colour, neutral takes a photo through
				// REQUEST_PHOTO, and negative picks a new background, either in the colour picker
				// (answered as REQUEST_BACKGROUND_COLOR) or at random.
				if (which == DialogInterface.BUTTON_POSITIVE) {
					startNewPainting(null);
				} else if (which == DialogInterface.BUTTON_NEUTRAL) {
					GalleryUtility.startGallery(Paintor.this, REQUEST_PHOTO);
				} else if (mVendor.isUseColorPickerForBackground()) {
					// The background pick always starts fully opaque.
					pickColor(false, mPrefBackgroundColor, 255, REQUEST_BACKGROUND_COLOR);
				} else {
					mPrefBackgroundColor = mVendor.getRandomBackgroundColor();
					mPainting.setBackgroundColor(mPrefBackgroundColor);
					startNewPainting(null);
				}
			}
		};
		new AlertDialog.Builder(this).setTitle(R.string.canvas).setMessage(R.string.canvas_type_q)
				.setPositiveButton(R.string.same_canvas, l).setNeutralButton(R.string.photo_canvas, l)
				.setNegativeButton(R.string.new_canvas, l).show();
	}

	/** Saves with a progress dialog, then runs then (may be null). A replay stops first, so the whole picture is saved. */
	protected void savePainting(final Runnable then) {
		stopReplayPaint();
		final ProgressDialog progress = ProgressDialog.show(this, null, getString(R.string.save_progress_text), true);
		// Posted rather than run inline so the dialog can be shown before the save ties up the
		// main thread; then runs only after the dismissal.
		mHandler.post(new Runnable() {
			public void run() {
				String name = mImageManager.savePainting(mPainting, mPaintName);
				// A failed save (null) keeps the earlier name.
				if (name != null) {
					mPaintName = name;
				}
				progress.dismiss();
				if (then != null) {
					then.run();
				}
			}
		});
	}

	protected void sharePainting() {
		// The PNG is written synchronously and getUri is read after it returns; a null URI shares
		// nothing.
		mImageManager.saveShareImageAsPngInSyncMode(mPainting.getBitmap());
		Uri uri = mImageManager.getUri();
		if (uri != null) {
			Intent intent = new Intent(Intent.ACTION_SEND);
			intent.setType("image/png");
			intent.putExtra(Intent.EXTRA_STREAM, uri);
			intent.putExtra(Intent.EXTRA_TEXT, getShareText());
			startActivity(Intent.createChooser(intent, getString(R.string.share)));
		}
	}

	@Override
	public void onBackPressed() {
		// Unmodified: leave without asking.
		if (!mPainting.isModified()) {
			finish();
			return;
		}
		DialogInterface.OnClickListener l = new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				if (which == DialogInterface.BUTTON_POSITIVE) {
					savePainting(new Runnable() {
						public void run() {
							finish();
						}
					});
				} else if (which == DialogInterface.BUTTON_NEGATIVE) {
					finish();
				}
			}
		};
		// The neutral button has no listener, so it only closes the dialog and the screen stays.
		new AlertDialog.Builder(this).setTitle(R.string.paintor_exit_title)
				.setMessage(R.string.paintor_exit_msg).setPositiveButton(R.string.paintor_exit_save, l)
				.setNegativeButton(R.string.paintor_exit_nosave, l)
				.setNeutralButton(R.string.paintor_exit_cancel, null).show();
	}

	public void onShake() {
		newCanvas();
	}

	public void onAdsShow() {
		// The ads listener is registered only when mAdView is set, so mAdView is not null here.
		mHideAdsView = false;
		mAdView.setVisibility(View.VISIBLE);
	}

	public void onAdsClick() {
		mHideAdsView = true;
		mAdView.setVisibility(View.GONE);
	}

	void onStrokeStarted() {
	}

	void switchToZoomMode() {
		mThumbtackBar.setVisibility(View.VISIBLE);
	}

	void switchOnEyeDropperMode(boolean on) {
		if (on) {
			// Eye dropper status; turning it off returns to drawing (1) and redraws without the
			// dropper.
			mStatus = 6;
			mPaintView.drawInitialEyeDropper();
		} else {
			mStatus = 1;
			mPaintView.reDraw(null, false);
		}
	}

	void setColorWithInkDropper(int color) {
		// Kept in the preference too, so the next colour pick opens at the sampled colour.
		mPrefBrushColor = color;
		mPainting.setBrushColor(color);
	}

	boolean inMovie() {
		return mInMovie;
	}

	/** Redraws the strokes one by one from the background; drawing is off meanwhile. */
	protected void startReplayPaint() {
		mInMovie = true;
		mMenuBar.setVisibility(View.GONE);
		mPlaybackBar.setVisibility(View.VISIBLE);
		// Progress is counted in strokes.
		mPlaybackProgress.setMax(mPainting.getStrokeCount());
		// seekReplay(0) always restarts, since 0 is never above mReplayIndex, clearing to the
		// background before the first step.
		seekReplay(0);
		mHandler.post(mReplayStep);
	}

	protected Runnable mReplayStep = new Runnable() {
		public void run() {
			// Each run draws one stroke, advances the index, moves the progress bar and posts
			// itself again after REPLAY_INTERVAL; past the last stroke it ends the replay and
			// restores the menu.
			if (mReplayIndex < mPainting.getStrokeCount()) {
				mPaintView.reDraw(mPainting.replayStroke(mReplayIndex++), false);
				mPlaybackProgress.setProgress(mReplayIndex);
				mHandler.postDelayed(this, REPLAY_INTERVAL);
			} else {
				stopReplayPaint();
			}
		}
	};

	/** Shows the replay as it is after the first index strokes. */
	protected void seekReplay(int index) {
		// Clamps to 0..stroke count: with 25 strokes a seek to 28 becomes 25 and one to -2 becomes
		// 0.
		index = Math.max(0, Math.min(index, mPainting.getStrokeCount()));
		// Going back, or to the same point, restarts from the background, since strokes can only
		// be added: from 18 to 8 it restarts and replays 0 to 7, while from 5 to 15 it replays
		// only 5 to 14.
		if (index <= mReplayIndex) {
			mPainting.startReplay();
			mReplayIndex = 0;
		}
		while (mReplayIndex < index) {
			mPainting.replayStroke(mReplayIndex++);
		}
		mPlaybackProgress.setProgress(mReplayIndex);
		// A running mReplayStep chain carries on from the new index.
		mPaintView.reDraw(null, false);
	}

	void stopReplayPaint() {
		// A no-op outside a replay, so savePainting can call it every time.
		if (!mInMovie) {
			return;
		}
		// Drops any pending step before the painting leaves replay, so no step runs afterwards.
		mHandler.removeCallbacks(mReplayStep);
		mInMovie = false;
		mPainting.stopReplay();
		mPlaybackBar.setVisibility(View.GONE);
		mMenuBar.setVisibility(View.VISIBLE);
		mPaintView.reDraw(null, false);
	}
}
