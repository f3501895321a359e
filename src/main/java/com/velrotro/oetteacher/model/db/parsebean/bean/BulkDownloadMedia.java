package com.velrotro.oetteacher.model.db.parsebean.bean;

import java.io.Serializable;

/**
 * 描述:批量下载的媒体信息类
 */
public class BulkDownloadMedia implements Serializable {
}
