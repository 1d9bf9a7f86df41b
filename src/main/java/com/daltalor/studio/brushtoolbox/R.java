package com.daltalor.studio.brushtoolbox;

public final class R {
 public static final class color {
  public static final int app_categray_color=0x7f050005;
  public static final int app_name_color=0x7f050003;
  public static final int app_price_color=0x7f050002;
  public static final int app_vendor_color=0x7f050004;
  public static final int background=0x7f050000;
  public static final int border_color=0x7f050001;
  public static final int tab_name_color=0x7f050006;
 }
 public static final class drawable {
	
  public static final int app_cobo1=0x7f020002;
  public static final int app_cobo2=0x7f020003;
  public static final int app_cobo3=0x7f020004;
  public static final int app_cobo4=0x7f020005;
  public static final int app_coloring_bunny=0x7f020006;
  public static final int app_coloring_princess=0x7f020007;
  public static final int app_coloring_xmas=0x7f020008;
  public static final int app_daltalor=0x7f020009;
  public static final int app_icon=0x7f02000a;
  public static final int app_kaleido=0x7f02000b;
  public static final int app_kaleido2=0x7f02000c;
  public static final int app_kaleido_bk=0x7f02000d;
  public static final int app_kaleidoo=0x7f02000e;
  public static final int app_kidsdoodle=0x7f02000f;
  public static final int app_more_icon=0x7f020010;
  public static final int app_paintjoy_amazon=0x7f020011;
  public static final int app_sketchguru=0x7f020012;
  public static final int app_zoo=0x7f020013;
  

  public static final int brush_bianping_yingmao = 0x7f020028;
  public static final int brush_chalk = 0x7f020029;
  public static final int brush_charcoal = 0x7f02002a;
  public static final int brush_colored_wax = 0x7f02002b;

  public static final int brush_dry_brush = 0x7f02003b;
  public static final int brush_dry_oil = 0x7f02003c;
  public static final int brush_flat_wet_water = 0x7f02003d;
  public static final int brush_half_dry_oil = 0x7f02003e;
  public static final int brush_labi = 0x7f02003f;
  public static final int brush_oil_wax = 0x7f020040;

  public static final int brush_roundbrush = 0x7f020043;
  public static final int brush_star_spray = 0x7f020044;
  public static final int brush_tansu_2 = 0x7f020045;
  public static final int brush_yuanxing_yingmao = 0x7f020046;
  public static final int brush_yuanxing_yingmao_cucao = 0x7f020047;
  public static final int brush_yuanxing_yingmao_smooth = 0x7f020048;
  public static final int button_style=0x7f020058;
  public static final int close_button=0x7f020059;
  public static final int close_normal=0x7f02005a;
  public static final int close_pressed=0x7f02005b;
  public static final int coloring_bonny_poster=0x7f02005c;
  public static final int coloring_princess_poster=0x7f02005d;
  public static final int coloring_xmas_poster=0x7f02005e;
  public static final int coloring_zoo_poster=0x7f02005f;
  public static final int coloringbook_v1=0x7f020060;
  public static final int corner_bottom_left=0x7f020061;
  public static final int corner_bottom_right=0x7f020062;
  public static final int corner_top_left=0x7f020063;
  

  public static final int demo_bianping_yingmao = 0x7f020064;
  public static final int demo_chalk = 0x7f020065;
  public static final int demo_charcoal = 0x7f020066;
  public static final int demo_colored_wax = 0x7f020067;
  public static final int demo_dry_brush = 0x7f020068;
  public static final int demo_dry_oil = 0x7f020069;
  public static final int demo_flat_wet_water = 0x7f02006a;
  public static final int demo_half_dry_oil = 0x7f02006b;
  public static final int demo_labi = 0x7f02006c;
  public static final int demo_oil_wax = 0x7f02006d;
  public static final int demo_star_spray = 0x7f02006e;
  public static final int demo_tansu_2 = 0x7f02006f;
  public static final int demo_yuanxing_yingmao = 0x7f020070;
  public static final int demo_yuanxing_yingmao_cucao = 0x7f020071;
  public static final int demo_yuanxing_yingmao_smooth = 0x7f020072;
  public static final int free=0x7f020077;
  public static final int holder=0x7f02007e;
  public static final int ic_launcher=0x7f020084;
  public static final int kaleidomagic_poster=0x7f02008b;
  public static final int kaleidoo_poster=0x7f02008c;
  public static final int kids_glow=0x7f02008d;
  public static final int kidsdoodle_poster=0x7f02008e;
  public static final int kidsglow_poster=0x7f02008f;
  public static final int line=0x7f020090;
  public static final int line_selected=0x7f020091;
  public static final int myprogress=0x7f020094;
  public static final int no_connection=0x7f020095;
  public static final int no_game=0x7f020096;
  public static final int paintjoy_128px=0x7f0200b0;
  public static final int paintjoy_poster=0x7f0200b1;
  public static final int progress_bg=0x7f0200d0;
  public static final int progress_circle=0x7f0200d1;
  public static final int r_icon=0x7f0200d2;
  public static final int sketchguru_poster=0x7f0200d3;
  public static final int tab_pressed=0x7f0200d4;
  public static final int thanks=0x7f0200d5;
  public static final int title=0x7f0200d6;
  public static final int title_background=0x7f0200d7;
 }
 public static final class id {
  public static final int app_ads_icon=0x7f060010;
  public static final int app_colorbook_icon=0x7f060011;
  public static final int defaultCloseButton=0x7f060032;
  public static final int id_progressbar=0x7f060003;
  public static final int id_progressbar_bg=0x7f060000;
  public static final int id_progressbar_smallbg=0x7f060001;
  public static final int id_progressbar_wait=0x7f060002;
  public static final int interstitialDefault=0x7f060030;
  public static final int interstitialDefaultImageView=0x7f060031;
 }
 public static final class layout {
  public static final int app_ads_icon=0x7f030002;
  public static final int app_colorbook_icon=0x7f030003;
  public static final int djinterstitial=0x7f030007;
 }
 public static final class string {
  public static final int app_name=0x7f070004;
  public static final int no_ads=0x7f070001;
  public static final int no_android_market=0x7f070003;
  public static final int no_connection=0x7f070000;
  public static final int thanks=0x7f070002;
 }
 public static final class style {
        public static final int AppTheme=0x7f080002;
  public static final int NotificationText=0x7f080000;
  public static final int NotificationTitle=0x7f080001;
 }
}
