package com.telvivo.crawler.sdk.network.entity;

/**
 * Interface fields are implicitly public static final, so these act as compile-time constants.
 */
public interface ConstantUtils {


    // 构建代理 url
    String AGENT_AUTH_URL = "agent_auth_url";
    // 代理service名称
    String CORDOVA_CLASS_NAME = "cordova_class_name";
    // 代理_加载的 url
    String CORDOVA_LOAD_URL = "cordova_load_url";
    // 是否显示 标题
    String CORDOVA_TITLE = "cordova_title";
    // 是否显示返回以及 关闭按钮
    String CORDOVA_CONTINUE = "cordova_continue";
    //标题栏颜色
    String AGENT_NAVBAR_TTILE_COLOR="agent_navbar_title_COLOR";

    // 退出的广播
    String EXIST_ACTION = "broadcast.action.exit";

    // 拍照
    int TAKE_PHOTO_CODE = 102;


    // native 接口对应的 url 标识
    String URL_FILTER_OPENURL = "native://openurl";

    String URL_FILTER_LOGOUT = "native://logout";

    String URL_FILTER_EXIT = "native://exit";

    String URL_STORAGE = "native://storage";

    String URL_GET_TOKEN = "native://getToken";

    String URL_GET_PARAMS = "native://getParams";

    String URL_FILTER_SHOW_MASK = "native://showMask";

    String URL_FILTER_HIDE_MASK = "native://hideMask";

}
