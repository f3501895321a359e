package com.velrotro.oetteacher.model.db.parsebean.bean;

/**
 * One recording to download for a screen's list; every field it needs is in BaseDownloadBean.
 */
public class DownloadMedia extends BaseDownloadBean {
}
