package com.daltalor.studio.advancecolorpicker;

public final class R {
	public static final class dimen {
		public static final int color_panel_height = 2131296262;
		public static final int color_panel_height_large = 2131296267;
		public static final int color_panel_historycolor_icon_size = 2131296265;
		public static final int color_panel_historycolor_icon_size_large = 2131296270;
		public static final int color_panel_resultcolor_bar_height = 2131296266;
		public static final int color_panel_resultcolor_bar_height_large = 2131296271;
		public static final int color_panel_seekbar_height = 2131296264;
		public static final int color_panel_seekbar_height_large = 2131296269;
		public static final int color_panel_width = 2131296263;
		public static final int color_panel_width_large = 2131296268;
	}

	public static final class drawable {
		public static final int ic_launcher = 2130837636;
	}

	public static final class id {
		public static final int RelativeLay = 2131099663;
		public static final int RelativeLayout02 = 2131099656;
		public static final int colorPanelHistoryColorView1 = 2131099695;
		public static final int colorPanelHueView1 = 2131099692;
		public static final int colorPanelLumView1 = 2131099694;
		public static final int colorPanelOldNewColorView1 = 2131099690;
		public static final int colorPanelSatLumView1 = 2131099691;
		public static final int colorPanelSatView1 = 2131099693;
		public static final int color_panel_layout = 2131099659;
		public static final int color_pick_title = 2131099655;
		public static final int color_picker_cancel_button = 2131099657;
		public static final int color_picker_ok_button = 2131099658;
		public static final int randomColorLinearLayout1 = 2131099660;
		public static final int randomColorToggleButton1 = 2131099662;
		public static final int textView1 = 2131099661;
		public static final int title = 2131099654;
	}

	public static final class layout {
		public static final int advance_color_picker = 2130903041;
		public static final int color_panel = 2130903046;
		public static final int history_color_icon = 2130903054;
	}

	public static final class string {
		public static final int OK = 2131165215;
		public static final int app_name = 2131165188;
		public static final int bg_color_title = 2131165217;
		public static final int brush_color_title = 2131165214;
		public static final int cancel = 2131165216;
		public static final int random_color = 2131165220;
	}

	public static final class style {
		public static final int AppTheme = 2131230722;
	}
}
