/*
 * A singleton that decides whether an app may be used now, based on one static ForbidTime that
 * holds a nightly curfew and daily per-package periods. startControl loads the ForbidTime cached
 * in XmConfig for a school and user and starts ControlService. The static helpers fetch the
 * service address and the student's forbid details, and save JSON under the same key.
 * checkInControl tests the curfew first and then the package periods. It shows a fresh
 * ControlDialog from resetDialog when usage is blocked or a block starts within five minutes.
 * While no data is loaded, initDefaultIfNull fills in a built-in schedule.
 */
package com.zalnerex.service.control;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;

import com.xh.xhcore.common.util.XHLog;
import com.zalnerex.service.MicroServer;
import com.zalnerex.service.R;
import com.zalnerex.service.XmCallback;
import com.zalnerex.service.XmConfig;
import com.zalnerex.service.XmReq;
import com.zalnerex.service.XmReqHelper;
import com.zalnerex.service.XmUtil;
import com.zalnerex.service.common.XmJsonUtil;
import com.zalnerex.service.date.DateUtil;
import com.zalnerex.service.date.Week;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class ControlServer extends MicroServer {

	private static final String TAG = "ControlServer";

	/**
	 * Volatile so that the double-checked locking in getInstance hands other threads a fully built
	 * instance.
	 */
	private static volatile ControlServer server;

	public static ControlServer getInstance() {
		if (server == null) {
			synchronized (ControlServer.class) {
				if (server == null) {
					server = new ControlServer();
				}
			}
		}
		return server;
	}

	/** 启动管控服务 */
	public void startControl(@NonNull Context context, long schoolId, long userId) {
		// A ForbidTime already in memory is kept; only a null one is replaced by the cached copy
		// for this school and user. If that still leaves it null, the checks fall back to
		// initDefaultIfNull.
		if (forbidTime == null) {
			forbidTime = getControlData(schoolId, userId);
		}
		this.schoolId = schoolId;
		this.userId = userId;

		ControlService.start(context, schoolId, userId);
	}

	private long schoolId;
	private long userId;

	/**
	 * 是否处于管控中
	 * 
	 * @param packageName
	 *            包名 不为空
	 * @return true:管控中, 不能使用应用, 自动弹窗提示
	 */
	@Deprecated
	public boolean isInControl(@NonNull Context context,
			@NonNull String packageName, ControlDialog.ControlCallBack callBack) {
		return checkInControl(context, packageName, callBack) != null;
	}

	/**
	 * 是否处于管控中
	 * 
	 * @param packageName
	 *            包名 不为空
	 * @return ControlDialog: 管控中, 不能使用应用, 返回dialog对象
	 */
	public ControlDialog checkInControl(@NonNull Context context,
			@NonNull String packageName, ControlDialog.ControlCallBack callBack) {
		return checkInControl(context, true, packageName, callBack);
	}

	/**
	 * Returns the dialog it showed, or null when usage is neither blocked nor about to be. The
	 * curfew is always checked first. The package periods are checked only when the curfew gave no
	 * dialog, and then when service is true or today's DateUtil week number is not above FRIDAY's.
	 */
	public ControlDialog checkInControl(@NonNull Context context, boolean service, @NonNull String packageName, ControlDialog.ControlCallBack callBack) {
		ControlDialog controlDialog;
		if ((controlDialog = isNightForbids(context, callBack)) != null) {
			return controlDialog;
		}
		if (service || DateUtil.getWeek(new Date()).getNumber() <= Week.FRIDAY.getNumber()) {
			if ((controlDialog = isLongForbids(context, packageName, callBack)) != null) {
				return controlDialog;
			}
		}
		return controlDialog;
	}

	public ControlDialog isNightForbids(@NonNull Context context, ControlDialog.ControlCallBack callBack) {
		initDefaultIfNull();
		// 夜禁
		ForbidTime.NightForbid defaultForbid = forbidTime.getCurfew();
		long begin, end;
		if (forbidTime != null && (defaultForbid = forbidTime.getCurfew()) != null) {
			begin = defaultForbid.getBeginTime();
			end = defaultForbid.getEndTime();
		} else {
			begin = end = 0;
		}
		if (defaultForbid == null || begin == 0 || end == 0) {
			Log.i(TAG, "没有获取到服务端夜禁时间, 使用本地默认 22:30 - 6:00");
			defaultForbid = new ForbidTime.NightForbid();
			// Fallback curfew: today's start plus 81000000 ms (22 h 30 min) until today's start
			// plus 21600000 ms (6 h), as the log text states.
			begin = DateUtil.getDayStart(System.currentTimeMillis()) + 81000000L;
			end = DateUtil.getDayStart(System.currentTimeMillis()) + 21600000L;
		}
		long todayStart = DateUtil.getDayStart(System.currentTimeMillis());
		// Moves each bound onto today but keeps its time of day, so server values stored on any
		// date compare against now; a begin of 22:30 on an earlier day becomes 22:30 today.
		long diff2 = todayStart + begin - DateUtil.getDayStart(begin);
		long diff3 = todayStart + end - DateUtil.getDayStart(end);
		defaultForbid.setBeginTime(diff2);
		defaultForbid.setEndTime(diff3);

		ControlDialog controlDialog = resetDialog(context, callBack).setImageView(R.mipmap.ic_control_diglog_night);
		// After rebasing, end lies before begin on the same day, so the blocked span is after
		// begin or before end. With 22:30 and 06:00, both 23:10 and 05:40 are blocked and 12:00 is
		// not.
		long currentTime = System.currentTimeMillis();

		// 不在白天可用时段内, 即处于夜禁中
		if (currentTime > defaultForbid.getBeginTime() || currentTime < defaultForbid.getEndTime()) {
			controlDialog.setTitle("闭关修炼中")
					.setContent(String.format(Locale.getDefault(),
							"%s-次日%s为应用夜禁时间,请合理安排时间，注意休息!",
							DateUtil.timeMillisToString(defaultForbid.getBeginTime(), "HH:mm"),
							DateUtil.timeMillisToString(defaultForbid.getEndTime(), "HH:mm")))
					.setCancelBtn("确定", R.drawable.control_dialog_btn)
					.show();
			return controlDialog;
		}

		// Warning case: begin is still ahead but less than TIP_OFFSET away. The minutes are
		// rounded up, so 190 s left (3.17 min) shows 4.
		if (defaultForbid.getBeginTime() > currentTime && currentTime + TIP_OFFSET > defaultForbid.getBeginTime()) {
			// 距离限制时间
			int minute = (int) Math.ceil((defaultForbid.getBeginTime() - currentTime) * 1.0F / 60000F);
			controlDialog.setTitle(minute + "分钟后限制使用")
					.setContent("亲爱的同学，该应用于" + minute + "分钟后进入夜禁时间，请合理安排时间，注意休息！")
					.setSureBtn("知道了")
					.setCancelBtn("退出应用")
					.show();
			return controlDialog;
		}
		return null;
	}

	/**
	 * Only entries whose package name matches, ignoring case, count. The first entry whose window
	 * contains now decides the result, and if the app name cannot be resolved it returns null
	 * without looking further. Otherwise the entry with the earliest begin still ahead is kept for
	 * the five-minute warning.
	 */
	public ControlDialog isLongForbids(@NonNull Context context, @NonNull String packageName, ControlDialog.ControlCallBack callBack) {
		Log.i(TAG, "检查课时管控");

		initDefaultIfNull();
		// 长期禁用
		List<ForbidTime.LongTime> longTimes = forbidTime.getPeriods();
		if (longTimes == null || longTimes.isEmpty()) {
			return null;
		}

		long currentTime = System.currentTimeMillis();
		// Built before it is known to be needed, so resetDialog may already have dismissed the
		// previous dialog even when this method returns null.
		ControlDialog controlDialog = resetDialog(context, callBack).setImageView(R.mipmap.ic_control_diglog_forbid);
		ForbidTime.LongTime nearByTime = null;
		for (ForbidTime.LongTime longTime : longTimes) {
			if (!packageName.equalsIgnoreCase(longTime.getPackageName())) {
				continue;
			}

			long begin = XmUtil.transTodayMillis(longTime.getBeginTime());
			if (begin > currentTime && (nearByTime == null || begin < XmUtil.transTodayMillis(nearByTime.getBeginTime()))) {
				nearByTime = longTime;
			}
			if (currentTime > begin && currentTime < XmUtil.transTodayMillis(longTime.getEndTime())) {
				Log.i(TAG, "处于长期管控中");
				String appName = XmUtil.getAppName(context, packageName);
				if (!TextUtils.isEmpty(appName)) {
					controlDialog.setTitle("闭关修炼中")
							.setContent(String.format(Locale.getDefault(),
									"%s-%s限制使用【%s】,请合理安排学习时间!",
									DateUtil.timeMillisToString(longTime.getBeginTime(), "HH:mm"),
									DateUtil.timeMillisToString(longTime.getEndTime(), "HH:mm"),
									XmUtil.getAppName(context, packageName)))
							.setCancelBtn("确定", R.drawable.control_dialog_btn)
							.show();
					return controlDialog;
				}
				return null;
			}
		}
		// 检查是否接近下一阶段限时, 提前弹框提示
		if (nearByTime == null) {
			return null;
		}
		long nextStartMill = XmUtil.transTodayMillis(nearByTime.getBeginTime());
		// Same five-minute warning as the curfew, with the minutes rounded up.
		if (nextStartMill < currentTime + TIP_OFFSET && nextStartMill > currentTime) {
			int minute = (int) Math.ceil((XmUtil.transTodayMillis(nearByTime.getBeginTime()) - System.currentTimeMillis()) * 1.0F / 60000F);
			controlDialog.setTitle(minute + "分钟后限制使用")
					.setContent("该应用于" + minute + "分钟后限制使用,请合理安排学习时间!")
					.setSureBtn("知道了")
					.setCancelBtn("退出应用")
					.show();
			return controlDialog;
		}

		return null;
	}

	/**
	 * Warning window before a block starts: 5 minutes, or 300000 ms.
	 */
	private final static long TIP_OFFSET = 1000 * 60 * 5;

	/**
	 * Held weakly so this singleton does not keep a dialog, or the Activity behind it, alive.
	 */
	private WeakReference<ControlDialog> controlDialogWeakReference;

	/** 重新构建弹框 */
	private ControlDialog resetDialog(Context context, ControlDialog.ControlCallBack callBack) {
		ControlDialog store = null;
		if (controlDialogWeakReference != null) {
			store = controlDialogWeakReference.get();
		}
		// A previous dialog that is still showing is dismissed only when its context is an
		// Activity that is not finishing; with any other context it is left as it is.
		if (store != null && store.isShowing()) {
			Context target = store.getContext();
			if (target instanceof Activity && !((Activity) target).isFinishing()) {
				store.dismiss();
			}
		}
		ControlDialog controlDialog = new ControlDialog(context, callBack);
		controlDialog.setImageView(R.mipmap.ic_control_diglog_forbid);
		controlDialogWeakReference = new WeakReference<>(controlDialog);
		return controlDialog;
	}

	/** 管控数据 */
	private static ForbidTime forbidTime;

	public ForbidTime getForbidTime() {
		return forbidTime;
	}

	/**
	 * Writes the static field, so every caller of getInstance sees the new schedule.
	 */
	void setForbidTime(ForbidTime forbidTime) {
		ControlServer.forbidTime = forbidTime;
	}

	/** 请求管控服务地址 */
	static void reqControlService(long schoolId, XmCallback<String> callback) {
		XHLog.i("ControlServer", "请求微服务 - 获取管控服务地址");
		MicroReq microReq = new MicroReq()
				.setDesc("requestControlServer")
				.setSchoolId((int) schoolId)
				.setServerTypes("SB103015")
				.setFilterDirty(true);
		requestMicroService(microReq, callback);
	}

	static void reqStuForbidDetail(long schoolId, long userId, XmCallback<String> callback) {
		Map<String, String> param = new HashMap<>();
		param.put("schoolId", String.valueOf(schoolId));
		param.put("userId", String.valueOf(userId));
		// A GET on the address resolved for service type SB103015, the same type reqControlService
		// asks for, with schoolId and userId passed as parameters.
		XmReq xmReq = new XmReq.Builder()
				.url(getMicroUrl("SB103015", "/api/v1/forbidden/detail"), param)
				.get()
				.header(createHeadLine())
				.build();
		XmReqHelper.requestRestful(xmReq, callback);
	}

	/** 初始化默认的夜禁,长期管控 */
	private void initDefaultIfNull() {
		// Runs only while nothing is loaded; once set, the defaults stay until setForbidTime
		// replaces them.
		if (forbidTime == null) {
			Log.i(TAG, "本地缓存管控信息为空, 并且未获取到服务端管控信息，使用默认管控");
			forbidTime = new ForbidTime();
			forbidTime.setCurfew(getDefaultNightForbid());
			forbidTime.setPeriods(getDefaultLongTime());
		}
	}

	ForbidTime.NightForbid getDefaultNightForbid() {
		ForbidTime.NightForbid nightForbid = new ForbidTime.NightForbid();
		// The same 22:30 to 06:00 curfew on today's date as the fallback in isNightForbids.
		nightForbid.setBeginTime(DateUtil.getDayStart(System.currentTimeMillis()) + 81000000L);
		nightForbid.setEndTime(DateUtil.getDayStart(System.currentTimeMillis()) + 21600000L);
		return nightForbid;
	}

	List<ForbidTime.LongTime> getDefaultLongTime() {
		List<ForbidTime.LongTime> controlInfos = new ArrayList<>();
		loadIntoLongTime(controlInfos, "com.xh.aartunc");
		return controlInfos;
	}

	private void loadIntoLongTime(List<ForbidTime.LongTime> result, String packageName) {
		long todayStart = DateUtil.getDayStart(System.currentTimeMillis());
		// Two default windows for the package: 28200000 to 42600000 ms (7:50 to 11:50) and
		// 47400000 to 64200000 ms (13:10 to 17:50) after today's start.
		result.add(createLongTime(packageName, todayStart + 28200000L, todayStart + 42600000L));
		result.add(createLongTime(packageName, todayStart + 47400000L, todayStart + 64200000L));
	}

	private ForbidTime.LongTime createLongTime(String packageName, long begin, long end) {
		ForbidTime.LongTime longTime = new ForbidTime.LongTime();
		longTime.setBeginTime(begin);
		longTime.setEndTime(end);
		longTime.setPackageName(packageName);
		return longTime;
	}

	static ForbidTime getControlData(long schoolId, long userId) {
		String value = XmConfig.getControlConfig().getProperty(getConfigKey(schoolId, userId));
		// Reads the JSON that saveControlData stored under the same key and parses it into a
		// ForbidTime.
		ForbidTime forbidTime = XmJsonUtil.parseJson(value, ForbidTime.class);
		return forbidTime;
	}

	static void saveControlData(long schoolId, long userId, String json) {
		Log.i(TAG, "保存管控数据!");
		XmConfig.getControlConfig().setProperty(getConfigKey(schoolId, userId), json);
	}

	private static String getConfigKey(long schoolId, long userId) {
		// One key per school and user; for example, school 12 and user 34 give control_key_12_34.
		return "control_key_" + schoolId + "_" + userId;
	}
}
