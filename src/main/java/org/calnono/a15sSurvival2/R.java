package org.calnono.a15sSurvival2;

public final class R {
    public static final class attr {
        public static final int backgroundColor=0x7f010001;
        public static final int isGoneWithoutAd=0x7f010005;
        public static final int keywords=0x7f010003;
        public static final int refreshInterval=0x7f010004;
        public static final int testing=0x7f010000;
        public static final int textColor=0x7f010002;
    }
    public static final class drawable {
        public static final int clear=0x7f020000;
        public static final int extreme_=0x7f020001;
        public static final int extreme_a=0x7f020002;
        public static final int extreme_b=0x7f020003;
        public static final int extreme_c=0x7f020004;
        public static final int extreme_s=0x7f020005;
        public static final int help=0x7f020006;
        public static final int icon=0x7f020007;
        public static final int img_menu_title=0x7f020008;
        public static final int props_u_3=0x7f020009;
        public static final int props_u_i=0x7f02000a;
        public static final int props_u_s=0x7f02000b;
        public static final int props_u_v=0x7f02000c;
        public static final int props_un_3=0x7f02000d;
        public static final int props_un_s=0x7f02000e;
        public static final int props_un_v=0x7f02000f;
        public static final int role=0x7f020010;
        public static final int role_b=0x7f020011;
        public static final int role_i=0x7f020012;
        public static final int splash=0x7f020013;
        public static final int trap_c=0x7f020014;
        public static final int trap_cb=0x7f020015;
        public static final int trap_cz=0x7f020016;
        public static final int trap_q=0x7f020017;
        public static final int trap_s=0x7f020018;
        public static final int trap_sb=0x7f020019;
        public static final int trap_skull=0x7f02001a;
        public static final int trap_split=0x7f02001b;
        public static final int trap_splitb=0x7f02001c;
        public static final int trap_splitz=0x7f02001d;
        public static final int trap_sz=0x7f02001e;
        public static final int trap_t=0x7f02001f;
        public static final int trap_tb=0x7f020020;
        public static final int trap_tz=0x7f020021;
        public static final int unclear=0x7f020022;
    }
    public static final class id {
        /** 列表项中显示的图标 */
        public static final int ItemImage=0x7f070002;
        /** 列表项中显示的标题 */
        public static final int ItemText=0x7f070003;
        public static final int ad=0x7f070000;
        public static final int btn_exit=0x7f070009;
        public static final int btn_extreme=0x7f070005;
        public static final int btn_help=0x7f070006;
        public static final int btn_moreGames=0x7f070008;
        public static final int btn_options=0x7f070007;
        public static final int btn_survival=0x7f070004;
        public static final int chk_color=0x7f07000d;
        public static final int chk_props=0x7f07000a;
        public static final int chk_sound=0x7f07000b;
        public static final int chk_vibrator=0x7f07000c;
        public static final int gridview=0x7f07000e;
        public static final int layout=0x7f070001;
    }
    public static final class layout {
        public static final int game=0x7f030000;
        public static final int help=0x7f030001;
        public static final int list_item=0x7f030002;
        public static final int main=0x7f030003;
        public static final int options=0x7f030004;
        public static final int splash=0x7f030005;
        public static final int stage_list=0x7f030006;
        public static final int stage_list_extreme=0x7f030007;
    }
    public static final class raw {
        public static final int gameover=0x7f040000;
        public static final int getprops=0x7f040001;
        public static final int shot=0x7f040002;
        public static final int tick=0x7f040003;
    }
    public static final class string {
        public static final int app_name=0x7f050000;
        public static final int app_version=0x7f050001;
        public static final int help_aboutItems=0x7f050010;
        public static final int help_aboutTraps=0x7f050018;
        public static final int help_gameInfo=0x7f05000f;
        public static final int help_howToPlay=0x7f050019;
        public static final int help_howToPlayMsg=0x7f05001a;
        public static final int help_props_u_3=0x7f050011;
        public static final int help_props_u_i=0x7f050014;
        public static final int help_props_u_s=0x7f050013;
        public static final int help_props_u_v=0x7f050012;
        public static final int help_props_un_3=0x7f050015;
        public static final int help_props_un_s=0x7f050017;
        public static final int help_props_un_v=0x7f050016;
        public static final int help_trap_c=0x7f05001c;
        public static final int help_trap_cb=0x7f05001e;
        public static final int help_trap_cz=0x7f05001f;
        public static final int help_trap_q=0x7f050028;
        public static final int help_trap_s=0x7f05001b;
        public static final int help_trap_sb=0x7f050020;
        public static final int help_trap_skull=0x7f050027;
        public static final int help_trap_split=0x7f050024;
        public static final int help_trap_splitb=0x7f050025;
        public static final int help_trap_splitz=0x7f050026;
        public static final int help_trap_sz=0x7f050021;
        public static final int help_trap_t=0x7f05001d;
        public static final int help_trap_tb=0x7f050022;
        public static final int help_trap_tz=0x7f050023;
        public static final int label_exit=0x7f05002e;
        public static final int label_extreme=0x7f05002a;
        public static final int label_gameOver=0x7f050034;
        public static final int label_gamePaused=0x7f050033;
        public static final int label_gameSucc=0x7f050035;
        public static final int label_help=0x7f05002c;
        public static final int label_moreGames=0x7f05002d;
        public static final int label_noData=0x7f050037;
        public static final int label_noRecord=0x7f050038;
        public static final int label_ok=0x7f05002f;
        public static final int label_options=0x7f05002b;
        public static final int label_s=0x7f050036;
        public static final int label_stage=0x7f050030;
        public static final int label_survival=0x7f050029;
        public static final int label_survival_time=0x7f050031;
        public static final int label_timeLeft=0x7f050032;
        public static final int menu_help=0x7f050005;
        public static final int menu_options=0x7f050004;
        public static final int menu_pause=0x7f050002;
        public static final int menu_resume=0x7f050003;
        public static final int option_enableColor=0x7f05000e;
        public static final int option_enableProps=0x7f05000b;
        public static final int option_enableSound=0x7f05000c;
        public static final int option_enableVibrator=0x7f05000d;
        public static final int title_extremelist=0x7f05000a;
        public static final int title_help=0x7f050008;
        public static final int title_options=0x7f050007;
        public static final int title_stage=0x7f050006;
        public static final int title_stagelist=0x7f050009;
    }
    public static final class style {
        public static final int help_view=0x7f060000;
    }
    public static final class styleable {
        public static final int[] com_admob_android_ads_AdView={
            0x7f010000, 0x7f010001, 0x7f010002, 0x7f010003, 
            0x7f010004, 0x7f010005
        };
        public static final int com_admob_android_ads_AdView_backgroundColor = 1;
        public static final int com_admob_android_ads_AdView_isGoneWithoutAd = 5;
        public static final int com_admob_android_ads_AdView_keywords = 3;
        public static final int com_admob_android_ads_AdView_refreshInterval = 4;
        public static final int com_admob_android_ads_AdView_testing = 0;
        public static final int com_admob_android_ads_AdView_textColor = 2;
    }
}
