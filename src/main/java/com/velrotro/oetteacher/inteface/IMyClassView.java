/*
 * View contract extending IBaseView that shows a list of teacher classes.
 */
package com.velrotro.oetteacher.inteface;

import com.velrotro.oetteacher.model.db.parsebean.bean.TeacherClass;

import java.util.List;

public interface IMyClassView extends IBaseView {

    void refreshClassList(List<TeacherClass> classList);
}
