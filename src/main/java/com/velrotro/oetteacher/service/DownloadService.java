/*
 * Bound service that runs book and media downloads and unpacks book archives, sending every state
 * change of a BaseDownloadBean to registered IDownLoad listeners through a shared handler. Single
 * downloads use one slot: addTaskInQueue reserves it, box resolves the real URL through BoxServer,
 * addTask starts the request and records the bean in downLoadMediaSparseArray, and networkCallback
 * ends the task, unzipping book archives on a worker thread, then frees the slot. List downloads
 * bypass the slot and run as one batch in bulkDownloadArray; an EventBus BulkDownloadMedia event
 * marks its end. Bean states used are 0 failed, 1 downloading and 2 done.
 */
package com.velrotro.oetteacher.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.annotation.Nullable;
import android.util.Log;
import android.util.SparseArray;

import com.tencent.bugly.crashreport.CrashReport;
import com.xh.xhcore.common.http.XHHttpBaseDownload;
import com.xh.xhcore.common.http.XHRequestCallBack;
import com.xh.xhcore.common.util.XHFileUtil;
import com.xh.xhcore.common.util.XHLog;
import com.zalnerex.service.box.BoxServer;
import com.velrotro.commons.db.DBManager;
import com.velrotro.oetteacher.AppContext;
import com.velrotro.oetteacher.inteface.IDownLoad;
import com.velrotro.oetteacher.model.db.parsebean.bean.BaseDownloadBean;
import com.velrotro.oetteacher.model.db.parsebean.bean.BookDownload;
import com.velrotro.oetteacher.model.db.parsebean.bean.BulkDownloadMedia;
import com.velrotro.oetteacher.util.FileUtil;
import com.velrotro.oetteacher.util.VToast;
import com.velrotro.unpack.Gw1;
import com.velrotro.utils.JsonUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import org.greenrobot.eventbus.EventBus;

public class DownloadService extends Service {

    private static final String TAG = "DownloadService";
    /**
     * Static, so it outlives one service instance; maps the library task id to the single-download
     * bean and is the set isNeedAddToDownload searches for duplicate URLs. Guarded by locking on
     * the array itself.
     */
    private static SparseArray<BaseDownloadBean> downLoadMediaSparseArray;
    /**
     * Receivers of every handler message; the Vector is created in onCreate, so addListener and
     * remove need onCreate to have run first.
     */
    private static List<Object> listeners;
    /**
     * Bean of the current single download, read by networkCallback; after a task ends only id is
     * reset, this field stays set.
     */
    private BaseDownloadBean baseDownloadBean;
    private IBinder mBinder;
    /**
     * null means no batch is running; addSpecialTaskListInQueue and bulkDone change it only while
     * holding the service's own lock.
     */
    private SparseArray<BaseDownloadBean> bulkDownloadArray = null;//校验优化下载（批量下载）专用队列容器
    /**
     * Single-download slot: -1 is free, 0 is reserved while BoxServer resolves the URL, and a
     * positive value is the library task id; addTaskInQueue refuses new work unless it is -1.
     */
    private volatile int id = -1;
    /**
     * Every state change reaches all IDownLoad listeners through this handler. A listener that
     * throws does not stop the others. Locking on the class matches addListener and remove, so
     * iteration does not overlap adding or removing.
     */
    private static Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            synchronized (DownloadService.class) {

                for (final Object listener : listeners) {
                    if (null != listener && listener instanceof IDownLoad) {
                        try {
                            ((IDownLoad) listener).down(msg.obj);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                }
            }
        }
    };

    /**
     * Duplicates are found by equality and skipped, so adding the same object twice still gives
     * one call per message.
     */
    public void addListener(Object object) {
        if (null == object) {
            return;
        }
        if (listeners.indexOf(object) < 0) {
            synchronized (DownloadService.class) {
                listeners.add(object);
            }
        }
        XHLog.v(TAG, "size------------------" + listeners.size());
    }

