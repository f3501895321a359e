/*
 * View contract extending IBaseView for rankings, covering class tabs, class and grade rank lists,
 * and a book list together with the chosen book's name.
 */
package com.velrotro.oetteacher.inteface;

import com.velrotro.oetteacher.model.db.parsebean.bean.Book;
import com.velrotro.oetteacher.model.db.parsebean.bean.Rank;
import com.velrotro.oetteacher.model.db.parsebean.bean.TeacherClass;

import java.util.List;

public interface IRankListView extends IBaseView{



    void refreshClassTabList(List<TeacherClass> teacherClasses);

    void refreshClassRankList(List<Rank> rankList);

    void showBookList(List<Book> bookList);

    /**
     * This method returns void, so it receives the book list rather than returning an index.
     */
    void getCheesedBookIndex(List<Book> bookList);

    void refreshGradeRankList(List<Rank> gradeRankList);

    void setBookName(String bookName);
}
