/*
 * View contract for a feedback list and a submit result; it declares its own showToast instead of
 * extending IBaseView.
 */
package com.velrotro.oetteacher.inteface;

import com.velrotro.oetteacher.model.db.parsebean.bean.FeedBack;

import java.util.List;

public interface IFeedBackView {

    void refreshList(List<FeedBack> list);

    void showSubmitState(String data);

    void loadFailed();

    void showToast(String message);
}
