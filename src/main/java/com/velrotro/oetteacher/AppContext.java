/*
 * Acts as the application object: onCreate runs startup steps in a fixed order, builds the shared
 * request parameters and exposes the instance through the static appContext(). The same parameters
 * are kept twice, as a JsonObject and as a string map, and updateCommonParams changes both under
 * one lock. A queue of books is downloaded one at a time through a bound DownloadService, driven
 * by setBooks, remove, erro and setDownBkId. checkParams checks the stored user and session before
 * work goes on and, on the first failure, ends the session, finishes every tracked activity and
 * kills the process.
 */
package com.velrotro.oetteacher;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.IBinder;
import android.support.multidex.MultiDex;

import com.google.gson.JsonObject;
import com.tencent.bugly.crashreport.CrashReport;
import com.xh.xhcore.common.base.XhBaseApplication;
import com.zalnerex.provider.core.CPVDProcess;
import com.zalnerex.provider.core.db.CPVDUserData;
import com.zalnerex.provider.core.dto.CPVDUser;
import com.velrotro.oetteacher.model.db.parsebean.bean.Book;
import com.velrotro.oetteacher.model.db.parsebean.bean.BookDownload;
import com.velrotro.oetteacher.model.db.parsebean.bean.TeacherClass;
import com.velrotro.oetteacher.model.greeddao.DBCore;
import com.velrotro.oetteacher.service.DownloadService;
import com.velrotro.oetteacher.util.FileUtil;
import com.velrotro.oetteacher.util.VToast;
import com.velrotro.utils.AndroidUtil;
import com.velrotro.widget.LoadingDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.danlew.android.joda.JodaTimeAndroid;

/**
 * 全局上下文
 */
public class AppContext extends XhBaseApplication {
    public static final String TAG = "AppContext";
    private static final String DBNAME = "OralEnglishTraining.db";
    /**
     * Set in init during onCreate; appContext() returns null before that.
     */
    private static AppContext appContext;
    /**
     * Selects the URL set in initRootUrlMap: 3 and 2 pick their own hosts, any other value picks
     * the default pair.
     */
    public int mEnvironment;

    public static final String APP_KEY = "SA101005";  //应用id

    //公共参数相关的固定的id
    public static final String COMMON_KEY = "SB103001";
    /**
     * Keys shared by commonParams and maps; each constant's value is its own name.
     */
    public static final String D = "D";
    public static final String P = "P";
    public static final String V = "V";
    public static final String M = "M";
    public static final String C = "C";
    public static final String O = "O";
    public static final String U = "U";
    public static final String S = "S";


    public static String collId = "51";
    private String appUUID;
    private String packName;
    private String versionName;
    /**
     * Read once from preferences in init; getM reports this value, and updateCommonParams does not
     * refresh it.
     */
    private int userId;
    private String appId = "1500";
    private String platformUrl = "http://common.platform.example/overt/";
    private String rootUrl = "http://oet.platform.example/speak_train/api/";
    //是否有网络
    private boolean netState = false;
    private int downNow = 0;
    //下载ID
    private int downBkId = 0;
    private boolean zip = false;
    private boolean refresh=true;
    /**
     * Set by remove and erro; setDownBkId starts the next download only after one of them has run.
     */
    private boolean isremove=false;
    //用户信息
    private CPVDUser user;
    //需要下载的列表
    private List<Book> books;
    private List<TeacherClass> studentClassList;
    private LoadingDialog loadingDialog;
    //公共参数
    private JsonObject commonParams;
    /**
     * String copies of the common parameters, built in initCommons and updated together with
     * commonParams.
     */
    private Map<String,String> maps=new HashMap<>();
    private Activity context;

    /**
     * Guards the failure paths of checkParams so the session teardown runs once; later failures
     * just return false.
     */
    private boolean reload=false;

    /**
     * Activities registered here are finished together by finish.
     */
    private List<Activity> activities=new ArrayList<>();

    public @interface CommonKey {
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Installed right after the base context is attached and before onCreate, so classes in
        // secondary dex files can load.
        MultiDex.install(base);
    }

