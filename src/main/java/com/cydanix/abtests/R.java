package com.cydanix.abtests;

public final class R {
   public static final class style {
     public static final int baseTheme=2131361847;

public static final int editInfoTheme=2131362247;

public static final int previewExpTheme=2131362253;

public static final int previewLogTheme=2131362254;

public static final int previewVarTheme=2131362255;
}
  public static final class string {
     public static final int act_exp_title=2131231202;

public static final int amazon_private_key=2131231208;

public static final int amazon_public_key=2131231209;

public static final int app_name=2131231211;

public static final int apply_button_title=2131231215;

public static final int button_done=2131231220;

public static final int button_reset=2131231221;

public static final int cd_log_row_icon=2131231224;

public static final int edit_info_ab_title=2131231240;

public static final int edit_mode_desc=2131231241;

public static final int exit_preview_button=2131231244;

public static final int menu_activity=2131231284;

public static final int menu_quit=2131231285;

public static final int navigation_section_description=2131231287;

public static final int navigation_section_title=2131231288;

public static final int original_var_label=2131231289;

public static final int row_title_error=2131231305;

public static final int row_title_event=2131231306;

public static final int start_preview_button=2131231312;

public static final int timestamp_just_now_label=2131231314;

public static final int variations_section_description=2131231318;

public static final int variations_section_title=2131231319;
}
  public static final class menu {
     public static final int menu_preview_exps=2131820548;
}
  public static final class layout {
     public static final int activity_edit_info=2130903078;

public static final int activity_preview=2130903085;

public static final int activity_preview_logs=2130903086;

public static final int activity_preview_vars=2130903087;

public static final int row_log=2130903296;

public static final int row_var=2130903297;
}
  public static final class id {
     public static final int activity_log=2131690152;

public static final int button=2131689572;

public static final int button2=2131689654;

public static final int buttonBar=2131689679;

public static final int desc=2131690101;

public static final int done=2131689681;

public static final int expList=2131689678;

public static final int icon=2131689587;

public static final int iconFrame=2131690098;

public static final int list=2131689682;

public static final int quit=2131690153;

public static final int reset=2131689680;

public static final int textView=2131689649;

public static final int textView2=2131689650;

public static final int textView3=2131689651;

public static final int textView4=2131689652;

public static final int textView5=2131689653;

public static final int timeStamp=2131690100;

public static final int type=2131690099;
}
  public static final class drawable {
     public static final int ic_check_black_24dp=2130837729;

public static final int ic_close_black_24dp=2130837733;

public static final int ic_exit_to_app_white_24dp=2130837742;

public static final int ic_info_black_18dp=2130837769;

public static final int ic_library_books_white_24dp=2130837772;
}
  public static final class dimen {
     public static final int activity_horizontal_margin=2131296415;

public static final int activity_vertical_margin=2131296473;

public static final int padding=2131296664;
}
  public static final class color {
     public static final int accent=2131558406;

public static final int primary=2131558605;

public static final int primary_dark=2131558606;
}
}
