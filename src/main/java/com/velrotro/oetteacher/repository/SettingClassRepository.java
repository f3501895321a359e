package com.velrotro.oetteacher.repository;

import android.content.Context;

import com.velrotro.oetteacher.inteface.NetBack;
import com.velrotro.oetteacher.model.RequestCallBack;
import com.velrotro.oetteacher.model.net.GetClsLimitScoreReq;
import com.velrotro.oetteacher.model.net.LockOrUnlockClassReq;
import com.velrotro.oetteacher.model.net.SetClsLimitScore;

/**
 * Class lock state and level score line requests.
 */
public class SettingClassRepository {


    /**
     * 锁屏班级
     *
     * @param context
     * @param cid
     * @param state
     * @param lockOrUnlockClassCallBack
     */
    public void lockOrUnlockClass(Context context, String cid, int state, RequestCallBack.LockOrUnlockClassCallBack lockOrUnlockClassCallBack) {
        // state is forwarded as is, with no range check here.
        LockOrUnlockClassReq.lockOrUnlockClass(context, cid, state, lockOrUnlockClassCallBack);
    }


    /**
     * 学会做题 获取当前班级的级别分数线信息
     *
     * @param cid   班级ID
     * @param modle
     */
    public void getClsLimitScore(final Context context, String cid, NetBack.Modle<GetClsLimitScoreReq.ClsLimitScore> modle) {

        GetClsLimitScoreReq.getClsLimitScore(context, cid, modle);

    }

    /**
     * 设置班级级别分数线，以下分数传输单位为百分制
     *
     * @param cid     班级ID
     * @param score   A级的分数线
     * @param netBack 结果回调
     */
    public void setClsLimitScore(final Context context, String cid, final int score, NetBack.Modle netBack) {
        // score is not range-checked here, so values outside 0 to 100 reach the request unchanged.
        SetClsLimitScore.setClsLimitScore(context, cid, score, netBack);
    }

}
