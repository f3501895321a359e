package com.velrotro.commons;

/**
 * Fields are implicitly public static final; constant values such as ROUTINE are inlined into
 * callers, so changing one needs a rebuild of every user.
 */
public interface Constant {


    /**
     * 是否开启通道  true为正式域名  false为测试环境
     */
    boolean ROUTINE = false;

    /**
     * 刷新列表
     */
    String KEY_REFREASH_LIST = "REFREASH_LIST";


    /**
     * 是否自动下载 ---private
     */
    String KEY_AUTO_DOWNLOAD = "AUTO_DOWNLOAD";

    /**
     * 基本信息 ---private
     */
    String BEAN = "bean";

    /**
     * 班级列表 ---private
     */
    String LIST = "list";

    /**
     * bookCatalogueBean类
     */
    String BOOKCATALOGUE = "bookcatalogue";

    /**
     * 书本或题库唯一标示
     */
    String BID = "bId";

    /**
     * 标题名字
     */
    String NAME = "name";

    /**
     * 习题集和考试
     */
    String TYPE = "type";

    String KEY_EVENT_SELECTED_QUESTIONS = "EVENT_SELECTED_QUESTIONS";//已经选择的试题数量
}