    /**
     * Null and unknown objects are ignored.
     */
    public void remove(Object object) {
        if (null == object) {
            return;
        }
        int index = listeners.indexOf(object);
        if (index >= 0) {
            synchronized (DownloadService.class) {
                listeners.remove(index);
            }
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mBinder = new ServiceBinder();
        // Both statics are created once and kept across later onCreate calls in the same process,
        // so map entries and listeners survive a restart of the service.
        if (downLoadMediaSparseArray == null) {
            downLoadMediaSparseArray = new SparseArray<>();
        }

        if (listeners == null) {
            listeners = new Vector<Object>();
        }

        XHLog.d(TAG, "DownloadService thread = " + Thread.currentThread().getId());
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    /**
     * Used by single downloads; it reads only the single-task fields baseDownloadBean and id.
     */
    private XHRequestCallBack.XHDownloadCallBack networkCallback = new XHRequestCallBack.XHDownloadCallBack() {
        @Override
        public void success(String filePath) {

            // With no current bean there is nothing to report, so only the slot is freed.
            if (baseDownloadBean == null) {
                id = -1;
                return;
            }
            XHLog.d("AppContext", "下载成功");
            baseDownloadBean.setState(2);

            if (baseDownloadBean instanceof BookDownload) {
                // Book archives that need unpacking are unzipped on a new thread; the slot stays
                // taken until that thread finishes, so no other single download can start
                // meanwhile.
                if (((BookDownload) baseDownloadBean).isNeedUnZip()) {
                    // Listeners first get the bean with state 2 and unZipResult 1, sent just after
                    // the thread starts; the thread later sends it again with the real unpack
                    // result.
                    int zipCode = 1;
                    ((BookDownload) baseDownloadBean).setUnZipResult(zipCode);
                    final BookDownload downloadBean = (BookDownload) baseDownloadBean;
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            // setZip(true) here and setZip(false) below bracket the unpack on both
                            // the success and the failure path.
                            AppContext.appContext().setZip(true);
                            int zipCodeTemp = 0;
                            // An update applies the archive to the book's directory with the
                            // update version, otherwise the archive is unpacked in full; a result
                            // of 0 is taken as success below.
                            if (downloadBean.isUpdate()) {
                                zipCodeTemp = Gw1.updateUnzRepath(downloadBean.getLocalPath(), FileUtil.getDownLoadDBDir(downloadBean.getBookId()), downloadBean.getUpdateVersion(), null);
                            } else {
                                zipCodeTemp = Gw1.unzRepath(downloadBean.getLocalPath(), FileUtil.getDownLoadDBDir(downloadBean.getBookId()), null);
                            }
                            // The book's files were replaced: its database cached on the old file is reopened on next use.
                            DBManager.getInstance().closeDB("book", FileUtil.getDownLoadDBDir(downloadBean.getBookId()));
                            // The downloaded archive is deleted whether or not unpacking worked.
                            File file = new File(downloadBean.getLocalPath());
                            try {
                                file.delete();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // A nonzero code marks the book failed, deletes its whole directory
                            // and sends the code to the crash reporter.
                            if (zipCodeTemp != 0) {

                                downloadBean.setState(0);
                                downloadBean.setErrorMsg("解压失败");
                                AppContext.appContext().erro(downloadBean.getBookId());
                                try {
                                    XHFileUtil.deleteDir(downloadBean.getDirPath());
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                CrashReport.postCatchedException(new Exception("解压失败code:" + zipCodeTemp));
                            } else {
                                Log.v("aaaa", "remove:" + downloadBean.getBookId());
                                AppContext.appContext().remove(downloadBean.getBookId());

                            }
                            AppContext.appContext().setZip(false);
                            downloadBean.setUnZipResult(zipCodeTemp);
                            Message message = handler.obtainMessage();
                            message.obj = downloadBean;
                            handler.sendMessage(message);
                            // The map entry and the slot are freed only after the final message is
                            // queued.
                            removeTask(id);
                            id = -1;
                            // Clears the downloading book id that addTask set.
                            AppContext.appContext().setDownBkId(0);
                            AppContext.appContext().setRefresh(true);
                        }
                    }).start();
                } else {
                    // A book that needs no unpacking ends like any other media: entry removed,
                    // slot freed, then the state 2 message below.
                    removeTask(id);
                    id = -1;
                }
                Message message = handler.obtainMessage();
                message.obj = baseDownloadBean;
                handler.sendMessage(message);
            } else {
                Message message = handler.obtainMessage();
                message.obj = baseDownloadBean;
                handler.sendMessage(message);
                removeTask(id);
                id = -1;
            }
        }

        @Override
        public void failed(int errCode, String errorMsg) {
            if (baseDownloadBean == null) {
                id = -1;
                return;
            }
            // Any failure sets state 0 and frees the slot; for a book it also flags the book id
            // and clears the downloading book id.
            baseDownloadBean.setState(0);
            baseDownloadBean.setErrorMsg("下载失败");
            if (baseDownloadBean instanceof BookDownload) {
                AppContext.appContext().erro(((BookDownload) baseDownloadBean).getBookId());
            }
            Message message = handler.obtainMessage();
            message.obj = baseDownloadBean;
            handler.sendMessage(message);
            removeTask(id);
            id = -1;
            if (baseDownloadBean instanceof BookDownload) {
                AppContext.appContext().setDownBkId(0);
            }
        }

        @Override
        public void onProgress(double process) {

        }

        @Override
        public void onRecvDate(int taskId, byte[] data, int sizeInt, String reserve) {
        }

        @Override
        public void onProgress(int taskId, double total, double now, String speed) {
            // The bean updated is the last non-null entry of the map, found by scanning it, not
            // the entry keyed by taskId.
            if (downLoadMediaSparseArray != null) {
                BaseDownloadBean baseDownloadBean = null;
                synchronized (downLoadMediaSparseArray) {
                    for (int i = 0; i < downLoadMediaSparseArray.size(); i++) {
                        if (downLoadMediaSparseArray.valueAt(i) != null) {
                            baseDownloadBean = downLoadMediaSparseArray.valueAt(i);
                        }
                    }
                }
                if (baseDownloadBean != null) {
                    baseDownloadBean.setTotal(total);
                    baseDownloadBean.setNow(now);
                    // Book progress percent is now / total * 100 truncated to int, for example now
                    // 30 and total 120 give 25; a total of 0 skips it.
                    if (baseDownloadBean instanceof BookDownload && 0 != total) {
                        try {
                            AppContext.appContext().setDownNow((int) (100 * (now / total)));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    try {
                        // speed arrives as URL-encoded JSON with a speed field; if parsing fails
                        // the previous speed is kept and the progress message is still sent.
                        Speed mSpeed = JsonUtil.fromUrlDecodeJson(speed, Speed.class);
                        baseDownloadBean.setSpeed(mSpeed.getSpeed());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    baseDownloadBean.setState(1);
                    Message message = handler.obtainMessage();
                    message.obj = baseDownloadBean;
                    handler.sendMessage(message);
                }
            }
        }
    };

    /**
     * An id with no entry, such as -1, leaves the map unchanged.
     */
    private void removeTask(int taskId) {
        synchronized (downLoadMediaSparseArray) {
            downLoadMediaSparseArray.remove(taskId);
        }
    }

    /**
     * Each bulk bean gets its own callback, which records the outcome on that bean and then counts
     * it off the batch; bulk tasks report no progress.
     */
    private XHRequestCallBack.XHDownloadCallBack bulkCallback(final BaseDownloadBean bean) {
        return new XHRequestCallBack.XHDownloadCallBack() {
            @Override
            public void success(String filePath) {
                bean.setState(2);
                bulkDone(bean);
            }

            @Override
            public void failed(int errCode, String errorMsg) {
                bean.setState(0);
                bean.setErrorMsg("下载失败");
                if (bean instanceof BookDownload) {
                    AppContext.appContext().erro(((BookDownload) bean).getBookId());
                }
                bulkDone(bean);
            }

            @Override
            public void onProgress(double process) {
            }

            @Override
            public void onRecvDate(int taskId, byte[] data, int sizeInt, String reserve) {
            }

            @Override
            public void onProgress(int taskId, double total, double now, String speed) {
            }
        };
    }

    /**
     * Called once per finished bulk task; the last one out resets bulkDownloadArray to null and
     * posts one BulkDownloadMedia event after leaving the lock. Calls arriving after the batch has
     * ended return at once.
     */
    private void bulkDone(BaseDownloadBean bean) {
        synchronized (this) {
            if (bulkDownloadArray == null) {
                return;
            }
            bulkDownloadArray.remove(bean.getDownLoadId());
            if (bulkDownloadArray.size() != 0) {
                return;
            }
            bulkDownloadArray = null;
        }
        EventBus.getDefault().post(new BulkDownloadMedia());
    }

    private void box(final BaseDownloadBean downLoadMedia) {
        BoxServer.DownReq req = new BoxServer.DownReq();
        String originUrl = downLoadMedia.getUrl();
        // A bean without a URL skips the lookup; addTask then fails it for the empty URL.
        if (null == originUrl) {
            addTask(downLoadMedia);
            return;
        }
        // The lookup gets the URL without its ?md5 part, for example a/b.zip?md5=x becomes
        // a/b.zip; the returned URL replaces the bean's URL before addTask runs.
        int md5Index = originUrl.indexOf("?md5");
        req.setUrl(-1 != md5Index ? originUrl.substring(0, md5Index) : originUrl);
        if (downLoadMedia instanceof BookDownload) req.setType(BoxServer.FileType.QUESTION_BANK);
        else req.setType(BoxServer.FileType.OTHER);

        BoxServer.getV1().requestDownloadUrl(req, new BoxServer.Callback<String>() {
            @Override
            public void onError(int code, String msg, @Nullable String pathUrl) {
                downLoadMedia.setUrl(pathUrl);
                addTask(downLoadMedia);
            }

            @Override
            public void onNext(String url) {
                downLoadMedia.setUrl(url);
                addTask(downLoadMedia);
            }
        });
    }

    /**
     * 下载单个任务
     *
     * @param downLoadMedia
     */
    private void addTask(BaseDownloadBean downLoadMedia) {

        // A rejected bean, or a library task id of 0 or less, is sent to listeners at once and the
        // slot is freed; otherwise networkCallback reports later.
        if (isNeedAddToDownload(downLoadMedia)) {

            // The extra parameter is Bean as JSON, carrying a timeOut of 24*60*60 = 86400.
            final XHHttpBaseDownload request = XHHttpBaseDownload.httpDownload(downLoadMedia.getUrl(), downLoadMedia.getLocalPath(), JsonUtil.toJson(new Bean()), networkCallback);
            int downLoadedId = request.getXhTaskId();

            if (downLoadedId > 0) {
                if (downLoadMedia instanceof BookDownload) {
                    AppContext.appContext().setDownBkId(((BookDownload) downLoadMedia).getBookId());
                }
                downLoadMedia.setDownLoadId(downLoadedId);
                synchronized (downLoadMediaSparseArray) {
                    downLoadMediaSparseArray.put(downLoadedId, downLoadMedia);
                }
                // networkCallback reads these two fields when the request ends.
                this.baseDownloadBean = downLoadMedia;
                this.id = downLoadedId;
            } else {
                downLoadMedia.setState(0);
                downLoadMedia.setErrorMsg("jar包返回失败");
                if (downLoadMedia instanceof BookDownload) {
                    AppContext.appContext().erro(((BookDownload) downLoadMedia).getBookId());
                }
                Message message = handler.obtainMessage();
                message.obj = downLoadMedia;
                handler.sendMessage(message);
                this.id = -1;
            }

        } else {
            Message message = handler.obtainMessage();
            message.obj = downLoadMedia;
            handler.sendMessage(message);
            this.id = -1;
        }
    }

    /**
     * 将下载任务加入下载队列
     *
     * @param downLoadMedia
     */
    public void addTaskInQueue(BaseDownloadBean downLoadMedia) {

        // When VToast.neterro returns true the call ends with no message and the slot untouched.
        if (VToast.neterro(AppContext.appContext())) {
            return;
        }

        // Only one single download at a time: while the slot is taken, the new bean gets state 0
        // and is sent to listeners.
        if (-1 != id) {
            downLoadMedia.setState(0);
            downLoadMedia.setErrorMsg("你还有其它书本正在下载中，待完成后再试");
            if (downLoadMedia instanceof BookDownload) {
                AppContext.appContext().erro(((BookDownload) downLoadMedia).getBookId());
            }
            Message message = handler.obtainMessage();
            message.obj = downLoadMedia;
            handler.sendMessage(message);
            return;
        }
        // 由box调取url
        this.id = 0;
        box(downLoadMedia);
    }

    /**
     * 校验优化专用下载
     * @param list
     */
    public void addSpecialTaskListInQueue(List<? extends BaseDownloadBean> list) {
        // Only one batch may run; a call made while one is running returns without touching the
        // list or posting any event.
        synchronized (this) {
            if (bulkDownloadArray != null) {
                return;
            }
            bulkDownloadArray = new SparseArray<>();
            for (BaseDownloadBean bean : list) {
                if (isNeedAddToDownload(bean)) {
                    // Bulk tasks report through their own callback and are kept in
                    // bulkDownloadArray, not in the main map.
                    XHHttpBaseDownload request = XHHttpBaseDownload.httpDownload(bean.getUrl(), bean.getLocalPath(), null, bulkCallback(bean));
                    int downloadId = request.getXhTaskId();
                    // A bean whose request got no positive task id is marked failed and left out
                    // of the batch, so bulkDone never sees it.
                    if (downloadId > 0) {
                        bean.setDownLoadId(downloadId);
                        bulkDownloadArray.put(downloadId, bean);
                        bean.setState(1);
                    } else {
                        bean.setState(0);
                        bean.setErrorMsg("jar包返回失败");
                        if (bean instanceof BookDownload) {
                            AppContext.appContext().erro(((BookDownload) bean).getBookId());
                        }
                    }
                }
            }
            // If no request started, bulkDone will never run, so the end event is posted here.
            if (bulkDownloadArray.size() == 0) {
                bulkDownloadArray = null;
                BulkDownloadMedia media = new BulkDownloadMedia();
                EventBus.getDefault().post(media);
            }
        }
    }

    /**
     * 队列下载全部加入
     * @param list
     */
    public void addTaskListInQueue(List<? extends BaseDownloadBean> list) {

        // Items that fail the checks are posted to EventBus directly, already carrying state 0 and
        // the error message. The others download together as one batch, which ends with a
        // BulkDownloadMedia event; the single slot would take only the first of them.
        List<BaseDownloadBean> batch = new ArrayList<>();
        for (BaseDownloadBean bean : list) {
            if (isNeedAddToDownload(bean)) {
                batch.add(bean);
            } else {
                EventBus.getDefault().post(bean);
            }
        }
        if (!batch.isEmpty()) {
            addSpecialTaskListInQueue(batch);
        }
    }

    /**
     * Both checks mark the bean failed, state 0 with a message and the book id flagged, before
     * returning false. Duplicates are searched for only among single downloads in
     * downLoadMediaSparseArray, not in bulkDownloadArray, by exact string equality.
     */
    private boolean isNeedAddToDownload(BaseDownloadBean baseDownloadBean) {

        if (baseDownloadBean.getUrl() == null || "".equals(baseDownloadBean.getUrl().trim())) {
            baseDownloadBean.setState(0);
            baseDownloadBean.setErrorMsg("下载路径不能为空");
            if (baseDownloadBean instanceof BookDownload) {
                AppContext.appContext().erro(((BookDownload) baseDownloadBean).getBookId());
            }
            return false;
        } else {
            synchronized (downLoadMediaSparseArray) {
                int size = downLoadMediaSparseArray.size();
                for (int i = 0; i < size; i++) {
                    if (downLoadMediaSparseArray.valueAt(i).getUrl() != null && baseDownloadBean.getUrl().equals(downLoadMediaSparseArray.valueAt(i).getUrl())) {

                        baseDownloadBean.setState(0);
                        baseDownloadBean.setErrorMsg("已经在下载中");
                        if (baseDownloadBean instanceof BookDownload) {
                            AppContext.appContext().erro(((BookDownload) baseDownloadBean).getBookId());
                        }
                        return false;

                    }
                }
            }
        }
        return true;
    }

    public class ServiceBinder extends Binder {

        /**
         * 在Service中嵌套继承Binder类，并编写方法返回所在Service的对象<br/>
         * 通过这种方式，在ServiceConnection类的实现里得到DownloadService里的对象实例,可调用DownloadService中的方法
         *
         * @return 返回当前服务实例
         */
        public DownloadService getService() {
            return DownloadService.this;
        }
    }

    /**
     * Turned into JSON by JsonUtil.toJson and passed as the extra parameter of single downloads.
     */
    private class Bean {
        private int timeOut = 24 * 60 * 60;

        public int getTimeOut() {
            return timeOut;
        }

        public void setTimeOut(int timeOut) {
            this.timeOut = timeOut;
        }
    }

    /**
     * Target type for the URL-decoded speed JSON in progress callbacks.
     */
    private class Speed {
        private String speed;

        public String getSpeed() {
            return speed;
        }

        public void setSpeed(String speed) {
            this.speed = speed;
        }
    }
}
