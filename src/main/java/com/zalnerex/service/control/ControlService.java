/*
 * Background service that loads control data for one school and user and hands the parsed
 * ForbidTime to ControlServer. start passes the two ids in an intent, and onStartCommand stores
 * them and sends INIT to a handler on a shared worker thread. INIT publishes the locally saved
 * data, asks the server for fresh data, then starts a task that reloads and republishes the local
 * copy every two minutes. A successful server reply is saved locally, parsed and published. Its
 * detail request runs only inside the completion callback of the first request. On a detail error,
 * the held value is cleared and MicroServer's nextMicro is called.
 */
package com.zalnerex.service.control;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Message;
import android.support.annotation.Nullable;
import android.util.Log;

import com.zalnerex.service.MicroServer;
import com.zalnerex.service.XmCallback;
import com.zalnerex.service.common.XmJsonUtil;

/*
 * 功能描述: 管控服务, 用于解析和提供管控数据
 */
public class ControlService extends Service{
    private static final String TAG="ControlService";
    private static final String SCHOOL_ID = "school_id";
    private static final String USER_ID = "user_id";
    /**
     * One static thread shared by all instances and started once in the static block; the handler
     * below runs all loading on it, off the main thread.
     */
    private static HandlerThread thread = new HandlerThread("ControlServiceThread");
    /**
     * Both ids stay 0 until an intent carrying them arrives.
     */
    private long schoolId,userId;
    static {
        thread.start();
    }

    private static final int INIT = 0;
    /**
     * Static, so the last loaded value is shared by every instance and stays after the service is
     * destroyed.
     */
    private static ForbidTime forbidTime;
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // 间隔两分钟加载一次数据
            controlHandler.postDelayed(runnable,2*60*1000L);
            loadConfigData(false);
            ControlServer.getInstance().setForbidTime(forbidTime);
        }
    };

    protected static void start(Context context,long schoolId,long userId){
        Intent intent = new Intent(context,ControlService.class);
        intent.putExtra(SCHOOL_ID,schoolId);
        intent.putExtra(USER_ID,userId);
        context.startService(intent);
    }

    private Handler controlHandler = new Handler(thread.getLooper()){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what){
                case INIT:
                    //获取本地数据, 再同步服务端数据
                    controlHandler.removeCallbacks(runnable);
                    loadConfigData(false);
                    ControlServer.getInstance().setForbidTime(forbidTime);
                    // The server load is asynchronous: it returns at once, and its result is
                    // published later from the callbacks.
                    loadConfigData(true);
                    controlHandler.post(runnable);
                    break;
            }
        }
    };

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if(intent != null){
            // Missing extras default to 0, and loadConfigData then rejects the user id and loads
            // nothing.
            schoolId = intent.getLongExtra(SCHOOL_ID,0L);
            userId = intent.getLongExtra(USER_ID,0L);
        }
        controlHandler.sendEmptyMessage(INIT);
        return super.onStartCommand(intent, flags, startId);
    }

    private void loadConfigData(boolean isServer){
        // A user id of zero or less blocks both the local load and the server load.
        if(userId<=0L){
            Log.e(TAG, "请初始化用户");
            return;
        }
        if(isServer){
            Log.i(TAG, "同步服务端数据");
            // 获取服务端数据保存到本地并加载到内存
            ControlServer.reqControlService(schoolId, new XmCallback<String>() {
                @Override
                public void onError(int code, String message) {
                }

                @Override
                public void onCompleted() {
                    ControlServer.reqStuForbidDetail(schoolId, userId, new XmCallback<String>() {
                        @Override
                        public void onError(int code, String message) {
                            Log.e(TAG, "加载管控数据失败!"+message+" - "+code);
                            // The cleared value is not republished here; the next two-minute run
                            // reloads it from the saved local copy.
                            forbidTime = null;
                            MicroServer.getServerUrl("SB103015").nextMicro();
                        }

                        @Override
                        public void onNext(String data) {
                            Log.i(TAG, "加载管控数据 : "+data);
                            // Saving before parsing means later local reloads by the timer see
                            // this reply.
                            ControlServer.saveControlData(schoolId,userId,data);
                            forbidTime = XmJsonUtil.parseJson(data, ForbidTime.class);
                            ControlServer.getInstance().setForbidTime(forbidTime);
                        }

                        @Override
                        public void onCompleted() {

                        }
                    });
                }

                @Override
                public void onNext(String data) {

                }
            });
        }else{
            Log.i(TAG, "加载本地数据");
            // Reads the copy stored by saveControlData for this same school and user pair.
            forbidTime = ControlServer.getControlData(schoolId,userId);
        }
    }

    @Override
    public void onDestroy() {
        // Removes the repeating task and any pending INIT; the shared thread keeps running for
        // later instances.
        controlHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported, so the service works only through startService.
        return null;
    }
}
