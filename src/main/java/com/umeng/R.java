package com.umeng;

public final class R {
  private R() {}

  public static final class style {
    private style() {}

    public static final int Theme_UMDefault = 0x7f1301e0;
    public static final int umeng_socialize_popup_dialog = 0x7f1302a2;
  }

  public static final class string {
    private string() {}

    public static final int app_name = 0x7f120153;
    public static final int umeng_socialize_sharetodouban = 0x7f12055c;
    public static final int umeng_socialize_sharetolinkin = 0x7f12055d;
    public static final int umeng_socialize_sharetorenren = 0x7f12055e;
    public static final int umeng_socialize_sharetosina = 0x7f12055f;
    public static final int umeng_socialize_sharetotencent = 0x7f120560;
    public static final int umeng_socialize_sharetotwitter = 0x7f120561;
  }

  public static final class layout {
    private layout() {}

    public static final int socialize_share_menu_item = 0x7f0d039e;
    public static final int umeng_socialize_oauth_dialog = 0x7f0d03a8;
    public static final int umeng_socialize_share = 0x7f0d03a9;
  }

  public static final class id {
    private id() {}

    public static final int progress_bar_parent = 0x7f0a0774;
    public static final int root = 0x7f0a0923;
    public static final int socialize_image_view = 0x7f0a09f0;
    public static final int socialize_text_view = 0x7f0a09f1;
    public static final int umeng_back = 0x7f0a0bf0;
    public static final int umeng_del = 0x7f0a0bf1;
    public static final int umeng_image_edge = 0x7f0a0bf2;
    public static final int umeng_share_btn = 0x7f0a0bf3;
    public static final int umeng_share_icon = 0x7f0a0bf4;
    public static final int umeng_socialize_follow = 0x7f0a0bf5;
    public static final int umeng_socialize_follow_check = 0x7f0a0bf6;
    public static final int umeng_socialize_share_bottom_area = 0x7f0a0bf7;
    public static final int umeng_socialize_share_edittext = 0x7f0a0bf8;
    public static final int umeng_socialize_share_titlebar = 0x7f0a0bf9;
    public static final int umeng_socialize_share_word_num = 0x7f0a0bfa;
    public static final int umeng_socialize_titlebar = 0x7f0a0bfb;
    public static final int umeng_title = 0x7f0a0bfc;
    public static final int umeng_web_title = 0x7f0a0bfd;
    public static final int webView = 0x7f0a0c60;
  }

  public static final class drawable {
    private drawable() {}

    public static final int umeng_socialize_back_icon = 0x7f08085b;
    public static final int umeng_socialize_btn_bg = 0x7f08085c;
    public static final int umeng_socialize_copy = 0x7f08085d;
    public static final int umeng_socialize_copyurl = 0x7f08085e;
    public static final int umeng_socialize_delete = 0x7f08085f;
    public static final int umeng_socialize_edit_bg = 0x7f080861;
    public static final int umeng_socialize_menu_default = 0x7f080863;
    public static final int umeng_socialize_more = 0x7f080864;
    public static final int umeng_socialize_share_music = 0x7f080867;
    public static final int umeng_socialize_share_video = 0x7f080868;
    public static final int umeng_socialize_share_web = 0x7f080869;
  }
}
