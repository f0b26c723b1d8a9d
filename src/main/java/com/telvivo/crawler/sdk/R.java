package com.telvivo.crawler.sdk;

public final class R {

    public static final class attr {
        public static final int delay = 2130968712;
        public static final int loadingText = 2130968881;
        public static final int loadingTextAppearance = 2130968882;
    }

    public static final class array {
        public static final int id_cardframe_sel_photo = 2130903041;
    }

    public static final class id {
        public static final int iv_0 = 2131296592;
        public static final int container = 2131296409;
        public static final int dialog_loading_view = 2131296431;
        public static final int progressBar1 = 2131296958;
        public static final int progressBar = 2131296957;

        public static final int tipTextView = 2131297195;
        public static final int promptTV = 2131296963;

        /**
         * 顶部显示状态栏
         */
        public static final int immersiveutil_fake_status_bar_view = 2131296584;
        /**
         * 指示灯
         */
        public static final int indication = 2131296585;


        public static final int custom_webview = 2131296419;   //自定义web容器
        /**
         * 主页webview容器
         */
        public static final int home_webview = 2131296561;
        public static final int aar_ll_all = 2131296284;
        public static final int aar_lv_loadingView = 2131296285;
        /**
         * webView
         */
        public static final int webview_layout = 2131297730;


        public static final int iv = 2131296591;
        public static final int tv = 2131297215;


        /**
         * 头部布局
         */
        public static final int llyt_header = 2131296849;
        /**
         * 返回按钮
         */
        public static final int ibtn_back = 2131296563;
        /**
         * 标题
         */
        public static final int tv_title = 2131297641;
        /**
         * 功能按钮
         */
        public static final int ibtn_operation = 2131296564;



        public static final int shapeLoadingView = 2131297130;

        public static final int maskBar = 2131296854;

        public static final int loadView = 2131296850;


        public static final int mask_layout = 2131296855;
        public static final int mask_text = 2131296856;

        public static final int rl_person = 2131297031;


        public static final int tv_person_tip = 2131297560;


        public static final int tv_person = 2131297559;
        public static final int tv_start = 2131297623;
        public static final int tv_agree = 2131297243;
        public static final int tv_tips = 2131297640;
        public static final int cb = 2131296379; //复选框
    }

    public static final class style {
        public static final int custom_dialog = 2131689883;
        /**
         * 加载对话框样式
         */
        public static final int LoadingDialogStyle = 2131689648;
        public static final int PopWindowAnimStyle = 2131689665;

        /**
         * onePixelActivity样式
         */
        public static final int OnePixelActivity = 2131689652;

    }

    public static final class xml {
        public static final int cordova_config = 2131820545;
    }

    public static final class color {
        public static final int possible_result_points = 2131099982;
        public static final int rect = 2131099994;
        public static final int tab_bar_text = 2131100053;
        public static final int tab_bar_text_selector = 2131100054;

        public static final int circle = 2131099741;

        public static final int shadow = 2131100032;
        public static final int view_bg = 2131100066;

        public static final int transparent = 2131100062;

        public static final int triangle = 2131100063;
        public final static int infocomp_transparent = 2131099873;
        public static final int infocomp_bg_header = 2131099857;
        public static final int infocomp_bg_header_creditman = 2131099858;
        /**
         * 蓝色调
         */
        public static final int infocomp_blue = 2131099861;
        public static final int infocomp_red = 2131099872;
        /**
         * 登录背景色
         */
        public static final int infocomp_login_bg_color = 2131099866;
        /**
         * 线条颜色
         */
        public static final int infocomp_line = 2131099865;
        /**
         * 提示色
         */
        public static final int infocomp_hint = 2131099863;
        /**
         * 白色调
         */
        public static final int infocomp_white = 2131099874;
        public static final int bg_white = 2131099692;
        public static final int infocomp_black = 2131099859;
        /**
         * 信息文字色
         */
        public static final int infocomp_info_text = 2131099864;
        /**
         * 按钮色
         */
        public static final int infocomp_btn_submit_sel = 2131099862;
        public static final int gray_9f = 2131099819;
        /**
         * 黄色
         */
        public static final int infocomp_yellow = 2131099875;
        /**
         * 单选框普通状态
         */
        public static final int infocomp_rbtn_color_nor = 2131099871;
        public static final int infocomp_black_txt = 2131099860;
        public static final int contents_text = 2131099749;
        public static final int encode_view = 2131099797;
        public static final int viewfinder_laser = 2131100067;
        public static final int viewfinder_mask = 2131100068;
        public static final int result_minor_text = 2131100012;
        public static final int result_points = 2131100013;
        public static final int result_text = 2131100014;
        public static final int result_view = 2131100015;
        public static final int status_text = 2131100041;
        public static final int dialog_bg = 2131099789;
        public static final int infocomp_background = 2131099856;
        /**
         * 登录按钮背景色
         */
        public static final int infocomp_login_btn_send = 2131099867;
        /**
         * 登录按钮背景色 不能点击
         */
        public static final int infocomp_login_btn_send_unenable = 2131099868;
        /**
         * 登录模块logo 颜色
         */
        public static final int infocomp_login_logo_color = 2131099869;
        /**
         * 登录模块 文字颜色
         */
        public static final int infocomp_login_word_color = 2131099870;
        public final static int frame_bound = 2131099806;
    }

