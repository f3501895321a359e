/*
 * Task assignment view contract that switches between with-book and no-book states, shows a class
 * dialog, and updates the assign button plus the checked-class text and color.
 */
package com.velrotro.oetteacher.inteface;

import com.velrotro.oetteacher.model.db.parsebean.bean.TeacherClass;

import java.util.List;

public interface ITaskView {


    void refreshWithBook();

    void refreshNoBook();

    void showClassesDialog(List<TeacherClass> classList);

    void refreshAssignButton(boolean isEnable);

    void refreshCheckedClass(String size);

    void refreshCheckedClassColor(int color);
}
