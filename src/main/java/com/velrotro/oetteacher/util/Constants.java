/*
 * Holds the string ids of user-action events as constants of a nested interface, so callers pass a
 * named constant instead of a literal.
 */
package com.velrotro.oetteacher.util;

public class Constants {

    /**
     * Each value is spelled exactly like its constant name. Interface fields are implicitly public
     * static final.
     */
    public interface MobEventIds {
        String LOGIN     = "LOGIN";//登陆
        String PLAY_MEDIA_IN_WORK_DETAIL = "PLAY_MEDIA_IN_WORK_DETAIL";//开始播放
        String PLAY_ALL_MEDIA_IN_WORK_DETAIL = "PLAY_ALL_MEDIA_IN_WORK_DETAIL";//一键播放
        String CHOOSE_ALL_CLASS_IN_WORK_DETAIL = "CHOOSE_ALL_CLASS_IN_WORK_DETAIL";//选择全部班级
        String STOP_PUSH_WORK = "STOP_PUSH_WORK";//停止推送
        String PLAY_MEDIA_IN_PUSH_WORK = "PLAY_MEDIA_IN_PUSH_WORK";//推送界面播放
        String CHOOSE_TIME_IN_SELF_PRACTISE = "CHOOSE_TIME_IN_SELF_PRACTISE";//自主练习中选择时间
        String CHECK_SELF_PRACTISE = "CHECK_SELF_PRACTISE";//自主练习查看
        String CHOOSE_WORK_CLASSES = "CHOOSE_WORK_CLASSES";//选择作业班级
        String CHOOSE_ALL_CLASS_IN_SELF_PRACTISE = "CHOOSE_ALL_CLASS_IN_SELF_PRACTISE";// 自主练习中选择全部
        String CHECKED_CLASSES_CLICK = "CHECKED_CLASSES_CLICK";//确认选择的班级
        String PLAY_MEDIA_IN_BOOK_DETAIL =  "PLAY_MEDIA_IN_BOOK_DETAIL";//书本详情界面
    }

}
