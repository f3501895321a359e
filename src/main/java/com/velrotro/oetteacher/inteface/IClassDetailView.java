/*
 * View contract extending IBaseView for a class screen, covering a student list with a result
 * string, a list of classes to check, and a title shown with a lock flag.
 */
package com.velrotro.oetteacher.inteface;

import com.velrotro.oetteacher.model.db.parsebean.bean.Student;
import com.velrotro.oetteacher.model.db.parsebean.bean.TeacherClass;

import java.util.List;

public interface IClassDetailView extends IBaseView{

    void refreshStudentList(List<Student> students,String result);

    void checkClass(List<TeacherClass> list);

    void showTitleWithImage(String str,boolean isLock);
}
