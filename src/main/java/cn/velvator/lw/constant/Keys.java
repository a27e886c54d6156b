/*
 * String constants shared across the app, grouped by the inline comments into login state, user
 * cache, location, trial pack and sso token keys. Because the class is final and its constructor
 * is private, it cannot be created or subclassed and only serves as a namespace.
 */
package cn.velvator.lw.constant;

/**
 * keys 类
 */

public final class Keys {

    public static final String INTENT_USERNAME = "intent_username";
    public static final String INTENT_PASSWORD = "intent_password";

    public static final String VERSION = "1.0";

    public final static String APPTYPE = "1";               //请求头appType 安卓 1

    public final static String APPCODE = "org.yogomo.lw.app";

    public static final String CHANNEL_WECHAT = "wechat_app";

    public static final String CHANNEL_ALIPAY = "alipay_app";

    public static final String ISFIRST = "ISFIRST";

    public static final String ISTHREE = "isThree";

    //登录状态
    public static final String ISLOGIN = "ISLOGIN";                 //是否登录

    public static final String KEY_TITLE = "title";

    public static final String KEY_POS = "pos";

    public static final String KEY_DATA = "data";

    public static final String KEY_CUSTOMER_ID = "customer_id";

    public static final String KEY_UPDATE_TYPE = "update_type";

    public static final String KEY_TO_UPDATE_VALUE = "update_value";

    public static final String KEY_VALUE_RESULT = "value_result";


    /**
     * Casing of the values is mixed, as in username versus PASSWORD and VIN. Anything keyed by
     * these strings matches them exactly, so editing a value means data saved under the old string
     * is no longer found.
     */
    public static final String USERNAME = "username";
    public static final String PASSWORD = "PASSWORD";
    public static final String VIN = "VIN";
    public static final String USERINFO = "userinfo";

    /**
     * The constant name and its value differ: the value is the plain word TOKEN, distinct from the
     * ACCESS_TOKEN value near the end of the class.
     */
    public static final String RONG_TOKEN = "TOKEN";

    //用户信息缓存key
    public static final String USERID = "userId";
    public static final String APP_USER_PHONE = "APP_USER_PHONE";
    public static final String APP_USER_NICKNAME = "USER_NICKNAME";
    public static final String APP_USER_EMAIL = "APP_USER_EMAIL";
    public static final String APP_USER_FACE = "app_user_face";
    public static final String APP_USERDETAIL = "USERDETAIL";
    public static final String PHONE = "PHONE";
    /**
     * USERID and USERIDS differ only by a trailing s, so they are two separate keys.
     */
    public static final String USERIDS = "userIds";

    public static final String COMMONADDRESSLIST = "COMMONADDRESSLIST";
    public static final String CAR_IMG = "CAR_IMG";
    public static final String CARLON = "carLon";   // 车辆经度
    public static final String CARLAT = "carLat";   // 车辆纬度
    public static final String CITY = "city";    //城市

    public static final String ISNEWARITE = "ISNEWARITE";// 新发布的文章查看

    //我的试用包
    public static final String MYTRIALPOCKET = "MYTRIALPOCKET";
    public static final String MYTRIALPOCKETDETAIL = "MYTRIALPOCKETDETAIL";

    //选择的尺寸ID
    public static final String SELECTSIZEID = "SelectSizeId";

    /**
     * Sits between constant groups, but its place does not matter; it only blocks creating
     * instances.
     */
    private Keys() {
    }

    // sso
    public static final String ACCESS_TOKEN = "access_token";
    public static final String REFRESH_TOKEN = "refresh_token";
    public static final String TOKEN_TYPE = "token_type";
    public static final String OPENID = "openid";

}
