package com.g5e.pgpl;

/**
 * Ресурсы проекта.
 */
public final class ResourceIds
{
    /**
     * This class only holds static fields and cannot be instantiated. The fields are public static
     * but not final, so they are read at run time rather than inlined and cannot serve as switch
     * case labels. An assignment anywhere changes every later lookup. Each value must equal the ID
     * generated for the same name in the app's resource table.
     */
    private ResourceIds() {}

    /**
     * Six attribute IDs, consecutive from 0x7f040096 to 0x7f04009b. The styleable array below
     * repeats these values in this exact order.
     */
    public static final class attr
        {
        /** @attr name com.g5e.pgpl:com_facebook_auxiliary_view_position */
        public static int com_facebook_auxiliary_view_position = 0x7f040096;
        /** @attr name com.g5e.pgpl:com_facebook_foreground_color */
        public static int com_facebook_foreground_color = 0x7f040097;
        /** @attr name com.g5e.pgpl:com_facebook_horizontal_alignment */
        public static int com_facebook_horizontal_alignment = 0x7f040098;
        /** @attr name com.g5e.pgpl:com_facebook_object_id */
        public static int com_facebook_object_id = 0x7f040099;
        /** @attr name com.g5e.pgpl:com_facebook_object_type */
        public static int com_facebook_object_type = 0x7f04009a;
        /** @attr name com.g5e.pgpl:com_facebook_style */
        public static int com_facebook_style = 0x7f04009b;

        private attr() {}
    }
/** @attr name com.g5e.pgpl:com_facebook_auxiliary_view_position
@attr name com.g5e.pgpl:com_facebook_foreground_color
@attr name com.g5e.pgpl:com_facebook_horizontal_alignment
@attr name com.g5e.pgpl:com_facebook_object_id
@attr name com.g5e.pgpl:com_facebook_object_type
@attr name com.g5e.pgpl:com_facebook_style
*/
    public static final class styleable
        {
        /**
         * Elements are the attr IDs in declaration order. The offset constants below index into
         * this array, and an array obtained with this list as its attrs holds values at the same
         * offsets. For example, offset 2 selects 0x7f040098, which is
         * attr.com_facebook_horizontal_alignment. Reordering the array without renumbering the
         * offsets makes lookups read the wrong attribute.
         */
        public static int[] com_facebook_like_view = { 0x7f040096, 0x7f040097, 0x7f040098, 0x7f040099,
                0x7f04009a, 0x7f04009b };
        /**
          <p>This symbol is the offset where the {@link #com_facebook_auxiliary_view_position}
          attribute's value can be found in the {@link #com_facebook_like_view} array.
        
          @attr name com.g5e.pgpl:com_facebook_auxiliary_view_position
        */
        public static int com_facebook_like_view_com_facebook_auxiliary_view_position = 0;
        /**
          <p>This symbol is the offset where the {@link #com_facebook_foreground_color}
          attribute's value can be found in the {@link #com_facebook_like_view} array.
        
          @attr name com.g5e.pgpl:com_facebook_foreground_color
        */
        public static int com_facebook_like_view_com_facebook_foreground_color = 1;
        /**
          <p>This symbol is the offset where the {@link #com_facebook_horizontal_alignment}
          attribute's value can be found in the {@link #com_facebook_like_view} array.
        
          @attr name com.g5e.pgpl:com_facebook_horizontal_alignment
        */
        public static int com_facebook_like_view_com_facebook_horizontal_alignment = 2;
        /**
          <p>This symbol is the offset where the {@link #com_facebook_object_id}
          attribute's value can be found in the {@link #com_facebook_like_view} array.
        
          @attr name com.g5e.pgpl:com_facebook_object_id
        */
        public static int com_facebook_like_view_com_facebook_object_id = 3;
        /**
          <p>This symbol is the offset where the {@link #com_facebook_object_type}
          attribute's value can be found in the {@link #com_facebook_like_view} array.
        
          @attr name com.g5e.pgpl:com_facebook_object_type
        */
        public static int com_facebook_like_view_com_facebook_object_type = 4;
        /**
          <p>This symbol is the offset where the {@link #com_facebook_style}
          attribute's value can be found in the {@link #com_facebook_like_view} array.
        
          @attr name com.g5e.pgpl:com_facebook_style
        */
        public static int com_facebook_like_view_com_facebook_style = 5;

