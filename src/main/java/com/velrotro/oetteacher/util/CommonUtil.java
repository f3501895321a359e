/*
 * Static helpers for formatting byte counts, building deadline choices for today and the next two
 * days, showing and dismissing one shared loading dialog, decimal division, RecyclerView
 * visibility checks, HTML stripping, and reading strings and preference flags. The loading-dialog
 * methods share state through AppContext, which keeps the current LoadingDialog between a show
 * call and a later dismiss call. The other helpers keep no state of their own.
 */
package com.velrotro.oetteacher.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.xh.xhcore.common.base.XhBaseApplication;
import com.velrotro.oetteacher.AppContext;
import com.velrotro.oetteacher.model.db.parsebean.bean.EndTime;
import com.velrotro.utils.date.DateTimeUtil;
import com.velrotro.widget.LoadingDialog;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.joda.time.DateTime;
import org.joda.time.DateTimeConstants;

public class CommonUtil {

    /**
     * Sizes above 1024*1024 bytes are shown in M and the rest in Kb, always with one decimal. The
     * pattern needs no integer digit, so 500 gives ".5Kb" and 1536 gives "1.5Kb". Exactly 1048576
     * stays in the Kb branch and gives "1024.0Kb".
     */
    public static String getBookSize(int size) {
        DecimalFormat df = new DecimalFormat("###.0");
        String result = "";
        if (size > 1024 * 1024) {
            result = df.format(size / 1024.0 / 1024.0) + "M";
        } else {
            result = df.format(size / 1024.0) + "Kb";
        }
        return result;
    }

    /**
     * Builds three entries in order: the end of today with a fixed label, then the ends of the
     * next two days labelled by DateTimeUtil.getWeek(...).getCnS(). Each later day is found by
     * adding one day's millis to the previous end and passing that to getEnd.
     */
    public static List<EndTime> getEndTimes() {
        List<EndTime> endTimes = new ArrayList<>();

        DateTime dateTime = DateTimeUtil.getEnd(new DateTime().getMillis());
        endTimes.add(new EndTime(dateTime.getMillis(), "今天"));

        DateTime dateTime1 = DateTimeUtil.getEnd(dateTime.getMillis() + DateTimeConstants.MILLIS_PER_DAY);
        EndTime endTime1 = new EndTime(dateTime1.getMillis(), DateTimeUtil.getWeek(dateTime1).getCnS());
        endTimes.add(endTime1);

        DateTime dateTime2 = DateTimeUtil.getEnd(dateTime1.getMillis() + DateTimeConstants.MILLIS_PER_DAY);
        EndTime endTime2 = new EndTime(dateTime2.getMillis(), DateTimeUtil.getWeek(dateTime2).getCnS());
        endTimes.add(endTime2);

        return endTimes;
    }

    /**
     * 显示加载界面
     *
     * @param context
     */
    public static void showLoadingView(Context context) {
        // Any dialog that is still showing is closed before the new one is created and stored.
        // Only the newest dialog is tracked, so an older one is not left open with no reference.
        // Touches outside the dialog do not close it.
        AppContext appContext = AppContext.appContext();
        LoadingDialog loadingDialog = appContext.getLoadingDialog();
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        loadingDialog = new LoadingDialog(context);
        loadingDialog.setCanceledOnTouchOutside(false);
        loadingDialog.show();
        appContext.setLoadingDialog(loadingDialog);
    }

    /**
     * The context is not used, so this behaves like the no-argument overload. The stored reference
     * stays in AppContext after dismissal.
     */
    public static void dismissLoadingView(Context context) {
        LoadingDialog loadingDialog = AppContext.appContext().getLoadingDialog();
        if (loadingDialog != null && loadingDialog.isShowing()) {

            loadingDialog.dismiss();
        }
    }

    public static void dismissLoadingView() {
        LoadingDialog loadingDialog = AppContext.appContext().getLoadingDialog();
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * 除法函数
     *
     * @param v1    被除数
     * @param v2    除数
     * @param scale 保留小数位数
     * @return 商
     */
    public static Double div(double v1, double v2, int scale) {
        // Both doubles reach BigDecimal through their string form, so 0.1 is taken as written and
        // not as its binary expansion. The quotient is rounded half up, so div(2, 3, 2) gives 0.67
        // and div(10, 4, 0) gives 3.0. A zero divisor makes divide throw ArithmeticException.
        if (scale < 0) {
            throw new IllegalArgumentException("The scale must be a positive integer or zero");
        }
        BigDecimal b1 = new BigDecimal(v1 + "");
        BigDecimal b2 = new BigDecimal(v2 + "");
        double result = b1.divide(b2, scale, BigDecimal.ROUND_HALF_UP).doubleValue();
        return result == 0 ? 0 : result;
    }

    /**
     * 判断某个item是否可见
     *
     * @param position item位置
     * @return true为可见false不可见
     */
    public static boolean isCurrentItemVisible(@NonNull RecyclerView recyclerView, int position) {
        // The layout manager must be a LinearLayoutManager, or the cast throws. The bounds are
        // inclusive and count partly visible items, so an item cut off at the edge counts as
        // visible.
        LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        int firstItemPosition = linearLayoutManager.findFirstVisibleItemPosition();
        int lastItemPosition = linearLayoutManager.findLastVisibleItemPosition();
        return (position >= firstItemPosition && position <= lastItemPosition);
    }


    /**
     * 从字符串删除html标签
     *
     * @param str
     * @return
     */
    public static String splitAndFilterString(String str) {

        // Null, empty or whitespace-only input returns an empty string, never null.
        if (str == null || "".equals(str.trim())) {
            return "";
        } else {
            // Order matters here. Named entities are translated before the generic pattern drops
            // the remaining ones, and tags are stripped before any leftover '<', '>' or '/' is
            // removed. That last step also removes slashes in plain text, so "1/2" becomes "12".
            // Entities containing digits are not matched. Example: "<p>It&rsquo;s&nbsp;ok</p>"
            // gives "It's ok".
            str = str.replaceAll("&rsquo;", "\'")
                    .replaceAll("&hellip;", "...")
                    .replaceAll("&nbsp;", " ")
                    .replaceAll("\\&[a-zA-Z]{1,10};", "")
                    .replaceAll("<[^>]*>", "")
                    .replaceAll("[/><]", "")
                    .replace("2b ","")
                    .replace("2d ","")
                    .replace("3a ","")
                    .trim();
        }
        return str;
    }

    public static Resources getResources(Context context) {
        return context.getResources();
    }

    public static String getString(int resId) {
        // Relies on AppContext.mContext having been set.
        return getString(AppContext.mContext, resId);
    }

    public static String getString(Context context, int resId) {
        return getResources(context).getString(resId);
    }


    public static boolean getBoolean(String key, boolean defValue) {
        // Reads the private "share_data" preferences of XhBaseApplication.mContext. defValue is
        // returned when the key is absent.
        SharedPreferences pref = XhBaseApplication.mContext.getSharedPreferences("share_data",
                Context.MODE_PRIVATE);
        return pref.getBoolean(key, defValue);

    }


}
