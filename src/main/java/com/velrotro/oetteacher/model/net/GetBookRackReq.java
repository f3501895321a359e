/*
 * Fetches the book shelf for the stored school from the get-book-shelf path and turns the reply
 * into a list of Book objects. Each book is then marked by FileUtil as not downloaded, current or
 * outdated, and the outdated ones are stored in AppContext. When the call has no callback, the
 * greenDAO Book table is replaced, a refresh flag is set and a sticky ChangeBookEvent is posted.
 * Otherwise the marked list is passed to success.
 */
package com.velrotro.oetteacher.model.net;

import android.content.Context;

import com.google.gson.JsonObject;
import com.google.gson.internal.LinkedTreeMap;
import com.google.gson.reflect.TypeToken;
import com.xh.xhcore.common.util.XHLog;
import com.velrotro.oetteacher.AppConfig;
import com.velrotro.oetteacher.AppContext;
import com.velrotro.oetteacher.model.RequestCallBack;
import com.velrotro.oetteacher.model.db.parsebean.bean.Book;
import com.velrotro.oetteacher.model.db.parsebean.bean.ChangeBookEvent;
import com.velrotro.oetteacher.model.greeddao.DBCore;
import com.velrotro.oetteacher.util.FileUtil;
import com.velrotro.oetteacher.util.VToast;
import com.velrotro.utils.HttpEncapsulation;
import com.velrotro.utils.JsonUtil;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class GetBookRackReq {
    private static final String TAG = "GetBookRackReq";
    /**
     * This request uses service code SB103001 rather than the SA101005 used by the teacher
     * requests. Failure codes reach the callback as failed(code, text).
     */
    public static void getBookRackRequest(final Context context, final RequestCallBack.GetBookRackCallBack callBack)
    {
        // With no network or no session parameters it fails at once with -1.
        if (VToast.neterro(context)) {
            if(callBack != null) callBack.failed(-1,"");
            return;
        }
        if(!AppContext.appContext().checkParams()) {
            if(callBack != null) callBack.failed(-1,"");
            return;
        }
        // app is final so the response handler can pass the same AppContext to saveBookList.
        final AppContext app = AppContext.appContext();
        Map<String, String> maps = app.getMaps();
        JsonObject params = new JsonObject();
        for(String key : maps.keySet()) {
            params.addProperty(key, maps.get(key));
        }
        // The school ID is read from AppConfig under school_id, with 0 passed as the default.
        // sGradeName is sent as an empty string, and order names sGradeName as its value.
        params.addProperty("iSchoolId", AppConfig.get("school_id", 0));
        String grade= AppConfig.get("user_grade_name","");
        params.addProperty("sGradeName","");
        params.addProperty("order", "sGradeName");
        String p = params.toString();
        params.remove("iSchoolId");
        params.remove("sGradeName");
        params.remove("order");
        // The full JSON body, including the session entries, is logged under TAG.
        XHLog.d(TAG, p);
        HttpEncapsulation.reqWithKZ("SB103001", "/exam/get-book-shelf", p, 0, new HttpEncapsulation.IRequestCallBack() {
            @Override
            public void mainThread(int ret, Object data) {
                if (ret != 0) {
                    if(callBack != null) {
                        try {
                            callBack.failed(ret, data.toString());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    return;
                }
                List<Book> result = new ArrayList<>();
                // The reply can be URL-encoded JSON text, which is parsed into a list, or an
                // already parsed value. In the second case it is cast to a list of Gson
                // LinkedTreeMap, and each map becomes one Book.
                if(data instanceof String) {
                    result = JsonUtil.listFromUrlDecodeJson(data.toString(), new TypeToken<List<Book>>(){}.getType());
                }else {
                    List<LinkedTreeMap> maps = (List<LinkedTreeMap>)data;
                    for(LinkedTreeMap map : maps) {
                        Book book = new Book(map);
                        result.add(book);
                    }
                }
                // A null parse result ends the call with no save and reports a failure.
                if(result == null) {
                    // Only the String branch can leave result null, because the other branch fills
                    // the list made above.
                    if(callBack != null) callBack.failed(-1, "");
                    return;
                }
                // saveBookList runs before success, so the list the callback receives already has
                // each book's state set, and AppContext already holds the books with newer
                // versions.
                saveBookList(app, result, callBack);
                if(callBack != null) callBack.success(result);
            }

            @Override
            public void onRecvDate(int state, byte[] data, int len, String param){
            }

            @Override
            public void onProgress(int transType, double allSize, double nowSize, String param) {

            }

            @Override
            public void onEvent(int action, int status, String param, String paramEx) {

            }
        });
    }

    /**
     * Sets each book's state: 0 means not downloaded, 1 means downloaded and current, 2 means
     * downloaded with a newer version available. It returns the same list it was given. The call's
     * callback decides whether the Book table is rewritten.
     */
    private static List<Book> saveBookList(Context context, List<Book> list, RequestCallBack.GetBookRackCallBack callBack){
        // haveNewVersion collects only the books marked 2 and replaces AppContext's book list
        // below.
        List<Book> haveNewVersion = new ArrayList<>();
        AppConfig.get("used_book_id", 0).intValue();
        // For example, a downloaded book whose version FileUtil reports as outdated gets state 2
        // and joins haveNewVersion. A downloaded book that is current gets 1. A book not on disk
        // gets 0, and its version is not checked.
        for(Book book : list) {
            if(FileUtil.isBookHasDownload(book.getiQBankId())) {
                if(FileUtil.isBookNeedUpdate(context, book.getiQBankId(), book.getsQBVersion())) {
                    book.setState(2);
                    haveNewVersion.add(book);
                }else {
                    book.setState(1);
                }
            }else {
                book.setState(0);
            }
        }
        // This runs on every successful fetch, with or without a callback, so an empty list here
        // clears the stored outdated books.
        AppContext.appContext().setBooks(haveNewVersion);
        // The table is rewritten only when the call has no callback, as a full replace:
        // everything is deleted, then the new list is inserted in one transaction.
        if(callBack == null) {
            DBCore.getDaoSession().getBookDao().deleteAll();
            DBCore.getDaoSession().getBookDao().insertOrReplaceInTx(list);
            // The refresh flag is set and the sticky event posted only after the table write.
            // Because the event is sticky, subscribers that register later still receive the most
            // recent ChangeBookEvent.
            AppContext.appContext().setRefresh(true);
            EventBus.getDefault().postSticky(new ChangeBookEvent());
        }
        return list;
    }
}