    public void addActivity(Activity activity){
        // indexOf uses equals, so an activity already in the list is not added twice.
        if (-1<activities.indexOf(activity)){
            return;
        }
        try {
            activities.add(activity);
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    public void removeActivity(Activity activity){
        if (-1>=activities.indexOf(activity)){
            return;
        }
        try {
            activities.remove(activity);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public boolean isReload() {
        return reload;
    }

    public void setReload(boolean reload) {
        this.reload = reload;
    }

    public boolean isZip() {
        return zip;
    }

    public void setZip(boolean zip) {
        this.zip = zip;
    }

    public List<Book> getBooks() {
        return books;
    }

    public void remove(int bid) {
        // A null queue or an id of 0 is ignored.
        if (books == null || bid == 0) {
            return;
        }
        isremove=true;
        // Removes the first book with the matching id and returns at once, so the loop never
        // continues over the list it just changed.
        for (Book book : books) {
            if ( book.getiQBankId()== bid) {
                books.remove(book);
                return;
            }
        }
    }
    public void erro(int bid) {
        if (books == null || bid == 0) {
            return;
        }
        isremove=true;
        // Moves the matching book to the end of the queue, so when the queue holds more than one
        // book, the next download from index 0 takes a different one.
        for (Book book : books) {
            if ( book.getiQBankId()== bid) {
                try {
                    books.remove(book);
                    books.add(book);
                }catch (Exception e){
                    e.printStackTrace();
                }
                return;
            }
        }
    }

    public void setBooks(List<Book> books) {
        this.books = books;
        // Binds only with a list, netState true from the startup check, and no live binding; once
        // connected, onServiceConnected starts the head book when downBkId is 0.
        if (books != null && netState && downLoadService == null) {
            Intent intent = new Intent(this, DownloadService.class);
            bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
        }
    }

    private void down() {
        try {
            // Always takes the head of the queue; the book stays in the list until remove drops
            // it.
            Book book = books.get(0);
            String DBPath = FileUtil.getBookPath() + book.getiQBankId() + "/book";
            File newDB = new File(DBPath);
            try {
                // Any existing book file for this id is deleted before the new archive is queued.
                newDB.delete();
            }catch (Exception e){
                e.printStackTrace();
            }
            BookDownload bookDownload = new BookDownload();
            bookDownload.setUrl(book.getsQBDownUrl());
            // The archive keeps the last path segment of the download URL as its local file name.
            bookDownload.setLocalPath(FileUtil.getBooksDirPath() + getFileName(book.getsQBDownUrl()));
            bookDownload.setRefreshView(true);
            bookDownload.setBookId(book.getiQBankId());
            bookDownload.setNeedUnZip(true);
            bookDownload.setUpdate(false);
            bookDownload.setDirPath(FileUtil.getDownLoadDBDir(book.getiQBankId()));
            downLoadService.addTaskInQueue(bookDownload);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    private String getFileName(String url) {
        // String.split drops trailing empty strings, so a/b/c.zip gives c.zip and a/b/ gives b; a
        // URL with no slash is returned whole.
        String arrs[] = url.split("/");
        return arrs[arrs.length - 1];
    }

    public boolean isRefresh() {
        return refresh;
    }

    public void setRefresh(boolean refresh) {
        this.refresh = refresh;
    }

    public boolean checkParams() {
        // The user is reloaded from the provider on each call, so the cached field follows the
        // latest login.
        user = CPVDUserData.getUser(AppContext.this);
        if (user == null) {
            VToast.showShort("获取用户信息失效或失败，请注销重新登录。");
            // Only the first failure sets reload and tears down; while reload stays true, later
            // failures return false without repeating it.
            if (appContext().isReload()){
                return false;
            }else {
                appContext().setReload(true);
            }
            CPVDProcess.sessionFailed(AppContext.this);
            // sessionFailed runs first, then 10 ms later the main handler finishes the activities
            // and kills the process.
            mMainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    finish();
                }
            },10);
            return false;
        }

        // Compares against the id stored under KEY_USER_ID, which is 0 when nothing has been
        // saved.
        if (user.getUserId() != AppConfig.get(AppConfig.KEY_USER_ID,0)) {
            VToast.showShort("登录应用的账号与平台账号不一致，请重新登录。");
            if (appContext().isReload()){
                return false;
            }else {
                appContext().setReload(true);
            }
            CPVDProcess.sessionFailed(AppContext.this);
            mMainHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    finish();
                }
            },10);
            return false;
        }

        // A changed or missing access token is pushed into both parameter stores and the cached
        // session id, so later requests carry the current token.
        if (sSessionId == null || (sSessionId !=null && !sSessionId.equals(user.getAccessToken()))){
            AppContext.appContext().updateCommonParams(S,user.getAccessToken());
            sSessionId = user.getAccessToken();
            maps.put(S,sSessionId);
        }

        // Empty branch: the map already holds a usable session value; otherwise the fallback below
        // fills S, or fails when the user has no token.
        if (maps.containsKey(S) && maps.get(S)!=null && !"".equals(maps.get(S)) ) {

        }else {
            if (sSessionId == null || "".equals(sSessionId)){
                sSessionId = user.getAccessToken();
                if (sSessionId == null || "".equals(sSessionId)){
                    VToast.showLong("登录超时或你已在多个设备登录，请重新登录。");
                    if (appContext().isReload()){
                        return false;
                    }else {
                        appContext().setReload(true);
                    }
                    CPVDProcess.sessionFailed(AppContext.this);
                    mMainHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            finish();
                        }
                    },10);
                    return false;
                }else {
                    maps.put(S,sSessionId);
                }
            }else {
                maps.put(S,sSessionId);
            }
        }

        // initCommons stores M as a string such as 0, so this fallback runs only if that entry
        // later becomes null or empty; a user id of 0 is then rejected.
        if (maps.containsKey(M) && maps.get(M)!=null && !"".equals(maps.get(M))) {

        }else {
            if (sUserId == null || "".equals(sUserId)){
                sUserId  = (""+user.getUserId());
                if ("0".equals(sUserId)){
                    VToast.showLong("用户id失效，请重新登陆");
                    if (appContext().isReload()){
                        return false;
                    }else {
                        appContext().setReload(true);
                    }
                    CPVDProcess.sessionFailed(AppContext.this);
                    mMainHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            finish();
                        }
                    },10);
                    return false;
                }else {
                    maps.put(M,sUserId);
                }
            }else {
                maps.put(M,sUserId);
            }
        }
        return true;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Order matters: init sets appContext, commonParams and the identity fields that
        // initCommons reads, and isConnect sets netState, which setBooks checks.
        checkAppReplacingState();
        init();
        initCommons();
        debug();
        log();
        initDatabase();
        isConnect();
        user = CPVDUserData.getUser(this);
    }

    private void checkAppReplacingState() {
        // With no resources the process is ended at once instead of going on with startup.
        if (getResources() == null) {
            android.os.Process.killProcess(android.os.Process.myPid());
        }
    }

    @Override
    public String getM() {
        return String.valueOf(userId);
    }

    @Override
    public String getS() {
        return sSessionId;
    }

    @Override
    public String getC() {
        return appId;
    }

    @Override
    public boolean isNeedInitLogManager() {
        return true;
    }

    public int getEnvironment() {
        return mEnvironment;
    }

    public void setEnvironment(int environment){
        mEnvironment = environment;
        initRootUrlMap();
    }

    @Override
    public void initRootUrlMap() {
        // Each branch builds a new two-entry map keyed by COMMON_KEY and APP_KEY; setEnvironment
        // rebuilds it after changing mEnvironment.
        if (mEnvironment == 3) {
            mUrlRootMap = new HashMap<String, String>(2) {{
                put(COMMON_KEY, "http://203.0.113.10/common/overt");
                put(APP_KEY, "http://203.0.113.10/oet/speak_train");
            }};
        } else if (mEnvironment == 2) {
            mUrlRootMap = new HashMap<String, String>(2) {{
                put(COMMON_KEY, "http://common.test.example/overt");
                put(APP_KEY, "http://oet.test.example/speak_train");
            }};
        } else {
            mUrlRootMap = new HashMap<String, String>(2) {{
                put(COMMON_KEY, "http://common.platform.example/overt");
                put(APP_KEY, "http://oet.platform.example/speak_train");
            }};
        }
    }

    private void init() {
        CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID", true);
        appContext = this;
        commonParams = new JsonObject();
        appUUID = AndroidUtil.getUDId(this);
        // Stored user id, 0 when none was saved.
        userId = AppConfig.get(AppConfig.KEY_USER_ID, 0);
        /** 对日期的操作 */
        try {
            JodaTimeAndroid.init(this);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // On failure packName or versionName stay null and are passed on as null to initCommons.
        try {
            packName = getPackageName();
            PackageInfo packageInfo = getPackageManager().getPackageInfo(packName, 0);
            versionName = packageInfo.versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initCommons() {
        commonParams.addProperty(D, appUUID);
        commonParams.addProperty(P, packName);
        commonParams.addProperty(V, versionName);
        // M goes into commonParams as a number but into maps as a string; U is set only in maps,
        // and checkParams adds S later.
        commonParams.addProperty(M, userId);
        commonParams.addProperty(C, appId);
        commonParams.addProperty(O, collId);
        maps.put(D, appUUID);
        maps.put(P, packName);
        maps.put(V, versionName);
        maps.put(M, ""+userId);
        maps.put(C, appId);
        maps.put(O, collId);
        maps.put(U, "1");
    }

    /**
     * 数据库
     */
    private void initDatabase() {
        DBCore.init(this, DBNAME);
    }

    private void log() {
    }

    private void debug() {
    }


    /**
     * 网络状态
     */
    private void isConnect() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        if (info == null) {
            setNetState(false);
            return;
        }
        if (!info.isAvailable()) {
            setNetState(false);
            return;
        }
        int type = info.getType();
        // Only Wi-Fi and mobile count as connected; other types leave netState at its previous
        // value, false at startup.
        if (type == ConnectivityManager.TYPE_WIFI) {
            setNetState(true);
        } else if (type == ConnectivityManager.TYPE_MOBILE) {
            setNetState(true);
        }
    }


    public Activity getContext() {
        return context;
    }

    public void setContext(Activity context) {
        this.context = context;
    }

    public int getDownNow() {
        return downNow;
    }

    public void setDownNow(int downNow) {

        this.downNow = downNow;
    }

    public int getDownBkId() {
        return downBkId;
    }

    public void setDownBkId(int downBkId) {
        this.downBkId = downBkId;
        // Clearing the download id after remove or erro starts the next queued book, since down
        // always takes index 0.
        if (isremove&&downBkId == 0 && books != null && books.size() > 0) {
            down();
        }
    }

    public String getRootUrl() {
        return rootUrl;
    }

    public void setRootUrl(String rootUrl) {
        this.rootUrl = rootUrl;
    }

    public String getAppUrl() {
        return platformUrl;
    }

    public void setAppUrl(String appUrl) {
        this.platformUrl = appUrl;
    }

    public JsonObject getCommonsParams() {
        return commonParams;
    }

    public static AppContext appContext() {
        return appContext;
    }

    public AppContext updateCommonParams(@CommonKey String key, String value) {
        // Locking on the class keeps commonParams and maps changed together for concurrent
        // callers.
        synchronized (AppContext.class) {
            commonParams.addProperty(key, value);
            maps.put(key,value);
        }
        return this;
    }

    public AppContext updateCommonParams(@CommonKey String key, int value) {
        synchronized (AppContext.class) {
            commonParams.addProperty(key, value);
            // Example: key M with 42 gives the number 42 in commonParams and the string 42 in
            // maps.
            maps.put(key,value+"");
        }
        return this;
    }

    public Map<String, String> getMaps() {
        return maps;
    }

    public <T> T getCommonParam(@CommonKey String key){
        // Returns the stored JsonElement with an unchecked cast, so T must be a JsonElement type
        // or the caller's assignment throws ClassCastException; a missing key gives null.
        return (T) commonParams.get(key);
    }

    public List<TeacherClass> getStudentClassList() {
        return studentClassList;
    }

    public void setStudentClassList(List<TeacherClass> studentClassList) {
        this.studentClassList = studentClassList;
    }

    public LoadingDialog getLoadingDialog() {
        return loadingDialog;
    }

    public void setLoadingDialog(LoadingDialog loadingDialog) {
        this.loadingDialog = loadingDialog;
    }

    private DownloadService downLoadService;

    ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            // On connection a download starts only when none is marked active and the queue has
            // books.
            downLoadService = ((DownloadService.ServiceBinder) iBinder).getService();
            if (AppContext.this.downBkId == 0 && null != books && books.size() > 0) {
                down();
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            // Clearing the reference lets the next setBooks bind again.
            downLoadService = null;

        }
    };

    public boolean isNetState() {
        return netState;
    }

    public void setNetState(boolean netState) {
        this.netState = netState;
    }

    public void finish(){
        // Finishes each tracked activity and ignores failures, then kills the process whether or
        // not any activities were tracked.
        if (activities ==null||activities.size()==0){
        }else {
            for (Activity activity:activities){
                try {
                    activity.finish();
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        }

        try {
            android.os.Process.killProcess(android.os.Process.myPid());
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