        private styleable() {}
    }

    /**
     * 17 colour IDs, consecutive from 0x7f060038 to 0x7f060048 in the order listed.
     */
    public static final class color
        {
        /** @color com.g5e.pgpl:com_facebook_blue */
        
        public static int com_facebook_blue = 0x7f060038;
        /** @color com.g5e.pgpl:com_facebook_button_background_color */
        public static int com_facebook_button_background_color = 0x7f060039;
        /** @color com.g5e.pgpl:com_facebook_button_background_color_disabled */
        public static int com_facebook_button_background_color_disabled = 0x7f06003a;
        /** @color com.g5e.pgpl:com_facebook_button_background_color_pressed */
        public static int com_facebook_button_background_color_pressed = 0x7f06003b;
        /** @color com.g5e.pgpl:com_facebook_button_send_background_color */
        public static int com_facebook_button_send_background_color = 0x7f06003c;
        /** @color com.g5e.pgpl:com_facebook_button_send_background_color_pressed */
        public static int com_facebook_button_send_background_color_pressed = 0x7f06003d;
        /** @color com.g5e.pgpl:com_facebook_button_text_color */
        public static int com_facebook_button_text_color = 0x7f06003e;
        /** @color com.g5e.pgpl:com_facebook_device_auth_text */
        public static int com_facebook_device_auth_text = 0x7f06003f;
        /** @color com.g5e.pgpl:com_facebook_likeboxcountview_border_color */
        public static int com_facebook_likeboxcountview_border_color = 0x7f060040;
        /** @color com.g5e.pgpl:com_facebook_likeboxcountview_text_color */
        public static int com_facebook_likeboxcountview_text_color = 0x7f060041;
        /** @color com.g5e.pgpl:com_facebook_likeview_text_color */
        public static int com_facebook_likeview_text_color = 0x7f060042;
        /** @color com.g5e.pgpl:com_facebook_messenger_blue */
        public static int com_facebook_messenger_blue = 0x7f060043;
        /** @color com.g5e.pgpl:com_facebook_primary_button_disabled_text_color */
        public static int com_facebook_primary_button_disabled_text_color = 0x7f060044;
        /** @color com.g5e.pgpl:com_facebook_primary_button_pressed_text_color */
        public static int com_facebook_primary_button_pressed_text_color = 0x7f060045;
        /** @color com.g5e.pgpl:com_facebook_primary_button_text_color */
        public static int com_facebook_primary_button_text_color = 0x7f060046;
        /** @color com.g5e.pgpl:com_facebook_send_button_text_color */
        public static int com_facebook_send_button_text_color = 0x7f060047;
        /** @color com.g5e.pgpl:com_smart_login_code */
        public static int com_smart_login_code = 0x7f060048;

        private color() {}
    }

    /**
     * 12 dimension IDs, consecutive from 0x7f070062 to 0x7f07006d.
     */
    public static final class dimen
        {
        /** @dimen com.g5e.pgpl:com_facebook_auth_dialog_corner_radius */
        
