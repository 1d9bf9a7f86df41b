/*
 * Shows the current brush from the launching intent and returns the user's choice of style, size,
 * alpha and flow. Two adapters, one for the named-brush list and one for the pattern grid, both
 * read the shared mStyle while binding rows. A click in either view stores the clicked style and
 * refreshes both, so the selection mark moves between the list and the grid together. The OK
 * button packs the four values into the result intent; any other click registered here gives
 * RESULT_CANCELED, and both finish the activity.
 */
package com.daltalor.studio.brushpicker;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.daltalor.studio.brushtoolbox.brush.Brush;

/**
 * Picks the brush style (a named brush or a pattern brush), size, opacity and flow. The extras
 * "style", "size", "alpha" and "flow" come in with the current brush and go back with the choice.
 */
public class BrushPickerActivity extends Activity implements AdapterView.OnItemClickListener,
		View.OnClickListener {

	/**
	 * BRUSH_STYLES, BRUSH_NAMES and BRUSH_ICONS are parallel arrays of 19 entries each, read by
	 * the same list position in getView, so an entry added or moved in one must be added or moved
	 * in the other two at the same index, or rows get the wrong name or icon, or an index error.
	 */
	protected static final int[] BRUSH_STYLES = { Brush.NeonBrush, Brush.NeonPenBrush,
			Brush.NeonNecklaceBrush, Brush.RainbowBrush, Brush.KidGradientBrush, Brush.SprayBrush,
			Brush.ShapeBrush, Brush.LineBrush, Brush.CircleFlowerBrush, Brush.SketchBrush,
			Brush.SketchyLineBrush, Brush.SketchFurBrush, Brush.SketchLongFurBrush,
			Brush.SketchWebBrush, Brush.PenInkBrush, Brush.CrayonWaxBrush, Brush.WatercolorBrush,
			Brush.EmbossBrush, Brush.EraserBrush };
	protected static final int[] BRUSH_NAMES = { R.string.brush_neon, R.string.brush_neonpen,
			R.string.brush_neon_necklace, R.string.brush_rainbow, R.string.brush_gradient,
			R.string.brush_spray, R.string.brush_shape, R.string.brush_line,
			R.string.brush_circleflower, R.string.brush_sketch, R.string.brush_sketchline,
			R.string.brush_sketchfur, R.string.brush_sketchlongfur, R.string.brush_sketchweb,
			R.string.brush_penink, R.string.brush_crayonwax, R.string.brush_watercolor,
			R.string.brush_emboss, R.string.brush_rubber };
	protected static final int[] BRUSH_ICONS = { R.drawable.brush_banner_neon,
			R.drawable.brush_banner_neonpen, R.drawable.brush_banner_necklace,
			R.drawable.brush_banner_rainbow, R.drawable.brush_banner_gradient,
			R.drawable.brush_banner_spray, R.drawable.brush_banner_shape,
			R.drawable.brush_banner_line, R.drawable.brush_banner_circle,
			R.drawable.brush_banner_sketch, R.drawable.brush_banner_sketchline,
			R.drawable.brush_banner_fur, R.drawable.brush_banner_longfur,
			R.drawable.brush_banner_web, R.drawable.brush_banner_pen,
			R.drawable.brush_banner_crayon, R.drawable.brush_banner_watercolor,
			R.drawable.brush_banner_emboss, R.drawable.brush_banner_eraser };
	/**
	 * PATTERN_STYLES and PATTERN_ICONS are parallel in the same way, 14 entries each.
	 */
	protected static final int[] PATTERN_STYLES = { Brush.ChalkBrush, Brush.DryOilBrush,
			Brush.HalfDryOilBrush, Brush.OilWaxBrush, Brush.CharcoalBrush, Brush.ColorWaxBrush,
			Brush.FlahWetWaterColorBrush, Brush.StarSprayBrush, Brush.RoundYingMaoBrush,
			Brush.RoundYingMaoRoughBrush, Brush.RoundYingMaoSmoothBrush, Brush.FlatYingMaoBrush,
			Brush.TanSuBrush, Brush.LaBiBrush };
	protected static final int[] PATTERN_ICONS = { R.drawable.brush_chalk, R.drawable.brush_dry_oil,
			R.drawable.brush_half_dry_oil, R.drawable.brush_oil_wax, R.drawable.brush_charcoal,
			R.drawable.brush_colored_wax, R.drawable.brush_flat_wet_water,
			R.drawable.brush_star_spray, R.drawable.brush_yuanxing_yingmao,
			R.drawable.brush_yuanxing_yingmao_cucao, R.drawable.brush_yuanxing_yingmao_smooth,
			R.drawable.brush_bianping_yingmao, R.drawable.brush_tansu_2, R.drawable.brush_labi };

	/**
	 * The selected style, compared against both tables; a style found in neither, such as an
	 * unknown "style" extra, simply marks no row.
	 */
	protected int mStyle;
	protected SeekBar mSizePicker;
	protected SeekBar mAlphaPicker;
	protected SeekBar mFlowPicker;
	protected BrushAdapter mBrushAdapter;
	protected BrushAdapter mPatternAdapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.brush_picker);

		Intent intent = getIntent();
		mStyle = intent.getIntExtra("style", Brush.NeonBrush);
		mSizePicker = (SeekBar) findViewById(R.id.size_picker);
		mAlphaPicker = (SeekBar) findViewById(R.id.pressure_picker);
		mFlowPicker = (SeekBar) findViewById(R.id.flow_seeker);
		// The size bar starts at size 1.
		mSizePicker.setProgress(intent.getIntExtra("size", 8) - 1);
		// Alpha and flow go onto their bars unshifted and default to 255 when the extra is absent.
		mAlphaPicker.setProgress(intent.getIntExtra("alpha", 255));
		mFlowPicker.setProgress(intent.getIntExtra("flow", 255));

		mBrushAdapter = new BrushAdapter(R.layout.brush_picker_list_item, BRUSH_STYLES, BRUSH_ICONS, BRUSH_NAMES);
		ListView brushList = (ListView) findViewById(R.id.brush_list);
		brushList.setAdapter(mBrushAdapter);
		brushList.setOnItemClickListener(this);
		// Passing null names makes getView take the icon-only branch for this grid.
		mPatternAdapter = new BrushAdapter(R.layout.pattern_icon, PATTERN_STYLES, PATTERN_ICONS, null);
		GridView patternGrid = (GridView) findViewById(R.id.pattern_brush_gallery);
		patternGrid.setAdapter(mPatternAdapter);
		patternGrid.setOnItemClickListener(this);

		findViewById(R.id.ok_button).setOnClickListener(this);
		findViewById(R.id.cancel_button).setOnClickListener(this);
	}

	public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
		// getItem returns the style boxed as an Integer, so this unboxes it; both adapters are
		// refreshed because the old selection may sit in the other view.
		mStyle = (Integer) parent.getItemAtPosition(position);
		mBrushAdapter.notifyDataSetChanged();
		mPatternAdapter.notifyDataSetChanged();
	}

	public void onClick(View v) {
		if (v.getId() == R.id.ok_button) {
			Intent result = new Intent();
			result.putExtra("style", mStyle);
			// Adds back the 1 taken off in onCreate: progress 7 returns size 8.
			result.putExtra("size", mSizePicker.getProgress() + 1);
			result.putExtra("alpha", mAlphaPicker.getProgress());
			result.putExtra("flow", mFlowPicker.getProgress());
			setResult(RESULT_OK, result);
		} else {
			setResult(RESULT_CANCELED);
		}
		finish();
	}

	/** Items are brush styles; names null means the pattern grid (icon only). */
	protected class BrushAdapter extends BaseAdapter {
		int mLayout;
		int[] mStyles;
		int[] mIcons;
		int[] mNames;

		/**
		 * The arrays are stored by reference; icons and any names must be at least as long as
		 * styles, since getCount uses styles alone.
		 */
		BrushAdapter(int layout, int[] styles, int[] icons, int[] names) {
			mLayout = layout;
			mStyles = styles;
			mIcons = icons;
			mNames = names;
		}

		public int getCount() {
			return mStyles.length;
		}

		public Object getItem(int position) {
			return mStyles[position];
		}

		public long getItemId(int position) {
			// Rows have no id of their own, so the position serves as one.
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			// A recycled view is reused as is, so every branch below must set each field it binds,
			// selected or not, or an old selection mark would carry over.
			if (convertView == null) {
				convertView = getLayoutInflater().inflate(mLayout, parent, false);
			}
			boolean selected = mStyles[position] == mStyle;
			if (mNames != null) {
				((ImageView) convertView.findViewById(R.id.brush_icon)).setImageResource(mIcons[position]);
				((TextView) convertView.findViewById(R.id.brush_name)).setText(mNames[position]);
				convertView.findViewById(R.id.brush_selected).setVisibility(selected ? View.VISIBLE : View.INVISIBLE);
			} else {
				ImageView icon = (ImageView) convertView.findViewById(R.id.pattern_icon_view);
				icon.setImageResource(mIcons[position]);
				// A background resource of 0 removes the highlight left on a recycled icon.
				icon.setBackgroundResource(selected ? R.drawable.tab_pressed : 0);
			}
			return convertView;
		}
	}
}
