/*
 * View contract extending IBaseView that displays a list of Schedule entries.
 */
package com.velrotro.oetteacher.inteface;

import com.velrotro.oetteacher.model.db.parsebean.bean.Schedule;

import java.util.List;

public interface IScheduleView extends IBaseView {
    void refreshScheduleList(List<Schedule> list);
}
