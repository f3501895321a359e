/*
 * Defines a small view and presenter pair: the presenter supplies a book's catalogue, and the view
 * builds a list of a given length and shows the book name and catalogue.
 */
package com.velrotro.oetteacher.contract;

import com.velrotro.oetteacher.inteface.IBaseView;
import com.velrotro.oetteacher.model.db.parsebean.bean.BookCatalogue;
import com.velrotro.oetteacher.presenter.IBasePresenter;

public interface BookTrainConstract {

    interface View extends IBaseView{

        //设置listview
        void initListView(int listNumber);

        //刷新
        void refreshBook(String bookName, String bookCatalogue);
    }

    interface Presenter extends IBasePresenter {

        //获取目录信息
        BookCatalogue getBookCatalogue();
    }
}
