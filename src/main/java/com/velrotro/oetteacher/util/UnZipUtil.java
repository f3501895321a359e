/*
 * Extracts a downloaded book archive into that book's download directory on a dedicated background
 * thread and reports the integer result to a listener. unZip starts a new looper thread and posts
 * the extraction task to it once. The task picks the update extraction or the full extraction by
 * the bean's update flag. It then quits its own looper, ending the thread whether or not
 * extraction succeeded.
 */
package com.velrotro.oetteacher.util;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import com.xh.xhcore.common.util.XHLog;
import com.velrotro.oetteacher.model.db.parsebean.bean.BookDownloadBean;
import com.velrotro.unpack.Gw1;

public class UnZipUtil {
    private UnZipListener unZipListener;
    private BookDownloadBean downloadBean;
    private Handler mHandler;

    public UnZipUtil(BookDownloadBean downloadBean , UnZipListener unZipListener) {
        this.downloadBean = downloadBean;
        this.unZipListener = unZipListener;

    }

    public void unZip() {
        HandlerThread handlerThread = new HandlerThread("HandlerThread");
        handlerThread.start();
        mHandler = new Handler(handlerThread.getLooper());
        mHandler.post(delayRunnable);
    }

    /**
     * Cancels a task that has not started yet and quits the looper. A task already running is not
     * interrupted, and calling this before unZip does nothing.
     */
    public void removeThread(){
        if(mHandler != null){
            mHandler.removeCallbacks(delayRunnable);
            mHandler.getLooper().quit();
        }
    }

    private Runnable delayRunnable = new Runnable() {
        @Override
        public void run() {
            try {
                XHLog.d("AppContext", "ZIP PATH = " + downloadBean.getSavePath());
                XHLog.d("AppContext", "DIR PATH = " + FileUtil.getDownLoadDBDir(downloadBean.getBookId()));
                int result;
                if(downloadBean.isUpdate()){
                    result = Gw1.updateUnzRepath(downloadBean.getSavePath(), FileUtil.getDownLoadDBDir(downloadBean.getBookId()), downloadBean.getUpdateVersion(), null);
                }else{
                    result = Gw1.unzRepath(downloadBean.getSavePath(), FileUtil.getDownLoadDBDir(downloadBean.getBookId()), null);
                }

                XHLog.d("AppContext", "unZIp result = " + result);
                // The listener runs on the background thread, not the main thread. It is skipped
                // when an exception is thrown, so a failed extraction produces no callback.
                if (unZipListener != null) {
                    unZipListener.result(result, downloadBean);
                }

            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                Looper.myLooper().quit();
            }
        }
    };

    public interface UnZipListener {
        public void result(int result, BookDownloadBean downloadBean);
    }
}
