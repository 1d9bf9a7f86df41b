package com.daltalor.studio.brushtoolbox.pattern;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.daltalor.studio.brushtoolbox.R;
import com.daltalor.studio.brushtoolbox.brush.Brush;

/**
 * Gives a pattern brush its raw pattern bitmap for its style, decoded from the brush_* drawables.
 * The bitmap is a new, immutable one on each call; the brush scales and tints its own copy.
 */
public class PatternManager {
	private Resources mResources;

	public PatternManager(Context context) {
		mResources = context.getResources();
	}

	/**
	 * Styles with no pattern of their own get the round brush.
	 */
	public Bitmap getRawPattern(int style) {
		int id;
		switch (style) {
		case Brush.ChalkBrush:
			id = R.drawable.brush_chalk;
			break;
		case Brush.DryOilBrush:
			id = R.drawable.brush_dry_oil;
			break;
		case Brush.HalfDryOilBrush:
			id = R.drawable.brush_half_dry_oil;
			break;
		case Brush.OilWaxBrush:
			id = R.drawable.brush_oil_wax;
			break;
		case Brush.CharcoalBrush:
			id = R.drawable.brush_charcoal;
			break;
		case Brush.ColorWaxBrush:
			id = R.drawable.brush_colored_wax;
			break;
		case Brush.FlahWetWaterColorBrush:
			id = R.drawable.brush_flat_wet_water;
			break;
		case Brush.StarSprayBrush:
			id = R.drawable.brush_star_spray;
			break;
		case Brush.RoundYingMaoBrush:
			id = R.drawable.brush_yuanxing_yingmao;
			break;
		case Brush.RoundYingMaoRoughBrush:
			id = R.drawable.brush_yuanxing_yingmao_cucao;
			break;
		case Brush.RoundYingMaoSmoothBrush:
			id = R.drawable.brush_yuanxing_yingmao_smooth;
			break;
		case Brush.FlatYingMaoBrush:
			id = R.drawable.brush_bianping_yingmao;
			break;
		case Brush.TanSuBrush:
			id = R.drawable.brush_tansu_2;
			break;
		case Brush.LaBiBrush:
			id = R.drawable.brush_labi;
			break;
		case Brush.CrayonWaxBrush:
			id = R.drawable.brush_dry_brush;
			break;
		default:
			id = R.drawable.brush_roundbrush;
			break;
		}
		return BitmapFactory.decodeResource(mResources, id);
	}
}
