package com.velrotro.oetteacher.presenter;

import android.os.Bundle;

import com.velrotro.oetteacher.inteface.IListView;
import com.velrotro.oetteacher.model.db.parsebean.bean.BookCatalogue;

import java.util.List;

public class ListPresenter extends BasePresenter<IListView> {

    private List<BookCatalogue.Catalogue> catalogues;

    /**
     * Reads the title, type, book id and catalogue list from the bundle and shows them.
     * @param bundle
     */
    public void initView(Bundle bundle) {
        if (bundle != null) {
            String title = bundle.getString("name");
            int type = bundle.getInt("type", 0);
            int bookId = bundle.getInt("bId", 0);
            catalogues = (List<BookCatalogue.Catalogue>) bundle.getSerializable("list");
            if (mView != null) {
                mView.refreshList(title, type, bookId, catalogues);
            }
        }
    }

}