    public static final class string {
        public static final int tools_loading_dialog_message = 2131624698;


        public static final int loading_text = 2131624435; //加载中

        /**
         * 加载cordova错误
         */
        public static final int cordova_load_error = 2131624177;
        /**
         * 网络出错
         */
        public static final int network_error = 2131624497;

    }

    public static final class layout {
        public static final int aar_gxb_activity_wld = 2131427338;

        public static final int aar_gxb_activity_result = 2131427335;

        public static final int aar_gxb_activity_web_client = 2131427337;

        public static final int aar_gxb_loading_view = 2131427343;

        public static final int loading_view = 2131427656;

        /**
         * sdk首页
         */
        public static final int aar_gxb_activity_sdk_home = 2131427336;

        public static final int aar_gxb_layout_sdk_header = 2131427342; //标题头部

        public static final int aar_gxb_activity_index = 2131427334; //主页面

        public static final int aar_gxb_layout_dialog = 2131427341;
        public static final int aar_gxb_dialog_loading = 2131427339;
        public static final int aar_gxb_item_info = 2131427340;
    }

    public static final class drawable {

        public static final int loading_bg = 2131231206;//加载框的背景

        public static final int aar_gxb_aar_anim = 2131230732;//动画

        /**
         * 返回按钮
         */
        public static final int aar_gxb_btn_back = 2131230733;
        /**
         * 刷新按钮
         */
        public static final int aar_gxb_btn_refresh = 2131230734;
        /**
         * 加载失败
         */
        public static final int aar_gxb_load_fail = 2131230740;
        public static final int aar_gxb_load_success = 2131230741;//成功

        public static final int aar_gxb_ico_to = 2131230738;
        /**
         * loading图
         */
        public static final int aar_gxb_load = 2131230739;
        /**
         * 阴影
         */
        public static final int aar_gxb_shadow = 2131230742;
        public static final int aar_gxb_shape_dialog_bg = 2131230743;
        public static final int aar_gxb_wld_m_bg = 2131230744;
        public static final int aar_gxb_zmf_m_bg = 2131230745;

        public static final int aar_gxb_dialog_bg = 2131230735;//对话框背景
        /**
         * 加载框
         */
        public static final int aar_gxb_dialog_loading = 2131230736;
        public static final int aar_gxb_dialog_loading_img = 2131230737;
    }

    public static final class anim {
        public static final int aar_gxb_dialog_enter = 2130771968;
        public static final int aar_gxb_dialog_exit = 2130771969;
    }

    public static final class dimen {
        public static final int indicator_corner_radius = 2131165371;
        public static final int indicator_internal_padding = 2131165372;
        public static final int indicator_right_padding = 2131165373;
        /**
         * 半间距
         */
        public static final int half_padding = 2131165360;


        /**
         * 布局内部四边padding
         */
        public static final int standard_padding = 2131165460;
        public static final int tab_bar_padding_half = 2131165461;
        public static final int header_footer_left_right_padding = 2131165361;
        /**
         * 上下padding
         */
        public static final int header_footer_top_bottom_padding = 2131165362;
        /**
         * 头部按钮宽度
         */
        public static final int infocomp_header_btn_width = 2131165374;
        /**
         * 头部的高度
         */
        public static final int infocomp_header_height = 2131165375;
        /**
         * 按钮高度
         */
        public static final int infocomp_height_button = 2131165376;
        public static final int infocomp_height_cheats = 2131165377;
        /**
         * 单条item的高度
         */
        public static final int infocomp_height_list_item = 2131165378;
        public static final int infocomp_padding = 2131165379;
        /**
         * 大间距
         */
        public static final int infocomp_padding_big = 2131165380;
        /**
         * 双间距
         */
        public static final int infocomp_padding_double = 2131165381;
        /**
         * 半间距
         */
        public static final int infocomp_padding_half = 2131165382;
        /**
         * 小间距
         */
        public static final int infocomp_padding_min = 2131165383;
        public static final int infocomp_radius = 2131165384;
        public static final int infocomp_size_big = 2131165385;
        public static final int infocomp_size_normal = 2131165386;
        public static final int infocomp_size_small = 2131165387;
        /**
         * title字体大小
         */
        public static final int infocomp_size_title = 2131165388;
        public static final int infocomp_width_image = 2131165389;
        public static final int infocomp_width_image_cheats = 2131165390;
        public static final int infocomp_width_image_info = 2131165391;
        public static final int infocomp_width_image_info_b = 2131165392;
    }

    public static final class styleable {
        public static final int[] LoadingView = {2130968712, 2130968881, 2130968882};
        public static final int LoadingView_delay = 0;
        public static final int LoadingView_loadingText = 1;
        public static final int LoadingView_loadingTextAppearance = 2;
    }
}
