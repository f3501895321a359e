/*
 * View contract extending IBaseView for a practice screen, covering header texts, a practice list
 * with a no-data flag, time ranges, class tabs, a book list with an index, and a class chooser.
 */
package com.velrotro.oetteacher.inteface;

import com.velrotro.oetteacher.model.db.parsebean.bean.Book;
import com.velrotro.oetteacher.model.db.parsebean.bean.SelfPractise;
import com.velrotro.oetteacher.model.db.parsebean.bean.TeacherClass;
import com.velrotro.oetteacher.model.db.parsebean.bean.TimeRange;

import java.util.List;

public interface IPractiseView extends IBaseView{

    void setStuNameAndClassName(String info);

    void setBookName(String bookname, String unitname);

    /**
     * The isNoData flag travels separately from the list, so the view receives the empty-data
     * state explicitly rather than deriving it.
     */
    void refreshPractiseList(List<SelfPractise> list, boolean isNoData);

    void refreshTimeRange(List<TimeRange> timeRangeList);

    void refreshClassTabList(List<TeacherClass> teacherClassList);

    /**
     * The index is passed beside the list, and this interface places no range on it.
     */
    void showBookList(List<Book> bookList, int index);

    /**
     * The candidate class list is paired with a unit id given as a String.
     */
    void chooseClass(List<TeacherClass> tcLists, String unitId);
}
