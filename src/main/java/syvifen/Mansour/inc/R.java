package syvifen.Mansour.inc;

public final class R {
    public static final class anim {
        public static final int fade_in = 0x7f040000;
        public static final int fade_out = 0x7f040001;
        public static final int left_to_right_in = 0x7f040002;
        public static final int left_to_right_out = 0x7f040003;
        public static final int right_to_left_in = 0x7f040004;
        public static final int right_to_left_out = 0x7f040005;
    }
    public static final class array {
        public static final int notification_periods = 0x7f070000;
        public static final int notification_periods_values = 0x7f070001;
        public static final int notify_by = 0x7f070004;
        public static final int positive_thoughts_array = 0x7f070003;
        public static final int show_by = 0x7f070002;
        public static final int thoughts = 0x7f070005;
    }
    public static final class attr {
    }
    public static final class color {
        public static final int black = 0x7f080004;
        public static final int dark_green = 0x7f080001;
        public static final int grey = 0x7f080002;
        public static final int light_blue = 0x7f080006;
        public static final int light_green = 0x7f080000;
        public static final int light_grey = 0x7f080005;
        public static final int red = 0x7f080008;
        public static final int very_light_grey = 0x7f080007;
        public static final int white = 0x7f080003;
    }
    public static final class drawable {
        public static final int actionbar_shadow = 0x7f020000;
        public static final int add_thought_image = 0x7f020001;
        public static final int black_radius_background = 0x7f020002;
        public static final int blurred_image1 = 0x7f020003;
        public static final int blurred_image2 = 0x7f020004;
        public static final int blurred_image3 = 0x7f020005;
        public static final int blurred_image4 = 0x7f020006;
        public static final int explore_display_data_gridview_row_background = 0x7f020007;
        public static final int explore_icon = 0x7f020008;
        public static final int focused_explore_display_thoughts_background = 0x7f020009;
        public static final int focused_thought_options = 0x7f02000a;
        public static final int green_button = 0x7f02000b;
        public static final int green_button_customization = 0x7f02000c;
        public static final int green_button_textview_customization = 0x7f02000d;
        public static final int green_button_with_border = 0x7f02000e;
        public static final int grey_background = 0x7f02000f;
        public static final int icon = 0x7f020010;
        public static final int image1 = 0x7f020011;
        public static final int image2 = 0x7f020012;
        public static final int image3 = 0x7f020013;
        public static final int image4 = 0x7f020014;
        public static final int light_blue_button = 0x7f020015;
        public static final int light_blue_button_customization = 0x7f020016;
        public static final int light_blue_button_textview_customization = 0x7f020017;
        public static final int light_blue_button_with_borders = 0x7f020018;
        public static final int main_icon = 0x7f020019;
        public static final int main_save_button_customization = 0x7f02001a;
        public static final int message_layout_background = 0x7f02001b;
        public static final int no_connection_icon = 0x7f02001c;
        public static final int notification_icon = 0x7f02001d;
        public static final int pick_add_button_customization = 0x7f02001e;
        public static final int pick_add_focused_state = 0x7f02001f;
        public static final int pick_add_unfocused_state = 0x7f020020;
        public static final int thought_field_background = 0x7f020021;
        public static final int thoughts_options_image_button_customization = 0x7f020022;
        public static final int toolbar_icons_customization = 0x7f020023;
        public static final int ubfocused_thought_options = 0x7f020024;
        public static final int unfocused_explore_display_thoughts_background = 0x7f020025;
        public static final int unfocused_thought_options = 0x7f020026;
        public static final int unknown_error_icon = 0x7f020027;
        public static final int white_button_with_borders = 0x7f020028;
        public static final int white_radius_background = 0x7f020029;
    }
    public static final class id {
        public static final int clear_thoughts = 0x7f0c0026;
        public static final int edit_thought_layout_delete = 0x7f0c000c;
        public static final int edit_thought_layout_editText = 0x7f0c000a;
        public static final int edit_thought_layout_save = 0x7f0c000b;
        public static final int explore_icon = 0x7f0c0004;
        public static final int main_blurred_image_view = 0x7f0c0010;
        public static final int main_edit_text = 0x7f0c0012;
        public static final int main_edit_text_wrapper = 0x7f0c0011;
        public static final int main_explore_layout = 0x7f0c0003;
        public static final int main_header = 0x7f0c000d;
        public static final int main_icon = 0x7f0c0002;
        public static final int main_image_view = 0x7f0c000e;
        public static final int main_linear_layout = 0x7f0c0000;
        public static final int main_main_layout = 0x7f0c0001;
        public static final int main_save_button = 0x7f0c0013;
        public static final int main_save_button_wrapper = 0x7f0c000f;
        public static final int main_view_pager = 0x7f0c0005;
        public static final int message_layout_textview = 0x7f0c0019;
        public static final int noThoughtsLayoutTextView = 0x7f0c001a;
        public static final int pick_display_thoughts_row_button = 0x7f0c0007;
        public static final int pick_display_thoughts_row_textview = 0x7f0c0006;
        public static final int preferences = 0x7f0c0025;
        public static final int quick_trip_view_pager = 0x7f0c0008;
        public static final int show_thought_dialog_date = 0x7f0c0022;
        public static final int show_thought_dialog_dismiss_button = 0x7f0c0024;
        public static final int show_thought_dialog_lower_layout = 0x7f0c0023;
        public static final int show_thought_dialog_thought = 0x7f0c0021;
        public static final int show_thought_dialog_upper_layout = 0x7f0c0020;
        public static final int skip_tour_button = 0x7f0c001f;
        public static final int thought_options_dialog_edit_button = 0x7f0c001b;
        public static final int thought_options_dialog_share_button = 0x7f0c001c;
        public static final int thoughts_list_list = 0x7f0c0009;
        public static final int thoughts_list_textview = 0x7f0c0014;
        public static final int thoughts_list_time = 0x7f0c0016;
        public static final int thoughts_loading_data_container = 0x7f0c0017;
        public static final int thoughts_loading_data_progress_bar = 0x7f0c0018;
        public static final int thoughts_options_image_button = 0x7f0c0015;
        public static final int trip_fragment_subtext = 0x7f0c001e;
        public static final int trip_fragment_text = 0x7f0c001d;
    }
    public static final class layout {
        public static final int main = 0x7f030000;
        public static final int pick_display_thoughts_row = 0x7f030001;
        public static final int quick_trip = 0x7f030002;
        public static final int thoughts_display_data = 0x7f030003;
        public static final int thoughts_edit_thought_layout = 0x7f030004;
        public static final int thoughts_header = 0x7f030005;
        public static final int thoughts_list_row = 0x7f030006;
        public static final int thoughts_loading_data = 0x7f030007;
        public static final int thoughts_message_layout = 0x7f030008;
        public static final int thoughts_no_thoughts_layout = 0x7f030009;
        public static final int thoughts_options_dialog = 0x7f03000a;
        public static final int trip_fragment1 = 0x7f03000b;
        public static final int trip_fragment2 = 0x7f03000c;
        public static final int trip_fragment3 = 0x7f03000d;
        public static final int trip_fragment4 = 0x7f03000e;
        public static final int unregonized_show_thought_dialog = 0x7f03000f;
    }
    public static final class menu {
        public static final int no_thoughts_menu = 0x7f0b0000;
        public static final int with_thoughts_menu = 0x7f0b0001;
    }
    public static final class raw {
        public static final int beep = 0x7f060000;
    }
    public static final class string {
        public static final int add = 0x7f09001a;
        public static final int add_to_your_thoughts = 0x7f090017;
        public static final int added_successfully = 0x7f09001b;
        public static final int app_name = 0x7f090000;
        public static final int are_you_sure_you_want_to_clear_all_thoughts = 0x7f09000b;
        public static final int be_careful_about_your_thoughts = 0x7f090005;
        public static final int clear_all_thoughts = 0x7f090011;
        public static final int delete = 0x7f09000f;
        public static final int dismiss = 0x7f090012;
        public static final int edit = 0x7f09000d;
        public static final int edit_and_save_here = 0x7f09000e;
        public static final int good_thoughts_reimnder_will_save_it = 0x7f090004;
        public static final int how_to_use = 0x7f090001;
        public static final int no = 0x7f09000a;
        public static final int no_thoughts = 0x7f09000c;
        public static final int please_wait = 0x7f090015;
        public static final int preferences = 0x7f090010;
        public static final int retry = 0x7f090014;
        public static final int save = 0x7f090007;
        public static final int select_all = 0x7f090016;
        public static final int share = 0x7f090019;
        public static final int skip = 0x7f090006;
        public static final int slide_to_continue = 0x7f090002;
        public static final int type_a_good_thought_that_might_give = 0x7f090008;
        public static final int unknown_error = 0x7f090013;
        public static final int write_a_good_thought = 0x7f090003;
        public static final int yes = 0x7f090009;
        public static final int your_thoughts_updated = 0x7f090018;
    }
    public static final class style {
        public static final int Theme = 0x7f0a0000;
    }
    public static final class xml {
        public static final int preferences = 0x7f050000;
    }
}
