/*
 * View contract for a book list, adding list refresh, a filter label and self-closing to
 * IBaseView's loading and toast methods.
 */
package com.velrotro.oetteacher.inteface;

import com.velrotro.oetteacher.model.db.parsebean.bean.Book;

import java.util.List;

public interface IBookRackView extends IBaseView {

    void refreshBookList(List<Book> books);

    void refreshList();

    void setFilterName(String name);

    void killMySelf();
}
