package com.draratix.mediate;

public final class R {
    public static final class attr {
    }
    public static final class bool {
        public static final int abc_action_bar_embed_tabs = 2131230723;
    }
    public static final class color {
        public static final int primary_text_default_material_dark = 2131492923;
        public static final int ripple_material_light = 2131492928;
        public static final int secondary_text_default_material_dark = 2131492929;
        public static final int secondary_text_default_material_light = 2131492930;
    }
    public static final class dimen {
        public static final int activity_horizontal_margin = 2131296273;
        public static final int activity_vertical_margin = 2131296324;
        public static final int notification_large_icon_height = 2131296330;
        public static final int notification_large_icon_width = 2131296331;
        public static final int notification_subtext_size = 2131296332;
    }
    public static final class drawable {
        public static final int close_button = 2130837582;
        public static final int notification_template_icon_bg = 2130837619;
    }
    public static final class id {
        public static final int action0 = 2131558534;
        public static final int action_divider = 2131558538;
        public static final int activity_hypr_mediate_test_mode = 2131558521;
        public static final int cancel_action = 2131558535;
        public static final int chronometer = 2131558541;
        public static final int end_padder = 2131558546;
        public static final int draratix_close_button = 2131558562;
        public static final int draratix_footer_image = 2131558555;
        public static final int draratix_form_container = 2131558553;
        public static final int draratix_info_background = 2131558547;
        public static final int draratix_info_container = 2131558549;
        public static final int draratix_info_footer = 2131558556;
        public static final int draratix_info_footer_image = 2131558557;
        public static final int draratix_info_footer_textview = 2131558558;
        public static final int draratix_nav = 2131558561;
        public static final int draratix_progress = 2131558559;
        public static final int draratix_scroller = 2131558548;
        public static final int draratix_submit_button = 2131558554;
        public static final int draratix_title_background = 2131558550;
        public static final int draratix_title_textview = 2131558551;
        public static final int draratix_title_transition = 2131558552;
        public static final int draratix_webview = 2131558563;
        public static final int draratix_webview_container = 2131558560;
        public static final int icon = 2131558457;
        public static final int info = 2131558545;
        public static final int line1 = 2131558539;
        public static final int line3 = 2131558543;
        public static final int media_actions = 2131558537;
        public static final int normal = 2131558419;
        public static final int status_bar_latest_event_content = 2131558536;
        public static final int text = 2131558544;
        public static final int text2 = 2131558542;
        public static final int time = 2131558540;
        public static final int title = 2131558458;
        public static final int videoView = 2131558522;
    }
    public static final class integer {
        public static final int cancel_button_image_alpha = 2131427331;
        public static final int status_bar_notification_info_maxnum = 2131427333;
    }
    public static final class layout {
        public static final int activity_hypr_mediate_test_mode = 2130968602;
        public static final int notification_media_action = 2130968606;
        public static final int notification_media_cancel_action = 2130968607;
        public static final int notification_template_big_media = 2130968608;
        public static final int notification_template_big_media_narrow = 2130968609;
        public static final int notification_template_media = 2130968611;
        public static final int notification_template_part_chronometer = 2130968612;
        public static final int notification_template_part_time = 2130968613;
        public static final int prequal_layout = 2130968614;
    }
    public static final class string {
        public static final int MSG_PLEASE_FILL_IN_ALL_FIELDS = 2131165228;
        public static final int MSG_PLEASE_WAIT = 2131165229;
        public static final int SUBMIT = 2131165230;
        public static final int status_bar_notification_info_overflow = 2131165223;
    }
    public static final class style {
    }
    public static final class styleable {
    }
}
