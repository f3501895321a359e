/*
 * Callback taking a String type and the catalogue entry it applies to.
 */
package com.velrotro.oetteacher.inteface;

import com.velrotro.oetteacher.model.db.parsebean.bean.BookCatalogue;

public interface ICheck {
    void check(String type, BookCatalogue.Catalogue tid);
}