        public static int com_facebook_auth_dialog_corner_radius = 0x7f070062;
        /** @dimen com.g5e.pgpl:com_facebook_auth_dialog_corner_radius_oversized */
        public static int com_facebook_auth_dialog_corner_radius_oversized = 0x7f070063;
        /** @dimen com.g5e.pgpl:com_facebook_button_corner_radius */
        public static int com_facebook_button_corner_radius = 0x7f070064;
        /** @dimen com.g5e.pgpl:com_facebook_likeboxcountview_border_radius */
        public static int com_facebook_likeboxcountview_border_radius = 0x7f070065;
        /** @dimen com.g5e.pgpl:com_facebook_likeboxcountview_border_width */
        public static int com_facebook_likeboxcountview_border_width = 0x7f070066;
        /** @dimen com.g5e.pgpl:com_facebook_likeboxcountview_caret_height */
        public static int com_facebook_likeboxcountview_caret_height = 0x7f070067;
        /** @dimen com.g5e.pgpl:com_facebook_likeboxcountview_caret_width */
        public static int com_facebook_likeboxcountview_caret_width = 0x7f070068;
        /** @dimen com.g5e.pgpl:com_facebook_likeboxcountview_text_padding */
        public static int com_facebook_likeboxcountview_text_padding = 0x7f070069;
        /** @dimen com.g5e.pgpl:com_facebook_likeboxcountview_text_size */
        public static int com_facebook_likeboxcountview_text_size = 0x7f07006a;
        /** @dimen com.g5e.pgpl:com_facebook_likeview_edge_padding */
        public static int com_facebook_likeview_edge_padding = 0x7f07006b;
        /** @dimen com.g5e.pgpl:com_facebook_likeview_internal_padding */
        public static int com_facebook_likeview_internal_padding = 0x7f07006c;
        /** @dimen com.g5e.pgpl:com_facebook_likeview_text_size */
        public static int com_facebook_likeview_text_size = 0x7f07006d;

        private dimen() {}
    }

    /**
     * 13 drawable IDs, consecutive from 0x7f08005d to 0x7f080069.
     */
    public static final class drawable
        {
        /** @drawable com.g5e.pgpl:com_facebook_auth_dialog_background */
        
        public static int com_facebook_auth_dialog_background = 0x7f08005d;
        /** @drawable com.g5e.pgpl:com_facebook_auth_dialog_cancel_background */
        public static int com_facebook_auth_dialog_cancel_background = 0x7f08005e;
        /** @drawable com.g5e.pgpl:com_facebook_auth_dialog_header_background */
        public static int com_facebook_auth_dialog_header_background = 0x7f08005f;
        /** @drawable com.g5e.pgpl:com_facebook_button_background */
        public static int com_facebook_button_background = 0x7f080060;
        /** @drawable com.g5e.pgpl:com_facebook_button_icon */
        public static int com_facebook_button_icon = 0x7f080061;
        /** @drawable com.g5e.pgpl:com_facebook_button_like_background */
        public static int com_facebook_button_like_background = 0x7f080062;
        /** @drawable com.g5e.pgpl:com_facebook_button_like_icon_selected */
        public static int com_facebook_button_like_icon_selected = 0x7f080063;
        /** @drawable com.g5e.pgpl:com_facebook_button_send_background */
        public static int com_facebook_button_send_background = 0x7f080064;
        /** @drawable com.g5e.pgpl:com_facebook_button_send_icon_blue */
        public static int com_facebook_button_send_icon_blue = 0x7f080065;
        /** @drawable com.g5e.pgpl:com_facebook_button_send_icon_white */
        public static int com_facebook_button_send_icon_white = 0x7f080066;
        /** @drawable com.g5e.pgpl:com_facebook_close */
        public static int com_facebook_close = 0x7f080067;
        /** @drawable com.g5e.pgpl:com_facebook_favicon_blue */
        public static int com_facebook_favicon_blue = 0x7f080068;
        /** @drawable com.g5e.pgpl:com_facebook_send_button_icon */
        public static int com_facebook_send_button_icon = 0x7f080069;

        private drawable() {}
    }

    /**
     * View IDs ascend but have gaps, so a value cannot be inferred from its neighbours.
     */
    public static final class id
        {
        /** @id com.g5e.pgpl:bottom */
        
