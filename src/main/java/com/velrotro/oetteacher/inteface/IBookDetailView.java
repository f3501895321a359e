/*
 * View contract that is initialised from one Book and does not extend IBaseView.
 */
package com.velrotro.oetteacher.inteface;

import com.velrotro.oetteacher.model.db.parsebean.bean.Book;

public interface IBookDetailView {
    void init(Book book);
}
