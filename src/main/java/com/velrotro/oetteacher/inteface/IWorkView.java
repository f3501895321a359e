/*
 * View contract extending IBaseView for a paged work list, covering load-more start and stop, a
 * full refresh, appended or replaced HomeWork data, and the host Activity.
 */
package com.velrotro.oetteacher.inteface;

import android.app.Activity;

import com.velrotro.oetteacher.model.db.parsebean.bean.HomeWork;

public interface IWorkView extends IBaseView {

    void startLoadMore();

    void stopLoadMore();

    void refresh();

    void loadMoreComplete(HomeWork data);

    void refreshWorkList(HomeWork data);

    Activity activity();

}
