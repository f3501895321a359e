/*
 * Student detail contract, refreshed with a GetStuDetailReq.Rank object and given book lists; it
 * does not extend IBaseView.
 */
package com.velrotro.oetteacher.inteface;

import com.velrotro.oetteacher.model.db.parsebean.bean.Book;
import com.velrotro.oetteacher.model.net.GetStuDetailReq;

import java.util.List;

public interface IStudentDetail {

    void refreshList(GetStuDetailReq.Rank rankList);

    void getCheesedBookIndex(List<Book> bookList);

    void showBookList(List<Book> bookList);
}
