package com.synotro.amateurvoetbalapp;

public final class R {
    public static final class attr {
    }
    public static final class drawable {
        public static final int blue_desk_banner=0x7f020000;
        public static final int button_overlay=0x7f020001;
        public static final int checkbox_opt_in=0x7f020002;
        public static final int checkbox_opt_out=0x7f020003;
        public static final int edit_teams_back_bround=0x7f020004;
        public static final int edit_teams_back_ground=0x7f020005;
        public static final int edit_teams_background_black=0x7f020006;
        public static final int edit_teams_background_white=0x7f020007;
        public static final int ic_launcher=0x7f020008;
        public static final int image006=0x7f020009;
        public static final int navigation_bar_back_ground=0x7f02000a;
        public static final int splashscreen=0x7f02000b;
        public static final int tab_back_ground=0x7f02000c;
        public static final int tab_traingle=0x7f02000d;
        public static final int tab_traingle_black=0x7f02000e;
        public static final int tab_traingle_white=0x7f02000f;
    }
    public static final class layout {
        public static final int main=0x7f030000;
        public static final int push_screen=0x7f030001;
        public static final int splashscreen=0x7f030002;
    }
    public static final class anim {
        public static final int fade_in=0x7f040000;
        public static final int in_anim=0x7f040001;
        public static final int out_anim=0x7f040002;
    }
    public static final class id {
        public static final int banner_image=0x7f060008;
        public static final int container=0x7f060005;
        public static final int progressBar1=0x7f060007;
        public static final int push_screen_email_edit=0x7f060002;
        public static final int push_screen_parners_imageview=0x7f060003;
        public static final int push_screen_text=0x7f060000;
        public static final int push_screen_toggle=0x7f060001;
        public static final int textView1=0x7f060004;
        public static final int view_flipper=0x7f060006;
    }
    public static final class string {
        public static final int GAA=0x7f05000b;
        public static final int KNVB_id=0x7f050001;
        public static final int PushHubKey=0x7f05000c;
        public static final int PushServer=0x7f05000e;
        public static final int Voetbal_app_cms_url=0x7f050002;
        public static final int app_id=0x7f05000d;
        public static final int app_name=0x7f050000;
        public static final int backgroundImage=0x7f050008;
        public static final int hello=0x7f05000f;
        public static final int mainSponsor=0x7f050009;
        public static final int splashscreen=0x7f05000a;
        public static final int subSponser1=0x7f050003;
        public static final int subSponsor3=0x7f050004;
        public static final int subsponsor2=0x7f050005;
        public static final int subsponsor4=0x7f050006;
        public static final int teamLogo=0x7f050007;
    }
}
