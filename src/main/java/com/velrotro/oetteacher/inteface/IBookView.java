/*
 * View contract fed with term records and with catalogue lists for setting up tests or training;
 * activity() exposes the host Activity.
 */
package com.velrotro.oetteacher.inteface;

import android.app.Activity;

import com.velrotro.oetteacher.model.db.parsebean.bean.BookCatalogue;
import com.velrotro.oetteacher.model.db.parsebean.output.TermRecord;

import java.util.List;

public interface IBookView {
    void refreshView(List<TermRecord>  beans);

    /**
     * initTest and initTrain take the same type, count and catalogue list parameters, so an
     * implementer can tell them apart only by which method is called.
     */
    void initTest(int type,int testCount,List<BookCatalogue.Catalogue> questionList);

    void initTrain(int type,int testCount,List<BookCatalogue.Catalogue>        questionList);

    Activity activity();
}
