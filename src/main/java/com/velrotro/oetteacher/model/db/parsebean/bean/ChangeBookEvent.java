package com.velrotro.oetteacher.model.db.parsebean.bean;

import java.io.Serializable;

/** 描述:切换到选择的截屏书本页面 */
public class ChangeBookEvent implements Serializable {
}
