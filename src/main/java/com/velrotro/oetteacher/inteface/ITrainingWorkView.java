/*
 * View contract for training work options, refreshed with a list of EndTime choices and a list of
 * StudentLevel choices.
 */
package com.velrotro.oetteacher.inteface;

import com.velrotro.oetteacher.model.db.parsebean.bean.EndTime;
import com.velrotro.oetteacher.model.db.parsebean.bean.StudentLevel;

import java.util.List;

public interface ITrainingWorkView {

    void refreshDaySelect(List<EndTime> list);

    void refreshLevelSelect(List<StudentLevel> list);
}
