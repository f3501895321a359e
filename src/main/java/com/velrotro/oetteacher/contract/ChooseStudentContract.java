/*
 * Defines the view and presenter pair for picking students: the presenter searches by name and
 * adds a selected list to a class, and the view shows the title, results and a success callback.
 */
package com.velrotro.oetteacher.contract;

import com.velrotro.oetteacher.inteface.IBaseView;
import com.velrotro.oetteacher.model.db.parsebean.bean.Student;
import com.velrotro.oetteacher.presenter.IBasePresenter;

import java.util.List;

public interface ChooseStudentContract {

    interface View extends IBaseView {

        //设置标题
        void refreshTitle(String title);

        //刷新学生列表
        void refreshStudentList(List<Student> studentList);

        //添加到班级成功回调
        void addStuToClassSuccess();
    }

    interface Presenter extends IBasePresenter {

        //搜索学生
        void searchStudentList(String name);

        //向班级添加学生
        void addStuToClass(List<Student> selectedList);
    }
}
