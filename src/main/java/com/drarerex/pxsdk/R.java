package com.drarerex.pxsdk;

/**
 * The pxsdk library's resource ids: its layouts and strings.
 */
public final class R {
    /**
     * Holds layout resource IDs in the Android 0xPPTTEEEE form: package 0x7f, type 0x0d, then the
     * entry number. Each value must match the resource table packed with the app, or inflation picks
     * the wrong layout or fails.
     */
    public static final class layout {
        /**
         * Static final int constants are inlined into the classes that read them, so changing a value
         * here does not reach code already compiled against the old one.
         */
        public static final int abc_action_bar_title_item = 0x7f0d0007;
        public static final int abc_action_bar_up_container = 0x7f0d0008;
        public static final int abc_action_menu_item_layout = 0x7f0d0009;
        public static final int abc_action_menu_layout = 0x7f0d000a;
        public static final int abc_action_mode_bar = 0x7f0d000b;
        public static final int abc_action_mode_close_item_material = 0x7f0d000c;
        public static final int abc_activity_chooser_view = 0x7f0d000d;
        public static final int abc_activity_chooser_view_list_item = 0x7f0d000e;
        public static final int abc_alert_dialog_button_bar_material = 0x7f0d000f;
        public static final int abc_alert_dialog_material = 0x7f0d0010;
        public static final int abc_alert_dialog_title_material = 0x7f0d0011;
        public static final int abc_cascading_menu_item_layout = 0x7f0d0012;
        public static final int abc_dialog_title_material = 0x7f0d0013;
        public static final int abc_expanded_menu_layout = 0x7f0d0014;
        public static final int abc_list_menu_item_checkbox = 0x7f0d0015;
        public static final int abc_list_menu_item_icon = 0x7f0d0016;
        public static final int abc_list_menu_item_layout = 0x7f0d0017;
        public static final int abc_list_menu_item_radio = 0x7f0d0018;
        public static final int abc_popup_menu_header_item_layout = 0x7f0d0019;
        public static final int abc_popup_menu_item_layout = 0x7f0d001a;
        public static final int abc_screen_content_include = 0x7f0d001b;
        public static final int abc_screen_simple = 0x7f0d001c;
        public static final int abc_screen_simple_overlay_action_mode = 0x7f0d001d;
        public static final int abc_screen_toolbar = 0x7f0d001e;
        public static final int abc_search_dropdown_item_icons_2line = 0x7f0d001f;
        public static final int abc_search_view = 0x7f0d0020;
        public static final int abc_select_dialog_material = 0x7f0d0021;
        public static final int abc_tooltip = 0x7f0d0022;
        /**
         * Entry numbers need not run in sequence; a lookup uses the exact value, so leave them as they
         * are.
         */
        public static final int custom_dialog = 0x7f0d0037;
        public static final int notification_action = 0x7f0d0082;
        public static final int notification_action_tombstone = 0x7f0d0083;
        public static final int notification_template_custom_big = 0x7f0d008a;
        public static final int notification_template_icon_group = 0x7f0d008b;
        public static final int notification_template_part_chronometer = 0x7f0d008f;
        public static final int notification_template_part_time = 0x7f0d0090;
        public static final int select_dialog_item_material = 0x7f0d0094;
        public static final int select_dialog_multichoice_material = 0x7f0d0095;
        public static final int select_dialog_singlechoice_material = 0x7f0d0096;
        public static final int support_simple_spinner_dropdown_item = 0x7f0d009a;

        /**
         * Private so the class is never instantiated; it only carries constants.
         */
        private layout() {
        }
    }

    /**
     * Uses the same ID form written in decimal. For example, 2131820567 is 0x7f110017: package 0x7f,
     * type 0x11, entry 0x17. Each value must match the packaged resource table.
     */
    public static final class string {
        /**
         * Like any static final int, this is inlined into callers, so an edit here needs those callers
         * rebuilt.
         */
        public static final int abc_action_bar_home_description = 2131820567;
        public static final int abc_action_bar_up_description = 2131820568;
        public static final int abc_action_menu_overflow_description = 2131820569;
        public static final int abc_action_mode_done = 2131820570;
        public static final int abc_activity_chooser_view_see_all = 2131820571;
        public static final int abc_activitychooserview_choose_application = 2131820572;
        public static final int abc_capital_off = 2131820573;
        public static final int abc_capital_on = 2131820574;
        public static final int abc_menu_alt_shortcut_label = 2131820575;
        public static final int abc_menu_ctrl_shortcut_label = 2131820576;
        public static final int abc_menu_delete_shortcut_label = 2131820577;
        public static final int abc_menu_enter_shortcut_label = 2131820578;
        public static final int abc_menu_function_shortcut_label = 2131820579;
        public static final int abc_menu_meta_shortcut_label = 2131820580;
        public static final int abc_menu_shift_shortcut_label = 2131820581;
        public static final int abc_menu_space_shortcut_label = 2131820582;
        public static final int abc_menu_sym_shortcut_label = 2131820583;
        public static final int abc_prepend_shortcut_label = 2131820584;
        public static final int abc_search_hint = 2131820585;
        public static final int abc_searchview_description_clear = 2131820586;
        public static final int abc_searchview_description_query = 2131820587;
        public static final int abc_searchview_description_search = 2131820588;
        public static final int abc_searchview_description_submit = 2131820589;
        public static final int abc_searchview_description_voice = 2131820590;
        public static final int abc_shareactionprovider_share_with = 2131820591;
        public static final int abc_shareactionprovider_share_with_application = 2131820592;
        public static final int abc_toolbar_collapse_description = 2131820593;
        public static final int search_menu_title = 2131820843;
        public static final int status_bar_notification_info_overflow = 2131820851;

        /**
         * Private so no instance can exist; only the constants are used.
         */
        private string() {
        }
    }

    private R() {
    }
}
