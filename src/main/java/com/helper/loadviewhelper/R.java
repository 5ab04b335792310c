package com.helper.loadviewhelper;

public final class R {

    public static final class attr {
        public static final int font=0x7f0300a4;
        public static final int fontProviderAuthority=0x7f0300a6;
        public static final int fontProviderCerts=0x7f0300a7;
        public static final int fontProviderFetchStrategy=0x7f0300a8;
        public static final int fontProviderFetchTimeout=0x7f0300a9;
        public static final int fontProviderPackage=0x7f0300aa;
        public static final int fontProviderQuery=0x7f0300ab;
        public static final int fontStyle=0x7f0300ac;
        public static final int fontWeight=0x7f0300ad;
    }
    public static final class bool {
        public static final int abc_action_bar_embed_tabs=0x7f040000;
    }
    public static final class color {
        public static final int notification_action_color_filter=0x7f05005b;
        public static final int notification_icon_bg_color=0x7f05005c;
        public static final int ripple_material_light=0x7f05006a;
        public static final int secondary_text_default_material_light=0x7f05006d;
    }
    public static final class dimen {
        public static final int compat_button_inset_horizontal_material=0x7f06004d;
        public static final int compat_button_inset_vertical_material=0x7f06004e;
        public static final int compat_button_padding_horizontal_material=0x7f06004f;
        public static final int compat_button_padding_vertical_material=0x7f060050;
        public static final int compat_control_corner_material=0x7f060051;
        public static final int notification_action_icon_size=0x7f06008a;
        public static final int notification_action_text_size=0x7f06008b;
        public static final int notification_big_circle_margin=0x7f06008c;
        public static final int notification_content_margin_start=0x7f06008d;
        public static final int notification_large_icon_height=0x7f06008e;
        public static final int notification_large_icon_width=0x7f06008f;
        public static final int notification_main_column_padding_top=0x7f060090;
        public static final int notification_media_narrow_margin=0x7f060091;
        public static final int notification_right_icon_size=0x7f060092;
        public static final int notification_right_side_padding_top=0x7f060093;
        public static final int notification_small_icon_background_padding=0x7f060094;
        public static final int notification_small_icon_size_as_large=0x7f060095;
        public static final int notification_subtext_size=0x7f060096;
        public static final int notification_top_pad=0x7f060097;
        public static final int notification_top_pad_large_text=0x7f060098;
    }
    public static final class drawable {
        public static final int ic_launcher=0x7f070070;
        public static final int loading=0x7f070075;
        public static final int notification_action_background=0x7f07007d;
        public static final int notification_bg=0x7f07007e;
        public static final int notification_bg_low=0x7f07007f;
        public static final int notification_bg_low_normal=0x7f070080;
        public static final int notification_bg_low_pressed=0x7f070081;
        public static final int notification_bg_normal=0x7f070082;
        public static final int notification_bg_normal_pressed=0x7f070083;
        public static final int notification_icon_background=0x7f070084;
        public static final int notification_template_icon_bg=0x7f070085;
        public static final int notification_template_icon_low_bg=0x7f070086;
        public static final int notification_tile_bg=0x7f070087;
        public static final int notify_panel_notification_icon_bg=0x7f070088;
    }
    public static final class id {
        public static final int action_container=0x7f080013;
        public static final int action_divider=0x7f080015;
        public static final int action_image=0x7f080016;
        public static final int action_text=0x7f08001c;
        public static final int actions=0x7f08001d;
        public static final int async=0x7f080025;
        public static final int blocking=0x7f08002b;
        public static final int chronometer=0x7f08003a;
        public static final int forever=0x7f080075;
        public static final int icon=0x7f08007d;
        public static final int icon_group=0x7f08007f;
        public static final int info=0x7f080082;
        public static final int italic=0x7f080088;
        public static final int iv_load=0x7f08009e;
        public static final int line1=0x7f0800ab;
        public static final int line3=0x7f0800ac;
        public static final int load_empty_id_btn=0x7f0800d3;
        public static final int load_empty_id_text=0x7f0800d4;
        public static final int load_error_id_btn=0x7f0800d5;
        public static final int load_error_id_text=0x7f0800d6;
        public static final int load_ing_id_text=0x7f0800d7;
        public static final int normal=0x7f0800eb;
        public static final int notification_background=0x7f0800ec;
        public static final int notification_main_column=0x7f0800ed;
        public static final int notification_main_column_container=0x7f0800ee;
        public static final int right_icon=0x7f08010c;
        public static final int right_side=0x7f08010d;
        public static final int text=0x7f080151;
        public static final int text2=0x7f080152;
        public static final int time=0x7f080158;
        public static final int title=0x7f08015c;
    }
    public static final class integer {
        public static final int status_bar_notification_info_maxnum=0x7f090009;
    }
    public static final class layout {
        public static final int load_empty=0x7f0a0081;
        public static final int load_error=0x7f0a0082;
        public static final int load_ing=0x7f0a0083;
        public static final int loading=0x7f0a0084;
        public static final int notification_action=0x7f0a008a;
        public static final int notification_action_tombstone=0x7f0a008b;
        public static final int notification_template_custom_big=0x7f0a0092;
        public static final int notification_template_icon_group=0x7f0a0093;
        public static final int notification_template_part_chronometer=0x7f0a0097;
        public static final int notification_template_part_time=0x7f0a0098;
    }
    public static final class mipmap {
        public static final int loadding_00=0x7f0c0069;
        public static final int loadding_01=0x7f0c006a;
        public static final int loadding_010=0x7f0c006b;
        public static final int loadding_011=0x7f0c006c;
        public static final int loadding_012=0x7f0c006d;
        public static final int loadding_013=0x7f0c006e;
        public static final int loadding_014=0x7f0c006f;
        public static final int loadding_015=0x7f0c0070;
        public static final int loadding_016=0x7f0c0071;
        public static final int loadding_017=0x7f0c0072;
        public static final int loadding_018=0x7f0c0073;
        public static final int loadding_019=0x7f0c0074;
        public static final int loadding_02=0x7f0c0075;
        public static final int loadding_03=0x7f0c0076;
        public static final int loadding_04=0x7f0c0077;
        public static final int loadding_05=0x7f0c0078;
        public static final int loadding_06=0x7f0c0079;
        public static final int loadding_07=0x7f0c007a;
        public static final int loadding_08=0x7f0c007b;
        public static final int loadding_09=0x7f0c007c;
    }
    public static final class string {
        public static final int action_settings=0x7f0d0022;
        public static final int app_name=0x7f0d002d;
        public static final int hello_world=0x7f0d0070;
        public static final int load_Is_in_loading=0x7f0d009f;
        public static final int load_fail_to_load=0x7f0d00a1;
        public static final int load_no_data=0x7f0d00a3;
        public static final int status_bar_notification_info_overflow=0x7f0d0114;
        public static final int tautology=0x7f0d0118;
        public static final int title_activity_example1=0x7f0d011c;
        public static final int title_activity_example2=0x7f0d011d;
        public static final int title_activity_simple=0x7f0d011e;
    }
    public static final class style {
        public static final int AppBaseTheme=0x7f0e0006;
        public static final int AppTheme=0x7f0e0007;
        public static final int TextAppearance_Compat_Notification=0x7f0e010c;
        public static final int TextAppearance_Compat_Notification_Info=0x7f0e010d;
        public static final int TextAppearance_Compat_Notification_Line2=0x7f0e010f;
        public static final int TextAppearance_Compat_Notification_Time=0x7f0e0112;
        public static final int TextAppearance_Compat_Notification_Title=0x7f0e0114;
        public static final int Widget_Compat_NotificationActionContainer=0x7f0e018b;
        public static final int Widget_Compat_NotificationActionText=0x7f0e018c;
    }
    public static final class styleable {
        public static final int[] FontFamily = { 0x7f0300a6, 0x7f0300a7, 0x7f0300a8, 0x7f0300a9, 0x7f0300aa, 0x7f0300ab };
        public static final int FontFamily_fontProviderAuthority=0;
        public static final int FontFamily_fontProviderCerts=1;
        public static final int FontFamily_fontProviderFetchStrategy=2;
        public static final int FontFamily_fontProviderFetchTimeout=3;
        public static final int FontFamily_fontProviderPackage=4;
        public static final int FontFamily_fontProviderQuery=5;
        public static final int[] FontFamilyFont = { 0x7f0300a4, 0x7f0300ac, 0x7f0300ad };
        public static final int FontFamilyFont_font=0;
        public static final int FontFamilyFont_fontStyle=1;
        public static final int FontFamilyFont_fontWeight=2;
    }
}
