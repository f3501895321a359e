/*
 * Loads one page of homework tasks from the network, falling back to rows cached by WorkBeanDao.
 * getTaskPage sends the shared AppContext map plus iPage and iPageSize. A good reply is
 * URL-decoded into a HomeWork, its content is written to the cache through save, and the same
 * object goes to onSucess. When VToast.neterro returns true or the reply code is non-zero,
 * getList(page) builds a HomeWork from the cache instead, and it is still delivered through
 * onSucess. Callers therefore get cached and fresh pages through the same callback.
 */
package com.velrotro.oetteacher.model.net;

import android.content.Context;

import com.google.gson.JsonObject;
import com.velrotro.oetteacher.AppContext;
import com.velrotro.oetteacher.inteface.NetBack;
import com.velrotro.oetteacher.model.db.dao.WorkBeanDao;
import com.velrotro.oetteacher.model.db.parsebean.bean.HomeWork;
import com.velrotro.oetteacher.util.VToast;
import com.velrotro.utils.HttpEncapsulation;
import com.velrotro.utils.JsonUtil;

import java.util.List;
import java.util.Map;

public class GetTaskPage {


    /**
     * Number of tasks asked for per page, sent as iPageSize; the cache read in getList takes only
     * the page number and does not use this value.
     */
    private static int  size = 20;

    public static void getTaskPage(Context context,final int page, final NetBack.Modle<HomeWork> back) {

        if (VToast.neterro(context)) {
            if(back!=null){
                back.onSucess(getList(page));
            }

            return;
        }
        if (!AppContext.appContext().checkParams()) {
            // Unlike the neterro branch, a failed params check gives no cached data, only
            // onErro(-1, "").
            if (back != null) back.onErro(-1, "");
            return;
        }


        AppContext appContext = AppContext.appContext();
        Map<String, String> maps = appContext.getMaps();
        JsonObject json = new JsonObject();
        for (String key : maps.keySet()
                ) {
            json.addProperty(key, maps.get(key));
        }

        json.addProperty("iPage", page);
        json.addProperty("iPageSize", size);



        String content = json.toString();
        HttpEncapsulation.reqWithKZ("SA101005", "/api/teacher/getTaskPage", content, 0, new HttpEncapsulation.IRequestCallBack() {
            @Override
            public void mainThread(int rspCode, Object o) {
                if(back!=null ){
                    // A non-zero code is handled like the neterro case: the cached page is
                    // delivered as a success, and any exception while reading it is printed and
                    // swallowed.
                    if(rspCode!=0){
                        try {
                            HomeWork homeWork=getList(page);
                            back.onSucess(homeWork);

                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }else{

                        HomeWork homeWork=JsonUtil.fromUrlDecodeJson(o.toString(),HomeWork.class);
                        // In this branch rspCode is 0, so a reply that does not parse reaches
                        // onErro with code 0 and the raw reply text.
                        if(homeWork!=null){
                            save(homeWork.getContent());
                            back.onSucess(homeWork);
                        }else {
                            try {
                                back.onErro(rspCode, o.toString());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }



                    }
                }

            }

            @Override
            public void onProgress(int nFlag, double current, double total, String errmsg) {

            }

            @Override
            public void onRecvDate(int eventHand, byte[] srcBuf, int nRet, String errmsg) {

            }

            @Override
            public void onEvent(int nMessage, int nCode, String msgId, String msg) {

            }
        });
    }

    private static void save(List<HomeWork.WorkBean> list) {
       new WorkBeanDao(AppContext.appContext()).insertOrUpdatet(list);
    }

    /**
     * totalElements is the whole cached row count from getCount, not the size of this page, while
     * content holds only the rows for the given page.
     */
    private static   HomeWork  getList(int page) {
        HomeWork  h=new HomeWork();
        WorkBeanDao workBeanDao=new WorkBeanDao(AppContext.appContext());
        h.setContent(workBeanDao.getList(page));
        h.setTotalElements(workBeanDao.getCount());
        return h;
    }
}
