// Stand-in for the R class of Rong IM 2.x's IMKit (io.rong.imkit.R; the SDK is not served here): the
// SDK resources the app's own io.rong.imkit classes name, pointing at the app's resources of the
// same names (src/main/res).
package io.rong.imkit;

public final class R {

    public static final class layout {
        public static final int rc_item_video_message = com.rd.buildeducationxzteacher.R.layout.rc_item_video_message;
    }

    public static final class id {
        public static final int rc_message = com.rd.buildeducationxzteacher.R.id.rc_message;
        public static final int chatting_video_data_area = com.rd.buildeducationxzteacher.R.id.chatting_video_data_area;
        public static final int chatting_content_iv = com.rd.buildeducationxzteacher.R.id.chatting_content_iv;
        public static final int chatting_status_btn = com.rd.buildeducationxzteacher.R.id.chatting_status_btn;
        public static final int rc_btn_cancel = com.rd.buildeducationxzteacher.R.id.rc_btn_cancel;
        public static final int chatting_size_iv = com.rd.buildeducationxzteacher.R.id.chatting_size_iv;
        public static final int chatting_length_iv = com.rd.buildeducationxzteacher.R.id.chatting_length_iv;
    }

    public static final class drawable {
        public static final int rc_image_default = com.rd.buildeducationxzteacher.R.drawable.rc_image_default;
        public static final int rc_ic_bubble_right_file = com.rd.buildeducationxzteacher.R.drawable.rc_ic_bubble_right_file;
        public static final int rc_ic_bubble_left_file = com.rd.buildeducationxzteacher.R.drawable.rc_ic_bubble_left_file;
        public static final int chat_location = com.rd.buildeducationxzteacher.R.drawable.chat_location;
        public static final int rong_chat_camera = com.rd.buildeducationxzteacher.R.drawable.rong_chat_camera;
        public static final int chat_file = com.rd.buildeducationxzteacher.R.drawable.chat_file;
        public static final int chat_album = com.rd.buildeducationxzteacher.R.drawable.chat_album;
    }

    public static final class string {
        public static final int rc_message_content_video = com.rd.buildeducationxzteacher.R.string.rc_message_content_video;
        public static final int rong_chat_menu_location = com.rd.buildeducationxzteacher.R.string.rong_chat_menu_location;
        public static final int rong_chat_menu_camera = com.rd.buildeducationxzteacher.R.string.rong_chat_menu_camera;
        public static final int rong_chat_menu_file = com.rd.buildeducationxzteacher.R.string.rong_chat_menu_file;
        public static final int rong_chat_menu_album = com.rd.buildeducationxzteacher.R.string.rong_chat_menu_album;
    }
}