        public static int bottom = 0x7f0a0067;
        /** @id com.g5e.pgpl:box_count */
        public static int box_count = 0x7f0a006c;
        /** @id com.g5e.pgpl:button */
        public static int button = 0x7f0a0072;
        /** @id com.g5e.pgpl:cancel_button */
        public static int cancel_button = 0x7f0a007a;
        /** @id com.g5e.pgpl:center */
        public static int center = 0x7f0a007c;
        /** @id com.g5e.pgpl:com_facebook_device_auth_instructions */
        public static int com_facebook_device_auth_instructions = 0x7f0a0088;
        /** @id com.g5e.pgpl:com_facebook_fragment_container */
        public static int com_facebook_fragment_container = 0x7f0a0089;
        /** @id com.g5e.pgpl:com_facebook_login_fragment_progress_bar */
        public static int com_facebook_login_fragment_progress_bar = 0x7f0a008a;
        /** @id com.g5e.pgpl:com_facebook_smart_instructions_0 */
        public static int com_facebook_smart_instructions_0 = 0x7f0a008b;
        /** @id com.g5e.pgpl:com_facebook_smart_instructions_or */
        public static int com_facebook_smart_instructions_or = 0x7f0a008c;
        /** @id com.g5e.pgpl:confirmation_code */
        public static int confirmation_code = 0x7f0a008d;
        /** @id com.g5e.pgpl:inline */
        public static int inline = 0x7f0a012b;
        /** @id com.g5e.pgpl:left */
        public static int left = 0x7f0a0134;
        /** @id com.g5e.pgpl:open_graph */
        public static int open_graph = 0x7f0a0212;
        /** @id com.g5e.pgpl:page */
        public static int page = 0x7f0a0215;
        /** @id com.g5e.pgpl:progress_bar */
        public static int progress_bar = 0x7f0a0224;
        /** @id com.g5e.pgpl:right */
        public static int right = 0x7f0a022d;
        /** @id com.g5e.pgpl:standard */
        public static int standard = 0x7f0a025a;
        /** @id com.g5e.pgpl:top */
        public static int top = 0x7f0a027c;
        /** @id com.g5e.pgpl:unknown */
        public static int unknown = 0x7f0a0288;

        private id() {}
    }

    /**
     * Four layout IDs, consecutive from 0x7f0d0023 to 0x7f0d0026.
     */
    public static final class layout
        {
        /** @layout com.g5e.pgpl:com_facebook_activity_layout */
        
        public static int com_facebook_activity_layout = 0x7f0d0023;
        /** @layout com.g5e.pgpl:com_facebook_device_auth_dialog_fragment */
        public static int com_facebook_device_auth_dialog_fragment = 0x7f0d0024;
        /** @layout com.g5e.pgpl:com_facebook_login_fragment */
        public static int com_facebook_login_fragment = 0x7f0d0025;
        /** @layout com.g5e.pgpl:com_facebook_smart_device_dialog_fragment */
        public static int com_facebook_smart_device_dialog_fragment = 0x7f0d0026;

        private layout() {}
    }

    /**
     * 24 string IDs, consecutive from 0x7f10002e to 0x7f100045, ending with
     * com_g5e_pgpl_asset_statements.
     */
    public static final class string
        {
        /** @string com.g5e.pgpl:com_facebook_device_auth_instructions */
        
