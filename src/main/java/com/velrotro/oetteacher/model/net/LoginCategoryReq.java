/*
 * Logs a teacher in, against the server when the network is up and against the last saved
 * credentials when it is not. Both paths end by putting the user id under M and the session id
 * under S in AppContext's shared parameters, which the other requests in this package copy into
 * every body. The online path sends the account with a hashed password and, on a good reply, saves
 * the returned user, session and school in AppConfig, first clearing per-user settings when a
 * different user has logged in.
 */
package com.velrotro.oetteacher.model.net;

import android.content.Context;

import com.google.gson.JsonObject;
import com.velrotro.oetteacher.AppConfig;
import com.velrotro.oetteacher.AppContext;
import com.velrotro.oetteacher.model.RequestCallBack;
import com.velrotro.oetteacher.model.db.parsebean.output.LoginOutput;
import com.velrotro.oetteacher.util.VToast;
import com.velrotro.utils.AndroidUtil;
import com.velrotro.utils.HttpEncapsulation;
import com.velrotro.utils.JsonUtil;

import java.util.Locale;
import java.util.Map;

/**
 * 封装登录接口
 */
public class LoginCategoryReq {

    /**
     * @param context      上下文
     * @param account      用户名
     * @param pwd          密码
     * @param loginCallBack 回调
     */
    public static void login(Context context, final String account, final String pwd, final RequestCallBack.LoginCallBack loginCallBack) {
        // Offline, the given account and password must equal the ones saved by the last online
        // login; with nothing saved both read as an empty string. When loginCallBack is null
        // nothing is checked or set.
        if (VToast.neterro(context)) {
            if (loginCallBack != null) {
                if (!AppConfig.get("user_account", "").equals(account) || !AppConfig.get("user_pwd", "").equals(pwd)) {
                    loginCallBack.failed();
                    return;
                }
                // Restores the saved ids into the shared parameters so later requests carry them
                // without a server round trip.
                AppContext.appContext().updateCommonParams("M", AppConfig.get("user_id", 0).intValue());
                AppContext.appContext().updateCommonParams("S", AppConfig.get("session_id", ""));
                if(loginCallBack!=null){
                    loginCallBack.success();
                }
            }
            return;
        }

        // Reached only with a network; missing shared parameters fail without sending.
        if (!AppContext.appContext().checkParams()) {
            if (loginCallBack != null) {
                loginCallBack.failed();
            }
            return;
        }

        Map<String, String> commonParams = AppContext.appContext().getMaps();
        JsonObject j0 = new JsonObject();
        for (String key : commonParams.keySet()) {
            j0.addProperty(key, commonParams.get(key));
        }
        j0.addProperty("sLogonName", account);
        // The password is sent as the lowercased result of AndroidUtil.toMD5, never as given.
        j0.addProperty("sLogonPwd", AndroidUtil.toMD5(pwd).toLowerCase(Locale.getDefault()));
        String params = j0.toString();
        j0.remove("sLogonName");
        j0.remove("sLogonPwd");
        HttpEncapsulation.reqWithKZ("SB103001", "/main/login", params, 0, new HttpEncapsulation
                .IRequestCallBack() {
            @Override
            public void onRecvDate(int i, byte[] bytes, int i1, String s) {

            }

            @Override
            public void onProgress(int i, double v, double v1, String s) {

            }

            @Override
            public void mainThread(int i, Object o) {
                // Any nonzero status, like an unparseable reply below, reports failed with no
                // detail.
                if (i != 0) {
                    if (loginCallBack != null) {
                        loginCallBack.failed();
                    }
                    return;
                }

                LoginOutput loginOutput = JsonUtil.fromUrlDecodeJson(o.toString(), LoginOutput.class);
                if (loginOutput == null) {
                    if (loginCallBack != null) {
                        loginCallBack.failed();
                    }
                    return;
                }
                // user_id defaults to 0 when unset, so on a first login any nonzero returned id
                // counts as a new user: the saved book, score cover, class and school choices are
                // deleted and user_new_login becomes true.
                if (loginOutput.getiUserId() != AppConfig.get("user_id", 0).intValue()) {//换人登录，清除与用户相关的配置信息
                    AppConfig.delete("used_book_id");
                    AppConfig.delete("used_book_name");
                    AppConfig.delete("used_score_cover");
                    AppConfig.delete("checked_class_ids");
                    AppConfig.delete("checked_class_names");
                    AppConfig.delete("school_id");
                    AppConfig.put("user_new_login", true);
                }else {
                    AppConfig.put("user_new_login", false);
                }

                // These are the values the offline path above and later requests read back.
                AppConfig.put("user_id", loginOutput.getiUserId());
                AppConfig.put("session_id", loginOutput.getsSessionId());
                AppConfig.put("user_account", account);
                AppConfig.put("user_pwd", pwd);
                AppConfig.put("school_id", loginOutput.getiSchoolId());
                AppConfig.put("school_name", loginOutput.getsSchoolName());

                // The shared parameters are updated before success is called, so requests started
                // from success already carry the new M and S.
                AppContext.appContext().updateCommonParams("M", loginOutput.getiUserId());
                AppContext.appContext().updateCommonParams("S", loginOutput.getsSessionId());
                if (loginCallBack != null) {
                    loginCallBack.success();
                }

            }

            @Override
            public void onEvent(int i, int i1, String s, String s1) {

            }
        });
    }
}
