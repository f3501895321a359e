/*
 * Callback set acting on one Book: use, update or detail.
 */
package com.velrotro.oetteacher.inteface;

import com.velrotro.oetteacher.model.db.parsebean.bean.Book;

public interface IUseBook {
    void use(Book book);

    void update(Book book);

    void detail(Book book);

}
