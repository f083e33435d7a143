/*
 * Holds fixed integer identifiers, one public static final int per name, with no methods or state.
 * Every value is a compile-time constant, so the compiler copies the number into referencing
 * classes, and editing a value here has no effect on classes that were not recompiled. Names
 * mostly run in alphabetical order with values rising along them, except a final block whose
 * entries follow neither order.
 */
package unnamed;

/**
 * Because no two values repeat, any of these constants can share one switch as case labels; a
 * duplicate value there would be a compile error.
 */
public final class ViewIds {
    /**
     * The four uppercase corner names sort before the lowercase ones in character order, which is
     * why they open the list. BOTTOM_START is 2131230723 and TOP_END is 2131230729, a gap of six,
     * so the values are not a contiguous range that can be iterated.
     */
    public static final int BOTTOM_END = 2131230722;
    public static final int BOTTOM_START = 2131230723;
    public static final int TOP_END = 2131230729;
    public static final int TOP_START = 2131230730;
    /**
     * accessibility_action_clickable_span takes 2131230731, one above TOP_START at 2131230730, and
     * the custom action run continues directly from it.
     */
    public static final int accessibility_action_clickable_span = 2131230731;
    /**
     * The custom action constants follow the string order of their suffixes, not numeric order: _0
     * is 2131230732, _1 is 2131230733, then _10 through _19 take 2131230734 to 2131230743, and _2
     * only arrives at 2131230744. The value for action n therefore cannot be computed as _0 plus
     * n; each must be read by name.
     */
    public static final int accessibility_custom_action_0 = 2131230732;
    public static final int accessibility_custom_action_1 = 2131230733;
    public static final int accessibility_custom_action_10 = 2131230734;
    public static final int accessibility_custom_action_11 = 2131230735;
    public static final int accessibility_custom_action_12 = 2131230736;
    public static final int accessibility_custom_action_13 = 2131230737;
    public static final int accessibility_custom_action_14 = 2131230738;
    public static final int accessibility_custom_action_15 = 2131230739;
    public static final int accessibility_custom_action_16 = 2131230740;
    public static final int accessibility_custom_action_17 = 2131230741;
    public static final int accessibility_custom_action_18 = 2131230742;
    public static final int accessibility_custom_action_19 = 2131230743;
    /**
     * _2 follows _19 here, and _20 to _29 then fill 2131230745 to 2131230754 before _3 at
     * 2131230755.
     */
    public static final int accessibility_custom_action_2 = 2131230744;
    public static final int accessibility_custom_action_20 = 2131230745;
    public static final int accessibility_custom_action_21 = 2131230746;
    public static final int accessibility_custom_action_22 = 2131230747;
    public static final int accessibility_custom_action_23 = 2131230748;
    public static final int accessibility_custom_action_24 = 2131230749;
    public static final int accessibility_custom_action_25 = 2131230750;
    public static final int accessibility_custom_action_26 = 2131230751;
    public static final int accessibility_custom_action_27 = 2131230752;
    public static final int accessibility_custom_action_28 = 2131230753;
    public static final int accessibility_custom_action_29 = 2131230754;
    public static final int accessibility_custom_action_3 = 2131230755;
    public static final int accessibility_custom_action_30 = 2131230756;
    public static final int accessibility_custom_action_31 = 2131230757;
    /**
     * _4 through _9 close the set at 2131230763, so the thirty-two custom actions, 0 to 31, occupy
     * 2131230732 to 2131230763 with no holes, even though their names are out of numeric order.
     */
    public static final int accessibility_custom_action_4 = 2131230758;
    public static final int accessibility_custom_action_5 = 2131230759;
    public static final int accessibility_custom_action_6 = 2131230760;
    public static final int accessibility_custom_action_7 = 2131230761;
    public static final int accessibility_custom_action_8 = 2131230762;
    public static final int accessibility_custom_action_9 = 2131230763;
    /**
     * action_bar at 2131230765 skips 2131230764, and action_bar_spinner at 2131230770 skips
     * 2131230769. Unlisted values inside a run are normal here, so code must not assume that
     * neighbouring numbers exist as constants.
     */
    public static final int action_bar = 2131230765;
    public static final int action_bar_activity_content = 2131230766;
    public static final int action_bar_container = 2131230767;
    public static final int action_bar_root = 2131230768;
    public static final int action_bar_spinner = 2131230770;
    public static final int action_bar_subtitle = 2131230771;
    public static final int action_bar_title = 2131230772;
    public static final int action_container = 2131230773;
    public static final int action_context_bar = 2131230774;
    public static final int action_divider = 2131230775;
    public static final int action_image = 2131230776;
    public static final int action_menu_divider = 2131230777;
    public static final int action_menu_presenter = 2131230778;
    public static final int action_mode_bar = 2131230779;
    public static final int action_mode_bar_stub = 2131230780;
    public static final int action_mode_close_button = 2131230781;
    public static final int action_text = 2131230782;
    public static final int actions = 2131230783;
    public static final int activity_chooser_view_content = 2131230784;
    public static final int add = 2131230785;
    public static final int alertTitle = 2131230788;
    public static final int async = 2131230792;
    public static final int auto = 2131230793;
    public static final int blocking = 2131230800;
    public static final int bottom = 2131230801;
    public static final int buttonPanel = 2131230807;
    /**
     * center is 2131230813 while checkbox is 2131230829; only equality comparisons on these values
     * carry meaning, not ranges or differences.
     */
    public static final int center = 2131230813;
    public static final int checkbox = 2131230829;
    public static final int checked = 2131230830;
    public static final int chip = 2131230831;
    public static final int chip_group = 2131230832;
    public static final int chronometer = 2131230833;
    public static final int clear_text = 2131230834;
    public static final int container = 2131230844;
    public static final int content = 2131230845;
    public static final int contentPanel = 2131230846;
    public static final int coordinator = 2131230847;
    public static final int custom = 2131230854;
    public static final int customPanel = 2131230856;
    public static final int cut = 2131230858;
    public static final int date_picker_actions = 2131230907;
    public static final int decor_content_parent = 2131230908;
    public static final int default_activity_button = 2131230909;
    public static final int design_bottom_sheet = 2131230911;
    public static final int design_menu_item_action_area = 2131230912;
    public static final int design_navigation_view = 2131230915;
    public static final int dialog_button = 2131230916;
    public static final int dropdown_menu = 2131230921;
    public static final int edit_query = 2131230922;
    /**
     * end and start, like left and right or top and bottom, are unrelated values (2131230924 and
     * 2131231149), so neither can be derived from the other.
     */
    public static final int end = 2131230924;
    public static final int expand_activities_button = 2131230930;
    public static final int expanded_menu = 2131230931;
    public static final int fade = 2131230932;
    public static final int fill = 2131230934;
    public static final int filled = 2131230938;
    public static final int filter_chip = 2131230939;
    public static final int fixed = 2131230941;
    public static final int forever = 2131230942;
    public static final int ghost_view = 2131230943;
    public static final int ghost_view_holder = 2131230944;
    public static final int group_divider = 2131230949;
    public static final int home = 2131230955;
    public static final int icon_group = 2131230958;
    public static final int image = 2131230961;
    public static final int info = 2131230963;
    public static final int italic = 2131230965;
    public static final int item_touch_helper_previous_elevation = 2131230967;
    public static final int labeled = 2131230987;
    public static final int left = 2131230989;
    /**
     * line1 and line3 are consecutive values, 2131230991 and 2131230992, with no line2 constant
     * between them; digits in the names never predict the numbers.
     */
    public static final int line1 = 2131230991;
    public static final int line3 = 2131230992;
    public static final int listMode = 2131230993;
    public static final int list_item = 2131230994;
    public static final int masked = 2131231014;
    public static final int message = 2131231016;
    public static final int mini = 2131231020;
    public static final int month_navigation_bar = 2131231022;
    /**
     * The mtrl_calendar and mtrl_picker constants here rise with their names, but more constants
     * with the same prefix sit in the unordered block near the end of the class, so search the
     * whole file before adding one.
     */
    public static final int mtrl_calendar_frame = 2131231029;
    public static final int mtrl_calendar_main_pane = 2131231030;
    public static final int mtrl_calendar_selection_frame = 2131231032;
    public static final int mtrl_calendar_text_input_frame = 2131231033;
    public static final int mtrl_picker_fullscreen = 2131231038;
    public static final int mtrl_picker_header = 2131231039;
    public static final int mtrl_picker_header_selection_text = 2131231040;
    public static final int mtrl_picker_header_title_and_selection = 2131231041;
    public static final int mtrl_picker_header_toggle = 2131231042;
    public static final int mtrl_picker_text_input_date = 2131231043;
    public static final int mtrl_picker_text_input_range_end = 2131231044;
    public static final int mtrl_picker_text_input_range_start = 2131231045;
    public static final int mtrl_picker_title_text = 2131231046;
    public static final int multiply = 2131231047;
    public static final int navigation_header_container = 2131231049;
    public static final int none = 2131231054;
    public static final int normal = 2131231055;
    public static final int notification_background = 2131231056;
    public static final int notification_main_column = 2131231057;
    public static final int notification_main_column_container = 2131231058;
    /**
     * off is 2131231059 and on is 2131231061, so a boolean cannot be mapped to either by adding
     * one.
     */
    public static final int off = 2131231059;
    public static final int on = 2131231061;
    public static final int outline = 2131231065;
    public static final int parallax = 2131231071;
    public static final int parentPanel = 2131231073;
    public static final int parent_matrix = 2131231074;
    public static final int password_toggle = 2131231075;
    public static final int pin = 2131231078;
    public static final int progress_circular = 2131231080;
    public static final int progress_horizontal = 2131231081;
    public static final int radio = 2131231084;
    public static final int right = 2131231088;
    public static final int right_icon = 2131231089;
    public static final int right_side = 2131231090;
    public static final int rounded = 2131231092;
    public static final int save_non_transition_alpha = 2131231095;
    public static final int save_overlay_view = 2131231096;
    public static final int scale = 2131231097;
    public static final int screen = 2131231098;
    /**
     * scrollIndicatorDown and scrollIndicatorUp sort before scrollable because uppercase letters
     * precede lowercase in character order, the same rule that put BOTTOM_END first.
     */
    public static final int scrollIndicatorDown = 2131231100;
    public static final int scrollIndicatorUp = 2131231101;
    public static final int scrollView = 2131231102;
    public static final int scrollable = 2131231103;
    public static final int search_badge = 2131231104;
    public static final int search_bar = 2131231105;
    public static final int search_button = 2131231106;
    public static final int search_close_btn = 2131231107;
    public static final int search_edit_frame = 2131231108;
    public static final int search_go_btn = 2131231109;
    public static final int search_mag_icon = 2131231110;
    public static final int search_plate = 2131231111;
    public static final int search_src_text = 2131231112;
    public static final int search_voice_btn = 2131231113;
    public static final int select_dialog_listview = 2131231118;
    public static final int selected = 2131231119;
    public static final int shortcut = 2131231125;
    public static final int slide = 2131231131;
    public static final int spacer = 2131231137;
    public static final int split_action_bar = 2131231142;
    public static final int src_atop = 2131231145;
    public static final int src_in = 2131231146;
    public static final int src_over = 2131231147;
    public static final int start = 2131231149;
    public static final int stretch = 2131231151;
    public static final int submenuarrow = 2131231153;
    public static final int submit_area = 2131231154;
    public static final int tabMode = 2131231156;
    /**
     * The tag_ constants form a consecutive run from 2131231157 to 2131231164, eight values with
     * no gap.
     */
    public static final int tag_accessibility_actions = 2131231157;
    public static final int tag_accessibility_clickable_spans = 2131231158;
    public static final int tag_accessibility_heading = 2131231159;
    public static final int tag_accessibility_pane_title = 2131231160;
    public static final int tag_screen_reader_focusable = 2131231161;
    public static final int tag_transition_group = 2131231162;
    public static final int tag_unhandled_key_event_manager = 2131231163;
    public static final int tag_unhandled_key_listeners = 2131231164;
    public static final int test_checkbox_android_button_tint = 2131231165;
    public static final int test_checkbox_app_button_tint = 2131231166;
    public static final int text = 2131231167;
    public static final int text2 = 2131231168;
    public static final int textSpacerNoButtons = 2131231170;
    public static final int textSpacerNoTitle = 2131231171;
    public static final int text_input_end_icon = 2131231174;
    public static final int text_input_start_icon = 2131231175;
    public static final int time = 2131231181;
    public static final int title = 2131231182;
    public static final int titleDividerNoCustom = 2131231183;
    public static final int title_template = 2131231184;
    public static final int top = 2131231187;
    public static final int topPanel = 2131231188;
    public static final int touch_outside = 2131231189;
    public static final int transition_current_scene = 2131231190;
    public static final int transition_layout_save = 2131231191;
    public static final int transition_position = 2131231192;
    public static final int transition_scene_layoutid_cache = 2131231193;
    public static final int transition_transform = 2131231194;
    public static final int unchecked = 2131231208;
    public static final int uniform = 2131231209;
    public static final int unlabeled = 2131231210;
    public static final int up = 2131231211;
    public static final int visible = 2131231217;
    /**
     * wrap_content at 2131231230 is the largest value in the class and closes the name-ordered
     * part.
     */
    public static final int wrap_content = 2131231230;
    /**
     * From here to the end the entries follow neither name nor value order: icon at 2131230957
     * belongs numerically between home at 2131230955 and icon_group at 2131230958. Position in the
     * file therefore says nothing about a constant's value.
     */
    public static final int icon = 2131230957;
    /**
     * design_menu_item_text at 2131230914 and its stub at 2131230913 fall in value between
     * design_menu_item_action_area at 2131230912 and design_navigation_view at 2131230915.
     */
    public static final int design_menu_item_text = 2131230914;
    public static final int design_menu_item_action_area_stub = 2131230913;
    /**
     * These month constants appear in descending value order: previous 2131231025, next 2131231024
     * and fragment_toggle 2131231023, with month_title at 2131231026 and month_grid at 2131231021.
     * month_navigation_bar, listed earlier, holds 2131231022 between them.
     */
    public static final int month_navigation_previous = 2131231025;
    public static final int month_navigation_next = 2131231024;
    public static final int month_navigation_fragment_toggle = 2131231023;
    public static final int month_title = 2131231026;
    public static final int month_grid = 2131231021;
    public static final int mtrl_calendar_months = 2131231031;
    public static final int mtrl_calendar_year_selector_frame = 2131231034;
    public static final int mtrl_calendar_day_selector_frame = 2131231027;
    public static final int mtrl_calendar_days_of_week = 2131231028;
    public static final int mtrl_card_checked_layer_id = 2131231035;
    public static final int mtrl_child_content_container = 2131231036;
    public static final int mtrl_internal_children_alpha_tag = 2131231037;
    /**
     * cancel_button and confirm_button are 2131230810 and 2131230843, far apart because their
     * names sort far apart.
     */
    public static final int cancel_button = 2131230810;
    public static final int confirm_button = 2131230843;
    public static final int largeLabel = 2131230988;
    public static final int smallLabel = 2131231132;
    public static final int snackbar_action = 2131231133;
    public static final int snackbar_text = 2131231134;
    /**
     * textinput_counter, textinput_error and textinput_helper_text hold 2131231177, 2131231178 and
     * 2131231179 in that name order, though the file lists them as counter, helper, error.
     */
    public static final int textinput_counter = 2131231177;
    public static final int view_offset_helper = 2131231216;
    public static final int textinput_helper_text = 2131231179;
    public static final int textinput_error = 2131231178;
}
