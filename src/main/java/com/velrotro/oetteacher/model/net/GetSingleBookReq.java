/*
 * Fetches one book by its question-bank id and delivers it as a single Book to a
 * RequestCallBack.GetSingleBookCallBack. It fails early with failed(-1, "") when there is no
 * network or AppContext.checkParams is false. Otherwise it builds the body from AppContext's
 * shared parameter map plus the school id and iQBankId, and sends it with
 * HttpEncapsulation.reqWithKZ on the "SB103001" service. The server replies with a list, and the
 * mainThread callback takes its first element.
 */
package com.velrotro.oetteacher.model.net;

import android.content.Context;

import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.velrotro.oetteacher.AppConfig;
import com.velrotro.oetteacher.AppContext;
import com.velrotro.oetteacher.model.RequestCallBack;
import com.velrotro.oetteacher.model.db.parsebean.bean.Book;
import com.velrotro.oetteacher.util.VToast;
import com.velrotro.utils.HttpEncapsulation;
import com.velrotro.utils.JsonUtil;

import java.util.List;
import java.util.Map;

public class GetSingleBookReq {

    /**
     * iQBankId is the only request-specific argument, and callBack may be null.
     */
    public static void getSingleBook(Context context,final int  iQBankId, final RequestCallBack.GetSingleBookCallBack callBack) {
        if (VToast.neterro(context)) {
            if (null != callBack) {
                callBack.failed(-1, "");
            }
            return;
        }
        if (!AppContext.appContext().checkParams()) {
            if (null != callBack) {
                callBack.failed(-1, "");
            }
            return;
        }
        Map<String, String> maps = AppContext.appContext().getMaps();
        final JsonObject jsonReq = new JsonObject();
        for (String key : maps.keySet()) {
            jsonReq.addProperty(key, maps.get(key));
        }
        jsonReq.addProperty("iSchoolId", AppConfig.get("school_id", 0));
        jsonReq.addProperty("iQBankId", iQBankId);


        // The body is serialized here, so the removals below leave msg unchanged.
        String msg = jsonReq.toString();
        // 还原
        jsonReq.remove("iSchoolId");
        jsonReq.remove("iQBankId");

        HttpEncapsulation.reqWithKZ("SB103001", "/exam/get-single-book", msg, 0, new HttpEncapsulation.IRequestCallBack() {
            @Override
            public void onEvent(int i, int i1, String s, String s1) {

            }

            @Override
            public void onRecvDate(int i, byte[] bytes, int i1, String s) {

            }

            @Override
            public void onProgress(int i, double v, double v1, String s) {

            }

            @Override
            public void mainThread(int code, Object Msg) {
                // A nonzero code is passed to failed with Msg as text, and an exception thrown by
                // the callback is printed.
                if (0 != code) {
                    if (null != callBack) {

                        try {
                            callBack.failed(code, Msg.toString());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    return;
                }
                // If Msg is not a String, or the list is null or empty, failed(-1, "") is called.
                if (Msg instanceof String) {
                    // The reply is decoded as a JSON array of Book even though a single book is
                    // delivered.
                    List<Book> books = JsonUtil.listFromUrlDecodeJson(Msg.toString(), new TypeToken<List<Book>>() {
                    }.getType());
                    if (null != books&&books.size()>0) {
                        // Only the first element is returned. For example, a reply holding three
                        // books yields the first one, and the other two are dropped.
                        Book book = books.get(0);
                        if (null != callBack) {
                            callBack.success(book);
                        }
                        return;
                    }
                }
                if (null != callBack) {
                    callBack.failed(-1, "");
                }
            }

        });

    }
}
