/*
 * Names the SharedPreferences keys the app uses and stores any object under them as JSON. put
 * wraps the value in a JsonData holder and writes it with Gson through XHSPUtil. Both get
 * overloads read the string back, treat the empty default as absent and unwrap it with fastjson,
 * and delete removes the entry. A value must have been written by put to be read by get, since get
 * expects the JsonData wrapper shape.
 */
package com.velrotro.oetteacher;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.google.gson.Gson;
import com.xh.xhcore.common.util.XHSPUtil;
import com.velrotro.oetteacher.model.JsonData;

/**
 * 配置
 *
 */

public class AppConfig {

    /**
     * 服务器账号信息
     */
    public static final String KEY_USER_ID = "user_id";
    public static final String KEY_USER_NAME = "user_name";
    public static final String KEY_USER_PWD = "user_pwd";
    public static final String KEY_USER_ACCOUNT = "user_account";
    public static final String KEY_SESSION_ID = "session_id";

    public static final String KEY_GRADE_NAME = "grade_name";

    public static final String KEY_SCHOOL_NAME = "school_name";
    /**
     * 根测评地址
     */
    public static final String ROOTURL = "root_url";
    /**
     * app地址
     */
    public static final String APPURL = "app_url";
    /**
     * 已选择班级
     */
    public static final String CHECKED_CLASS_IDS = "checked_class_ids";
    public static final String CHECKED_CLASS_NAMES = "checked_class_names";
    public static String CHECKED_ClAZZ_S = "checked_clazz_s";

    public static final String KEY_GRADE_FILTED = "grade_filted";
    public static final String USED_BOOK_COVER = "used_score_cover";
    public static final String USED_BOOK_ID = "used_book_id";
    public static final String USED_BOOK_NAME = "used_book_name";
    public static final String USED_CATALOGUE = "used_catalogue";

    public static final String LOWSCORE = "low_score";    //低分值
    public static final String DB_NAME = "zalnerex.db";     //数据库名字

    public static final String USER_NEW_LOGIN = "user_new_login";

    //****用户登陆信息缓存保存**************
    public static final String KEY_USER_PORTRAIT = "sPortrait";  //头像
    public static final String KEY_USER_SCHOOL_ID = "school_id"; //所在学校ID
    public static final String KEY_USER_GRADE_NAME = "user_grade_name"; //所在年级

    //*******校园登录保存文档域*************
    public static final String COURSE_PASSWORD = "password"; //密码
    public static final String COURSE_USUID = "usuid"; //uid
    public static final String COURSE_USID = "usid"; //id
    public static final String COURSE_SESSIONID = "ussessionid"; //SessionID
    public static final String COURSE_NAME = "usname"; //用户名
    public static final String COURSE_URL = "url"; //请求地址
    public static final String COURSE_USERTYPE = "usertype"; //用户类型
    public static final String COURSE_SCHOOL_ID = "school_id_course"; //所在学校ID

    public static final String COURSE_KEYCODE = "keycode";
    public static final String COURSE_URL_DX = "urldx"; //请求地址URL_DX
    public static final String COURSE_URL_LT = "urllt"; //请求地址URL_LT
    public static final String COURSE_URL_YD = "urlyd"; //请求地址URL_YD
    public static final String COURSE_IS_ONLINE = "isonline";    //是否联网
    public static final String COURSE_APP_AUTO_OPENNET = "app_auto_opennet";   //是否自动打开网络
    public static final String COURSE_APP_OPENNET_TIMEOUT = "app_opennet_timeout";//超时时间
    public static final String COURSE_CHECKURL_TIMEOUT_ID = "checkurltimeout";
    public static final String COURSE_PROGRESSXMLDATA_TIMEOUT_ID = "processxmldatatimeout";

    public static final String TEST_KEY_1 = "school_id_1";
    public static final String TEST_KEY_2 = "school_id_2";
    public static final String TEST_KEY_3 = "school_id_3";
    public static final String TEST_KEY_4 = "school_id_4";

    //存储键名的标记注解
    public @interface DbName {
    }

    /**
     * 保存对象到SharedPreference(常用于保存用户信息)---------------------------
     */
    public static <T> void put(@DbName String key, final T object){
        // A null object is ignored, so any value already stored under the key stays in place
        // rather than being cleared.
        if (object == null) return;
        // Wrapping in JsonData lets primitives and strings be stored as a field of a JSON object,
        // which get later unwraps.
        JsonData<T> jsonObject = new JsonData<>();
        jsonObject.setData(object);
        String content = new Gson().toJson(jsonObject);
        XHSPUtil.put(key, content);
    }

    /**
     * 从SharedPreference取出对象，不存在时返回默认值--------------------------
     *
     * @see #put(String, Object)
     */
    public static <T> T get(@DbName String key, T defValue) {
        // The runtime class of defValue selects the parse type, so defValue must not be null; for
        // example get(KEY_USER_ID, 0) parses as Integer and returns 0 when nothing is stored.
        T t = get(key, (Class<T>) defValue.getClass());
        return t == null ? defValue : t;
    }

    /**
     * 从SharedPreference取出对象，不存在时返回null
     *
     * @see #put(String, Object)
     */
    public static <T> T get(@DbName String key, Class<T> clazz) {
        // A missing key comes back as the empty-string default and maps to null, as does a stored
        // empty string.
        String content = XHSPUtil.get(key, "");
        if ("".equals(content)) {
            return null;
        }
        // The anonymous TypeReference passes clazz as the actual type argument, so fastjson builds
        // data as clazz rather than as a generic JSON map; the text it reads was written by Gson
        // in put.
        JsonData<T> val = JSONObject.parseObject(content, new TypeReference<JsonData<T>>(clazz) {
        });
        return val.getData();
    }

    /**
     * 从SharedPreference删除对象---------------------------
     */
    public static void delete(@DbName String key){
        // After removal, get returns null or the supplied default for this key.
        XHSPUtil.remove(key);
    }
}