        public static int com_facebook_device_auth_instructions = 0x7f10002e;
        /** @string com.g5e.pgpl:com_facebook_image_download_unknown_error */
        public static int com_facebook_image_download_unknown_error = 0x7f10002f;
        /** @string com.g5e.pgpl:com_facebook_internet_permission_error_message */
        public static int com_facebook_internet_permission_error_message = 0x7f100030;
        /** @string com.g5e.pgpl:com_facebook_internet_permission_error_title */
        public static int com_facebook_internet_permission_error_title = 0x7f100031;
        /** @string com.g5e.pgpl:com_facebook_like_button_liked */
        public static int com_facebook_like_button_liked = 0x7f100032;
        /** @string com.g5e.pgpl:com_facebook_like_button_not_liked */
        public static int com_facebook_like_button_not_liked = 0x7f100033;
        /** @string com.g5e.pgpl:com_facebook_loading */
        public static int com_facebook_loading = 0x7f100034;
        /** @string com.g5e.pgpl:com_facebook_loginview_cancel_action */
        public static int com_facebook_loginview_cancel_action = 0x7f100035;
        /** @string com.g5e.pgpl:com_facebook_loginview_log_in_button */
        public static int com_facebook_loginview_log_in_button = 0x7f100036;
        /** @string com.g5e.pgpl:com_facebook_loginview_log_in_button_continue */
        public static int com_facebook_loginview_log_in_button_continue = 0x7f100037;
        /** @string com.g5e.pgpl:com_facebook_loginview_log_in_button_long */
        public static int com_facebook_loginview_log_in_button_long = 0x7f100038;
        /** @string com.g5e.pgpl:com_facebook_loginview_log_out_action */
        public static int com_facebook_loginview_log_out_action = 0x7f100039;
        /** @string com.g5e.pgpl:com_facebook_loginview_log_out_button */
        public static int com_facebook_loginview_log_out_button = 0x7f10003a;
        /** @string com.g5e.pgpl:com_facebook_loginview_logged_in_as */
        public static int com_facebook_loginview_logged_in_as = 0x7f10003b;
        /** @string com.g5e.pgpl:com_facebook_loginview_logged_in_using_facebook */
        public static int com_facebook_loginview_logged_in_using_facebook = 0x7f10003c;
        /** @string com.g5e.pgpl:com_facebook_send_button_text */
        public static int com_facebook_send_button_text = 0x7f10003d;
        /** @string com.g5e.pgpl:com_facebook_share_button_text */
        public static int com_facebook_share_button_text = 0x7f10003e;
        /** @string com.g5e.pgpl:com_facebook_smart_device_instructions */
        public static int com_facebook_smart_device_instructions = 0x7f10003f;
        /** @string com.g5e.pgpl:com_facebook_smart_device_instructions_or */
        public static int com_facebook_smart_device_instructions_or = 0x7f100040;
        /** @string com.g5e.pgpl:com_facebook_smart_login_confirmation_cancel */
        public static int com_facebook_smart_login_confirmation_cancel = 0x7f100041;
        /** @string com.g5e.pgpl:com_facebook_smart_login_confirmation_continue_as */
        public static int com_facebook_smart_login_confirmation_continue_as = 0x7f100042;
        /** @string com.g5e.pgpl:com_facebook_smart_login_confirmation_title */
        public static int com_facebook_smart_login_confirmation_title = 0x7f100043;
        /** @string com.g5e.pgpl:com_facebook_tooltip_default */
        public static int com_facebook_tooltip_default = 0x7f100044;
        /** @string com.g5e.pgpl:com_g5e_pgpl_asset_statements */
        public static int com_g5e_pgpl_asset_statements = 0x7f100045;

        private string() {}
    }

    /**
     * Seven style IDs, consecutive from 0x7f110189 to 0x7f11018f.
     */
    public static final class style
        {
        /** @style com.g5e.pgpl:com_facebook_activity_theme */
        
        public static int com_facebook_activity_theme = 0x7f110189;
        /** @style com.g5e.pgpl:com_facebook_auth_dialog */
        public static int com_facebook_auth_dialog = 0x7f11018a;
        /** @style com.g5e.pgpl:com_facebook_auth_dialog_instructions_textview */
        public static int com_facebook_auth_dialog_instructions_textview = 0x7f11018b;
        /** @style com.g5e.pgpl:com_facebook_button */
        public static int com_facebook_button = 0x7f11018c;
        /** @style com.g5e.pgpl:com_facebook_button_like */
        public static int com_facebook_button_like = 0x7f11018d;
        /** @style com.g5e.pgpl:com_facebook_button_send */
        public static int com_facebook_button_send = 0x7f11018e;
        /** @style com.g5e.pgpl:com_facebook_button_share */
        public static int com_facebook_button_share = 0x7f11018f;

        private style() {}
    }
}
